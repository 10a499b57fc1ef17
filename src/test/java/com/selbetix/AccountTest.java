package com.selbetix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.selbetix.activity.LockActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.RegisterActivity;
import com.selbetix.activity.ResetLoginPasswordActivity;
import com.selbetix.activity.SetOrResetPasswordActivity;
import com.selbetix.activity.UserAccountActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.backend.Backend;
import com.selbetix.domain.BaseBean;
import com.selbetix.domain.CheckPhone;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DesCrypto;
import com.selbetix.util.NetUtil;
import com.selbetix.util.SpUtils;
import com.selbetix.util.StringUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.*;

/** Login, register, password recovery, password change, logout, and their rules. */
public class AccountTest extends AppTest {

    // login
    @Test
    public void logsInWithAccountAndPassword() {
        String phone = registerUser();
        LoginActivity a = login(phone);
        assertEquals("登录成功", toast());
        assertEquals(phone, SelbeTixApplication.userinfo.mobilePhone);
        assertEquals(SelbeTixApplication.userinfo.userId, DesCrypto.decrypt(SpUtils.getString(a, "userId")));
        assertEquals(SelbeTixApplication.userinfo.token, DesCrypto.decrypt(SpUtils.getString(a, "token")));
        Intent next = started(a, LockActivity.class);
        assertEquals(10, next.getIntExtra("from", 0));
        assertTrue(a.isFinishing());
        assertTrue(broadcastSent("login_success"));
    }

    // login rules: failures counted by the server, captcha row from 4, forgot-password screen at 7
    @Test
    public void loginFailuresBringCaptchaThenRecoveryScreen() {
        String phone = registerUser();
        LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.et_account, phone);
        type(a, R.id.et_pwd, "Wrong1234");
        EditText pwd = a.findViewById(R.id.et_pwd);
        int shown = pwd.getInputType();
        click(a, R.id.iv_yanjing); // the first tap of the eye hides the password
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
        assertNotEquals(shown, pwd.getInputType());
        for (int n = 1; n <= 4; n++) {
            click(a, R.id.tv_login);
            String msg = "账号或密码错误，已失败" + n + "次";
            waitFor(() -> msg.equals(toast()));
            assertEquals(n < 4 ? View.GONE : View.VISIBLE, visibility(a, R.id.ll_yanzheng));
        }
        click(a, R.id.tv_login); // captcha now required
        waitFor(() -> "图片验证码错误".equals(toast()));
        for (int n = 5; n <= 7; n++) {
            type(a, R.id.et_yanzhengma, captcha(a));
            click(a, R.id.tv_login);
            String msg = "账号或密码错误，已失败" + n + "次";
            waitFor(() -> msg.equals(toast()));
            Intent next = started(a);
            assertEquals(n == 7, next != null);
            if (next != null) {
                assertEquals(SetOrResetPasswordActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(1, next.getIntExtra("data", 0));
            }
        }
        type(a, R.id.et_pwd, PASSWORD);
        type(a, R.id.et_yanzhengma, captcha(a));
        click(a, R.id.tv_login);
        waitFor(() -> SelbeTixApplication.isLogin);
        assertEquals(phone, SelbeTixApplication.userinfo.mobilePhone);
    }

    // register
    @Test
    public void registersWithPhoneCodesAndPassword() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_regist);
        RegisterActivity r = start(RegisterActivity.class, startedIs(login, RegisterActivity.class, 0));
        String phone = newPhone();
        stepOne(r, phone, true);
        stepTwo(r, phone);
        type(r.stepThreeFragment.getView(), R.id.et_login_password, PASSWORD);
        click(r.stepThreeFragment.getView().findViewById(R.id.bt_next));
        waitFor(() -> SelbeTixApplication.isLogin);
        assertEquals("注册成功", toast());
        assertEquals(phone, SelbeTixApplication.userinfo.mobilePhone);
        assertEquals(SelbeTixApplication.userinfo.userId, DesCrypto.decrypt(SpUtils.getString(r, "userId")));
        Intent next = started(r, LockActivity.class);
        assertEquals(13, next.getIntExtra("from", 0));
        assertTrue(r.isFinishing());
        assertTrue(loginReply(phone, PASSWORD).contains("\"code\":1"));
    }

    // register rules: each step's input checks and the server's refusals
    @Test
    public void registerChecksInputAtEachStep() {
        RegisterActivity r = start(RegisterActivity.class, intent(RegisterActivity.class).putExtra("data", 0));
        View one = r.stepOneFragment.getView();
        View next = one.findViewById(R.id.bt_next);
        type(one, R.id.et_phone_number, "1390000");
        type(one, R.id.et_pic_code, "1234");
        assertEquals("手机号格式不正确", toast());
        assertFalse(next.isClickable());
        type(one, R.id.et_pic_code, "12");
        String known = registerUser();
        type(one, R.id.et_phone_number, known);
        assertEquals("图片验证码不正确", toast());
        assertFalse(next.isClickable());
        type(one, R.id.et_pic_code, captcha(r.stepOneFragment));
        assertTrue(next.isClickable());
        click(next);
        assertEquals("请阅读并同意《示例注册协议》", toast());
        ((CheckBox) one.findViewById(R.id.cb_read)).setChecked(true);
        click(next);
        waitFor(() -> "手机号已注册，请直接登录".equals(toast()));
        assertEquals("", text(one, R.id.et_pic_code));
        String phone = newPhone();
        type(one, R.id.et_phone_number, phone);
        String right = captcha(r.stepOneFragment);
        type(one, R.id.et_pic_code, (right.charAt(0) == '1' ? "2" : "1") + right.substring(1));
        click(next);
        waitFor(() -> "图片验证码错误".equals(toast()));
        assertFalse(r.stepTwoFragment.isAdded());
        stepOne(r, phone, true);
        View two = r.stepTwoFragment.getView();
        click(two.findViewById(R.id.bt_next));
        assertEquals("验证码不能为空", toast());
        String sms = Backend.lastSmsCode(phone);
        type(two, R.id.et_phone_code, sms.equals("000000") ? "111111" : "000000");
        click(two.findViewById(R.id.bt_next));
        waitFor(() -> "短信验证码错误".equals(toast()));
        assertFalse(r.stepThreeFragment.isAdded());
        stepTwo(r, phone);
        View three = r.stepThreeFragment.getView();
        for (String bad : new String[]{"abcd1234", "ABCD1234", "Abcdefgh", "Abc123", "Abcd1234Abcd12345", "Abcd_1234"}) {
            type(three, R.id.et_login_password, bad);
            ShadowToast.reset();
            click(three.findViewById(R.id.bt_next));
            assertEquals(bad, "密码格式不正确", toast());
        }
        assertFalse(SelbeTixApplication.isLogin);
        assertTrue(loginReply(phone, "abcd1234").contains("账号不存在"));
    }

    // password recovery, path A: "忘记密码" on the login screen, the three register steps in recovery mode
    @Test
    public void recoversPasswordThroughRegisterSteps() {
        String phone = registerUser();
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_forgetPwd);
        RegisterActivity r = start(RegisterActivity.class, startedIs(login, RegisterActivity.class, 1));
        View one = r.stepOneFragment.getView();
        assertEquals("找回密码", text(one, R.id.tv_title));
        assertEquals(View.GONE, one.findViewById(R.id.ll_xieyi).getVisibility());
        stepOne(r, phone, false);
        stepTwo(r, phone);
        type(r.stepThreeFragment.getView(), R.id.et_login_password, "Newpass123");
        click(r.stepThreeFragment.getView().findViewById(R.id.bt_next));
        waitFor(r::isFinishing);
        assertEquals("密码设置成功", toast());
        assertFalse(SelbeTixApplication.isLogin);
        assertTrue(loginReply(phone, "Newpass123").contains("\"code\":1"));
        assertFalse(loginReply(phone, PASSWORD).contains("\"code\":1"));
    }

    // password recovery, path B: the forgot-login-password screen (opened by login after 7 failures), its checks
    @Test
    public void recoversPasswordOnForgotPasswordScreen() {
        String phone = registerUser();
        SetOrResetPasswordActivity a = start(SetOrResetPasswordActivity.class,
                intent(SetOrResetPasswordActivity.class).putExtra("data", 1));
        type(a, R.id.et_user_phone, "2" + phone.substring(1));
        click(a, R.id.tv_send_ems_code);
        assertEquals("请输入正确的手机号", toast());
        type(a, R.id.et_user_phone, phone);
        click(a, R.id.tv_send_ems_code);
        PopupWindow pop = popup();
        View p = pop.getContentView();
        waitFor(() -> readField(a, "imageId") != null);
        String right = Backend.imageCode(readField(a, "imageId"));
        type(p, R.id.et_yanzhengma, (right.charAt(0) == '1' ? "2" : "1") + right.substring(1));
        waitFor(() -> p.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals("图形验证码错误", text(p, R.id.tv_error));
        assertFalse(p.findViewById(R.id.bt_ensure_code).isClickable());
        type(p, R.id.et_yanzhengma, right);
        waitFor(() -> p.findViewById(R.id.bt_ensure_code).isClickable());
        click(p.findViewById(R.id.bt_ensure_code));
        waitFor(() -> "验证码发送成功".equals(toast()));
        assertFalse(pop.isShowing());
        click(a, R.id.bt_next);
        assertEquals("验证码不能为空", toast());
        type(a, R.id.et_register_code, Backend.lastSmsCode(phone));
        click(a, R.id.bt_next);
        waitFor(() -> visibility(a, R.id.ll_set_password) == View.VISIBLE);
        assertEquals(View.GONE, visibility(a, R.id.et_user_phone));
        type(a, R.id.et_first_password, "Abc12");
        type(a, R.id.et_second_password, "Abc13");
        assertEquals("两次密码不一致", text(a, R.id.tv_warning));
        assertFalse(a.findViewById(R.id.bt_ensure).isClickable());
        type(a, R.id.et_second_password, "Abc12");
        assertTrue(a.findViewById(R.id.bt_ensure).isClickable());
        click(a, R.id.bt_ensure);
        assertEquals("密码必须为8-16位大写字母、小写字母和数字组成", toast());
        type(a, R.id.et_first_password, "Forgot123");
        type(a, R.id.et_second_password, "Forgot123");
        click(a, R.id.bt_ensure);
        waitFor(a::isFinishing);
        assertEquals("密码设置成功", toast());
        assertTrue(loginReply(phone, "Forgot123").contains("\"code\":1"));
    }

    // password recovery rule: recovery of a phone that has no account
    @Test
    public void recoveryRefusesUnknownPhone() {
        RegisterActivity r = start(RegisterActivity.class, intent(RegisterActivity.class).putExtra("data", 1));
        String phone = newPhone();
        type(r.stepOneFragment.getView(), R.id.et_phone_number, phone);
        type(r.stepOneFragment.getView(), R.id.et_pic_code, captcha(r.stepOneFragment));
        click(r.stepOneFragment.getView().findViewById(R.id.bt_next));
        waitFor(() -> "手机号未注册".equals(toast()));
        assertFalse(r.stepTwoFragment.isAdded());
        assertNull(Backend.lastSmsCode(phone));
    }

    // password change
    @Test
    public void changesLoginPassword() {
        String phone = signedInUser();
        UserAccountActivity s = start(UserAccountActivity.class, null);
        click(s, R.id.mv_login_password);
        ResetLoginPasswordActivity a = start(ResetLoginPasswordActivity.class, started(s, ResetLoginPasswordActivity.class));
        type(a, R.id.et_password_old, PASSWORD);
        click(a, R.id.tv_next);
        waitFor(() -> visibility(a, R.id.ll_step_two) == View.VISIBLE);
        type(a, R.id.et_login_password_first, "Changed123");
        type(a, R.id.et_login_password_second, "Changed123");
        click(a, R.id.tv_finish);
        waitFor(a::isFinishing);
        assertEquals("密码设置成功", toast());
        assertTrue(loginReply(phone, "Changed123").contains("\"code\":1"));
        assertFalse(loginReply(phone, PASSWORD).contains("\"code\":1"));
    }

    // password change rules: next at 6 characters, server refusal of the old password, new-password rule, mismatch
    @Test
    public void passwordChangeChecksInput() {
        String phone = loggedInUser();
        ResetLoginPasswordActivity a = start(ResetLoginPasswordActivity.class, null);
        type(a, R.id.et_password_old, "Abcd1");
        assertFalse(a.findViewById(R.id.tv_next).isClickable());
        type(a, R.id.et_password_old, "Abcd12");
        assertTrue(a.findViewById(R.id.tv_next).isClickable());
        click(a, R.id.tv_next);
        waitFor(() -> "登录密码错误".equals(toast()));
        assertEquals(View.GONE, visibility(a, R.id.ll_step_two));
        type(a, R.id.et_password_old, PASSWORD);
        click(a, R.id.tv_next);
        waitFor(() -> visibility(a, R.id.ll_step_two) == View.VISIBLE);
        type(a, R.id.et_login_password_first, "abcd1234");
        type(a, R.id.et_login_password_second, "abcd1234");
        assertFalse(a.findViewById(R.id.tv_finish).isClickable());
        type(a, R.id.et_login_password_first, "Abcd1234");
        type(a, R.id.et_login_password_second, "Abcd12345");
        assertTrue(a.findViewById(R.id.tv_finish).isClickable());
        click(a, R.id.tv_finish);
        assertEquals("两次密码不一致", toast());
        assertFalse(a.isFinishing());
        assertTrue(loginReply(phone, PASSWORD).contains("\"code\":1"));
    }

    // logout
    @Test
    public void logsOut() {
        String phone = loggedInUser();
        String session = appSession();
        UserAccountActivity s = start(UserAccountActivity.class, null);
        click(s, R.id.bt_exit);
        assertEquals("您确定要退出当前账号吗？", dialogText(R.id.tv_content));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        waitFor(s::isFinishing);
        assertFalse(SelbeTixApplication.isLogin);
        assertEquals("", SelbeTixApplication.userinfo.userId);
        assertEquals("", SelbeTixApplication.userinfo.token);
        assertEquals("", SpUtils.getString(s, "userId"));
        assertEquals("", SpUtils.getString(s, "token"));
        assertTrue(broadcastSent("login_success"));
        assertTrue(call("auth/accountDetail/verfyLoginPwd", session + "&loginPwd=" + PASSWORD).contains("\"code\":-99"));
        assertTrue(loginReply(phone, PASSWORD).contains("\"code\":1"));
    }

    // -99: BaseActivity and BaseFragment clear the login and open LoginActivity, at most once per 2 s
    @Test
    public void expiredSessionOpensLoginOncePerTwoSeconds() {
        signedInUser();
        UserAccountActivity s = start(UserAccountActivity.class, null);
        callAsUser("auth/logout", ""); // the session ends at the server, as a login elsewhere or a time-out would end it
        ResetLoginPasswordActivity a = start(ResetLoginPasswordActivity.class, null);
        type(a, R.id.et_password_old, PASSWORD);
        click(a, R.id.tv_next);
        waitFor(() -> !SelbeTixApplication.isLogin);
        started(a, LoginActivity.class);
        assertEquals("", SelbeTixApplication.userinfo.userId);
        assertEquals("", SelbeTixApplication.userinfo.token);
        assertEquals(View.GONE, visibility(a, R.id.ll_step_two));
        // within 2 s (real clock) the settings' logout meets -99 too: no second login screen
        click(s, R.id.bt_exit);
        SelbeTixApplication.lunchTime = System.currentTimeMillis(); // the login screen above opened just now
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertNull(started(s));
        assertFalse(s.isFinishing());
        SelbeTixApplication.lunchTime -= 2500; // the app's 2 s window has passed
        click(s, R.id.bt_exit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        waitFor(() -> started(s) != null);
        assertFalse(s.isFinishing());
    }

    // request signing and GET query building, as every request is made
    @Test
    public void requestsAreSignedAndQueriesDropEmptyValues() throws Exception {
        String phone = registerUser();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("inviteCode", "");
        params.put("note", "a b&c");
        RequestParams2 req = new RequestParams2("https://app.example/validate/check_mobile1?from=t", RuntimeEnvironment.getApplication(), params, CheckPhone.class);
        Map<String, String> signed = new TreeMap<>(req.params);
        String sign = signed.remove("sign");
        assertEquals("4", signed.get("accessPort"));
        assertEquals("", signed.get("userId"));
        StringJoiner j = new StringJoiner("&", "YOUR_SIGN_SALT:", "");
        signed.forEach((k, v) -> j.add(k + "=" + v));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(j.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
        // a digest with a leading zero keeps all 32 hex digits
        assertEquals("07ae153a4f9e087201edbdd5a4c12d5e", StringUtils.md5("a27"));
        assertTrue(j.toString().contains("inviteCode=&"));
        BaseBean reply = NetUtil.doGet(req);
        assertEquals(4, reply.code);
        assertTrue(req.url, req.url.startsWith("https://app.example/validate/check_mobile1?from=t&"));
        for (String kv : new String[]{"mobile=" + phone, "note=a+b%26c", "accessPort=4", "sign=" + sign})
            assertTrue(req.url, req.url.contains(kv));
        for (String k : new String[]{"inviteCode=", "userId=", "token="})
            assertFalse(req.url, req.url.contains(k));
        params.put("mobile", "1" + phone.substring(1, 10) + (phone.endsWith("9") ? "8" : "9"));
        RequestParams2 other = new RequestParams2("https://app.example/validate/check_mobile1", RuntimeEnvironment.getApplication(), params, CheckPhone.class);
        assertNotEquals(sign, other.params.get("sign"));

        // requests sent four at a time, as on the app's pool, each get their answer
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<BaseBean>> replies = new ArrayList<>();
        for (int i = 0; i < 240; i++) {
            RequestParams2 each = new RequestParams2("https://app.example/validate/check_mobile1", RuntimeEnvironment.getApplication(), params, CheckPhone.class);
            replies.add(pool.submit(() -> NetUtil.doPost(each)));
        }
        for (Future<BaseBean> f : replies) assertNotNull(f.get());
        pool.shutdown();
    }

    // ---- helpers ----
    /** Step one of RegisterActivity with a good image code; waits for step two. */
    private void stepOne(RegisterActivity r, String phone, boolean agree) {
        View one = r.stepOneFragment.getView();
        type(one, R.id.et_phone_number, phone);
        type(one, R.id.et_pic_code, captcha(r.stepOneFragment));
        if (agree) ((CheckBox) one.findViewById(R.id.cb_read)).setChecked(true);
        click(one.findViewById(R.id.bt_next));
        waitFor(() -> r.stepTwoFragment.isVisible());
        assertEquals(phone, text(r.stepTwoFragment.getView(), R.id.tv_phone_send));
    }

    /** Step two with the SMS code the server sent; waits for step three. */
    private void stepTwo(RegisterActivity r, String phone) {
        View two = r.stepTwoFragment.getView();
        type(two, R.id.et_phone_code, Backend.lastSmsCode(phone));
        click(two.findViewById(R.id.bt_next));
        waitFor(() -> r.stepThreeFragment.isVisible());
    }

    private Intent startedIs(Activity from, Class<?> cls, int data) {
        Intent i = started(from, cls);
        assertEquals(data, i.getIntExtra("data", -1));
        return i;
    }

    /** The text of the image code the screen (or fragment) loaded last, waiting for it. */
    private static String captcha(Object screen) {
        settle(); // a reply may still bring a newer image
        waitFor(() -> {
            String id = readField(screen, "imageId");
            return id != null && !id.isEmpty();
        });
        return Backend.imageCode(readField(screen, "imageId"));
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }
}
