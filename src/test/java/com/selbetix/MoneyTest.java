/*
 * Tests the money screens under Robolectric against the backend behind inherited helpers:
 * recharge, withdraw, balance, fund flow, assets, income, held investments, flexible-product
 * roll-out and repayment plans. fundedUser creates a verified lender and keeps its backend session
 * in the session field, which auth, invest and available then use, so it must run first in each
 * test that uses them. Setup goes through backend calls and confirmation pages, while the
 * assertions drive the screens and compare their texts with backend figures. Because requests
 * answer on pool threads, every wait goes through eventually, which retries a bounded wait and
 * reports the last value seen. Several tests also recreate activities, or cut the network for one
 * page request, to check that lists and paging recover.
 */
package com.selbetix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.selbetix.activity.AllInvestActivity;
import com.selbetix.activity.BanlanceActivity;
import com.selbetix.activity.BindBackCardActivity;
import com.selbetix.activity.FundWaterActivity;
import com.selbetix.activity.HotelInvestdetailActivity;
import com.selbetix.activity.IncomeActivity;
import com.selbetix.activity.InvestBalanceActivity;
import com.selbetix.activity.InvestdetailActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.MyInvestActivity;
import com.selbetix.activity.PaymentPlanActivity;
import com.selbetix.activity.ReceivedPaymentsActivity;
import com.selbetix.activity.RechargeActivity;
import com.selbetix.activity.RechargeListActivity;
import com.selbetix.activity.RepaymentListActivity;
import com.selbetix.activity.RolloutActivity;
import com.selbetix.activity.SetnameActivity;
import com.selbetix.activity.TotalMoneyActivity;
import com.selbetix.activity.UserCurrentActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.activity.WithDrawListActivity;
import com.selbetix.activity.WithdrawActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.backend.Backend;
import com.selbetix.fragment.PaymentPlanFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Predicate;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge, withdraw, balance, fund flow, assets and income, my investments, 活期宝 exit, repayment plan. */
public class MoneyTest extends AppTest {
    /** The backend session of the user fundedUser made. */
    private String session;

    // ---- set-up through the backend, as the app's own screens would ----

    /** A user with real name and bank card, and money recharged through the gateway page if recharge > 0. */
    private String fundedUser(double recharge) {
        // Only the phone is returned. The session is kept in the field, so later calls in the same
        // test act as this user.
        String phone = registerUser();
        session = backendSession(phone);
        realName(session, phone);
        bankCard(session, phone);
        if (recharge > 0) recharge(session, recharge);
        return phone;
    }

    /** Invests through the server's confirmation page, as the invest screen does. */
    private void invest(long borrowId, int amount, String ticketIds) {
        // ticketIds is appended only when one is given. The reply carries the confirmation page in
        // obj, and the whole reply is the assertion message, so a refusal shows its reason.
        String r = auth("auth/investManager/submit_invest2", "borrowid=" + borrowId + "&amount=" + amount + (ticketIds == null ? "" : "&ticketIds=" + ticketIds));
        assertTrue(r, Backend.confirmPage(jsonField(r, "obj"), null).contains("操作成功"));
    }

    private String auth(String path, String form) {
        // The session goes first and is joined to the form with "&", so it must already be a query
        // string.
        return call(path, session + "&" + form);
    }

    private double available() {
        // Commas are stripped because the balance comes formatted; for example, "1,000.00" becomes
        // 1000.0.
        return Double.parseDouble(availableBalance(session).replace(",", ""));
    }

    // ---- screen helpers ----

    /** The texts of a recycler list's first row (laid out on a phone screen), "" while it has none. */
    private static String firstRow(RecyclerView rv) {
        // The list is measured and laid out at 1080 by 1920 so that a holder exists for position
        // 0. A null holder means there is no row yet, and the method returns "".
        rv.measure(1080 | View.MeasureSpec.EXACTLY, 1920 | View.MeasureSpec.EXACTLY);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(0) == null ? "" : visibleTexts(rv.findViewHolderForAdapterPosition(0).itemView);
    }

    /** Waits until the value passes the check (requests answer on pool threads), else fails showing it. */
    private static String eventually(Supplier<String> value, Predicate<String> ok) {
        // At most three waitFor rounds run. A failed round before the third is swallowed and the
        // value checked again. The third failure throws with the current value, so the message
        // shows what was seen rather than a bare timeout.
        for (int tries = 0; !ok.test(value.get()); tries++) {
            try {
                waitFor(() -> ok.test(value.get())); // up to 30 s; a loaded machine may need more
            } catch (AssertionError e) {
                if (tries == 2) throw new AssertionError("unexpected: " + value.get());
            }
        }
        return value.get();
    }

    private static String eventually(Activity a, int id, Predicate<String> ok) {
        return eventually(() -> text(a, id), ok);
    }

    /** The hidden gateway WebView (WebViewFragment) of a recharge or withdraw screen. */
    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.wv);
    }

    /** The URL that WebView was told to load, once it has been. */
    private static String loaded(Activity a) {
        // String.valueOf turns a URL that is still null into the text "null", which is what the
        // check waits past.
        return eventually(() -> String.valueOf(shadowOf(web(a)).getLastLoadedUrl()), u -> !u.equals("null"));
    }

    /** All visible texts of the latest dialog. */
    private static String dialogTexts() {
        // The texts are joined by "|", as the assertions show, for example title|message|left
        // button|right button.
        return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The list's rows as its adapter builds them. */
    private static String rows(View list) {
        // Each row is built from the adapter without a convert view, so rows that are off screen
        // count too. The result looks like "[a|b, c|d]", and "[]" while no adapter is set.
        StringBuilder out = new StringBuilder("[");
        ListAdapter ad = ((AbsListView) list).getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) out.append(i > 0 ? ", " : "").append(visibleTexts(ad.getView(i, null, (ViewGroup) list)));
        return out.append("]").toString();
    }

    /** These two wait until the balance shows (till then a loading dialog covers the screen). */
    private RechargeActivity openRecharge() {
        RechargeActivity a = start(RechargeActivity.class, null);
        // tv_tishi serves as both the balance line and the amount error hint, so the check waits
        // for the balance prefix.
        eventually(a, R.id.tv_tishi, s -> s.startsWith("可用余额"));
        return a;
    }

    private WithdrawActivity openWithdraw() {
        WithdrawActivity a = start(WithdrawActivity.class, null);
        eventually(a, R.id.tv_user_withdraw, s -> s.startsWith("本次可提现金额为"));
        return a;
    }

    // ---- the jobs ----

    /** amount → gateway page in the hidden WebViewFragment → confirmed → bridge onFinish(1) → dialog; balance and records. */
    @Test
    public void rechargeThroughGatewayPage() throws Exception {
        login(fundedUser(0));
        RechargeActivity a = openRecharge();
        assertEquals("(该卡单笔限额5.0万，单日限额5.0万)", text(a, R.id.tv_xiane));
        type(a, R.id.et_money, "100");
        click(a, R.id.bt_chongzhi);
        String url = loaded(a);
        // The gateway URL must carry the typed amount as a double and the first pair of the
        // session.
        assertTrue(url, url.contains("/wap/gotoSinaRecharge?amount=100.0&" + session.split("&")[0]));
        // While the gateway page is up, the WebView replaces the amount form. After onFinish(1)
        // the form returns, and the success dialog offers to recharge again or to invest.
        assertTrue(web(a).isShown() && !a.findViewById(R.id.et_money).isShown());
        assertTrue(Backend.confirmPage(url, null).contains("充值成功"));
        bridge(web(a), "onFinish", 1);
        assertTrue(a.findViewById(R.id.et_money).isShown() && !web(a).isShown());
        assertEquals("充值成功|100.0元已到帐，是否立即出借|继续充值|出借", dialogTexts());
        assertEquals(100.0, available(), 0.001);
        click(a, R.id.ll_title_right);
        RechargeListActivity list = start(RechargeListActivity.class, started(a));
        eventually(() -> rows(list.findViewById(R.id.lv_record)), s -> s.contains("100.00"));
    }

    /** amount → submit → gateway URL → confirmed → bridge; balance down, record with the fee taken. */
    @Test
    public void withdrawThroughGatewayPage() throws Exception {
        login(fundedUser(1000));
        WithdrawActivity a = openWithdraw();
        assertEquals("本次可提现金额为1,000.00元", text(a, R.id.tv_user_withdraw));
        type(a, R.id.et_input_money, "100");
        // The fee is shown separately from the 100 that arrives. After the gateway the balance
        // falls by 100 to 900, while the withdraw record lists 98.00.
        assertEquals("实际到账100.00元,手续费2元", text(a, R.id.tv_user_money));
        click(a, R.id.bt_sure_withdraw);
        String url = loaded(a);
        assertTrue(url, url.contains("/wap/pay/order"));
        assertTrue(web(a).isShown() && !a.findViewById(R.id.et_input_money).isShown());
        assertTrue(Backend.confirmPage(url, null).contains("操作成功"));
        bridge(web(a), "onFinish", 1);
        assertTrue(a.findViewById(R.id.et_input_money).isShown() && !web(a).isShown());
        assertEquals(900.0, available(), 0.001);
        click(a, R.id.ll_title_right);
        WithDrawListActivity list = start(WithDrawListActivity.class, started(a));
        eventually(() -> rows(list.findViewById(R.id.lv_record)), s -> s.contains("98.00") && s.contains("提现成功"));
    }

    /** the balance screen's figure and buttons; a day's balance interest and its recharge button. */
    @Test
    public void balanceScreens() {
        login(fundedUser(1000));
        BanlanceActivity b = start(BanlanceActivity.class, null);
        eventually(b, R.id.tv_banlance, "1,000.00"::equals);
        click(b, R.id.bt_rechange);
        started(b, RechargeActivity.class);
        click(b, R.id.bt_withdraw);
        started(b, WithdrawActivity.class);
        // Worked example: 1000 × 2.4% / 365 ≈ 0.0658, which the screen shows rounded to 0.07.
        Backend.advanceDays(1); // a day of 余额生息 on the idle 1000 at 2.4% a year
        click(b, R.id.ll_invest_banlance);
        InvestBalanceActivity ib = start(InvestBalanceActivity.class, started(b));
        eventually(ib, R.id.tv_totalBalance, "0.07"::equals);
        assertEquals(View.GONE, ib.findViewById(R.id.ll_nodata).getVisibility());
        click(ib, R.id.bt_to_rechange);
        started(ib, RechargeActivity.class);
    }

    /** all records, then the status popup's 充值 filter. */
    @Test
    public void fundFlowFilter() {
        login(fundedUser(1000));
        // A withdraw made at the backend adds withdraw and fee records beside the recharge, so the
        // filter has rows to remove.
        String r = auth("auth/assetManager/submit_withdraw", "amount=100&card_id=" + SelbeTixApplication.userinfo.bankCard.cardId + "&isLarge=0");
        assertTrue(Backend.confirmPage(jsonField(r, "obj"), null).contains("操作成功"));
        FundWaterActivity f = start(FundWaterActivity.class, null);
        View lv = f.findViewById(R.id.lv_record);
        eventually(() -> rows(lv), s -> s.contains("充值成功") && s.contains("提现成功") && s.contains("提现手续费"));
        click(f, R.id.tv_title);
        click(popup().getContentView().findViewById(R.id.tv_rechange));
        assertEquals("充值", text(f, R.id.tv_title));
        // Once the recharge filter is chosen, only the +1,000.00 credit row is left, and no
        // withdraw text remains.
        eventually(() -> rows(lv), s -> s.contains("+1,000.00|") && !s.contains("提现"));
    }

    /** Mine's figures, total assets and income after investing 1000 with a 20-yuan cash ticket. */
    @Test
    public void totalAssetsAndIncome() {
        String phone = fundedUser(5000);
        assessRisk(session);
        String tickets = auth("auth/investManager/findUserTicketList", "borrowId=2003");
        // The regex keeps the id of the ticket whose amount is 20.0 from the ticket list reply.
        invest(2003, 1000, tickets.replaceAll("(?s).*\"id\":\"(\\d+)\"[^}]*\"amount\":20\\.0.*", "$1")); // the 20-yuan cash ticket
        login(phone);
        MainActivity m = start(MainActivity.class, null);
        click(m, R.id.index_3);
        // Worked example: 5000 recharged − 1000 invested + the 20 ticket = 4,020.00 available.
        // Adding the 1,000.00 invested gives the 5,020.00 total, and 20.00 is the income.
        eventually(m, R.id.tv_my_balance, "4,020.00"::equals);
        assertEquals("1,000.00", text(m, R.id.tv_my_total_invest));
        assertEquals("5,020.00", text(m, R.id.tv_my_income));
        assertEquals("20.00", text(m, R.id.tv_my_total_income));
        click(m, R.id.tv_my_income);
        TotalMoneyActivity t = start(TotalMoneyActivity.class, started(m));
        eventually(t, R.id.tv_total_money, "5,020.00"::equals);
        String grid = rows(t.findViewById(R.id.gv_income));
        assertTrue(grid, grid.contains("可用余额|4,020.00") && grid.contains("定期宝|1,000.00"));
        click(m, R.id.ll_my_total_income);
        IncomeActivity in = start(IncomeActivity.class, started(m));
        eventually(() -> rows(in.findViewById(R.id.gv_income)), s -> s.contains("活动奖励|20.00"));
        assertTrue(visibleTexts(in.findViewById(R.id.vp_income)), visibleTexts(in.findViewById(R.id.vp_income)).contains("20.00"));
    }

    /** 定期宝 and High酒店 lists (as Mine opens them) → row → detail screen → contract page. */
    @Test
    public void myInvestmentDetailAndContract() {
        String phone = fundedUser(5000);
        assessRisk(session);
        invest(2003, 1000, null);
        invest(6001, 1000, null);
        login(phone);
        // Each row holds four values: the list's product type extra, the detail screen the row
        // opens, the view that shows the amount, and a text the contract must contain.
        Object[][] kinds = {{2, InvestdetailActivity.class, R.id.tv_investAmount, "定期宝3个月"}, {6, HotelInvestdetailActivity.class, R.id.tv_amount, "High酒店"}};
        for (Object[] k : kinds) {
            AllInvestActivity all = start(AllInvestActivity.class, intent(AllInvestActivity.class).putExtra("data", (int) k[0]));
            RecyclerView rv = (RecyclerView) all.findViewById(R.id.rc_invest_in_hand);
            eventually(() -> firstRow(rv), s -> s.contains("1,000.00"));
            click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item));
            Intent open = started(all, (Class<?>) k[1]);
            // The raw class from the table is cast, because Object[] loses the generic type.
            Activity d = start((Class<? extends Activity>) k[1], open);
            eventually(d, (int) k[2], "出借金额：1,000.00元"::equals);
            eventually(d, R.id.tv_title_right, "查看合同"::equals);
            click(d, R.id.ll_title_right);
            Intent web = started(d, WebViewActivity.class);
            String url = web.getStringExtra("data");
            // The contract URL must name the borrow id and the investment id that the list passed
            // on. The host is stripped below, so call fetches the same path from the backend.
            assertTrue(url, url.contains("/auth/investManager/getc?borrowId=" + open.getLongExtra("data", 0) + "&investId=" + open.getLongExtra("borrowInvestId", 0) + "&userId="));
            assertTrue(call(url.replaceFirst("^https?://[^/]+/", ""), "").contains((String) k[3]));
        }

        // recreated by the system (a rotation): the pages keep their product type
        ActivityController<AllInvestActivity> again = Robolectric.buildActivity(AllInvestActivity.class, intent(AllInvestActivity.class).putExtra("data", 6)).setup();
        // recreate replays what the system does on rotation. The rows must come back with product
        // type 6 still applied.
        again.recreate();
        eventually(() -> firstRow(again.get().findViewById(R.id.rc_invest_in_hand)), s -> s.contains("1,000.00"));
    }

    /** The lock-day refusal (code -79): submit in the lock day shows the warning; a day later withdraw's "我要退出" → 活期宝 list → holding → 转出 → 转出成功. */
    @Test
    public void rollOutCurrentHolding() {
        String phone = fundedUser(5000);
        assessRisk(session);
        login(phone);
        invest(1001, 1000, null);
        // The holding's investment id is read from the backend's flexible-product holdings, using
        // the first page of 15 rows.
        long investId = Long.parseLong(jsonField(auth("auth/investment/hqbInvestDetail", "status=0&curpage=1&rows=15"), "borrowInvestId"));
        // A roll-out submitted on the day of the investment is refused within the lock period. The
        // refusal shows as a visible warning, not as a toast.
        RolloutActivity early = start(RolloutActivity.class, intent(RolloutActivity.class).putExtra("money", 1000.0).putExtra("borrowId", investId));
        click(early, R.id.bt_ensure);
        eventually(() -> "" + early.findViewById(R.id.tv_warning).getVisibility(), ("" + View.VISIBLE)::equals);
        assertEquals("锁定期内暂不可转出，请明日再试", text(early, R.id.tv_warning));
        // One simulated day ends the lock period.
        Backend.advanceDays(1);
        // The withdraw screen's bottom note holds a clickable span. Its first ClickableSpan is
        // called directly, with the text view as the widget.
        TextView rules = (TextView) openWithdraw().findViewById(R.id.tv_bottom_warning_first);
        ((Spanned) rules.getText()).getSpans(0, rules.length(), ClickableSpan.class)[0].onClick(rules);
        // The span starts the holdings screen from the withdraw activity, which is the text view's
        // context.
        MyInvestActivity mine = start(MyInvestActivity.class, started((Activity) rules.getContext()));
        ListView lv = (ListView) mine.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_record);
        eventually(() -> rows(lv), s -> s.contains("1,000.00"));
        lv.performItemClick(null, 0, 0);
        Intent open = started(mine, UserCurrentActivity.class);
        assertEquals(investId, open.getLongExtra("data", 0));
        UserCurrentActivity u = start(UserCurrentActivity.class, open);
        eventually(() -> "" + u.findViewById(R.id.bt_roll_out).getVisibility(), ("" + View.VISIBLE)::equals);
        click(u, R.id.bt_roll_out);
        Intent next = started(u, RolloutActivity.class);
        assertEquals(investId, next.getLongExtra("borrowId", 0));
        assertEquals(1000.0, next.getDoubleExtra("money", 0), 0.001);
        // Roll-out-all fills in the principal plus the income passed in the intent. For example,
        // an income of 0.05 gives "1000.05".
        double income = next.getDoubleExtra("income", -1);
        assertTrue(income > 0);
        RolloutActivity r = start(RolloutActivity.class, next);
        click(r, R.id.tv_rollout_all);
        assertEquals(String.valueOf(1000 + income), text(r, R.id.et_rollout_money));
        click(r, R.id.bt_ensure);
        eventually(() -> r.isFinishing() ? toast() : "", "转出成功"::equals);
        // 5000 was recharged and 1000 invested, then 1000 plus the income came back, so the
        // balance is at least 5000 + income.
        assertTrue(available() >= 5000 + income - 0.001); // more if another test moved the server clock meanwhile

        // Mine → 活期宝 → 已结清 lists it; its detail still shows the amount invested
        AllInvestActivity all = start(AllInvestActivity.class, intent(AllInvestActivity.class).putExtra("data", 1));
        click(all, R.id.tv_unin_head);
        // The settled tab's list is reached through item 1 of the pager's adapter.
        RecyclerView rv = ((FragmentStatePagerAdapter) all.vp.getAdapter()).getItem(1).getView().findViewById(R.id.rc_invest_in_hand);
        eventually(() -> firstRow(rv), s -> s.contains("1,000.00") && s.contains("已结清"));
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item));
        UserCurrentActivity done = start(UserCurrentActivity.class, started(all, UserCurrentActivity.class));
        eventually(done, R.id.tv_second_lable, "出借金额：1,000.00元"::equals);

        // 16 holdings: page 2 fails offline, and the next stop at the bottom asks for it again
        for (int i = 0; i < 16; i++) invest(1001, 100, null);
        ActivityController<MyInvestActivity> again = Robolectric.buildActivity(MyInvestActivity.class, intent(MyInvestActivity.class).putExtra("data", 1)).setup();
        ListView holdings = (ListView) again.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_record);
        Supplier<String> count = () -> "" + (holdings.getAdapter() == null ? 0 : holdings.getAdapter().getCount());
        eventually(count, "16"::equals); // 15 rows and the footer
        // failNextPageOffline makes the page-2 request fail. The following stopAtEnd, with the
        // network back, must load that page.
        failNextPageOffline(again.get(), holdings);
        stopAtEnd(holdings);
        eventually(count, "17"::equals);

        // recreated by the system (a rotation): the restored pages list the holdings, and a filter picked then reaches them
        again.recreate();
        View restored = again.get().getSupportFragmentManager().getFragments().get(0).getView();
        eventually(() -> rows(restored.findViewById(R.id.lv_record)), s -> s.contains("100.00"));
        click(again.get(), R.id.tv_title);
        click(popup().getContentView().findViewById(R.id.ll_my_invest_dq));
        assertEquals("定期宝", text(again.get(), R.id.tv_title));
        eventually(() -> "" + restored.findViewById(R.id.ll_nodata).getVisibility(), ("" + View.VISIBLE)::equals);
    }

    /** Offline, the user stops at the bottom of the list and the screen shows the network error; then the network is back. */
    private static void failNextPageOffline(Activity host, ListView lv) {
        // Each network's state is remembered and set to disconnected, then restored once the error
        // shows, so the request made after this method runs online.
        NetworkInfo[] infos = ((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
        NetworkInfo.State[] states = new NetworkInfo.State[infos.length];
        for (int i = 0; i < infos.length; i++) {
            states[i] = infos[i].getState();
            shadowOf(infos[i]).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        stopAtEnd(lv);
        // tv_loaning_again being shown is the sign that the failed page request has been handled.
        eventually(() -> "" + host.findViewById(R.id.tv_loaning_again).isShown(), "true"::equals);
        for (int i = 0; i < infos.length; i++) shadowOf(infos[i]).setConnectionStatus(states[i]);
    }

    /** The user stops scrolling with the list's last row, its footer, in view. */
    private static void stopAtEnd(ListView lv) {
        // The scroll listener is read from AbsListView's private field, so the same callback a
        // real scroll would reach is called. A first visible row of n − 1, with 1 visible row out
        // of n, puts the footer in view, and the idle state completes the stop.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(lv, "mOnScrollListener");
        int n = lv.getAdapter().getCount();
        l.onScroll(lv, n - 1, 1, n);
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** calendar month of the first repayment → its day → that day's list; right button → monthly plan. */
    @Test
    public void repaymentCalendarAndPlan() {
        String phone = fundedUser(5000);
        assessRisk(session);
        invest(2003, 1000, null);
        login(phone);
        // nextRepayDate is split on "-" into year, month and day, which choose the calendar's
        // year, its month page and the day cell.
        String due = jsonField(auth("auth/investment/dqbBorrowDetail", "borrowId=2003"), "nextRepayDate");
        String[] ymd = due.split("-");
        int year = Integer.parseInt(ymd[0]), month = Integer.parseInt(ymd[1]);
        ReceivedPaymentsActivity a = start(ReceivedPaymentsActivity.class, null);
        // The year popup offers six labels. A year is clicked only when the due year differs from
        // the current one.
        if (year != a.currentYear) {
            click(a, R.id.tv_year);
            for (TextView y : new TextView[]{a.yearOne, a.yearTwo, a.yearThree, a.yearFour, a.yearFive, a.yearSix}) {
                if (y.getText().toString().equals(ymd[0])) click(y);
            }
        }
        // The twelve month labels are indexed by month − 1, and the pager must land on the same
        // index.
        click(a.findViewById(new int[]{R.id.tv_jan, R.id.tv_feb, R.id.tv_mar, R.id.tv_apr, R.id.tv_may, R.id.tv_jun, R.id.tv_jul,
                R.id.tv_aug, R.id.tv_sep, R.id.tv_oct, R.id.tv_nov, R.id.tv_dec}[month - 1]));
        assertEquals(month - 1, a.vp.getCurrentItem());
        View page = ((FragmentStatePagerAdapter) a.vp.getAdapter()).getItem(month - 1).getView();
        // The page's first figure must be a non-zero amount with two decimals, which shows that
        // the month's data has loaded.
        eventually(() -> text(page, R.id.tv_first), s -> s.matches("[1-9][\\d,]*\\.\\d\\d"));
        GridView grid = (GridView) page.findViewById(R.id.gv_days);
        View dayCell = null;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView d = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_day);
            // The day is compared without a leading zero ("05" becomes "5"). Only a cell with a
            // click listener counts, which is how a repayment day is told apart.
            if (d.getText().toString().equals(String.valueOf(Integer.parseInt(ymd[2]))) && d.hasOnClickListeners()) dayCell = d;
        }
        assertNotNull("repayment day marked in the calendar", dayCell);
        click(dayCell);
        Intent list = started(a, RepaymentListActivity.class);
        // The list screen receives the date with the month unpadded and the day exactly as
        // returned, for example "Y-3-05".
        assertEquals(year + "-" + month + "-" + ymd[2], list.getStringExtra("data"));
        RepaymentListActivity rl = start(RepaymentListActivity.class, list);
        eventually(() -> rows(rl.findViewById(R.id.lv_repayment)), s -> s.contains("定期宝3个月"));
        click(a, R.id.ll_title_right);
        PaymentPlanActivity plan = start(PaymentPlanActivity.class, started(a));
        ViewPager months = (ViewPager) plan.findViewById(R.id.viewpager); // opens on this month, page 36 of 0..72
        // Page 36 is the current month, and each month away moves one page. For example, a due
        // date in month 2 of next year, with month 11 as the current one, gives 36 + 12 + 2 − 11 =
        // 39.
        months.setCurrentItem(36 + (year - a.currentYear) * 12 + month - a.currentMonth);
        settle();
        // Only plan fragments that have views are read, and the due date must appear in one of
        // their lists.
        eventually(() -> {
            StringBuilder sb = new StringBuilder();
            for (Fragment f : plan.getSupportFragmentManager().getFragments()) {
                if (f instanceof PaymentPlanFragment && f.getView() != null) sb.append(rows(f.getView().findViewById(R.id.lv_record)));
            }
            return sb.toString();
        }, s -> s.contains(due));

        // recreated by the system (a rotation): the month pages come back as they were
        ActivityController<ReceivedPaymentsActivity> again = Robolectric.buildActivity(ReceivedPaymentsActivity.class).setup();
        // Each fragment gives its texts, or "?" while tv_first is empty, joined with "/". The
        // recreated screen must then show the same pages with the same figures.
        Supplier<String> pages = () -> {
            StringBuilder sb = new StringBuilder();
            for (Fragment f : again.get().getSupportFragmentManager().getFragments()) {
                sb.append(text(f.getView(), R.id.tv_first).isEmpty() ? "?" : visibleTexts(f.getView())).append('/');
            }
            return sb.toString();
        };
        String shown = eventually(pages, s -> !s.isEmpty() && !s.contains("?"));
        again.recreate();
        eventually(pages, shown::equals);

        // 16 repayments that month: page 2 fails offline, and the next stop at the bottom asks for it again
        for (int i = 0; i < 15; i++) invest(2003, 100, null);
        PaymentPlanActivity more = start(PaymentPlanActivity.class, null);
        ((ViewPager) more.findViewById(R.id.viewpager)).setCurrentItem(36 + (year - a.currentYear) * 12 + month - a.currentMonth);
        // A one-element array holds the due month's list once it is found, because the lambda
        // cannot assign a local variable.
        ListView[] dueMonth = new ListView[1];
        Supplier<String> count = () -> {
            for (Fragment f : more.getSupportFragmentManager().getFragments()) {
                if (f instanceof PaymentPlanFragment && f.getView() != null && rows(f.getView().findViewById(R.id.lv_record)).contains(due)) dueMonth[0] = f.getView().findViewById(R.id.lv_record);
            }
            return dueMonth[0] == null ? "0" : "" + dueMonth[0].getAdapter().getCount();
        };
        eventually(count, "16"::equals); // 15 rows and the footer
        failNextPageOffline(more, dueMonth[0]);
        stopAtEnd(dueMonth[0]);
        eventually(count, "17"::equals);
    }

    // ---- the rules ----

    /** Mine's recharge/withdraw buttons: login, deny flags, enterprise account, real name, bank card, target — in this order. */
    @Test
    public void fundsGateOrder() {
        // The controller is kept so that main can be paused and resumed later, which makes it
        // reload the user.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity m = main.get();
        click(m, R.id.index_3);
        click(m, R.id.bt_my_recharge);
        started(m, LoginActivity.class);

        String phone = registerUser();
        login(phone);
        session = backendSession(phone);
        main.pause().resume();
        settle();
        // Clears the login screen's own follow-up start, so the started checks below see only the
        // gate's.
        drainStarted(); // the login screen's own follow-up (gesture set-up)
        assertGate(m, R.id.bt_my_recharge, SetnameActivity.class, 3);
        assertGate(m, R.id.bt_my_withdraw, SetnameActivity.class, 4);
        // These checks use userinfo fields set in memory, with no real name yet. The deny-recharge
        // message wins while account type 5 is still set, so the deny flags are checked before the
        // enterprise type, and both come before real name. None of these refusals starts a screen.
        SelbeTixApplication.userinfo.userAccountType = 5;
        click(m, R.id.bt_my_recharge);
        assertEquals("企业用户（基本户）请通过PC电脑充值，APP暂不支持~|知道了", dialogTexts());
        SelbeTixApplication.userinfo.denyRecharge = 1;
        SelbeTixApplication.userinfo.denyRechargeMsg = "您的账户暂不能充值";
        click(m, R.id.bt_my_recharge);
        assertEquals("您的账户暂不能充值|知道了", dialogTexts());
        SelbeTixApplication.userinfo.denyWithdraw = 1;
        SelbeTixApplication.userinfo.denyWithdrawMsg = "您的账户暂不能提现";
        click(m, R.id.bt_my_withdraw);
        assertEquals("您的账户暂不能提现|知道了", dialogTexts());
        assertNull(started(m));

        realName(session, phone);
        main.pause().resume();
        settle();
        // The test waits until the reloaded userinfo shows a real name, so the gates below act on
        // the new state.
        waitFor(() -> SelbeTixApplication.userinfo.realNameOrNot == 1);
        assertGate(m, R.id.bt_my_recharge, BindBackCardActivity.class, 2);
        assertGate(m, R.id.bt_my_withdraw, BindBackCardActivity.class, 3);
        bankCard(session, phone);
        main.pause().resume();
        settle();
        waitFor(() -> SelbeTixApplication.userinfo.bankCard != null);
        assertGate(m, R.id.bt_my_recharge, RechargeActivity.class, 0);
        assertGate(m, R.id.bt_my_withdraw, WithdrawActivity.class, 0);
    }

    /**
     * Taps the button, then requires the given screen together with its "data" extra. Each button
     * passes its own code, for example 3 or 4 for naming.
     */
    private void assertGate(MainActivity m, int button, Class<?> target, int data) {
        click(m, button);
        assertEquals(data, started(m, target).getIntExtra("data", 0));
    }

    /** Recharge amount tips, the first-recharge cap dialog, and a failed gateway result. */
    @Test
    public void rechargeAmountChecks() throws Exception {
        login(fundedUser(0));
        RechargeActivity a = openRecharge();
        // Each case pairs a typed text with the expected hint, and the input serves as the failure
        // message.
        String[][] cases = {{".5", "请输入正确的金额，最小单位为分"}, {"9", "最小金额不能小于10元"}, {"50001", "单次充值金额不能大于5万元"}};
        for (String[] c : cases) {
            type(a, R.id.et_money, c[0]);
            assertEquals(c[0], c[1], text(a, R.id.tv_tishi));
            assertFalse(a.findViewById(R.id.bt_chongzhi).isClickable());
        }
        EditText money = a.findViewById(R.id.et_money);
        type(a, R.id.et_money, "1.23");
        // Inserting a 5 before "1.23" gives "51.23". The two-decimal limit must allow this,
        // because the decimals do not grow.
        money.getText().insert(0, "5"); // a digit before the point is no third decimal
        assertEquals("51.23", money.getText().toString());
        type(a, R.id.et_money, "6000");
        // 6000 passes the input checks, so the hint shows the balance again and the button becomes
        // clickable.
        assertEquals("可用余额：0.00元", text(a, R.id.tv_tishi));
        assertTrue(a.findViewById(R.id.bt_chongzhi).isClickable());
        click(a, R.id.bt_chongzhi);
        // The dialog names the card's bank and the card number from index 12 on. Its right button
        // submits at the 5000 limit instead of 6000.
        assertEquals("工商银行(" + SelbeTixApplication.userinfo.bankCard.cardNo.substring(12) + ")|该卡本次充值限额5,000.00元，是否修改充值金额?|查看限额|确定", dialogTexts());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        String url = loaded(a);
        assertTrue(url, url.contains("amount=5000.0"));
        // onFinish(0) reports a failure, so the failure dialog shows and the balance stays at 0.
        bridge(web(a), "onFinish", 0);
        assertTrue(dialogTexts(), dialogTexts().startsWith("充值失败"));
        assertEquals(0.0, available(), 0.001);
    }

    /** Withdraw amount rules: nothing withdrawable, more than the balance, and the server's refusal (toast). */
    @Test
    public void withdrawAmountRules() {
        login(fundedUser(0));
        WithdrawActivity empty = openWithdraw();
        // 1 is below the minimum, so the button stays unclickable. Below, 200 exceeds the 100
        // balance, and 2 passes the screen's checks but is refused by the server with a toast,
        // leaving the balance at 100.
        type(empty, R.id.et_input_money, "1");
        assertEquals("提现金额需大于2元", text(empty, R.id.tv_user_money));
        assertFalse(empty.findViewById(R.id.bt_sure_withdraw).isClickable());
        recharge(session, 100);
        WithdrawActivity a = openWithdraw();
        type(a, R.id.et_input_money, "200");
        assertEquals("可用余额不足", text(a, R.id.tv_user_money));
        assertFalse(a.findViewById(R.id.bt_sure_withdraw).isClickable());
        type(a, R.id.et_input_money, "2");
        assertTrue(a.findViewById(R.id.bt_sure_withdraw).isClickable());
        click(a, R.id.bt_sure_withdraw);
        eventually(() -> toast(), "提现金额需大于2元"::equals);
        assertEquals(100.0, available(), 0.001);
    }
}
