/*
 * Robolectric tests that drive the account settings, discover tab, FAQ, feedback,
 * customer-service, H5 web and PDF screens. They check results both on screen (texts, toasts,
 * started intents, dialogs) and on the server, through calls made as the signed-in user. A typical
 * test signs in or registers through inherited helpers, starts an activity, clicks or types into
 * its views, lets the main looper settle, and then asserts. The static
 * `SelbeTixApplication.userinfo` is the shared state these screens update and the tests read back.
 * The private helpers build WebView intents, drag wheel pickers, write JPEG files, list and add
 * addresses through the API, and read PDFView's pending file by reflection.
 */
package com.selbetix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.selbetix.activity.CreatEditAddressActivity;
import com.selbetix.activity.FeedbackActivity;
import com.selbetix.activity.InviteActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.PDFWebViewActivity;
import com.selbetix.activity.PrizeActivity;
import com.selbetix.activity.ProductListActivity;
import com.selbetix.activity.QuestionaActivity;
import com.selbetix.activity.RegisterActivity;
import com.selbetix.activity.ReportActivity;
import com.selbetix.activity.SetnameActivity;
import com.selbetix.activity.UserAccountActivity;
import com.selbetix.activity.UserAddressActivity;
import com.selbetix.activity.VipUserActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.view.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (risk test, avatar, addresses), the discover tab and FAQ, feedback, customer service, H5 and PDF pages. */
public class ContentTest extends AppTest {

    // ---- helpers ----

    private static Intent web(String url) {
        // Puts the page address in the "data" extra; the tests compare that value with the URL the
        // WebView then reports as last loaded.
        return intent(WebViewActivity.class).putExtra("data", url);
    }

    /** Drags a wheel by whole rows towards later items, slowly (no fling), then lets it settle. */
    private static void drag(WheelView wheel, int rows) {
        // Row height comes from the first child, so the wheel must already be laid out; a zero
        // height would make every move distance zero.
        int h = wheel.getChildAt(0).getHeight();
        assertTrue("wheel laid out", h > 0);
        long t = SystemClock.uptimeMillis();
        // The finger starts two rows below the centre, so an upward drag of several rows stays
        // inside the wheel. For example, with h = 40 and rows = 2 the moves go from centre+80 to
        // centre+45 and then centre+5.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f + 2 * h;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each move lands 100 ms after the last and 5 px short of a whole row, which keeps the
        // speed low. The settle then snaps to the intended row instead of flinging past it.
        for (int i = 1; i <= rows; i++) wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * h + 5, 0));
        // A last move at the same spot 300 ms later leaves near-zero velocity before ACTION_UP, so
        // lifting the finger starts no fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + rows * 100 + 300, MotionEvent.ACTION_MOVE, x, y - rows * h + 5, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + rows * 100 + 400, MotionEvent.ACTION_UP, x, y - rows * h + 5, 0));
        // the host draws the popup frame by frame while the wheel settles (Robolectric doesn't draw popups)
        View root = wheel.getRootView();
        // An offscreen ARGB bitmap the size of the root view is the canvas the popup is drawn
        // into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 16 ms give about half a second of animation, each frame advanced on the
        // main looper and then drawn.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        settle();
    }

    /** A real JPEG photo (a smooth gradient) of this size. */
    private static File image(File f, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Red follows x and green follows y, with blue fixed at 0x80; at x = w/2 the red channel
        // is 127. The smooth content gives the JPEG realistic compression.
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h) << 8 | 0x80);
        // ImageIO.write returns false when no writer handles the format, so the assertion catches
        // a file that was never written.
        assertTrue(ImageIO.write(img, "jpg", f));
        return f;
    }

    private static String addresses() {
        // Returns the raw JSON text of the user's address list; callers search it with contains or
        // matches.
        return callAsUser("auth/memberPoints/consigneeAddressList", "");
    }

    private static void addAddress(String name) {
        // Adds a non-default address straight through the API. The address field joins the
        // space-separated region and the detail with a comma, which is the format the edit form
        // later splits. The reply must contain code 1.
        assertTrue(callAsUser("auth/memberPoints/addConsigneeAddress", "consignee=" + enc(name)
                + "&mobile=13800001111&isMain=0&postalCode=100010&address=" + enc("北京市 北京市 东城区,一号院")).contains("\"code\":1"));
    }

    // ---- risk assessment ----
    @Test
    public void riskAssessmentFromSettings() throws Exception {
        // The user is registered, real-named on the backend session and then signed in, in that
        // order, before the settings screen starts.
        String phone = registerUser();
        realName(backendSession(phone), phone);
        signIn(phone);
        UserAccountActivity settings = start(UserAccountActivity.class, null);
        // Before any assessment, the risk row shows its not-yet-assessed label.
        assertEquals("未测评", itemRightText(settings, R.id.mv_hand_fenxian));
        click(settings, R.id.mv_hand_fenxian);
        Intent open = started(settings, WebViewActivity.class);
        String url = open.getStringExtra("data");
        // The assessment URL must carry the current userId and end with from=1. The result later
        // routes on that origin.
        assertTrue(url, url.contains("/business/beforRisk?termType=1&userId=" + SelbeTixApplication.userinfo.userId) && url.endsWith("&from=1"));
        WebViewActivity w = start(WebViewActivity.class, open);
        assertEquals(url, shadowOf(w.webView).getLastLoadedUrl());

        // the user submits the boldest answers; the result page calls riskBack(result, rank, from)
        String result = call("business/beforRisk", url.substring(url.indexOf('?') + 1) + "&a0=3&a1=3&a2=3");
        // Captures the quoted result text and the two integers from the riskBack(...) call
        // embedded in the server's result page.
        Matcher m = Pattern.compile("riskBack\\('([^']*)',(\\d+),(\\d+)\\)").matcher(result);
        assertTrue(result, m.find());
        // Invokes the JS bridge the way the page would, with the parsed result, rank and origin.
        bridge(w.webView, "riskBack", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        assertEquals("积极型", SelbeTixApplication.userinfo.riskResult);
        assertEquals(4, SelbeTixApplication.userinfo.riskRank);
        // With origin 1, finishing the assessment opens MainActivity with data 1.
        assertEquals(1, started(w, MainActivity.class).getIntExtra("data", -1));
        // The server profile must also hold rank 4, not only the local userinfo.
        assertTrue(callAsUser("auth/login/success", "").contains("\"riskRank\":4"));

        // settings now shows the level and opens the result page
        UserAccountActivity again = start(UserAccountActivity.class, null);
        assertEquals("积极型", itemRightText(again, R.id.mv_hand_fenxian));
        click(again, R.id.mv_hand_fenxian);
        // Once assessed, the same row opens the result page instead of the questionnaire.
        assertTrue(started(again, WebViewActivity.class).getStringExtra("data").contains("/business/riskResult?termType=1&userId="));
    }

    // ---- avatar ----
    @Test
    public void changeAvatarFromGallery() throws Exception {
        signedInUser();
        UserAccountActivity settings = start(UserAccountActivity.class, null);
        ShadowActivity sa = shadowOf(settings);
        while (sa.getNextStartedActivityForResult() != null) continue;
        click(settings, R.id.iv_account_heard);
        click(popup().getContentView().findViewById(R.id.tv_get_photo));
        // Without storage permission the gallery is not opened, and only a toast explains why.
        assertEquals("请先授权读取sd卡权限", toast());
        assertNull(sa.getNextStartedActivityForResult());

        // Granting WRITE_EXTERNAL_STORAGE lets the same popup action send the pick intent.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(settings, R.id.iv_account_heard);
        click(popup().getContentView().findViewById(R.id.tv_get_photo));
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File photo = image(new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg"), 800, 600);
        // Returns the picked file's URI as the gallery would, which makes the activity request a
        // crop of that same URI.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        // The crop is asked for an output 1600 pixels wide; the square written below matches that
        // size.
        assertEquals(1600, crop.intent.getIntExtra("outputX", 0));
        // the crop app writes the cropped square where it was asked to
        image(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 1600, 1600);
        // No result data is passed, because the crop output already sits at EXTRA_OUTPUT.
        sa.receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The upload runs asynchronously, so the test waits until userinfo holds a non-empty
        // headImg.
        waitFor(() -> SelbeTixApplication.userinfo.headImg != null && !SelbeTixApplication.userinfo.headImg.isEmpty());

        String head = SelbeTixApplication.userinfo.headImg;
        assertTrue(callAsUser("auth/login/success", "").contains("\"headImg\":\"" + head + "\""));
        try (InputStream in = new URL(head).openStream()) {
            int size = in.readAllBytes().length;
            // The uploaded image is downloaded again and must be non-empty and at most 102400
            // bytes, although the crop was a 1600×1600 JPEG.
            assertTrue("compressed to ≤100 KB: " + size, size > 0 && size <= 100 * 1024);
        }
        // A "login_success" broadcast is expected after the avatar change.
        assertTrue(broadcastSent("login_success"));
    }

    // ---- addresses ----
    @Test
    public void addAddressWithRegionWheel() {
        signedInUser();
        UserAccountActivity settings = start(UserAccountActivity.class, null);
        click(settings, R.id.mv_my_address);
        // A controller is kept so the list can be paused and resumed later, which reloads it from
        // the server.
        ActivityController<UserAddressActivity> c = Robolectric.buildActivity(UserAddressActivity.class, started(settings, UserAddressActivity.class)).setup();
        settle();
        UserAddressActivity list = c.get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        click(list, R.id.bt_new_address);
        Intent add = started(list, CreatEditAddressActivity.class);
        // Extra data 1 opens the form in add mode; edit mode uses 2.
        assertEquals(1, add.getIntExtra("data", 0));

        CreatEditAddressActivity form = start(CreatEditAddressActivity.class, add);
        type(form, R.id.et_name, "王五");
        type(form, R.id.et_phone, "13800001111");
        click(form, R.id.ll_address);
        View pop = popup().getContentView();
        WheelView province = (WheelView) pop.findViewById(R.id.wv_province);
        WheelView city = (WheelView) pop.findViewById(R.id.wv_city);
        WheelView district = (WheelView) pop.findViewById(R.id.wv_district);
        // The province wheel holds 34 rows, and the city and district wheels start on the first
        // entries of the first province.
        assertEquals(34, province.getChildCount());
        assertEquals("北京市", visibleTexts(province.getChildAt(0)));
        assertEquals("东城区", visibleTexts(district.getChildAt(0)));
        // Dragging the province wheel two rows selects the third province, and the city wheel
        // resets to that province's first city.
        drag(province, 2);
        assertEquals("石家庄市", visibleTexts(city.getChildAt(0)));
        // One row on the city wheel selects the second city, and the district wheel resets to its
        // first district.
        drag(city, 1);
        assertEquals("路南区", visibleTexts(district.getChildAt(0)));
        click(pop.findViewById(R.id.tv_ensure));
        // The chosen region is shown as province, city and district joined by spaces.
        assertEquals("河北省 唐山市 路南区", text(form, R.id.tv_address));
        type(form, R.id.et_address_detail, "新华道8号");
        type(form, R.id.et_address_code, "063000");
        click(form, R.id.bt_save_address);
        assertEquals("新增成功", toast());
        // A successful save finishes the form.
        assertTrue(form.isFinishing());

        // Pause and resume make the list fetch the addresses again.
        c.pause().resume();
        settle();
        ListView rows = (ListView) list.findViewById(R.id.ll_address);
        assertEquals(1, rows.getAdapter().getCount());
        String shown = visibleTexts(rows.getChildAt(0));
        assertTrue(shown, shown.contains("王五") && shown.contains("河北省 唐山市 路南区,新华道8号") && shown.contains("063000"));
        // The only address, added through the form, comes back from the server as the default
        // (is_main 1), with the region and detail joined by a comma.
        assertTrue(addresses(), addresses().contains("\"address\":\"河北省 唐山市 路南区,新华道8号\"") && addresses().contains("\"is_main\":1"));
    }

    @Test
    public void editDefaultAndDeleteAddresses() {
        signedInUser();
        addAddress("甲");
        addAddress("乙");
        ActivityController<UserAddressActivity> c = Robolectric.buildActivity(UserAddressActivity.class).setup();
        settle();
        UserAddressActivity list = c.get();
        ListView rows = (ListView) list.findViewById(R.id.ll_address);
        assertEquals(2, rows.getAdapter().getCount());

        // Tapping "default" on the second row makes that address the default. The dot-all regex
        // with [^}]* keeps the is_main match inside the same JSON object as the consignee.
        click(rows.getChildAt(1).findViewById(R.id.tv_default_address));
        assertTrue(addresses(), addresses().matches("(?s).*\"consignee\":\"乙\"[^}]*\"is_main\":1.*"));

        click(rows.getChildAt(0).findViewById(R.id.tv_write));
        Intent edit = started(list, CreatEditAddressActivity.class);
        assertEquals(2, edit.getIntExtra("data", 0));
        CreatEditAddressActivity form = start(CreatEditAddressActivity.class, edit);
        // The stored address is split at its first comma: the region goes to tv_address and the
        // rest to the detail field.
        assertEquals("甲|北京市 北京市 东城区|一号院", text(form, R.id.et_name) + "|" + text(form, R.id.tv_address) + "|" + text(form, R.id.et_address_detail));
        type(form, R.id.et_address_detail, "二号院,3单元");
        click(form, R.id.bt_change_address);
        assertEquals("保存成功", toast());
        assertTrue(form.isFinishing());
        // Saving keeps the region and stores the new detail after it, commas included.
        assertTrue(addresses().contains("东城区,二号院,3单元"));

        CreatEditAddressActivity del = start(CreatEditAddressActivity.class, edit);
        // Reopening with the same intent shows that only the first comma separates region from
        // detail.
        assertEquals("二号院,3单元", text(del, R.id.et_address_detail)); // a comma in the detail stays in it
        click(del, R.id.bt_delect_address);
        assertEquals("确认要删除该地址吗？", dialogText(R.id.tv_content));
        // Confirming the dialog with its right button deletes the address.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        assertEquals("删除地址成功", toast());
        c.pause().resume();
        settle();
        // After the reload the same ListView instance holds only the remaining address.
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(visibleTexts(rows.getChildAt(0)).contains("乙"));
    }

    @Test
    public void addressInputChecksAndCap() {
        signedInUser();
        CreatEditAddressActivity form = start(CreatEditAddressActivity.class, null);
        // Each pair is a field and the toast shown while that field is the first empty one. The
        // checks run in this order: name, phone, region, detail, postal code.
        String[][] steps = {{"et_name", "收件人不可为空"}, {"et_phone", "手机号不可为空"}, {"area", "所在地区不可为空"},
                {"et_address_detail", "详细地址不可为空"}, {"et_address_code", "邮政编码不可为空"}};
        // Each pass taps save, expects the toast for the first empty field, and then fills that
        // field, so the next tap reaches the next check.
        for (String[] s : steps) {
            click(form, R.id.bt_save_address);
            assertEquals(s[1], toast());
            assertFalse(form.isFinishing());
            // The region is filled by confirming the wheel popup with its default selection.
            if (s[0].equals("area")) {
                click(form, R.id.ll_address);
                click(popup().getContentView().findViewById(R.id.tv_ensure));
            } else {
                // The field id is resolved from its resource name, and every text field gets the
                // same digits. The form accepts this value for name, phone, detail and postal code
                // alike.
                type(form, form.getResources().getIdentifier(s[0], "id", form.getPackageName()), "13800001111");
            }
        }
        // None of the rejected attempts reached the server; the list total is still 0.
        assertTrue(addresses(), addresses().contains("\"total\":0"));
        click(form, R.id.bt_save_address);
        assertEquals("新增成功", toast());

        // Eleven more addresses bring the count to twelve. At that count the add button refuses
        // with a toast and starts no form.
        for (int i = 1; i < 12; i++) addAddress("n" + i);
        UserAddressActivity list = start(UserAddressActivity.class, null);
        click(list, R.id.bt_new_address);
        assertEquals("地址个数已达上限,请删除后添加", toast());
        assertNull(started(list));
    }

    // ---- discover tab ----
    @Test
    public void discoverTab() {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.index_2);
        // Drops intents started while switching tabs, so the started(...) checks below see only
        // the clicks.
        drainStarted();
        // Selecting the third tab records index 2 in the application-wide mainActivityIndex.
        assertEquals(2, SelbeTixApplication.mainActivityIndex);
        assertEquals("邀请好友赚加息", text(main, R.id.tv_find_activity_first_title));
        assertEquals("活动时间：长期有效", text(main, R.id.tv_find_activity_first_content));
        assertEquals("活动时间：2024-01-01-2030-12-31", text(main, R.id.tv_find_activity_second_content));

        // banners: the page in view is the first banner, a web page
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
        // The pager's adapter reports 3000 pages, so the page in view is found by position rather
        // than by index.
        assertEquals(3000, pager.getAdapter().getCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page currently
            // shown.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                click(pager.getChildAt(i));
                break;
            }
        }
        assertEquals("http://m.lending.example/wap/app/noviceGuide?termType=1", started(main, WebViewActivity.class).getStringExtra("data"));
        click(main, R.id.iv_find_activity_first);
        assertEquals("http://m.lending.example/wap/app/invitationActivity?termType=1", started(main, InviteActivity.class).getStringExtra("data"));
        click(main, R.id.tv_find_question);
        started(main, QuestionaActivity.class);

        click(main, R.id.tv_find_activity);
        PrizeActivity center = start(PrizeActivity.class, started(main, PrizeActivity.class));
        ListView acts = (ListView) center.findViewById(R.id.lv_record);
        assertEquals(3, acts.getAdapter().getCount());
        // Tapping the second activity opens its web page in WebViewActivity.
        shadowOf(acts).performItemClick(1);
        assertEquals("http://m.lending.example/wap/app/productList?termType=1&islist=1", started(center, WebViewActivity.class).getStringExtra("data"));

        click(main, R.id.tv_find_web_content);
        ReportActivity report = start(ReportActivity.class, started(main, ReportActivity.class));
        ListView lv = (ListView) report.findViewById(R.id.lv_report);
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(visibleTexts(lv.getChildAt(0)).contains("关于平台系统升级维护的公告"));
        shadowOf(lv).performItemClick(0);
        // Each report row opens an article page by id.
        assertTrue(started(report, WebViewActivity.class).getStringExtra("data").endsWith("/wap/app/article?id=1"));
    }

    @Test
    public void faqCategoriesAndAnswers() {
        QuestionaActivity faq = start(QuestionaActivity.class, null);
        ListView lv = (ListView) faq.findViewById(R.id.lv_question);
        assertEquals("常见问题", text(faq, R.id.tv_title));
        assertEquals(3, lv.getAdapter().getCount());
        // Category rows show the name followed by the question count in parentheses.
        assertEquals("注册登录（2）", visibleTexts(lv.getChildAt(0)));
        // Opening a category swaps the same list to its questions and sets the title to the
        // category name.
        shadowOf(lv).performItemClick(1);
        settle();
        assertEquals("充值提现", text(faq, R.id.tv_title));
        assertEquals("充值有手续费吗？", visibleTexts(lv.getChildAt(0)));
        // Tapping a question expands it, and the row then shows the question and its answer.
        shadowOf(lv).performItemClick(1);
        settle();
        assertEquals("提现多久到账？|工作日16:00前申请的提现当日到账，其余时间顺延至下一个工作日，每笔收取2元手续费。", visibleTexts(lv.getChildAt(1)));
        // Back returns the list to the categories instead of closing the screen.
        faq.onBackPressed();
        settle();
        assertEquals("出借回款（3）", visibleTexts(lv.getChildAt(2)));
    }

    // ---- feedback ----
    @Test
    public void sendFeedback() {
        signedInUser();
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.tv_home_opinion);
        FeedbackActivity fb = start(FeedbackActivity.class, started(main, FeedbackActivity.class));
        // no local check: the server answers an empty feedback
        click(fb, R.id.bt_submit);
        assertEquals("请填写反馈内容", toast());
        assertFalse(fb.isFinishing());
        ((TabLayout) fb.findViewById(R.id.tablayout)).getTabAt(2).select();
        type(fb, R.id.et_feedback, "提现到账慢");
        // The counter counts down from 400: five characters typed leaves 395.
        assertEquals("可输入395字", text(fb, R.id.tv_overplus_input));
        click(fb, R.id.bt_submit);
        assertEquals("反馈成功", toast());
        assertTrue(fb.isFinishing());
    }

    // ---- customer service ----
    @Test
    public void callCustomerService() {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.index_3);
        drainStarted();
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.gv_my);
        // The customer-service entry is the grid's last cell.
        View last = grid.getChildAt(grid.getChildCount() - 1);
        assertTrue(visibleTexts(last).contains("联系客服"));
        click(last);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_call));
        Intent call = started(main);
        // The call button starts ACTION_CALL with the tel: URI directly, not the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4000000000"), call.getData());
        // Starting the call also dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(main, R.id.ll_my_click);
        // The chat row opens the web chat page in WebViewActivity.
        assertTrue(started(main, WebViewActivity.class).getStringExtra("data").contains("a1.7x24cc.com/phone_webChat.html"));
    }

    // ---- H5 page ----
    @Test
    public void openH5Page() throws Exception {
        signedInUser();
        // The page is requested with https, but the activity loads it over http, as the next
        // assertion shows.
        WebViewActivity w = start(WebViewActivity.class, web("https://m.lending.example/wap/app/noviceGuide?termType=1"));
        String url = "http://m.lending.example/wap/app/noviceGuide?termType=1";
        assertEquals(url, shadowOf(w.webView).getLastLoadedUrl());
        // The app's session id is placed in the cookie store for that URL as JSESSIONID.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("JSESSIONID=" + SelbeTixApplication.appHandle.sessionId));
        // the page's title, cut after 13 characters; a 404 page shows the reload view
        shadowOf(w.webView).getWebChromeClient().onReceivedTitle(w.webView, "新手指引");
        assertEquals("新手指引", text(w, R.id.tv_title));
        shadowOf(w.webView).getWebChromeClient().onReceivedTitle(w.webView, "一二三四五六七八九十一二三四五");
        // A 15-character title keeps its first 13 characters and gets "..." appended.
        assertEquals("一二三四五六七八九十一二三...", text(w, R.id.tv_title));
        shadowOf(w.webView).getWebChromeClient().onReceivedTitle(w.webView, "404");
        // A "404" title hides the WebView and shows the reload layout.
        assertEquals(View.VISIBLE, w.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(View.GONE, w.webView.getVisibility());
        // tel: links go to the dialer
        shadowOf(w.webView).getWebViewClient().shouldOverrideUrlLoading(w.webView, "tel:4000000000");
        Intent dial = started(w);
        // Unlike the customer-service button, a tel: link opens ACTION_VIEW, leaving the call to
        // the user.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
        // The startQuestion bridge method opens the FAQ screen.
        bridge(w.webView, "startQuestion");
        started(w, QuestionaActivity.class);

        // no scheme gets http://
        assertEquals("http://m.lending.example/x", shadowOf(start(WebViewActivity.class, web("m.lending.example/x")).webView).getLastLoadedUrl());

        // a PDF goes to an outside viewer
        WebViewActivity p = start(WebViewActivity.class, web("http://m.lending.example/files/report.pdf"));
        Intent view = started(p);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://m.lending.example/files/report.pdf"), view.getData());
        assertTrue(p.isFinishing());
    }

    @Test
    public void jsBridgeStartAppPageRoutes() throws Exception {
        WebViewActivity w = start(WebViewActivity.class, web("http://m.lending.example/wap/app/noviceGuide"));
        // Each row gives a startAppPage flag, the activity it must open, and the int extra to
        // check with its value. A null extra name skips the extra check.
        Object[][] table = {
                {1, RegisterActivity.class, "data", 0}, {2, LoginActivity.class, null, null}, {3, LoginActivity.class, null, null},
                {4, LoginActivity.class, null, null}, {5, MainActivity.class, "data", 0}, {6, MainActivity.class, "secondpara", 1},
                {7, MainActivity.class, "secondpara", 2}, {8, MainActivity.class, "data", 3}, {9, MainActivity.class, "data", 2},
                {10, LoginActivity.class, null, null}, {11, LoginActivity.class, null, null}, {12, LoginActivity.class, null, null},
                {13, MainActivity.class, "secondpara", 0}, {14, ProductListActivity.class, "type", 9}, {15, ProductListActivity.class, "type", 8},
                {20, ProductListActivity.class, "type", 11}};
        for (Object[] r : table) {
            bridge(w.webView, "startAppPage", r[0]);
            Intent i = started(w, (Class<?>) r[1]);
            // The -1 default makes a missing extra fail the comparison.
            if (r[2] != null) assertEquals("flag " + r[0], r[3], i.getIntExtra((String) r[2], -1));
        }
        // After routing to other screens, the page records isLeave.
        assertTrue(w.isLeave);
        bridge(w.webView, "startAppPage", 16);
        // Flag 16 starts nothing.
        assertNull(started(w));
        bridge(w.webView, "startAppPage", 17);
        // Flag 17 opens the VIP screen and closes the web page.
        started(w, VipUserActivity.class);
        assertTrue(w.isFinishing());

        // logged in without a real name: real-name, withdraw, account and recharge go to real-name first
        signedInUser();
        // The "from" value 999 opens this page as a separate instance for the signed-in user, who
        // has no real name yet.
        WebViewActivity pay = start(WebViewActivity.class, web("http://m.lending.example/wap/app/noviceGuide").putExtra("from", 999));
        // Each pair is a flag and the data extra SetnameActivity must receive when that flag is
        // sent to real-name verification first.
        int[][] gated = {{3, -1}, {11, 4}, {12, 2}, {4, 3}};
        for (int[] g : gated) {
            bridge(pay.webView, "startAppPage", g[0]);
            assertEquals("flag " + g[0], g[1], started(pay, SetnameActivity.class).getIntExtra("data", -1));
        }
        // Flag 8 from this page starts nothing and finishes the activity.
        bridge(pay.webView, "startAppPage", 8);
        assertNull(started(pay));
        assertTrue(pay.isFinishing());
    }

    // ---- PDF ----
    @Test
    public void readPdfDocument() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.index_2);
        drainStarted();
        click(main, R.id.tv_find_safe);
        PDFWebViewActivity a = start(PDFWebViewActivity.class, started(main, PDFWebViewActivity.class));
        assertEquals("互金课堂", text(a, R.id.tv_title));
        WebView page = (WebView) a.findViewById(R.id.web);
        // The lesson page loads from the URL the activity builds.
        assertEquals("http://m.lending.example/others/borrowKnolodge", shadowOf(page).getLastLoadedUrl());

        // the page's PDF link is tapped: downloaded to <external>/appfiles/pdf/<millis>.pdf and handed to PDFView
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://m.lending.example/others/files/lesson.pdf");
        View pdfView = a.findViewById(R.id.pdf_view);
        assertEquals(View.VISIBLE, pdfView.getVisibility());
        File dir = new File(Environment.getExternalStorageDirectory(), "appfiles/pdf");
        // The download is asynchronous; the wait ends when exactly one file exists and PDFView has
        // been handed a file.
        waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && handedFile(pdfView) != null);
        File pdf = dir.listFiles()[0];
        // The file is named by a number of milliseconds with a .pdf suffix.
        assertTrue(pdf.getName().matches("\\d+\\.pdf"));
        // ISO-8859-1 maps every byte to one character, so the PDF magic header can be checked as
        // text.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertEquals(pdf.getAbsoluteFile(), handedFile(pdfView).getAbsoluteFile());

        // back hides the PDF first, then closes
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, pdfView.getVisibility());
        assertFalse(a.isFinishing());
        // With the PDF hidden, a second back press finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    /** The file PDFView was given to open (its document source), whether waiting for a size or decoding. */
    private static File handedFile(View pdfView) {
        try {
            // Reads PDFView's private fields by reflection. A document waits in the configurator
            // until the view has a size, or sits in the decoding task once decoding has started.
            Object waiting = readField(pdfView, "waitingDocumentConfigurator");
            Object task = readField(pdfView, "decodingAsyncTask");
            // The waiting configurator is checked first, then the decoding task; if neither
            // exists, no file has been handed yet.
            Object source = waiting != null ? readField(waiting, "documentSource") : task != null ? readField(task, "docSource") : null;
            return source == null ? null : (File) readField(source, "file");
        } catch (Exception e) {
            // Any reflection failure becomes an AssertionError, so the test fails instead of
            // waiting on a null.
            throw new AssertionError(e);
        }
    }
}
