/*
 * Drives the app's investing screens under Robolectric against a backend reached through inherited
 * helpers. Each test checks what a screen shows, which screen it starts with which extras, and
 * what the backend records afterwards. Most tests build a lender one step at a time at the backend
 * through ready and withholding, then call signIn so the app loads that state. Balances and
 * remaining borrow amounts are read from the backend before and after each investment, so the
 * asserted differences are exact. Tests that lock a borrow for a second lender release it in a
 * finally block, because the lock stays at the backend after the test ends.
 */
package com.selbetix;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.selbetix.activity.BindBackCardActivity;
import com.selbetix.activity.EnsureInvestmentActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.MjGatherActivity;
import com.selbetix.activity.MjGatherInvestmentActivity;
import com.selbetix.activity.ProductListActivity;
import com.selbetix.activity.RechargeActivity;
import com.selbetix.activity.ReportActivity;
import com.selbetix.activity.SetnameActivity;
import com.selbetix.activity.StandradActivity;
import com.selbetix.activity.TargetDetailActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.backend.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home dashboard, product lists, product detail, investing with a coupon, collection packages. */
public class InvestTest extends AppTest {

    /** Real name, bank card and risk test done at the backend, then each recharge through the gateway page; returns the session. */
    static String ready(String phone, int... recharges) {
        // The steps run in this order because each backend action builds on the one before. With
        // no recharges given, the lender is fully verified but holds a zero balance, which
        // confirmScreenChecksAmountAgreementAndBalance relies on.
        String a = backendSession(phone);
        realName(a, phone);
        bankCard(a, phone);
        assessRisk(a);
        for (int r : recharges) recharge(a, r);
        return a;
    }

    /**
     * Reads remainAmount from the backend's borrow detail rather than from the screen, so a test
     * can compare the amount still open before and after investing. The value is a parsed double,
     * so callers compare it with a 0.001 tolerance.
     */
    static double remain(long borrowId) {
        return Double.parseDouble(jsonField(call("app_3_0/moneyManagement/borrowDetail", "borrowId=" + borrowId), "remainAmount"));
    }

    TargetDetailActivity detail(long id) {
        // The borrow id travels as a long extra named "data". The rate text ending in "%" is the
        // sign that the detail request has answered and filled the screen.
        TargetDetailActivity d = start(TargetDetailActivity.class, intent(TargetDetailActivity.class).putExtra("data", id));
        waitFor(() -> text(d, R.id.tv_detail_rate).endsWith("%"));
        return d;
    }

    // ---- home dashboard ----
    @Test
    public void homeDashboardShowsProductsAndFigures() {
        String phone = registerUser();
        // A single recharge of 1000 makes the home total read "1,000.00", which the wait below
        // uses as its sign that the user's figures have loaded.
        ready(phone, 1000);
        signIn(phone);
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> text(main, R.id.tv_home_user_total_money).equals("1,000.00") && !text(main, R.id.tv_home_people).isEmpty());
        assertEquals("李四", text(main, R.id.tv_real_name));
        assertEquals("活期宝", text(main, R.id.tv_more_product_first));
        assertEquals("随存随取", text(main, R.id.tv_home_hq_time));
        // The eye toggle replaces the shown total with four asterisks.
        click(main, R.id.iv_eye);
        assertEquals("****", text(main, R.id.tv_home_user_total_money));

        click(main, R.id.ll_home_more_first_product);
        assertEquals(1001L, started(main, TargetDetailActivity.class).getLongExtra("data", 0));
        click(main, R.id.bt_new_invest);
        assertEquals(3001L, started(main, TargetDetailActivity.class).getLongExtra("data", 0));
        click(main, R.id.tv_more_notice);
        assertEquals(2, started(main, ReportActivity.class).getIntExtra("data", 0));
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ll_bannerview)).getChildAt(0);
        click(((ViewGroup) banner.getChildAt(0)).getChildAt(0));
        assertTrue(started(main, WebViewActivity.class).getStringExtra("data").contains("noviceGuide"));
        // The featured product is whatever this endpoint currently returns, so the expected target
        // is read from the same endpoint instead of being fixed.
        String best = call("invest/specialProductMaxAprNew", "");
        ViewGroup featured = main.findViewById(R.id.vp_licai);
        click(featured.getChildAt(0));
        Intent f = started(main);
        // When investType is "8" the featured card opens the product list, with type 11 if
        // isPeriod is "1" and 8 otherwise. Any other investType opens the detail screen directly.
        if ("8".equals(jsonField(best, "investType"))) {
            assertEquals(ProductListActivity.class.getName(), f.getComponent().getClassName());
            assertEquals("1".equals(jsonField(best, "isPeriod")) ? 11 : 8, f.getIntExtra("type", 0));
        } else {
            assertEquals(TargetDetailActivity.class.getName(), f.getComponent().getClassName());
        }
        click(main, R.id.tv_more_product);
        assertEquals(View.VISIBLE, main.findViewById(R.id.vp_makmoney).getVisibility());
    }

    // ---- product lists ----
    @Test
    public void investTabListsProductsAndOpensThem() {
        MainActivity main = start(MainActivity.class, null);
        // index_1 is the invest tab. The wait covers both the flexible product's rate and the
        // first special product's title, because both must be filled before the asserts below.
        click(main, R.id.index_1);
        waitFor(() -> text(main, R.id.tv_hq_rate).equals("6.0") && text(main, R.id.tv_ts_first_title).length() > 0);
        assertEquals("定期宝", text(main, R.id.tv_dq_first_title));
        assertEquals("项目期限3个月", text(main, R.id.tv_dq_first_time));
        click(main, R.id.rl_hq);
        assertEquals(1001L, started(main, TargetDetailActivity.class).getLongExtra("data", 0));
        click(main, R.id.rl_ts_first);
        assertTrue(started(main, WebViewActivity.class).getStringExtra("data").contains("yachtIndex?borrowType=5&termType=1&borrowId=5001"));
        click(main, R.id.rl_ts_third);
        assertEquals(9, started(main, ProductListActivity.class).getIntExtra("type", 0));

        click(main, R.id.tv_makemoney_second);
        // Both lists are filled after the tab switch, so the wait below holds until each has its
        // title.
        ListView mj = main.findViewById(R.id.lv_mj), fq = main.findViewById(R.id.lv_mj_fq);
        waitFor(() -> text(main, R.id.tv_mj_title).equals("秒借") && text(main, R.id.tv_mj_fq_title).length() > 0);
        // Row 0 of the first list opens the package screen, with the package id as a string extra.
        // Row 1 of the instalment list opens a single borrow's detail with isPeriod set to 1.
        mj.performItemClick(null, 0, 0);
        Intent pack = started(main, MjGatherActivity.class);
        assertEquals(1, pack.getIntExtra("type", 0));
        assertEquals("81", pack.getStringExtra("data"));
        fq.performItemClick(null, 1, 1);
        Intent single = started(main, TargetDetailActivity.class);
        assertEquals(8203L, single.getLongExtra("data", 0));
        assertEquals(1, single.getIntExtra("isPeriod", 0));
        click(main, R.id.tv_more_mj_fq);
        assertEquals(11, started(main, ProductListActivity.class).getIntExtra("type", 0));
        click(main, R.id.tv_more_sb);
        started(main, StandradActivity.class);

        ProductListActivity list = start(ProductListActivity.class, intent(ProductListActivity.class).putExtra("type", 9));
        // MyListView wraps the real ListView, so the adapter is taken from getListView. getView
        // builds row 0 unattached, which is enough to click its container.
        ListView rows = ((com.selbetix.view.MyListView) list.findViewById(R.id.lv_product)).getListView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        View row = rows.getAdapter().getView(0, null, rows);
        click(row.findViewById(R.id.ll_mj));
        assertEquals(9001L, started(list, TargetDetailActivity.class).getLongExtra("data", 0));

        StandradActivity sb = start(StandradActivity.class, null);
        ListView sbRows = ((com.selbetix.view.MyListView) sb.findViewById(R.id.myListview)).getListView();
        // The adapter count is required to exceed four, while rowCount must report exactly four
        // rows.
        waitFor(() -> sbRows.getAdapter().getCount() > 4);
        assertEquals(4, rowCount(sbRows));
    }

    // ---- product detail ----
    @Test
    public void productDetailShowsTermsAndTabs() {
        // Borrow 3002's terms are compared exactly as the screen formats them: money with
        // thousands separators and 元, and the term in months.
        TargetDetailActivity d = detail(3002);
        assertEquals("9.5%", text(d, R.id.tv_detail_rate));
        assertEquals("6", text(d, R.id.tv_invest_time));
        assertEquals("项目期限(月)", text(d, R.id.tv_invest_time_title));
        assertEquals("等额本息", text(d, R.id.tv_invest_hktype));
        assertEquals("50,000.00元", text(d, R.id.tv_invest_maxmoney));
        assertTrue(text(d, R.id.tv_invest_).startsWith("剩余金额"));
        assertEquals("立即加入", text(d, R.id.bt_invest));
        assertEquals("散标SB20240602", text(d, R.id.tv_title));
        com.androidkun.xtablayout.XTabLayout tabs = d.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("加入记录", tabs.getTabAt(2).getText().toString());

        // The document thumbnail is found by its tag_1 tag. The preview intent carries the full
        // image list as a serializable extra and the tapped path separately, and that path must be
        // in the list.
        View image = find(d.findViewById(R.id.vp_more_detail), v -> v.getTag(R.id.tag_1) != null);
        assertNotNull("borrower document image", image);
        click(image);
        Intent preview = started(d, com.selbetix.activity.PreViewSfzActivity.class);
        assertTrue(((java.util.List<?>) preview.getSerializableExtra("data")).contains(preview.getStringExtra("path")));

        TargetDetailActivity hqb = detail(1001);
        // For borrow 1001 the screen hides the term-in-days row and states that the holding can be
        // left at any time.
        assertEquals(View.GONE, hqb.findViewById(R.id.ll_invest_day).getVisibility());
        assertEquals("随时退出", text(hqb, R.id.tv_invest_state_third));
        assertEquals("HQB20240601", text(hqb, R.id.tv_title));

        // a borrower with two id card entries: a picture block under each title
        View more = detail(8001).findViewById(R.id.vp_more_detail);
        // visibleTexts gathers the texts shown in the detail pager, so finding both titles means a
        // block was built for each entry.
        waitFor(() -> visibleTexts(more).contains("户口本"));
        assertTrue(visibleTexts(more).contains("身份证"));
    }

    // ---- investing with a coupon ----
    @Test
    public void investWithCouponThroughGateway() {
        String phone = registerUser();
        String a = ready(phone, 5000);
        signIn(phone);
        // The remaining amount is read before investing, so the final check can require it to drop
        // by exactly the 1100 put in.
        double before = remain(3002);
        TargetDetailActivity d = detail(3002);
        click(d, R.id.bt_invest);
        Intent i = started(d, EnsureInvestmentActivity.class);
        assertEquals(3002L, i.getLongExtra("data", 0));
        EnsureInvestmentActivity e = start(EnsureInvestmentActivity.class, i);
        // The confirm screen puts 100 in the input once the balance has loaded. Typing before that
        // could be overwritten.
        waitFor(() -> text(e, R.id.tv_useful_money).equals("5000.00元") && text(e, R.id.et_input_money).equals("100"));
        type(e, R.id.et_input_money, "1100");
        // At 1100 the screen preselects two cash coupons. The popup lists three tickets, and
        // choosing index 2, the 1.0% rate coupon, replaces that choice.
        assertEquals("25.00元现金劵(2张)", text(e, R.id.tv_useful_coupon));
        click(e, R.id.rl_user_ticket);
        View popup = popup().getContentView();
        ListView tickets = popup.findViewById(R.id.lv_tick);
        assertEquals(3, tickets.getAdapter().getCount());
        tickets.performItemClick(null, 2, 2);
        assertEquals("使用1.0%加息红包", text(e, R.id.tv_useful_coupon));
        click(popup.findViewById(R.id.bt_pop_sure));
        // The agreement box must be ticked, otherwise bt_ensure only shows a toast.
        e.findViewById(R.id.cb_read).performClick();
        click(e, R.id.bt_ensure);
        WebView web = e.findViewById(R.id.wv);
        // The submit loads the gateway page into the screen's WebView. Confirming that URL at the
        // backend plays the user's part, and the onFinish(1) bridge call is the answer the page
        // would send back.
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(Backend.confirmPage(url, null).contains("操作成功"));
        bridge(web, "onFinish", 1);
        assertEquals("加入成功", toast());
        assertTrue(e.isFinishing());
        // 5000 recharged minus the full 1100 leaves 3900, because the rate coupon takes nothing
        // off the payment. The used rate coupon must then be gone from the user's ticket list.
        assertEquals("3900.00", availableBalance(a));
        assertEquals(before - 1100, remain(3002), 0.001);
        assertFalse(call("auth/investManager/findUserTicketList", a + "&borrowId=3002").contains("addInterestRate"));
    }

    // ---- collection packages ----
    @Test
    public void joinCollectionPackageAfterWithholding() {
        String phone = registerUser();
        // Two recharges of 5000 make 10000, which is the starting figure for the final balance
        // check.
        String a = ready(phone, 5000, 5000); // the screen asks for what the chosen borrows still need
        signIn(phone);
        Intent open = intent(MjGatherActivity.class).putExtra("type", 1).putExtra("data", "81");
        MjGatherActivity g = start(MjGatherActivity.class, open);
        // Without withholding authority, the package screen's button offers to open it. Tapping it
        // opens the gateway page in WebViewActivity, which is confirmed at the backend before the
        // bridge reports success.
        assertEquals("开通委托代扣", text(g, R.id.bt_login));
        click(g, R.id.bt_login);
        Intent w = started(g, WebViewActivity.class);
        WebViewActivity web = start(WebViewActivity.class, w);
        assertTrue(Backend.confirmPage(w.getStringExtra("data"), null).contains("操作成功"));
        WebView view = (WebView) find(web.getWindow().getDecorView(), v -> v instanceof WebView);
        bridge(view, "onHandleWithholdAuthorityResult", 1);
        assertTrue(web.isFinishing());

        // The package screen is opened again with the same intent, so it loads with the authority
        // in place.
        MjGatherActivity g2 = start(MjGatherActivity.class, open);
        ListView rows = ((com.selbetix.view.MyListView) g2.findViewById(R.id.mylistview)).getListView();
        waitFor(() -> rows.getAdapter().getCount() > 1);
        assertEquals(View.VISIBLE, g2.findViewById(R.id.ll_login).getVisibility());
        int pick = -1;
        // The first borrow with status 2 is picked. The selection, the intent amount and the
        // remaining-amount check all refer to that same borrow.
        for (int k = 0; k < g2.borrowList.size() && pick < 0; k++) if (g2.borrowList.get(k).status == 2) pick = k;
        assertTrue("package 81 has an open borrow", pick >= 0);
        long borrowId = g2.borrowList.get(pick).borrowId;
        double before = remain(borrowId);
        click(rows.getAdapter().getView(pick, null, rows).findViewById(R.id.iv_select));
        assertTrue(text(g2, R.id.tv_investcount).matches("[0-9,.]+元"));
        click(g2, R.id.bt_invest);
        Intent lock = started(g2, MjGatherInvestmentActivity.class);
        assertEquals("您已成功选择了1个标的", lock.getStringExtra("msg"));
        // The amount is the smaller of what the borrow still needs and 1000. For example, a
        // remaining 600 gives 600, and a remaining 5000 gives 1000.
        double amount = lock.getDoubleExtra("amount", 0); // what this lender may still put in (1000 per borrow)
        assertEquals(Math.min(before, 1000), amount, 0.001);

        MjGatherInvestmentActivity inv = start(MjGatherInvestmentActivity.class, lock);
        waitFor(() -> text(inv, R.id.tv_ticketAmount).length() > 0);
        // The payable figure is parsed from the screen with commas and 元 removed, because it can
        // differ from the amount. The balance must fall by exactly this figure.
        double pay = Double.parseDouble(text(inv, R.id.tv_payAmount).replace(",", "").replace("元", ""));
        inv.findViewById(R.id.cb_read).performClick();
        click(inv, R.id.bt_ensure);
        assertEquals("出借成功", toast());
        // After a successful loan, the app returns to the main screen with data 1.
        assertEquals(1, started(inv, MainActivity.class).getIntExtra("data", 0));
        assertEquals(10000 - pay, Double.parseDouble(availableBalance(a)), 0.001);
        assertEquals(before - amount, remain(borrowId), 0.001);
    }

    @Test
    public void investInOnePackageBorrowFromItsDetail() {
        String phone = registerUser();
        // withholding returns the session it was given, so the lender is made ready and authorised
        // in one expression.
        String a = withholding(ready(phone, 5000));
        signIn(phone);
        double before = remain(8202);
        // The extras type 20, isPeriod 1 and packageId "82" open the borrow as part of package 82.
        // The confirm intent must pass packageId and type on.
        TargetDetailActivity d = start(TargetDetailActivity.class, intent(TargetDetailActivity.class).putExtra("data", 8202L)
                .putExtra("type", 20).putExtra("isPeriod", 1).putExtra("packageId", "82"));
        waitFor(() -> text(d, R.id.tv_title).equals("畅分期集合包FQ20240622"));
        click(d, R.id.bt_invest);
        Intent i = started(d, EnsureInvestmentActivity.class);
        assertEquals("82", i.getStringExtra("packageId"));
        assertEquals(20, i.getIntExtra("type", 0));
        EnsureInvestmentActivity e = start(EnsureInvestmentActivity.class, i);
        waitFor(() -> text(e, R.id.tv_useful_money).equals("5000.00元") && text(e, R.id.et_input_money).equals("100"));
        assertEquals("5.00元现金劵(1张)", text(e, R.id.tv_useful_coupon));
        e.findViewById(R.id.cb_read).performClick();
        click(e, R.id.bt_ensure);
        assertEquals("加入成功", toast());
        assertTrue(e.isFinishing());
        // The 100 invested is paid as 95 after the 5.00 cash coupon, so 5000 becomes 4905.00.
        assertEquals("4905.00", availableBalance(a));
        assertEquals(before - 100, remain(8202), 0.001);
    }

    // ---- rules ----
    @Test
    public void investGateOrder() {
        // Each gate is met one at a time at the backend. After each step the test calls signIn
        // again and reopens the detail screen.
        TargetDetailActivity d = detail(3003);
        click(d, R.id.bt_invest);
        // While logged out, the invest button leads to the login screen first.
        started(d, LoginActivity.class);

        String phone = registerUser();
        signIn(phone);
        d = detail(3003);
        click(d, R.id.bt_invest);
        assertEquals(0, started(d, SetnameActivity.class).getIntExtra("data", -1));

        String a = backendSession(phone);
        realName(a, phone);
        signIn(phone);
        d = detail(3003);
        click(d, R.id.bt_invest);
        assertEquals(0, started(d, BindBackCardActivity.class).getIntExtra("data", -1));

        bankCard(a, phone);
        signIn(phone);
        d = detail(3003);
        click(d, R.id.bt_invest);
        // With a real name and a bank card but no risk test, a dialog appears. Its right button
        // opens the risk page in a WebView.
        assertEquals("您还未进行风险承受能力测评，\n测评之后才可以进行出借哦~", dialogText(R.id.tv_content));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        assertTrue(started(d, WebViewActivity.class).getStringExtra("data").contains("business/beforRisk?termType=1&userId="));

        assessRisk(a);
        signIn(phone);
        // another lender holds 8201 locked in its package, so none of it is left for this user
        String b = withholding(ready(registerUser()));
        // Lender b locks 8201 inside package 82, so the button reads sold out, and tapping it only
        // shows a toast and starts nothing. The lock is cancelled in finally, even when an
        // assertion fails.
        call("auth/investManager/lockedBorrow", b + "&packageId=82&borrowIds=8201");
        try {
            d = detail(8201);
            assertEquals("已抢光", text(d, R.id.bt_invest));
            click(d, R.id.bt_invest);
            assertEquals("项目已抢光，去看看其他项目吧~", toast());
            assertNull(started(d));
        } finally {
            call("auth/investManager/lockCancel", b + "&packageId=82");
        }
        d = detail(3003);
        click(d, R.id.bt_invest);
        // With every gate passed, the same borrow 3003 reaches the confirm screen.
        assertEquals(3003L, started(d, EnsureInvestmentActivity.class).getLongExtra("data", 0));
    }

    /**
     * Opens the confirm screen for a borrow with type 0. It waits until the balance shows the
     * given text and the default 100 is in the input.
     */
    EnsureInvestmentActivity confirmScreen(long borrowId, String balance) {
        EnsureInvestmentActivity e = start(EnsureInvestmentActivity.class,
                intent(EnsureInvestmentActivity.class).putExtra("type", 0).putExtra("data", borrowId));
        waitFor(() -> text(e, R.id.tv_useful_money).equals(balance) && text(e, R.id.et_input_money).equals("100"));
        return e;
    }

    @Test
    public void confirmScreenChecksAmountAgreementAndBalance() {
        String phone = registerUser();
        // There is no recharge, so the balance is 0.00 and a valid amount must lead to the
        // recharge screen.
        ready(phone);
        signIn(phone);
        EnsureInvestmentActivity e = confirmScreen(3003, "0.00元");
        View ensure = e.findViewById(R.id.bt_ensure);
        // Both 50 and 100100 fall outside the 100 to 100000 range, so the limit hint shows and the
        // button stays unclickable.
        type(e, R.id.et_input_money, "50");
        assertEquals("本次您可加入金额为100~100000.00元", text(e, R.id.tv_limit_money));
        assertFalse(ensure.isClickable());
        type(e, R.id.et_input_money, "100100");
        assertEquals("本次您可加入金额为100~100000.00元", text(e, R.id.tv_limit_money));
        assertFalse(ensure.isClickable());
        type(e, R.id.et_input_money, "2000");
        assertTrue(ensure.isClickable());
        // The payable 1975.00 is 25 less than the 2000 typed.
        assertEquals("1975.00元", text(e, R.id.tv_need_pay));
        click(ensure);
        assertEquals("请阅读并勾选协议及风险提示书", toast());
        e.findViewById(R.id.cb_read).performClick();
        // The first tap, made without the box ticked, only showed a toast. This second tap comes
        // within 2 s of it and is dropped, so nothing starts and a fresh screen is needed below.
        click(ensure); // a second tap within 2 s is ignored
        assertNull(started(e));

        EnsureInvestmentActivity again = confirmScreen(3003, "0.00元");
        type(again, R.id.et_input_money, "2000");
        again.findViewById(R.id.cb_read).performClick();
        click(again, R.id.bt_ensure);
        // On the fresh screen, the 1975 payable against a zero balance is passed to the recharge
        // screen as a double, with type 1.
        Intent r = started(again, RechargeActivity.class);
        assertEquals(1975.0, r.getDoubleExtra("data", 0), 0.001);
        assertEquals(1, r.getIntExtra("type", 0));
    }

    /** A lender with withholding authorised at the backend, as the withholding page's confirm does. */
    static String withholding(String a) {
        // handleWithholdAuthority answers with a page address in obj. Confirming that page at the
        // backend grants the authority without going through any screen.
        assertTrue(Backend.confirmPage(jsonField(call("auth/assetManager/handleWithholdAuthority", a), "obj"), null).contains("操作成功"));
        return a;
    }

    @Test
    public void submitOfAProjectTakenMeanwhileShowsSoldOut() {
        String phone = registerUser();
        String a = withholding(ready(phone, 5000));
        signIn(phone);
        // The lender's confirm screen loads first, and only afterwards does the second lender lock
        // 8202. The app's submit therefore meets a borrow that was still open when the screen
        // loaded.
        EnsureInvestmentActivity e = confirmScreen(8202, "5000.00元");
        e.findViewById(R.id.cb_read).performClick();
        String b = withholding(ready(registerUser()));
        call("auth/investManager/lockedBorrow", b + "&packageId=82&borrowIds=8202");
        SelbeTixApplication.userinfo.denyRecharge = 1; // no recharge needed: the balance pays, so no refusal
        try {
            click(e, R.id.bt_ensure);
            // The refusal arrives as a dialog. Its right button returns to the main screen, and
            // the balance stays at 5000.
            assertEquals("加入失败", dialogText(R.id.tv_title));
            assertEquals("出借人热情高涨，项目抢光了~", dialogText(R.id.tv_content));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
            started(e, MainActivity.class);
            assertEquals("5000.00", availableBalance(a));
        } finally {
            call("auth/investManager/lockCancel", b + "&packageId=82");
        }
    }

    @Test
    public void packageScreenGuidesToLoginNameCardAndRecharge() {
        // The button text follows the first gate not yet met: login, then real name, then bank
        // card. Each gate is met at the backend, and the screen is reopened after signIn.
        Intent open = intent(MjGatherActivity.class).putExtra("type", 2).putExtra("data", "82");
        MjGatherActivity g = start(MjGatherActivity.class, open);
        assertEquals("请先登录", text(g, R.id.bt_login));
        click(g, R.id.iv_select);
        // Tapping the select box while logged out shows the same login message, this time in a
        // dialog.
        assertEquals("请先登录", dialogText(R.id.tv_content));
        click(g, R.id.bt_login);
        started(g, LoginActivity.class);

        String phone = registerUser(), a = backendSession(phone);
        signIn(phone);
        g = start(MjGatherActivity.class, open);
        assertEquals("请先实名", text(g, R.id.bt_login));
        click(g, R.id.bt_login);
        assertEquals(2, started(g, SetnameActivity.class).getIntExtra("data", -1));

        realName(a, phone);
        signIn(phone);
        g = start(MjGatherActivity.class, open);
        assertEquals("请先绑卡", text(g, R.id.bt_login));
        // With only a real name, the select box asks for withholding, while the button still leads
        // to card binding with data 0.
        click(g, R.id.iv_select);
        assertEquals("请先开通委托代扣", dialogText(R.id.tv_content));
        click(g, R.id.bt_login);
        assertEquals(0, started(g, BindBackCardActivity.class).getIntExtra("data", -1));

        bankCard(a, phone);
        assessRisk(a);
        withholding(a);
        signIn(phone);
        MjGatherActivity ready = start(MjGatherActivity.class, open);
        waitFor(() -> ready.borrowList != null);
        click(ready, R.id.bt_invest);
        assertEquals("请先勾选标的", toast());
        double open82 = 0;
        // Sums what every status-2 borrow still needs. The recharge screen must ask for this
        // total, because this lender has recharged nothing.
        for (com.selbetix.domain.BorrowDetail.Borrow x : ready.borrowList) if (x.status == 2) open82 += x.remainAmount;
        assertTrue("package 82 still open", open82 > 0);
        click(ready, R.id.iv_select);
        // After the select box is ticked, the count line must show a money figure ending in 元.
        assertTrue(text(ready, R.id.tv_investcount).matches("[0-9,.]+元"));
        click(ready, R.id.bt_invest);
        assertEquals(open82, started(ready, RechargeActivity.class).getDoubleExtra("data", 0), 0.001);
    }
}
