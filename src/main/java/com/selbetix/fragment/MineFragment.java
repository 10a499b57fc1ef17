/*
 * Shows the account screen, switching between a logged-in layout (balances, per-product investment
 * totals, VIP badges and a six-entry menu grid) and a logged-out layout with a seven-entry grid.
 * refreshUi is the central entry point: it runs from onResume, from the pull-to-refresh gesture
 * and from a "login_success" broadcast. While logged in it fires several independent requests, and
 * their callbacks fill the views, the stored homeData and the shared items list behind the grid
 * adapter. Login state and the user profile come from static fields of SelbeTixApplication, which
 * loadLoginData may replace. Taps go through onViewClicked, which sends logged-out users to login
 * and checks real-name and bank-card status before recharge or withdrawal.
 */
package com.selbetix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.selbetix.R;
import com.selbetix.activity.AllInvestActivity;
import com.selbetix.activity.BanlanceActivity;
import com.selbetix.activity.BindBackCardActivity;
import com.selbetix.activity.ExperienceGoldActivity;
import com.selbetix.activity.FundWaterActivity;
import com.selbetix.activity.IncomeActivity;
import com.selbetix.activity.InviteActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.MessageListActivity;
import com.selbetix.activity.MyInvestActivity;
import com.selbetix.activity.MyScoreActivity;
import com.selbetix.activity.MyTicketActivity;
import com.selbetix.activity.ReceivedPaymentsActivity;
import com.selbetix.activity.RechargeActivity;
import com.selbetix.activity.SetnameActivity;
import com.selbetix.activity.TotalMoneyActivity;
import com.selbetix.activity.UserAccountActivity;
import com.selbetix.activity.VipUserActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.activity.WithdrawActivity;
import com.selbetix.adapter.GridMenuAdapter;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.HomePersonDataEntity;
import com.selbetix.domain.Login;
import com.selbetix.domain.MineInvestData;
import com.selbetix.domain.MineItemEntity;
import com.selbetix.domain.MyItem;
import com.selbetix.domain.SignEntity;
import com.selbetix.domain.VipPrivilegeListEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.CircleCropTransformation;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.SpUtils;
import com.selbetix.util.StatusBarUtils;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.ScrollViewGridView;

import java.util.ArrayList;

/**
 * 我的
 */

public class MineFragment extends BaseFragment {
    @BindView(R.id.iv_no_login_bg)
    ImageView iv_no_login_bg;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;

    @BindView(R.id.iv_my_eye)
    ImageView ivMyEye;
    @BindView(R.id.ll_my_total_income)
    LinearLayout llMyTotalIncome;
    @BindView(R.id.ll_my_tatal_invest)
    LinearLayout llMyTatalInvest;
    @BindView(R.id.ll_my_balance)
    LinearLayout llMyBalance;
    @BindView(R.id.tv_my_total_income)
    TextView tvMyTotalIncome;
    @BindView(R.id.tv_my_total_income_click)
    TextView tvMyTotalIncomeClick;
    @BindView(R.id.tv_my_total_invest)
    TextView tvMyTotalInvest;
    @BindView(R.id.tv_my_balance)
    TextView tvMyBalance;
    @BindView(R.id.bt_my_login)
    Button btMyLogin;
    @BindView(R.id.bt_my_recharge)
    Button btMyRecharge;
    @BindView(R.id.bt_my_withdraw)
    Button btMyWithdraw;
    @BindView(R.id.iv_my_head)
    ImageView ivMyHead;
    @BindView(R.id.ll_my_hqb)
    LinearLayout llMyHqb;
    @BindView(R.id.ll_my_dqb)
    LinearLayout llMyDqb;
    @BindView(R.id.ll_my_sb)
    LinearLayout llMySb;
    @BindView(R.id.ll_my_mj)
    LinearLayout llMyMj;
    @BindView(R.id.ll_my_mj_fq)
    LinearLayout llMyMjFq;
    @BindView(R.id.ll_my_jd)
    LinearLayout llMyJd;
    @BindView(R.id.ll_my_yt)
    LinearLayout llMyYt;
    @BindView(R.id.ll_my_yy)
    LinearLayout llMyYy;
    @BindView(R.id.ll_my_invest)
    LinearLayout llMyInvest;
    @BindView(R.id.tv_my_hqb)
    TextView tvMyHqb;
    @BindView(R.id.tv_my_dqb)
    TextView tvMyDqb;
    @BindView(R.id.tv_my_mj)
    TextView tvMyMj;
    @BindView(R.id.tv_my_mj_fq)
    TextView tvMyMjFq;
    @BindView(R.id.tv_my_jd)
    TextView tvMyJd;
    @BindView(R.id.tv_my_sb)
    TextView tvMySb;
    @BindView(R.id.tv_my_yt)
    TextView tvMyYt;
    @BindView(R.id.tv_my_yy)
    TextView tvMyYy;
    @BindView(R.id.ll_my_logined)
    RelativeLayout llMyLogined;
    @BindView(R.id.ll_my_unlogined)
    RelativeLayout llMyUnlogined;
    @BindView(R.id.gv_my)
    ScrollViewGridView gvMy;
    @BindView(R.id.tv_my_notice_num)
    TextView tvMyNoticeNum;
    @BindView(R.id.ll_my_click)
    LinearLayout llMyClick;
    @BindView(R.id.iv_no_login_notic_bg)
    ImageView iv_no_login_notic_bg;
    @BindView(R.id.iv_my_setting)
    ImageView ivMySetting;
    @BindView(R.id.tv_my_income)
    TextView tvMyIncome;
    @BindView(R.id.sv_mine)
    public NestedScrollView sv_mine;
    @BindView(R.id.sf_mine)
    SwipeRefreshLayout sf_mine;

    @BindView(R.id.fl_notice)
    FrameLayout fl_notice;
    @BindView(R.id.iv_my_vip)
    ImageView ivMyVip;
    @BindView(R.id.im_mine_v_level_icon)
    ImageView imMineVLevelIcon;

    /**
     * Separate copy of the first menu entry, built next to the grid list. refreshUi puts it back
     * at index 0 after logout, because the logged-in branch removes that slot.
     */
    private MyItem myItem;
    /**
     * Holds a reference to items, so callbacks change that list in place and then call
     * notifyDataSetChanged instead of building a new adapter.
     */
    GridMenuAdapter adapter;

    @BindView(R.id.view_line)
    ImageView view_line;
    @BindView(R.id.tv_mine_title)
    TextView tv_mine_title;
    Unbinder unbinder;
    /**
     * Mirrors the persisted "isOpenEye" preference. updateAmounts reloads it every time, so this
     * field only carries the value between toggleEye and the save.
     */
    private boolean isEyeOpen;

    /**
     * Last successful response of loadPersonData. It stays null until the first one arrives, and
     * updateAmounts returns early while it is null.
     */
    HomePersonDataEntity homeData;


    /**
     * titles, subtitles, icons and targetActivities are parallel arrays of equal length (seven),
     * indexed together by buildMenuGrid. The logged-out reset also indexes subtitles by grid
     * position, so the order must match.
     */
    private String[] titles = {"我的出借", "资金流水", "邀请好友", "我的体验金", "我的奖券", "回款计划", "联系客服"};
    private String[] subtitles = {"查看我的出借项目", "查看我的资金记录", "奖励多多", "查看我的体验金", "查看我的奖券", "查看我的回款计划", "400-000-0000"};
    private int[] icons = {R.drawable.my_tz, R.drawable.my_water, R.drawable.my_invite, R.drawable.my_experience,
            R.drawable.my_ticket, R.drawable.my_return, R.drawable.my_call_kefu};
    /**
     * The last entry has no target activity, so that grid cell has no screen class behind it.
     */
    private Class<?>[] targetActivities = {MyInvestActivity.class, FundWaterActivity.class, InviteActivity.class, ExperienceGoldActivity.class,
            MyTicketActivity.class, ReceivedPaymentsActivity.class, null};
    /**
     * Backing list of the grid. It holds seven entries when logged out and six when logged in,
     * after refreshUi removes index 0.
     */
    ArrayList<MyItem> items = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Binds views before anything touches them, then builds the grid and listeners. The spinner
     * starts in the refreshing state and is cleared only by loadPersonData's callbacks or the
     * logged-out branch of refreshUi.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        unbinder = ButterKnife.bind(this, view);
        gvMy.setFocusable(false);
        buildMenuGrid();
        // Registered on the host activity, not the fragment, so it is paired with the unregister
        // in onDestroy rather than onDestroyView.
        registerLoginReceiver();
        sf_mine.setColorSchemeColors(0xff498fe1);
        sf_mine.setRefreshing(true);
        setListeners();
        return view;
    }

    /**
     * Runs on every return to the screen, so balances and menu texts are re-requested each time.
     * The sign-in check and profile reload are only attempted while logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUi();
        if (SelbeTixApplication.isLogin) {
            //检查是否签到
            checkSign();
            loadLoginData();
        }
    }

    /**
     * Clears first, so calling it again rebuilds exactly seven entries instead of adding to an
     * existing list.
     */
    private void buildMenuGrid() {
        items.clear();
        for (int i = 0; i < titles.length; i++) {
            MyItem item = new MyItem(titles[i], subtitles[i], icons[i], targetActivities[i]);
            items.add(item);
        }
        // Built as its own object rather than taken from items.get(0), so removing index 0 on
        // login does not lose the data needed to restore it on logout.
        myItem = new MyItem(titles[0], subtitles[0], icons[0], targetActivities[0]);
        adapter = new GridMenuAdapter(activity, items);
        gvMy.setAdapter(adapter);
    }

    /**
     * Fills the eight per-product totals shown under the investment section. Each amount is parsed
     * with Double.valueOf and grouped with two decimals. Nothing changes unless the response code
     * is 1.
     */
    private void loadInvestAmounts() {
        sendRequest(new RequestParams2("https://app.lending.example/auth/app_3_0/borrowInvest/accountInvestDetail", activity, null, MineInvestData.class),
                new ResultCallback<MineInvestData>() {
                    @Override
                    void onSuccess(MineInvestData result) {
                        if (result.code == 1) {
                            // Example: a demandAmount of "1234567.5" is shown as "1,234,567.50".
                            // The pattern's ",##0.00" part keeps at least one integer digit and
                            // exactly two decimals.
                            tvMyHqb.setText(AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.demandAmount), "###,###,###,###,###,###,##0.00"));
                            tvMyDqb.setText(AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.regularAmount), "###,###,###,###,###,###,##0.00"));
                            tvMyMj.setText(AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.mjAmount), "###,###,###,###,###,###,##0.00"));
                            tvMyMjFq.setText(AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.peroidAmount), "###,###,###,###,###,###,##0.00"));
                            tvMyJd.setText(AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.hotelAmount), "###,###,###,###,###,###,##0.00"));
                            tvMySb.setText(AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.scatteredAmount), "###,###,###,###,###,###,##0.00"));
                            tvMyYt.setText(AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.yachtAmount), "###,###,###,###,###,###,##0.00"));
                            tvMyYy.setText(AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.yyfqAmount), "###,###,###,###,###,###,##0.00"));
                        }
                    }

                }
        );
    }


    /**
     * Gives updateAmounts the headline figures through homeData and sets the unread-message badge.
     * It is the request that ends the pull-to-refresh spinner.
     */
    private void loadPersonData() {
        sendRequest(new RequestParams2("https://app.lending.example/auth/app_3_0/borrowInvest/index", activity, null, HomePersonDataEntity.class),
                new ResultCallback<HomePersonDataEntity>() {
                    @Override
                    void onSuccess(HomePersonDataEntity result) {
                        if (result.code == 1) {
                            homeData = result;
                            updateAmounts();
                            // A count of zero or below hides the badge, so a stale number from an
                            // earlier response never remains visible.
                            if (result.obj.msgTotal > 0) {
                                tvMyNoticeNum.setText(result.obj.msgTotal + "");
                                tvMyNoticeNum.setVisibility(View.VISIBLE);
                            } else {
                                tvMyNoticeNum.setVisibility(View.GONE);
                            }

                        }
                        // Stops the spinner whatever the response code, so a non-1 reply does not
                        // leave it spinning. onFail does the same for transport failures.
                        sf_mine.setRefreshing(false);
                    }

                    @Override
                    protected void onFail() {
                        super.onFail();
                        sf_mine.setRefreshing(false);
                    }
                });
    }

    /**
     * Replaces grid subtitles with live figures. The indices assume the logged-in six-entry order
     * (0 fund records, 1 invite, 2 experience gold, 3 tickets, 4 repayment plan). That holds
     * because refreshUi removes the first entry synchronously, right after sending this request
     * and before its callback can run.
     */
    private void loadPreviousData() {
        sendRequest(new RequestParams2("https://app.lending.example/auth/app_3_0/borrowInvest/previousData", activity, null, MineItemEntity.class),
                new ResultCallback<MineItemEntity>() {

                    @Override
                    void onSuccess(MineItemEntity result) {
                        if (result.code == 1) {
                            // Yesterday's figure wins over the cumulative one. Example: expIncome
                            // 0.0 with totalExpIncome 12.5 gives "累计12.5元", and both zero restore
                            // the default text.
                            if (result.obj.expIncome != 0.0) {
                                items.get(2).content = "昨日" + result.obj.expIncome + "元";

                            } else {
                                if (result.obj.totalExpIncome != 0.0) {
                                    items.get(2).content = "累计" + result.obj.totalExpIncome + "元";

                                } else {
                                    items.get(2).content = "查看我的体验金";
                                }
                            }
                            if (result.obj.inviteIncome != 0.0) {
                                items.get(1).content = "昨日" + result.obj.inviteIncome + "元";

                            } else {
                                items.get(1).content = "奖励多多";
                            }
                            if (result.obj.counts != 0) {
                                items.get(3).content = "可用" + result.obj.counts + "张";

                            } else

                            {
                                items.get(3).content = "查看我的奖券";
                            }

                            if (result.obj.repayDate != null) {
                                items.get(4).content = "最近回款：" + result.obj.repayDate;

                            } else {
                                items.get(4).content = "查看我的回款计划";
                            }

                        }

                        // Called on every success, whatever the code, and also in onFail, so the
                        // grid redraws even when nothing was changed.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail() {
                        super.onFail();
                        adapter.notifyDataSetChanged();

                    }
                });
    }


    /**
     * Runs only when a user id and token are both present. A code-1 reply replaces the whole
     * static userinfo object that the name, avatar and recharge/withdraw checks read.
     */
    private void loadLoginData() {
        if (!TextUtils.isEmpty(SelbeTixApplication.userinfo.userId) &&
                !TextUtils.isEmpty(SelbeTixApplication.userinfo.token)) {
            sendRequest(new RequestParams2("https://app.lending.example/auth/login/success", activity, null, Login.class), new ResultCallback<Login>() {
                                @Override
                                public void onSuccess(Login result) {
                                    if (result.code == 1) {
                                        SelbeTixApplication.userinfo = result.obj;
                                    }
                                }

                                @Override
                                public void onFail() {
                                }
                            }
            );
        }
    }

    /**
     * Releases the ButterKnife bindings. The receiver avoids touching views after this by checking
     * getView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * A single handler for every clickable view listed in the annotation. It first applies the
     * login gate, then dispatches by view id.
     */
    @OnClick({R.id.bt_my_login, R.id.iv_my_eye, R.id.tv_my_total_income, R.id.tv_my_total_income_click, R.id.tv_my_income,
            R.id.bt_my_recharge, R.id.bt_my_withdraw, R.id.iv_my_head, R.id.iv_no_login_bg, R.id.tv_my_name, R.id.ll_my_hqb,
            R.id.ll_my_dqb, R.id.ll_my_sb, R.id.ll_my_mj, R.id.ll_my_mj_fq, R.id.ll_my_jd, R.id.ll_my_yt, R.id.ll_my_yy,
            R.id.ll_my_click, R.id.iv_no_login_notic_bg, R.id.iv_my_setting, R.id.ll_my_total_income, R.id.ll_my_balance,
            R.id.fl_notice, R.id.im_mine_v_level_icon, R.id.iv_my_vip})
    public void onViewClicked(View view) {
        // Every bound click except the customer-service entry redirects to login while logged out,
        // so the chat opens without an account and the switch below only runs for logged-in users
        // or that entry.
        if (!SelbeTixApplication.isLogin && view.getId() !=
                R.id.ll_my_click) {
            IntentLauncher.start(activity, LoginActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.ll_my_total_income:
                //我的累计总收益
                IntentLauncher.start(activity, IncomeActivity.class);
                break;
            case R.id.ll_my_balance:
                //账户余额
                IntentLauncher.start(activity, BanlanceActivity.class);
                break;
            case R.id.iv_my_head:
            case R.id.tv_my_name:
            case R.id.iv_no_login_bg:
            case R.id.iv_no_login_notic_bg:
                //进入我的账户
                IntentLauncher.start(activity, UserAccountActivity.class);
                break;
            case R.id.fl_notice:
                IntentLauncher.start(activity, MessageListActivity.class);
                break;
            case R.id.iv_my_setting:
                //进入我的账户
                IntentLauncher.start(activity, UserAccountActivity.class);
                break;
            case R.id.tv_my_total_income_click:
                IntentLauncher.start(activity, TotalMoneyActivity.class);
                break;
            case R.id.iv_my_eye:
                toggleEye();
                break;
            case R.id.tv_my_income:
                IntentLauncher.start(activity, TotalMoneyActivity.class);// 跳转总资产
                break;
            case R.id.im_mine_v_level_icon:
                IntentLauncher.start(activity, VipUserActivity.class);// 跳转会员特权
                break;
            case R.id.bt_my_withdraw:
                onWithdrawClicked();
                break;
            case R.id.bt_my_recharge:
                onRechargeClicked();
                break;
            case R.id.bt_my_login:
                IntentLauncher.start(activity, LoginActivity.class);
                break;
            case R.id.ll_my_hqb:
                //活期宝项目列表
                IntentLauncher.startWithIntData(activity, AllInvestActivity.class, 1);

                break;
            case R.id.ll_my_dqb:
                //定期宝项目列表
                IntentLauncher.startWithIntData(activity, AllInvestActivity.class, 2);

                break;
            case R.id.ll_my_sb:
                //散标项目列表
                IntentLauncher.startWithIntData(activity, AllInvestActivity.class, 0);

                break;
            case R.id.ll_my_mj:
                //弥金项目列表
                IntentLauncher.startWithIntData(activity, AllInvestActivity.class, 8);

                break;
            // Uses the same list code 8 as the entry above but adds an "isPeriod" extra of 1. That
            // is why it builds the Intent directly instead of using startWithIntData.
            case R.id.ll_my_mj_fq:
                //弥金分期项目列表
                Intent intent = new Intent(activity, AllInvestActivity.class);
                intent.putExtra("data", 8);
                intent.putExtra("isPeriod", 1);
                startActivity(intent);
                break;
            case R.id.ll_my_yt:
                IntentLauncher.startWithIntData(activity, AllInvestActivity.class, 5);

                break;
            case R.id.ll_my_jd:
                IntentLauncher.startWithIntData(activity, AllInvestActivity.class, 6);

                break;
            case R.id.ll_my_yy:
                IntentLauncher.startWithIntData(activity, AllInvestActivity.class, 9);

                break;
            // Opens the chat page inside the app's web view. It is the one branch reachable while
            // logged out.
            case R.id.ll_my_click:
                startActivity(new Intent(activity, WebViewActivity.class).putExtra("data",
                        "http://a1.7x24cc.com/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID"));
                break;
        }
    }

    /**
     * Checks run in a fixed order: a server-side block shows its message, then missing real-name
     * verification opens SetnameActivity, then a missing bank card opens card binding, and only
     * then the withdraw screen. The int passed to the first two screens (4 and 3) differs from the
     * recharge flow's (3 and 2).
     */
    private void onWithdrawClicked() {
        if (SelbeTixApplication.userinfo.denyWithdraw == 1) {//禁止提现为1
            showMessage(SelbeTixApplication.userinfo.denyWithdrawMsg);
        } else {
            //0未实名认证  1 已实名认证
            if (SelbeTixApplication.userinfo.realNameOrNot == 0) {
                IntentLauncher.startWithIntData(getActivity(), SetnameActivity.class, 4);
            } else {
                if (SelbeTixApplication.userinfo.bankCard == null) {//绑定银行卡为null
                    IntentLauncher.startWithIntData(getActivity(), BindBackCardActivity.class, 3);
                } else {
                    IntentLauncher.start(getActivity(), WithdrawActivity.class);
                }
            }

        }
    }

    /**
     * Same chain as withdrawal, with an extra stop: account types 1 and 5 get a message instead of
     * the recharge flow, before the real-name and bank-card checks.
     */
    private void onRechargeClicked() {
        if (SelbeTixApplication.userinfo.denyRecharge == 1) {
            showMessage(SelbeTixApplication.userinfo.denyRechargeMsg);
        } else {
            if (SelbeTixApplication.userinfo.userAccountType == 1 ||
                    SelbeTixApplication.userinfo.userAccountType == 5) {
                showMessage("企业用户（基本户）请通过PC电脑充值，APP暂不支持~");
            } else {
                    /*新用户实名认证流程：
                    1、先绑定实名
                    2、绑卡
                    3、充值*/
                if (SelbeTixApplication.userinfo.realNameOrNot == 0) {//为0 没实名
                    IntentLauncher.startWithIntData(getActivity(), SetnameActivity.class, 3);
                } else {
                    if (SelbeTixApplication.userinfo.bankCard == null) {
                        IntentLauncher.startWithIntData(getActivity(), BindBackCardActivity.class, 2);
                    } else {//跳进此页
                        IntentLauncher.start(getActivity(), RechargeActivity.class);
                    }
                }
            }
        }
    }

    /**
     * Shows a dialog with no title and a single non-empty button label, used here for
     * server-provided block messages and the corporate-account notice.
     */
    public void showMessage(String msg) {
        DialogHelper.showTwoButtonDialog(getActivity(), "", msg, "", "知道了", 0, 0, null, null);
    }


    /**
     * Rebuilds the screen from the static login state. The login branch sends the amount, VIP,
     * person and menu-text requests, sets the name and trims the grid to six. The logout branch
     * restores seven default menu entries, resets the title bar and stops the spinner. Both
     * branches then reload the avatar and redraw the grid.
     */
    private void refreshUi() {
        if (SelbeTixApplication.isLogin) {
            loadInvestAmounts();
            imMineVLevelIcon.setVisibility(View.VISIBLE);

            llMyLogined.setVisibility(View.VISIBLE);
            llMyUnlogined.setVisibility(View.GONE);
            llMyInvest.setVisibility(View.VISIBLE);
            ivMySetting.setVisibility(View.VISIBLE);
            // Redraws right away with the current list. The request callbacks and the call at the
            // end of this method redraw again once data or the trimmed list is ready.
            adapter.notifyDataSetChanged();
            loadVipLevel();// 添加VIP
            loadPersonData();
            loadPreviousData();

            if (SelbeTixApplication.userinfo.realNameOrNot == 1) {
                tvMyName.setText(SelbeTixApplication.userinfo.realName);

            } else {
                // Unverified users see a masked phone number. Example: "13800001111" becomes
                // "138****1111". The two substring calls need at least 11 characters, or they
                // throw.
                tvMyName.setText(SelbeTixApplication.userinfo.mobilePhone.substring(0, 3) + "****" +
                        SelbeTixApplication.userinfo.mobilePhone.substring(7, 11));
            }
            // The size check makes removal happen once. Repeated refreshes while logged in find
            // six entries and leave the list alone.
            if (items.size() >= 7) {
                items.remove(0);

            }

        } else {
            tvMyName.setText("");
            ivMyVip.setVisibility(View.GONE);
            imMineVLevelIcon.setVisibility(View.GONE);
            llMyInvest.setVisibility(View.GONE);
            llMyLogined.setVisibility(View.GONE);
            llMyUnlogined.setVisibility(View.VISIBLE);
            ivMySetting.setVisibility(View.GONE);
            tvMyNoticeNum.setVisibility(View.GONE);

            tv_mine_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tv_mine_title.setTextColor(Color.argb(0, 51, 51, 51));
            StatusBarUtils.setFullScreen(getActivity());
            view_line.setVisibility(View.GONE);
            // Restores the removed entry only if it is missing, so a second logged-out refresh
            // does not insert a duplicate.
            if (items.size() < 7) {
                items.add(0, myItem);
            }
            // Resets every subtitle to its default by position. This relies on the list again
            // matching the seven-entry order of subtitles, which the insert above ensures.
            for (int i = 0; i < items.size(); i++) {
                items.get(i).content = subtitles[i];
            }
            // No request runs while logged out, so the spinner started in createContentView or by
            // a pull is stopped here.
            sf_mine.setRefreshing(false);

        }
        //头像
        if (SelbeTixApplication.isLogin && SelbeTixApplication.userinfo != null
                && !StringUtils.isNullOrEmptyString(SelbeTixApplication.userinfo.headImg)) {
            // A logged-in user with a non-empty head image URL gets it cropped to a circle. The
            // default drawable is shown while loading and on error.
            Glide.with(activity).load(SelbeTixApplication.userinfo.headImg).
                    placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)

                    .transform(new CircleCropTransformation(activity))
                    .into(ivMyHead);
        } else {
            // In every other case, including logout, the avatar is set back to the default
            // drawable without the circle crop.
            Glide.with(activity).load("")
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .into(ivMyHead);
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Refreshes the screen when a "login_success" broadcast arrives. getView guards against
     * broadcasts that arrive while the fragment has no view, since refreshUi writes to bound
     * views.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getView() != null) {
                refreshUi();
            }
        }
    };

    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_success");
        getActivity().registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Pairs with registerLoginReceiver. It runs in onDestroy, so the receiver stays registered
     * while the view is torn down and rebuilt.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(loginReceiver);
    }

    /**
     * Flips the flag, saves it, and then lets updateAmounts read it back and repaint, so the saved
     * value and the icon cannot drift apart.
     */
    private void toggleEye() {
        isEyeOpen = !isEyeOpen;
        ivMyEye.setImageResource(isEyeOpen ? R.drawable.mine_eye_open : R.drawable.mine_eye_close);
        SpUtils.putBoolean(activity, "isOpenEye", isEyeOpen);
        updateAmounts();
    }

    /**
     * Shows or masks the four headline amounts according to the saved preference, which defaults
     * to visible. The icon is updated even when no data has arrived yet.
     */
    final void updateAmounts() {
        isEyeOpen = SpUtils.getBoolean(activity, "isOpenEye", true);
        ivMyEye.setImageResource(isEyeOpen ? R.drawable.mine_eye_open : R.drawable.mine_eye_close);
        // amounts are not loaded yet
        if (homeData == null) {
            return;
        }
        // Each amount is either formatted like the product totals or replaced by "****". The
        // masking affects only these four fields, not the per-product totals.
        tvMyTotalIncome.setText(isEyeOpen ? AppUtils.formatDoubleWithPattern(Double.valueOf(homeData.obj.income), "###,###,###,###,###,###,##0.00") : "****");
        tvMyTotalInvest.setText(isEyeOpen ? AppUtils.formatDoubleWithPattern(Double.valueOf(homeData.obj.investmentSum), "###,###,###,###,###,###,##0.00") : "****");
        tvMyBalance.setText(isEyeOpen ? AppUtils.formatDoubleWithPattern(Double.valueOf(homeData.obj.available), "###,###,###,###,###,###,##0.00") : "****");
        tvMyIncome.setText(isEyeOpen ? AppUtils.formatDoubleWithPattern(Double.valueOf(homeData.obj.assets), "###,###,###,###,###,###,##0.00") : "****");
    }

    /**
     * Wires pull-to-refresh to the same refreshUi path as onResume, and fades the title bar in
     * with scrolling.
     */
    private void setListeners() {

        sf_mine.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshUi();
            }
        });
        sv_mine.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade only applies while logged in. The logged-out branch of refreshUi keeps
                // the title transparent and the status bar full screen.
                if (SelbeTixApplication.isLogin) {
                    // The title bar reaches full opacity after 200 pixels of scroll, and any
                    // scroll past that is clamped to 200.
                    int height = 200;
                    if (scrollY > height) {
                        scrollY = height;
                    }
                    // Alpha grows linearly from 0 to 255. Example: scrollY 100 gives 0.5 * 255 =
                    // 127.5, truncated to 127.
                    int alpha = (int) ((scrollY / (double) height) * 255);
                    tv_mine_title.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    tv_mine_title.setTextColor(Color.argb(alpha, 51, 51, 51));
                    if (alpha > 0) {
                        view_line.setVisibility(View.VISIBLE);
                    } else {
                        view_line.setVisibility(View.GONE);
                    }
                    // The status bar switches style above alpha 100. Example: scrollY 80 gives
                    // alpha 102, a light bar, while scrollY 78 gives 99 and keeps full screen.
                    if (alpha > 100) {
                        StatusBarUtils.setLightStatusBar(getActivity());
                    } else {
                        StatusBarUtils.setFullScreen(getActivity());
                    }
                }
            }
        });

    }

    /**
     * Set from the sign-in check and set to true after a successful sign-in. This file reads it
     * only to decide whether to sign in automatically.
     */
    boolean hasSignedToday = false;

    /**
     * Runs on each logged-in resume. If the server reports no sign-in today, it signs in
     * automatically and shows the result dialog.
     */
    private void checkSign() {
        sendRequestOnce(new RequestParams2("https://app.lending.example/auth/account/signCheck", activity, null, SignEntity.class),
                new ResultCallback<SignEntity>() {
                    @Override
                    public void onSuccess(SignEntity result) {
                        if (result.code == 1) {
                            if (result.obj != null) {
                                // Only a hasSign of exactly 1 counts as signed. Any other value
                                // triggers requestSign.
                                hasSignedToday = result.obj.hasSign == 1;
                                if (!hasSignedToday) {
                                    requestSign(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                }
        );
    }

    /**
     * 签到
     *
     * @param goToScore 是否成功后跳转到积分页
     */
    final void requestSign(final boolean goToScore) {
        // On a code-1 reply it marks the day as signed. It then either opens the score page or
        // shows the points and consecutive-sign value in a dialog. The automatic call from
        // checkSign passes false and so always takes the dialog path.
        sendRequestOnce(new RequestParams2("https://app.lending.example/auth/account/signActivity", activity, null, SignEntity.class),
                new ResultCallback<SignEntity>() {
                    @Override
                    public void onSuccess(SignEntity result) {
                        if (result.code == 1) {
                            hasSignedToday = true;
                            if (goToScore) {
                                IntentLauncher.start(getActivity(), MyScoreActivity.class);
                            } else {
                                DialogHelper.showSignInDialog(getActivity(),
                                        result.obj.getPoints + "", result.obj.constantSign);
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                }
        );
    }


    /**
     * Sets both VIP images from the user's class. A classType outside 0 to 2, or a status other
     * than 1 for classes 1 and 2, leaves both images as they were.
     */
    private void loadVipLevel() {
        sendRequestOnce(new RequestParams2("https://app.lending.example/vUser/queryUserClass", activity, null, VipPrivilegeListEntity.class),
                new ResultCallback<VipPrivilegeListEntity>() {
                    @Override
                    void onSuccess(VipPrivilegeListEntity result) {
                        if (result.code == 1 && result.obj != null) {
                            switch (result.obj.classType) {
                                // Class 0 always gets the inactive button icon. The badge appears,
                                // inactive, only when onceFormal is 1, and is hidden otherwise.
                                case 0://临时会员
                                    if (result.obj.onceFormal == 1) {//已失效
                                        ivMyVip.setVisibility(View.VISIBLE);
                                        ivMyVip.setBackgroundResource(R.drawable.v_user_false);
                                    } else {//临时
                                        ivMyVip.setVisibility(View.GONE);
                                    }
                                    imMineVLevelIcon.setBackgroundResource(R.drawable.v_bt_user_false);
                                    break;
                                // Classes 1 and 2 are handled the same way: an active status shows
                                // both active images.
                                case 1://标准
                                    if (result.obj.status == 1) {
                                        ivMyVip.setVisibility(View.VISIBLE);
                                        ivMyVip.setBackgroundResource(R.drawable.v_user);
                                        imMineVLevelIcon.setBackgroundResource(R.drawable.v_bt_user);
                                    }
                                    break;
                                case 2://尊贵
                                    if (result.obj.status == 1) {
                                        ivMyVip.setVisibility(View.VISIBLE);
                                        ivMyVip.setBackgroundResource(R.drawable.v_user);
                                        imMineVLevelIcon.setBackgroundResource(R.drawable.v_bt_user);
                                    }
                                    break;
                            }
                        } else {
                            // A non-1 code or empty payload hides the badge, sets the inactive
                            // icon and shows the server message as a toast. A transport failure
                            // applies the same reset without a toast.
                            ivMyVip.setVisibility(View.GONE);
                            imMineVLevelIcon.setBackgroundResource(R.drawable.v_bt_user_false);
                            ToastUtils.showToast(activity, result.msg);
                        }
                    }

                    @Override
                    protected void onFail() {
                        super.onFail();
                        ivMyVip.setVisibility(View.GONE);
                        imMineVLevelIcon.setBackgroundResource(R.drawable.v_bt_user_false);
                    }
                });
    }


}
