/*
 * Robolectric tests drive the app's security screens from start to finish: gesture lock setup,
 * unlock and change, real-name verification, bank card binding and removal, the account info list,
 * and the payment and trade passwords. Each test builds a user through inherited AppTest helpers,
 * starts activities with the intents the previous screen launched, and acts through click, type
 * and the local draw helper. Results are checked in views, toasts, dialogs, per-user
 * SharedPreferences read through SpUtils, the static SelbeTixApplication.userinfo, and the
 * backend's own responses. Several tests write userinfo fields directly to put the app in a given
 * state.
 */
package com.selbetix;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.selbetix.activity.BindBackCardActivity;
import com.selbetix.activity.LockActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.SetOrResetPasswordActivity;
import com.selbetix.activity.SetnameActivity;
import com.selbetix.activity.UserAccountActivity;
import com.selbetix.activity.UserAccountNextActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.backend.Backend;
import com.selbetix.service.PatternPasswordService;
import com.selbetix.util.Encryptor;
import com.selbetix.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Gesture lock, real name, bank card, account security info and the payment password. */
public class SecurityTest extends AppTest {

    // ---- gesture lock ----

    @Test
    public void gestureIsSetAfterLoginAndUnlocksAtStart() {
        // Logging in a freshly registered user must launch LockActivity with from=10, and in that
        // mode the screen asks for a new pattern rather than checking an old one.
        LoginActivity login = login(registerUser());
        Intent lock = started(login, LockActivity.class);
        assertEquals(10, lock.getIntExtra("from", 0));
        LockActivity set = start(LockActivity.class, lock);
        assertEquals("为了您的账户安全，请设置手势密码", text(set, R.id.tv_error));
        // The pattern has to be drawn twice the same way: the first draw only switches the prompt
        // to the confirm text, and the matching second draw saves it and finishes the activity.
        draw(set, 0, 1, 2, 5, 8);
        assertEquals("再次绘制解锁图案", text(set, R.id.tv_error));
        draw(set, 0, 1, 2, 5, 8);
        assertEquals("设置成功", toast());
        assertTrue(set.isFinishing());
        // Preference keys end with the user id, so each account keeps its own flag and pattern.
        // The stored value is the point indices joined in draw order, so 0,1,2,5,8 becomes
        // "01258", passed through Encryptor.encrypt with "DD".
        String uid = SelbeTixApplication.userinfo.userId;
        assertTrue(SpUtils.getBoolean(set, "hasGesturePassword" + uid));
        assertEquals(Encryptor.encrypt("01258", "DD"), SpUtils.getString(set, "GesturePassword" + uid));

        // the next start (Splash hands over from=8): the same pattern opens Main
        LockActivity unlock = start(LockActivity.class, lockIntent(8));
        // With from=8 the saved pattern is checked rather than set, and a match opens MainActivity
        // and closes the lock screen.
        draw(unlock, 0, 1, 2, 5, 8);
        started(unlock, MainActivity.class);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void gestureIsSetAndChangedFromSettings() {
        // For a signed-in user with no gesture, the settings item reads "设置" and opens the lock
        // screen with from=11.
        signedInUser();
        UserAccountActivity account = start(UserAccountActivity.class, null);
        assertEquals("设置", itemRightText(account, R.id.mv_hand_password));
        click(account, R.id.mv_hand_password);
        Intent open = started(account);
        assertEquals(11, open.getIntExtra("from", 0));
        LockActivity set = start(LockActivity.class, open);
        // 0-3-6-7 runs down the left column and then to the bottom middle point: four points, the
        // minimum the pad accepts according to gesturePatternChecks.
        draw(set, 0, 3, 6, 7);
        draw(set, 0, 3, 6, 7);
        assertTrue(set.isFinishing());

        // Once a pattern exists, the same item launches with from=12, which first asks for the old
        // pattern.
        click(account, R.id.mv_hand_password);
        open = started(account);
        assertEquals(12, open.getIntExtra("from", 0));
        // A controller is kept so the activity can be read again through change.get() after the
        // old pattern is accepted and settled; that instance then shows the new-pattern prompt.
        ActivityController<LockActivity> change = Robolectric.buildActivity(LockActivity.class, open).setup();
        settle();
        assertEquals("请输入原手势密码", text(change.get(), R.id.tv_error));
        draw(change.get(), 0, 3, 6, 7);
        settle();
        LockActivity fresh = change.get();
        assertEquals("为了您的账户安全，请设置手势密码", text(fresh, R.id.tv_error));
        draw(fresh, 2, 4, 6, 7);
        draw(fresh, 2, 4, 6, 7);
        assertEquals("设置成功", toast());
        // The saved value now encodes "2467", so the earlier "0367" was replaced.
        assertEquals(Encryptor.encrypt("2467", "DD"), SpUtils.getString(fresh, "GesturePassword" + SelbeTixApplication.userinfo.userId));
    }

    @Test
    public void gestureSkippedAfterRegisterIsNotAskedAgain() {
        String phone = signedInUser();
        // With from=13 the screen offers a skip link. Skipping shows a dialog naming where the
        // gesture can be set later, and confirming it goes to MainActivity.
        LockActivity lock = start(LockActivity.class, lockIntent(13));
        click(lock, R.id.tv_dontset);
        assertEquals("我的-账户设置-手势密码", dialogText(R.id.tv_content));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        started(lock, MainActivity.class);
        String uid = SelbeTixApplication.userinfo.userId;
        // Skipping writes a per-user "neveropen" flag and leaves hasGesturePassword false.
        assertTrue(SpUtils.getBoolean(lock, "neveropen" + uid));
        assertFalse(SpUtils.getBoolean(lock, "hasGesturePassword" + uid));

        // Clearing isLogin forces a fresh login. Because neveropen is set, that login must not
        // lead to LockActivity, whether it starts nothing or starts another screen.
        SelbeTixApplication.isLogin = false;
        LoginActivity again = login(phone);
        Intent next = started(again);
        assertTrue(next == null || !LockActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void returningFromBackgroundAsksForTheGesture() {
        signedInUser();
        Activity any = start(UserAccountActivity.class, null);
        // The pattern and its flag are written straight into preferences for the current user, so
        // this test needs no setup draws.
        SpUtils.putString(any, "GesturePassword" + SelbeTixApplication.userinfo.userId, Encryptor.encrypt("3456", "DD"));
        SpUtils.putBoolean(any, "hasGesturePassword" + SelbeTixApplication.userinfo.userId, true);
        // A separate controller lets the test drive pause, stop, restart and resume itself, and
        // PatternPasswordService is created before the activity is stopped.
        ActivityController<UserAccountActivity> shown = Robolectric.buildActivity(UserAccountActivity.class).setup();
        Robolectric.buildService(PatternPasswordService.class).create();
        shown.pause().stop();
        // Going to the background must not launch anything; only coming back through restart and
        // resume raises the lock screen, with from=9.
        assertNull(started(shown.get()));
        shown.restart().resume();
        Intent lock = started(shown.get(), LockActivity.class);
        assertEquals(9, lock.getIntExtra("from", 0));
        LockActivity unlock = start(LockActivity.class, lock);
        // Drawing the stored 3-4-5-6 pattern unlocks and finishes the screen.
        draw(unlock, 3, 4, 5, 6);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void gesturePatternChecks() {
        signedInUser();
        LockActivity set = start(LockActivity.class, lockIntent(11));
        // Three points fail with the at-least-four message. After that, 0-1-2-5 and 0-1-2-4 differ
        // only in their last point and fail the confirm check, and nothing is saved.
        draw(set, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(set, R.id.tv_error));
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 4);
        assertEquals("与首次绘制不一致，请再次绘制", text(set, R.id.tv_error));
        assertFalse(SpUtils.getBoolean(set, "hasGesturePassword" + SelbeTixApplication.userinfo.userId));
        // After a mismatch, a new matching pair of draws is still accepted.
        draw(set, 6, 7, 8, 5);
        draw(set, 6, 7, 8, 5);
        assertTrue(set.isFinishing());

        // An unlock with from=9 against the saved 6-7-8-5: a wrong pattern shows the error and
        // keeps the screen open, and the forgot link opens LoginActivity with from=12.
        LockActivity unlock = start(LockActivity.class, lockIntent(9));
        draw(unlock, 0, 1, 2, 5);
        assertEquals("密码错误", text(unlock, R.id.tv_error));
        assertFalse(unlock.isFinishing());
        click(unlock, R.id.tv_forgetpwd);
        assertEquals(12, started(unlock, LoginActivity.class).getIntExtra("from", 0));
    }

    // ---- real name ----

    @Test
    public void realNameIsVerifiedFromSettingsThenCardBinding() {
        String phone = signedInUser();
        // On an unverified account the bind-card item first opens SetnameActivity; once
        // verification succeeds, that screen continues to BindBackCardActivity with data=0.
        UserAccountActivity account = start(UserAccountActivity.class, null);
        assertEquals("未实名认证>", text(account, R.id.tv_user_real_name));
        click(account, R.id.mv_bind_card);
        SetnameActivity name = start(SetnameActivity.class, started(account, SetnameActivity.class));
        String id = idNumber(phone);
        // The name contains the middle dot "·", which the name rule accepts along with Chinese
        // characters.
        type(name, R.id.et_name, "阿依古丽·买买提");
        type(name, R.id.et_sfz, id);
        ((CheckBox) name.findViewById(R.id.cb_read)).setChecked(true);
        click(name, R.id.bt_commit);
        assertEquals("认证成功", toast());
        assertEquals(0, started(name, BindBackCardActivity.class).getIntExtra("data", -1));
        assertEquals(1, SelbeTixApplication.userinfo.realNameOrNot);
        // The stored cardNo keeps the ID's first three characters and everything from index 14 on,
        // with twelve asterisks between; for an 18-character ID that is 3 characters, 12 stars and
        // the last 4.
        assertEquals(id.substring(0, 3) + "************" + id.substring(14), SelbeTixApplication.userinfo.cardNo);
        // The backend's login-success payload is read back to show that the verification reached
        // the server, not only the in-memory userinfo.
        String info = callAsUser("auth/login/success", "");
        assertTrue(info, info.contains("\"realName\":\"阿依古丽·买买提\"") && info.contains("\"realNameOrNot\":1"));
    }

    @Test
    public void realNameInputChecks() {
        String phone = signedInUser();
        SetnameActivity name = start(SetnameActivity.class, intent(SetnameActivity.class).putExtra("data", 3));
        View commit = name.findViewById(R.id.bt_commit);
        // Each row holds a name, an ID number and the expected hint, and every hint starts with a
        // space. "Tom" breaks the character rule, and so does the single character 王, so a
        // one-character name is refused.
        String[][] cases = {
                {"", "", " 姓名不能为空"},
                {"Tom", "", " 姓名格式为汉字或“·”"},
                {"王", "", " 姓名格式为汉字或“·”"},
                {"王小明", "", " 身份证不能为空"},
                {"王小明", "1234567890123", " 身份证号码是15或18位的数字、字母"},
        };
        // Nothing is clicked inside the loop, so the hint and the button state are updated as the
        // text changes, not on commit.
        for (String[] c : cases) {
            type(name, R.id.et_name, c[0]);
            type(name, R.id.et_sfz, c[1]);
            assertEquals(c[2], text(name, R.id.tv_tishi));
            assertFalse(commit.isClickable());
        }
        // A valid ID makes the hint INVISIBLE (it keeps its layout space) and enables commit. With
        // the certificate box unticked, commit only toasts and the account stays unverified.
        type(name, R.id.et_sfz, idNumber(phone));
        assertTrue(commit.isClickable());
        assertEquals(View.INVISIBLE, name.findViewById(R.id.tv_tishi).getVisibility());
        click(commit);
        assertEquals("请阅读并同意申请《CA数字证书》", toast());
        assertEquals(0, SelbeTixApplication.userinfo.realNameOrNot);

        // the server refuses an ID number another user has verified: help dialog, no next screen
        realName(backendSession(registerUser()), phone);
        ((CheckBox) name.findViewById(R.id.cb_read)).setChecked(true);
        // The box is ticked only now, so this click passes the local checks and reaches the
        // server, which refuses the ID already used by the other user.
        click(commit);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_kefu));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(started(name));
        assertFalse(name.isFinishing());
    }

    // ---- bank card ----

    @Test
    public void bankCardIsBoundAndSettingsOpen() {
        // verifiedUser(false) gives a verified account with no card; the bind screen fills in the
        // verified name 李四.
        String phone = verifiedUser(false);
        BindBackCardActivity bind = start(BindBackCardActivity.class, intent(BindBackCardActivity.class).putExtra("data", 4));
        assertEquals("李四", text(bind, R.id.tv_backcard_name));
        pickBank(bind, "建设银行");
        assertEquals("建设银行", text(bind, R.id.et_bank_name));
        // The card number is typed with spaces, and the server later reports a number ending in
        // 2222.
        type(bind, R.id.et_bankcard_number, "6217 0000 1111 2222");
        type(bind, R.id.et_bankcard_phone, phone);
        click(bind, R.id.tv_send_ems_code);
        // The countdown label ending in "秒" shows a code was sent. Commit stays unclickable until
        // a code is typed, and Backend.lastSmsCode returns the code the backend issued for that
        // phone.
        waitFor(() -> text(bind, R.id.tv_send_ems_code).endsWith("秒"));
        View commit = bind.findViewById(R.id.bt_commit);
        assertFalse(commit.isClickable());
        String code = Backend.lastSmsCode(phone);
        type(bind, R.id.et_phone_code, code);
        assertTrue(commit.isClickable());
        ((CheckBox) bind.findViewById(R.id.cb_read)).setChecked(true);
        click(commit);
        // Binding finishes asynchronously, so the test waits for the finish. It then expects
        // UserAccountActivity to be launched with boolean data true, and bankCode CCB for the 建设银行
        // pick.
        waitFor(bind::isFinishing);
        assertTrue(started(bind, UserAccountActivity.class).getBooleanExtra("data", false));
        assertEquals("CCB", SelbeTixApplication.userinfo.bankCard.bankCode);
        String info = callAsUser("auth/login/success", "");
        assertTrue(info, info.contains("\"bankCode\":\"CCB\"") && info.contains("2222\""));

        // opened by an invest short of money: binding recharges the shortfall
        String payer = verifiedUser(false);
        // investMoney is passed as a long and rechargeMoney as a double, and the confirm text
        // prints them that way: 600.0 and 1000.
        BindBackCardActivity pay = start(BindBackCardActivity.class, intent(BindBackCardActivity.class)
                .putExtra("data", 1).putExtra("investMoney", 1000L).putExtra("rechargeMoney", 600.0));
        pickBank(pay, "建设银行");
        type(pay, R.id.et_bankcard_number, "6217 0000 1111 3333");
        type(pay, R.id.et_bankcard_phone, payer);
        click(pay, R.id.tv_send_ems_code);
        // This wait polls the private ticketObtained field through readField instead of watching
        // the countdown label.
        waitFor(() -> SecurityTest.<Boolean>readField(pay, "ticketObtained"));
        type(pay, R.id.et_phone_code, Backend.lastSmsCode(payer));
        ((CheckBox) pay.findViewById(R.id.cb_read)).setChecked(true);
        click(pay, R.id.bt_commit);
        assertEquals("本次充值金额600.0元，出借金额1000元，是否继续?", dialogText(R.id.tv_content));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        waitFor(pay::isFinishing);
        // After confirming, the new account's available balance equals the 600 recharged, not the
        // 1000 invest amount.
        assertEquals("600.00", availableBalance(backendSession(payer)));
    }

    @Test
    public void bankCardInputChecks() {
        // Asking for a code checks the fields in order: bank, empty card, card format, empty
        // phone, phone format. Each failure toasts, and the countdown never starts.
        String phone = verifiedUser(false);
        BindBackCardActivity bind = start(BindBackCardActivity.class, intent(BindBackCardActivity.class).putExtra("data", 3));
        click(bind, R.id.tv_send_ems_code);
        assertEquals("请选择开户银行", toast());
        pickBank(bind, "工商银行");
        click(bind, R.id.tv_send_ems_code);
        assertEquals("银行卡不能为空", toast());
        // An 11-digit card number fails the format check, while the 15-digit one below passes.
        type(bind, R.id.et_bankcard_number, "62220200001");
        click(bind, R.id.tv_send_ems_code);
        assertEquals("银行卡格式错误", toast());
        type(bind, R.id.et_bankcard_number, "622202000012345");
        click(bind, R.id.tv_send_ems_code);
        assertEquals("手机号不能为空", toast());
        // Ten digits starting with 2 fail the phone format.
        type(bind, R.id.et_bankcard_phone, "2391234567");
        click(bind, R.id.tv_send_ems_code);
        assertEquals("手机号格式错误", toast());
        assertFalse(text(bind, R.id.tv_send_ems_code).endsWith("秒"));

        type(bind, R.id.et_bankcard_phone, phone);
        click(bind, R.id.tv_send_ems_code);
        waitFor(() -> text(bind, R.id.tv_send_ems_code).endsWith("秒"));
        // A three-digit code keeps commit disabled, and four digits enable it even though "0000"
        // is not the code that was sent.
        type(bind, R.id.et_phone_code, "000");
        assertFalse(bind.findViewById(R.id.bt_commit).isClickable());
        type(bind, R.id.et_phone_code, "0000");
        click(bind, R.id.bt_commit);
        assertEquals("请阅读并同意《新浪支付代扣协议》", toast());
        ((CheckBox) bind.findViewById(R.id.cb_read)).setChecked(true);
        // With the agreement ticked, the wrong code reaches the server. The result is a failure
        // dialog whose text starts with the SMS-code error, the screen stays open, and no cardId
        // appears in the login payload.
        click(bind, R.id.bt_commit);
        assertEquals("绑卡失败", dialogText(R.id.tv_title));
        assertTrue(dialogText(R.id.tv_content).startsWith("短信验证码错误"));
        assertFalse(bind.isFinishing());
        assertFalse(callAsUser("auth/login/success", "").contains("\"cardId\""));
    }

    // ---- account security info ----

    @Test
    public void accountInfoShownAndCardUnbound() {
        // verifiedUser(true) gives the name 李四 and an ICBC card ending in 1234, so the list shows
        // verified, "修改" for the card and "设置" for the pay password.
        String phone = verifiedUser(true);
        UserAccountActivity account = start(UserAccountActivity.class, null);
        assertEquals("李四", text(account, R.id.tv_user_real_name));
        // The phone is masked by keeping the first three characters and everything from index 7,
        // so 12345678901 shows as 123****8901.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), itemRightText(account, R.id.mv_bind_phone));
        assertEquals("已认证", itemRightText(account, R.id.mv_realname));
        assertEquals("修改", itemRightText(account, R.id.mv_bind_card));
        assertEquals("设置", itemRightText(account, R.id.mv_pay_password));

        click(account, R.id.mv_realname);
        UserAccountNextActivity real = start(UserAccountNextActivity.class, started(account));
        assertEquals("李四", text(real, R.id.tv_name));
        assertEquals(idNumber(phone).substring(0, 3) + "************" + idNumber(phone).substring(14), text(real, R.id.tv_number));

        // The card item opens UserAccountNextActivity with type=3, and the card shows only its
        // last four digits, in groups.
        click(account, R.id.mv_bind_card);
        Intent open = started(account);
        assertEquals(3, open.getIntExtra("type", 0));
        UserAccountNextActivity card = start(UserAccountNextActivity.class, open);
        assertEquals("**** **** **** 1234", text(card, R.id.tv_card_number));
        // Deleting asks for confirmation, naming the bank and last four digits. Confirming clears
        // userinfo.bankCard and the server's card, and turns the row into a bind link that opens
        // BindBackCardActivity.
        click(card, R.id.tv_delect_bank);
        assertEquals("工商银行(1234)，是否确认删除?", dialogText(R.id.tv_content));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        assertNull(SelbeTixApplication.userinfo.bankCard);
        assertEquals("绑定快捷卡", text(card, R.id.tv_bank_card));
        assertFalse(callAsUser("auth/login/success", "").contains("\"cardId\""));
        click(card, R.id.ll_card);
        started(card, BindBackCardActivity.class);
    }

    @Test
    public void enterpriseAccountCannotOpenTheCardItem() {
        signedInUser();
        // userAccountType is set on the shared userinfo before the activity starts, so the card
        // item shows the PC-only dialog and launches nothing.
        SelbeTixApplication.userinfo.userAccountType = 5;
        UserAccountActivity account = start(UserAccountActivity.class, null);
        click(account, R.id.mv_bind_card);
        assertEquals("企业用户（基本户）请通过PC电脑操作，APP暂不支持", dialogText(R.id.tv_content));
        assertNull(started(account));
    }

    // ---- payment password ----

    @Test
    public void payPasswordIsSetOnTheGatewayPageFromSettings() throws Exception {
        verifiedUser(true);
        UserAccountActivity account = start(UserAccountActivity.class, null);
        // With no pay password yet, the item loads a gateway page into the activity's own WebView
        // instead of starting a screen; subPageShown turns true and the settings list is hidden.
        click(account, R.id.mv_pay_password);
        WebView web = account.findViewById(R.id.wv);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(String.valueOf(page), page != null && page.contains("wap/pay/order"));
        assertTrue(account.subPageShown);
        assertFalse(account.findViewById(R.id.mv_pay_password).isShown());
        // Backend.confirmPage submits the password to the loaded page. bridge then invokes
        // onFinish with 1 on the WebView, after which the list is visible again.
        assertTrue(Backend.confirmPage(page, "246810").contains("操作成功"));
        bridge(web, "onFinish", 1);
        assertTrue(account.findViewById(R.id.mv_pay_password).isShown());
        assertTrue(callAsUser("auth/accountDetail/validateTradePwd", "tradePwd=246810").contains("\"code\":1"));

        SelbeTixApplication.userinfo.isSetPayPwd = 1; // as the next login reads it: the item now changes it
        click(account, R.id.mv_pay_password);
        String change = shadowOf(web).getLastLoadedUrl();
        // The change flow loads a different URL. The old= parameter carries the current password:
        // a wrong one is refused and the right one succeeds.
        assertNotEquals(page, change);
        assertTrue(Backend.confirmPage(change + "&old=111111", "135790").contains("原支付密码错误"));
        assertTrue(Backend.confirmPage(change + "&old=246810", "135790").contains("操作成功"));
        bridge(web, "onFinish", 1);
        assertTrue(callAsUser("auth/accountDetail/validateTradePwd", "tradePwd=135790").contains("\"code\":1"));
    }

    @Test
    public void payPasswordItemAsksForRealNameThenCard() {
        signedInUser();
        UserAccountActivity account = start(UserAccountActivity.class, null);
        // For an unverified user the item asks for real-name verification first, and confirming
        // opens SetnameActivity with data=2.
        click(account, R.id.mv_pay_password);
        assertEquals("亲~请先完成实名认证，再设置支付密码。", dialogText(R.id.tv_content));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        assertEquals(2, started(account, SetnameActivity.class).getIntExtra("data", 0));

        // With realNameOrNot set to 1, the same item asks for a bank card next and opens
        // BindBackCardActivity with data=0.
        SelbeTixApplication.userinfo.realNameOrNot = 1;
        click(account, R.id.mv_pay_password);
        assertEquals("亲~请先完成绑卡，再设置支付密码。", dialogText(R.id.tv_content));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        assertEquals(0, started(account, BindBackCardActivity.class).getIntExtra("data", -1));
    }

    @Test
    public void tradePasswordIsSetThenResetNatively() {
        String phone = verifiedUser(true);
        // passwordIntent(3) opens the native set form. Mismatched entries show a warning as they
        // are typed, while matching ones save the password, finish the screen, set isSetPayPwd and
        // broadcast PASSWORD_RESULT.
        SetOrResetPasswordActivity set = start(SetOrResetPasswordActivity.class, passwordIntent(3));
        type(set, R.id.et_first_password, "Abc123");
        type(set, R.id.et_second_password, "Abc124");
        assertEquals("两次密码不一致", text(set, R.id.tv_warning));
        type(set, R.id.et_second_password, "Abc123");
        click(set, R.id.bt_ensure);
        assertEquals("设置交易密码成功", toast());
        assertTrue(set.isFinishing());
        assertEquals(1, SelbeTixApplication.userinfo.isSetPayPwd);
        boolean told = false;
        // Every broadcast sent so far is scanned and the result OR-ed together, so one match
        // anywhere in the list passes.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            told |= "com.selbetix.PASSWORD_RESULT".equals(i.getAction()) && i.getBooleanExtra("result", false);
        assertTrue(told);
        assertTrue(callAsUser("auth/accountDetail/validateTradePwd", "tradePwd=Abc123").contains("\"code\":1"));

        // data=5 opens the reset flow, which first asks for the ID number. "12345" fails the
        // format check, while the owner's number shows the password fields.
        SetOrResetPasswordActivity forgot = start(SetOrResetPasswordActivity.class, passwordIntent(5));
        type(forgot, R.id.et_user_id_number, "12345");
        click(forgot, R.id.bt_next);
        assertEquals("身份证格式不正确", text(forgot, R.id.tv_warning));
        type(forgot, R.id.et_user_id_number, idNumber(phone));
        click(forgot, R.id.bt_next);
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.ll_set_password).getVisibility());
        type(forgot, R.id.et_first_password, "Xyz789");
        type(forgot, R.id.et_second_password, "Xyz789");
        click(forgot, R.id.bt_ensure);
        assertEquals("修改交易密码成功", toast());
        assertTrue(callAsUser("auth/accountDetail/validateTradePwd", "tradePwd=Xyz789").contains("\"code\":1"));
    }

    // ---- helpers ----

    /** Drags a finger over the pad's points (0-8, row by row) and lifts it. */
    private static void draw(Activity lock, int... points) {
        // Points are numbered 0-8 row by row over a centered square that is three cells wide.
        View pad = lock.findViewById(R.id.lp);
        // The square's side is the smaller dimension, so a non-square pad still gets square cells;
        // the assertion stops a draw on a pad not yet laid out.
        float side = Math.min(pad.getWidth(), pad.getHeight()), cell = side / 3;
        assertTrue("pad laid out", side > 0);
        float left = (pad.getWidth() - side) / 2, top = (pad.getHeight() - side) / 2;
        long t = SystemClock.uptimeMillis();
        // The loop runs length+1 times: i=0 is DOWN on the first point, the middle steps are
        // MOVEs, and the extra last step is UP on the final point, which the Math.min clamp
        // reuses.
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Point p sits at column p%3 and row p/3, at the cell center; p=5 gives x = left +
            // 2.5·cell and y = top + 1.5·cell. Events are spaced 20 ms apart.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, left + cell * (p % 3 + 0.5f), top + cell * (p / 3 + 0.5f), 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /**
     * Builds a LockActivity intent carrying the given from value.
     */
    private static Intent lockIntent(int from) {
        return intent(LockActivity.class).putExtra("from", from);
    }

    /**
     * Builds a SetOrResetPasswordActivity intent carrying the given data value.
     */
    private static Intent passwordIntent(int data) {
        return intent(SetOrResetPasswordActivity.class).putExtra("data", data);
    }

    /** Opens the bank popup and taps the bank of that name. */
    private static void pickBank(BindBackCardActivity bind, String bank) {
        // on a device the first field has focus (targetSdk 23); this host's getCurrentFocus only
        // reports what a test sets
        shadowOf(bind).setCurrentFocus(bind.findViewById(R.id.et_bankcard_number));
        // Tapping the bank field opens a popup, and its list is populated so the adapter's rows
        // can be built and matched on their tv_bank_name text.
        click(bind, R.id.et_bank_name);
        ListView list = popup().getContentView().findViewById(R.id.lv_bank);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (bank.equals(text(row, R.id.tv_bank_name))) {
                // The row's position is also passed as its id to performItemClick.
                list.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        // Fails the test when no row carries that bank name.
        fail("no bank " + bank);
    }

    /** A user with a verified real name (李四), and an ICBC card ending 1234 if asked, logged in through the app. */
    private String verifiedUser(boolean withCard) {
        // Registers a user, performs real-name verification and the optional card binding on the
        // backend session, and only then signs in through the app, so the signed-in userinfo shows
        // those states.
        String phone = registerUser(), session = backendSession(phone);
        realName(session, phone);
        if (withCard) bankCard(session, phone);
        signIn(phone);
        return phone;
    }
}
