/*
 * Robolectric tests drive the app's rewards screens end to end: daily sign-in and the score page,
 * the points mall and its records, tickets, experience gold, the V+ account, invitation sharing
 * and messages. Each test logs a user in with the helpers inherited from AppTest, starts
 * activities and clicks views. It then checks both the screen and the backend's JSON replies,
 * which callAsUser fetches. Backend.advanceDays moves the backend's calendar so that streaks and
 * daily income can be tested. ShadowDialog.reset clears the latest dialog before each check that
 * no new one appeared. The private helpers at the end read the point balance, sign in over several
 * days, send raw touches, collect pager pages and serve contacts from a content provider.
 */
package com.selbetix;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selbetix.activity.ExchangeDetailActivity;
import com.selbetix.activity.ExchangeResultActivity;
import com.selbetix.activity.ExperienceGoldActivity;
import com.selbetix.activity.InviteActivity;
import com.selbetix.activity.LinkmanActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.MessageListActivity;
import com.selbetix.activity.MyScoreActivity;
import com.selbetix.activity.MyTicketActivity;
import com.selbetix.activity.ScoreExchangeActivity;
import com.selbetix.activity.ScoreRecordActivity;
import com.selbetix.activity.SignInActivity;
import com.selbetix.activity.VipUserActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.*;

/**
 * Every unqualified call such as start, click, text, started, settle, popup, toast or callAsUser
 * comes from AppTest, because the only static import here is Assert.
 */
public class RewardsTest extends AppTest {

    // ---- daily sign-in ----
    @Test
    public void signsInDailyFromMineAndShowsRules() {
        loggedInUser();
        MainActivity main = start(MainActivity.class, null);
        // Opening the Mine tab (index_3) is what performs the first sign-in here, so the award
        // dialog reports 5 points and a 1-day streak.
        click(main, R.id.index_3);
        assertTrue(dialogText(R.id.tv), dialogText(R.id.tv).contains("恭喜您获得5个积分，已累计签到1天"));
        // The backend agrees that today is signed, and the balance that points() parses is exactly
        // the 5 just awarded.
        assertTrue(callAsUser("auth/account/signCheck", "").contains("\"hasSign\":1"));
        assertEquals(5, points());

        // After the reset, getLatestDialog returns only a dialog the score page itself raises, so
        // a null or a dialog without iv_chahao proves that no second award came.
        ShadowDialog.reset();
        MyScoreActivity score = start(MyScoreActivity.class, null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d == null || d.findViewById(R.id.iv_chahao) == null); // signed already: no second award
        assertEquals("5", text(score, R.id.tv_my_score));
        assertEquals("1", text(score, R.id.tv_days));
        assertEquals("5积分", text(score, R.id.tv_score_num));
        assertEquals(5, points());
        click(score, R.id.tv_score_explain);
        Intent explain = started(score);
        // The explanation link opens a web page whose address travels in the data extra, with the
        // changeTitle flag set.
        assertTrue(explain.getStringExtra("data").endsWith("/activity/integralDisc"));
        assertTrue(explain.getBooleanExtra("changeTitle", false));
        click(score, R.id.tv_sing_rule);
        // The sign-rule link leads to SignInActivity, which is launched from the intent the score
        // page sent for that class.
        SignInActivity signIn = start(SignInActivity.class, started(score, SignInActivity.class));
        assertEquals(" 今日已签到，获得5积分~", text(signIn, R.id.tv_today_score));
        assertEquals("连续签到1天", text(signIn, R.id.tv_days));
        AdapterView<?> grid = signIn.findViewById(R.id.gridview);
        // The calendar grid holds 12 day cells, and the fourth (position 3) shows a reward of 10
        // points.
        assertEquals(12, grid.getAdapter().getCount());
        View day4 = grid.getAdapter().getView(3, null, grid);
        assertEquals("10", text(day4, R.id.tv_score));
    }

    @Test
    public void scorePageSignsInWhenNotYetSignedAndKeepsTheStreak() {
        loggedInUser();
        // Signing in at the backend and then moving one day ahead leaves a 1-day streak and an
        // unsigned today, so the score page must sign in itself: 5 + 5 = 10 points over 2 days.
        callAsUser("auth/account/signActivity", "");
        Backend.advanceDays(1);
        // The activity is built through a controller rather than start so that the same instance
        // can be paused and resumed below, and settle lets the sign-in reply and its dialog
        // arrive.
        ActivityController<MyScoreActivity> c = Robolectric.buildActivity(MyScoreActivity.class).setup();
        settle();
        MyScoreActivity score = c.get();
        assertTrue(dialogText(R.id.tv).contains("恭喜您获得5个积分，已累计签到2天"));
        assertEquals("10", text(score, R.id.tv_my_score));
        assertEquals("2", text(score, R.id.tv_days));
        assertEquals(View.VISIBLE, score.findViewById(R.id.ll_sing).getVisibility());
        ShadowDialog.reset();
        c.pause().resume(); // back on the screen: no new points, so no dialog
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d == null || d.findViewById(R.id.iv_chahao) == null);
        assertEquals("10", text(score, R.id.tv_my_score));
    }

    // ---- points mall ----
    @Test
    public void exchangesGoodsForPointsAndSeesTheRecord() {
        loggedInUser();
        // earnPoints signs in over as many days as needed to hold at least 200 points, and have is
        // the exact balance afterwards, so later checks use have rather than a fixed number.
        int have = earnPoints(200);
        MyScoreActivity score = start(MyScoreActivity.class, null);
        // This invokes the toExchange method on the score page's web view bridge with goods id G1,
        // which must open the exchange page.
        bridge(score.findViewById(R.id.wv_score), "toExchange", "G1");
        ScoreExchangeActivity ex = start(ScoreExchangeActivity.class, started(score));
        assertEquals("10元现金券", text(ex, R.id.tv_goods_name));
        assertEquals("可用积分 " + have, text(ex, R.id.tv_has_score));
        // One unit of G1 costs 100 points and the count starts at 1, so minus is disabled from the
        // start.
        assertEquals("100", text(ex, R.id.tv_need_score));
        assertFalse(ex.findViewById(R.id.iv_minus).isClickable());
        assertTrue(ex.findViewById(R.id.iv_add).isClickable());
        click(ex, R.id.iv_add);
        assertEquals("2", text(ex, R.id.tv_exchange_num));
        assertEquals("200", text(ex, R.id.tv_need_score));
        assertTrue(ex.findViewById(R.id.iv_minus).isClickable());
        // At 2 units a third would need 300 points, so plus stays clickable only when have covers
        // that. For example, have 205 gives a disabled plus.
        assertEquals(have >= 300, ex.findViewById(R.id.iv_add).isClickable());
        click(ex, R.id.iv_minus);
        assertEquals("100", text(ex, R.id.tv_need_score));
        assertFalse(ex.findViewById(R.id.iv_minus).isClickable());
        // The count goes back to 2 before exchanging, so the confirm dialog and the result must
        // both show 2 units.
        click(ex, R.id.iv_add);
        click(ex, R.id.bt_exchange);
        assertEquals("是否确定兑换此商品？", dialogText(R.id.tv_title));
        assertTrue(dialogText(R.id.tv_content).contains("兑换数量：2"));
        // bt_right is the confirm button of the dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        Intent result = started(ex, ExchangeResultActivity.class);
        // A code of 1 marks success, and the count and total cost travel as strings. The backend
        // balance then drops by 2 × 100 = 200.
        assertEquals(1, result.getIntExtra("code", 0));
        assertEquals("2", result.getStringExtra("goodsNum"));
        assertEquals("200", result.getStringExtra("goodsScore"));
        assertEquals(have - 200, points());

        ExchangeResultActivity done = start(ExchangeResultActivity.class, result);
        assertEquals("10元现金券", text(done, R.id.tv_goods_name));
        click(done, R.id.bt_exchange_list);
        ScoreRecordActivity records = start(ScoreRecordActivity.class, started(done));
        ListView lv = records.findViewById(R.id.lv);
        // Exactly one exchange record exists, and clicking it opens its detail page.
        assertEquals(1, rowCount(lv));
        View row = lv.getAdapter().getView(0, null, lv);
        lv.performItemClick(row, 0, 0);
        ExchangeDetailActivity detail = start(ExchangeDetailActivity.class, started(records));
        assertEquals("10元现金券", text(detail, R.id.tv_goods_name));
        // The detail page shows the count after an X and two spaces.
        assertEquals("X  2", text(detail, R.id.tv_goods_num));
        assertTrue(text(detail, R.id.tv_goods_total).contains("200"));
        click(detail, R.id.rl_order_detail);
        // The order detail link passes the goods id G1 on in the data extra.
        assertEquals("G1", started(detail).getStringExtra("data"));
        // the two cash tickets bought arrive with the user's tickets
        assertTrue(callAsUser("auth/lotterTicket/ticketDetail", "status=1&type=2&curpage=1&rows=10").contains("\"total\":4"));
    }

    @Test
    public void quantityButtonsFollowThePoints() {
        loggedInUser();
        // One sign-in gives only 5 points, which is below the 100 that one unit costs. So minus,
        // plus and the exchange button are all disabled.
        callAsUser("auth/account/signActivity", "");
        Intent i = intent(ScoreExchangeActivity.class).putExtra("data", "G1");
        ScoreExchangeActivity ex = start(ScoreExchangeActivity.class, i);
        assertEquals("可用积分 5", text(ex, R.id.tv_has_score));
        assertFalse(ex.findViewById(R.id.iv_minus).isClickable());
        assertFalse(ex.findViewById(R.id.iv_add).isClickable());
        assertFalse(ex.findViewById(R.id.bt_exchange).isClickable());
        ShadowDialog.reset();
        // tap sends real touch events, which a non-clickable button does not turn into a click, so
        // no confirm dialog appears.
        tap(ex.findViewById(R.id.bt_exchange));
        assertNull(ShadowDialog.getLatestDialog());

        // a refused exchange: the result page shows the failure
        ExchangeResultActivity failed = start(ExchangeResultActivity.class, new Intent(i).setClass(ex, ExchangeResultActivity.class).putExtra("code", 0));
        assertEquals("兑换失败", text(failed, R.id.tv_title));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.ll_exchange_fail).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.ll_exchange_success).getVisibility());
        // Try again only finishes the result page, which returns the user to the exchange screen.
        click(failed, R.id.bt_try_again);
        assertTrue(failed.isFinishing());

        // unknown goods: no-data view, no exchange button
        ScoreExchangeActivity none = start(ScoreExchangeActivity.class, new Intent(i).putExtra("data", "G9"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.bt_exchange).getVisibility());
    }

    @Test
    public void emptyRecordsShowTheirTexts() {
        loggedInUser();
        Intent i = intent(ScoreRecordActivity.class);
        // A data extra of 1 selects the points record list and 2 selects the exchange record list,
        // and each list has its own empty text.
        ScoreRecordActivity points = start(ScoreRecordActivity.class, new Intent(i).putExtra("data", 1));
        assertEquals(View.VISIBLE, points.findViewById(R.id.ll_empty).getVisibility());
        assertEquals("您暂时还没有积分，快去赞积分吧~", text(points, R.id.tv_empty));
        ScoreRecordActivity exchanges = start(ScoreRecordActivity.class, new Intent(i).putExtra("data", 2));
        assertEquals(View.VISIBLE, exchanges.findViewById(R.id.ll_empty).getVisibility());
        assertEquals("您还没有兑换过礼品哦~", text(exchanges, R.id.tv_empty));

        // A single backend sign-in adds one points record, so the list shows one row and the empty
        // view is gone.
        callAsUser("auth/account/signActivity", "");
        ScoreRecordActivity one = start(ScoreRecordActivity.class, new Intent(i).putExtra("data", 1));
        assertEquals(View.GONE, one.findViewById(R.id.ll_empty).getVisibility());
        ListView lv = one.findViewById(R.id.lv);
        assertEquals(1, rowCount(lv));
    }

    // ---- tickets ----
    @Test
    public void showsMyTicketsByStatusAndType() {
        loggedInUser();
        MyTicketActivity t = start(MyTicketActivity.class, null);
        assertEquals("我的奖券", text(t, R.id.tv_title));
        // The ticket screen has three pager pages. Only the first holds tickets, three of them,
        // while the other two show their no-data views.
        List<View> pages = pages(t);
        assertEquals(3, pages.size());
        assertEquals(3, rowCount(pages.get(0).findViewById(R.id.lv_record)));
        assertEquals(View.VISIBLE, pages.get(1).findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(View.VISIBLE, pages.get(2).findViewById(R.id.ll_nodata).getVisibility());
        // tv_used moves the pager to page 1, and tv_can_use returns it to page 0 before the type
        // filter is used.
        click(t, R.id.tv_used);
        assertEquals(1, ((android.support.v4.view.ViewPager) t.findViewById(R.id.viewpager)).getCurrentItem());
        click(t, R.id.tv_can_use);

        // The title's right side opens a type popup, and picking tv_3 sets the title to 加息券 and
        // narrows the first page to one row.
        click(t, R.id.ll_title_right);
        PopupWindow pop = popup();
        click(pop.getContentView().findViewById(R.id.tv_3));
        assertEquals("加息券", text(t, R.id.tv_title));
        ListView lv = pages.get(0).findViewById(R.id.lv_record);
        assertEquals(1, rowCount(lv));
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("加息券", text(row, R.id.tv_ticket_type));
        assertEquals("+1%", text(row, R.id.tv_amount));
        // After 300 ms of clock have passed, the filter popup is no longer showing, so the next
        // popup() returns the ticket detail popup.
        pass(java.time.Duration.ofMillis(300));
        assertFalse(pop.isShowing());
        lv.performItemClick(row, 0, 0);
        PopupWindow detail = popup();
        assertEquals("加息券", text(detail.getContentView(), R.id.tv_ticket_pop_type));
        assertEquals("1", text(detail.getContentView(), R.id.tv_ticket_pop_amout));
        click(detail.getContentView().findViewById(R.id.bt_touse));
        // The to-use button opens MainActivity with data 1.
        assertEquals(1, started(t, MainActivity.class).getIntExtra("data", -1));
    }

    // ---- experience gold ----
    @Test
    public void claimsExperienceGoldIncome() {
        loggedInUser();
        // On the day the gold is granted, nothing has accrued yet, so yesterday's income reads
        // 0.00.
        assertEquals("0.00", text(start(ExperienceGoldActivity.class, null), R.id.tv_yesterday_receive)); // granted today
        Backend.advanceDays(3);
        ExperienceGoldActivity e = start(ExperienceGoldActivity.class, null);
        // 888.8 / 360 ≈ 2.469, which rounds to the 2.47 shown.
        assertEquals("2.47", text(e, R.id.tv_yesterday_receive)); // its third and last day: 8888 × 10% / 360
        // Three days accrue 8888 × 10% × 3 / 360 ≈ 7.407, shown as 7.41, and this whole sum is
        // what a claim pays.
        assertEquals("7.41", text(e, R.id.tv_experence_money));
        // The page's button only opens the claim dialog, and the dialog's own bt_get_income
        // performs the claim.
        click(e, R.id.bt_get_income);
        assertTrue(dialogText(R.id.tv_income_money).contains("回报金额: 7.41元"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_get_income));
        assertEquals("领取成功", toast());
        // After the claim, the unclaimed sum is 0.00, the button is disabled and the backend
        // reports receiveExpIncome as 0.0.
        assertEquals("0.00", text(e, R.id.tv_experence_money));
        assertFalse(e.findViewById(R.id.bt_get_income).isClickable());
        assertTrue(callAsUser("auth/app_3_0/borrowInvest/experenceDetail", "status=0").contains("\"receiveExpIncome\":0.0"));
        // Page 0 now shows no data and page 1 holds one row.
        List<View> pages = pages(e);
        assertEquals(View.VISIBLE, pages.get(0).findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(1, rowCount(pages.get(1).findViewById(R.id.lv_experience)));
        click(e, R.id.iv_exprience_wap);
        assertTrue(started(e).getStringExtra("data").endsWith("/wap/app/experGoldQA"));

        // recreated by the system (a rotation): each page keeps its list
        ActivityController<ExperienceGoldActivity> again = Robolectric.buildActivity(ExperienceGoldActivity.class).setup();
        again.recreate();
        pages = pages(again.get());
        assertEquals(View.VISIBLE, pages.get(0).findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(1, rowCount(pages.get(1).findViewById(R.id.lv_experience)));
    }

    // ---- V+ ----
    @Test
    public void showsVipAccountAndPrivileges() {
        // loggedInUser returns the user's phone number, which is used below for the masked name
        // and the backend session.
        String phone = loggedInUser();
        VipUserActivity v = start(VipUserActivity.class, null);
        assertEquals("我的V+账户", text(v, R.id.tv_title));
        assertTrue(text(v, R.id.tv_vip_time).contains("您的V+累积天数:0天"));
        // The account name shows the first three digits of the phone followed by ****.
        assertTrue(text(v, R.id.tv_vip_name).startsWith(phone.substring(0, 3) + "****"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_vip_uplevel).getVisibility());
        ListView privileges = v.findViewById(R.id.lv_vip_privilegelist);
        // There are five privileges, and the first one's dialog is titled 专属奖券.
        assertEquals(5, privileges.getAdapter().getCount());
        View row = privileges.getAdapter().getView(0, null, privileges);
        click(row.findViewById(R.id.ll_privilege_list_layout));
        assertEquals("专属奖券", dialogText(R.id.tv_privilege_dialog_title));
        // For a user who is not yet a member, the dialog's look link has no click listener.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_privilege_dialog_look).hasOnClickListeners());
        click(v, R.id.bt_vip_uplevel);
        assertEquals(1, started(v, MainActivity.class).getIntExtra("data", -1));

        // The privilege radio button is switched with a real tap, and that switch changes the
        // title and shows the explanation list.
        tap(v.findViewById(R.id.rb_vip_privilege));
        assertEquals("了解V+特权", text(v, R.id.tv_title));
        ListView know = v.findViewById(R.id.lv_vip_privilege);
        assertTrue(know.getAdapter().getCount() > 0);
        click(v, R.id.tv_privilegelist_tovip);
        assertTrue(started(v).getStringExtra("data").contains("/wap/app/vuserzhuanTi"));

        // 10000 invested makes a V+ member, who picks the 现金礼包 in the gift-bag privilege and gets one
        String a = backendSession(phone);
        // realName, bankCard and assessRisk run in that order on the backend session before two
        // recharges of 5000 fund the investment of 10000 in borrow 2003.
        realName(a, phone);
        bankCard(a, phone);
        assessRisk(a);
        recharge(a, 5000);
        recharge(a, 5000);
        String r = call("auth/investManager/submit_invest2", a + "&borrowid=2003&amount=10000");
        // The invest reply's obj field is passed to Backend.confirmPage, whose page must contain
        // 操作成功, and r is printed if it does not.
        assertTrue(r, Backend.confirmPage(jsonField(r, "obj"), null).contains("操作成功"));
        VipUserActivity vip = start(VipUserActivity.class, null);
        ListView list = vip.findViewById(R.id.lv_vip_privilegelist);
        // The second privilege row (position 1) is the gift bag. Its look link opens the bag list,
        // the item at position 2 is picked and the right button confirms.
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.ll_privilege_list_layout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_privilege_dialog_look));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_bag_list)).performItemClick(null, 2, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_bag_dialog_right));
        assertEquals("恭喜您获得1个现金超值礼包", dialogText(R.id.tv_bag_result));
    }

    // ---- invite and share ----
    @Test
    public void sharesTheInvitation() {
        loggedInUser();
        // Platform.nextResult sets the outcome of the next share, so it is set before each share
        // to get the matching toast.
        Platform.nextResult = Platform.RESULT_COMPLETE;
        Intent i = intent(InviteActivity.class)
                .putExtra("data", "http://app.lending.example/wap/app/invitationActivity?termType=1");
        InviteActivity invite = start(InviteActivity.class, i);
        // toShare is called directly on the activity, and settle lets its share popup appear.
        invite.toShare();
        settle();
        PopupWindow pop = popup();
        click(pop.getContentView().findViewById(R.id.tv_weixin));
        assertEquals("Wechat", Platform.lastShared.getName());
        assertEquals(Platform.SHARE_WEBPAGE, Platform.lastParams.shareType);
        assertEquals("邀请好友一起出借", Platform.lastParams.title);
        String code = "I" + SelbeTixApplication.userinfo.userId;
        assertTrue(Platform.lastParams.url, Platform.lastParams.url.contains("inviteCode=" + code));
        assertEquals("分享成功", toast());

        // A cancelled share to WeChat Moments gives the cancel toast.
        Platform.nextResult = Platform.RESULT_CANCEL;
        invite.toShare();
        settle();
        click(popup().getContentView().findViewById(R.id.tv_friend));
        assertEquals("WechatMoments", Platform.lastShared.getName());
        assertEquals("分享取消", toast());
        // A failed share to QQ gives the error toast, and QQ carries the link in titleUrl instead
        // of url.
        Platform.nextResult = Platform.RESULT_ERROR;
        invite.toShare();
        settle();
        click(popup().getContentView().findViewById(R.id.tv_qq));
        assertEquals("QQ", Platform.lastShared.getName());
        assertTrue(Platform.lastParams.titleUrl.contains("inviteCode=" + code));
        assertEquals("数据异常，请稍后再试", toast());

        // The QR item opens a second popup, and its register button shares an image, not a web
        // page, to WeChat.
        Platform.nextResult = Platform.RESULT_COMPLETE;
        invite.toShare();
        settle();
        click(popup().getContentView().findViewById(R.id.tv_erweima));
        PopupWindow qr = popup();
        click(qr.getContentView().findViewById(R.id.bt_register));
        assertEquals("Wechat", Platform.lastShared.getName());
        assertEquals(Platform.SHARE_IMAGE, Platform.lastParams.shareType);
        assertTrue(Platform.lastParams.imageUrl.endsWith("img/share.png"));
        assertEquals("分享成功", toast());
    }

    @Test
    public void invitesContactsBySms() {
        // registerUser creates a second account before this user logs in, and its number becomes
        // the second contact, so that contact counts as registered.
        String friend = registerUser();
        loggedInUser();
        // The rows are set before the provider is registered under the com.android.contacts
        // authority, so its first query already sees them.
        Contacts.rows = new String[][]{{"张三", "13800000001"}, {"李四", friend}};
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Intent i = intent(InviteActivity.class)
                .putExtra("data", "http://app.lending.example/wap/app/invitationActivity?termType=1");
        InviteActivity invite = start(InviteActivity.class, i);
        invite.toShare();
        settle();
        click(popup().getContentView().findViewById(R.id.tv_ems));
        LinkmanActivity linkman = start(LinkmanActivity.class, started(invite, LinkmanActivity.class));
        ListView lv = linkman.findViewById(R.id.lv_linkman);
        assertEquals(2, lv.getAdapter().getCount());
        View registered = lv.getAdapter().getView(1, null, lv);
        assertEquals(View.VISIBLE, registered.findViewById(R.id.tv_invited).getVisibility());
        // Sending with nothing selected shows the hint and starts no intent.
        click(linkman, R.id.bt_send_all);
        assertEquals(View.VISIBLE, linkman.findViewById(R.id.tv_send_hint).getVisibility());
        // After select-all, only the unregistered contact is included, so the SMS goes to that
        // number alone.
        click(linkman, R.id.ll_title_right); // 全选: only the unregistered contact
        click(linkman, R.id.bt_send_all);
        // The SMS intent is a SENDTO with an smsto address, and its body carries the invite code.
        Intent send = started(linkman);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("smsto:13800000001", send.getDataString());
        String body = send.getStringExtra("sms_body");
        assertNotNull(body);
        assertTrue(body, body.contains("inviteCode=I" + SelbeTixApplication.userinfo.userId));
    }

    // ---- messages ----
    @Test
    public void readsMessagesAndMarksThemRead() {
        loggedInUser();
        MessageListActivity m = start(MessageListActivity.class, null);
        assertEquals("消息提醒", text(m, R.id.tv_title));
        List<View> pages = pages(m);
        // Page 0 lists all messages, page 1 holds one message and page 2 is empty until all
        // messages are marked read.
        ListView all = pages.get(0).findViewById(R.id.lv_record);
        assertEquals(1, rowCount(all));
        assertEquals(1, rowCount(pages.get(1).findViewById(R.id.lv_record)));
        assertEquals(View.VISIBLE, pages.get(2).findViewById(R.id.ll_nodata).getVisibility());
        View row = all.getAdapter().getView(0, null, all);
        assertEquals("欢迎注册", text(row, R.id.tv_title));
        // The dot marks the message as unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_dian).getVisibility());
        all.performItemClick(row, 0, 0);
        assertTrue(started(m, WebViewActivity.class).getStringExtra("data").contains("/wap/app/message?id="));
        // A freshly built row shows the dot as invisible once the message has been opened.
        assertEquals(View.INVISIBLE, all.getAdapter().getView(0, null, all).findViewById(R.id.iv_dian).getVisibility());
        // Opening the message leaves the backend's msgTotal at 1, and only marking all messages
        // read brings it to 0.
        assertTrue(callAsUser("auth/app_3_0/borrowInvest/index", "").contains("\"msgTotal\":1"));

        click(m, R.id.ll_title_right);
        assertEquals("确定要将所有消息标记为已读状态吗？", dialogText(R.id.tv_content));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        assertTrue(callAsUser("auth/app_3_0/borrowInvest/index", "").contains("\"msgTotal\":0"));
        // The pages are read again: page 1 is now empty and page 2 holds the message.
        pages = pages(m);
        assertEquals(View.VISIBLE, pages.get(1).findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(1, rowCount(pages.get(2).findViewById(R.id.lv_record)));
    }

    // ---- helpers ----
    private static int points() {
        // The balance is the first "points" number in the userIntegralInfo reply.
        Matcher m = Pattern.compile("\"points\":(\\d+)").matcher(callAsUser("auth/account/userIntegralInfo", ""));
        // The test fails here if the reply has no points field, so parseInt never sees a missing
        // group.
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    /** Signs in day after day at the backend until the user holds at least min points; leaves a new, unsigned day. */
    private static int earnPoints(int min) {
        // Each round signs in and then moves one day ahead. For any min at or below the current
        // balance, no round runs.
        while (points() < min) {
            callAsUser("auth/account/signActivity", "");
            Backend.advanceDays(1);
        }
        // This sign-in uses the day the loop last moved to, so that day is already signed when a
        // page opens afterwards, and the returned balance includes it.
        callAsUser("auth/account/signActivity", "");
        return points();
    }

    /** A finger tap (touch down and up), which only clickable views turn into a click. */
    private static void tap(View v) {
        // Both events share the down time t. The up event comes 50 ms later at the same point (1,
        // 1), which the view treats as a tap.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // settle lets any click handling and dialogs finish before the caller checks them.
        settle();
    }

    /** The views of the activity's pager fragments, in page order. */
    private static List<View> pages(FragmentActivity a) {
        // settle runs first so that pending fragment transactions have attached the pages and
        // built their views.
        settle();
        List<View> views = new ArrayList<>();
        // Fragments without a view are skipped, and the list follows the order that getFragments
        // returns.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getView() != null) views.add(f.getView());
        return views;
    }

    /** A contacts provider holding the given (name, number) rows. */
    public static class Contacts extends ContentProvider {
        /**
         * The rows are static so that a test can set them before the provider is created, and they
         * keep their value for later queries.
         */
        static String[][] rows = new String[0][];

        /**
         * The provider needs no setup, so onCreate only reports success.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row is added as a two-element array, name then number, so the projection must
            // name exactly two columns in that order.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] r : rows) {
                // With selection args, the first arg minus its % signs must occur in the name
                // followed by the number. For example, %138% matches 张三13800000001. With null
                // args, every row is returned.
                if (args != null && !(r[0] + r[1]).contains(args[0].replace("%", ""))) continue;
                c.addRow(new Object[]{r[0], r[1]});
            }
            return c;
        }

        /**
         * The provider only serves queries, so the remaining operations return null or 0 without
         * doing anything.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
