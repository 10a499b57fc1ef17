/*
 * Shows one investor's current-deposit holding and runs its exit flow. initView binds the views,
 * reads the invest and borrow ids from the intent, then sends two requests. loadUserCurrent fills
 * the labels and the principal, income, rate and createTime fields, and loadContractStatus adds a
 * contract link to the title bar when viewing is allowed. The roll-out button, shown only for
 * status 3, compares createTime with a fixed cutoff: older holdings first fetch server time and
 * pass through checkExitPrompt's reminder dialog, while newer ones go straight to showDialog,
 * which opens RolloutActivity with the stored values. The click handler depends on a successful
 * detail response having set createTime.
 */
package com.selbetix.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.ContractStatusEntity;
import com.selbetix.domain.SysTimeEntity;
import com.selbetix.domain.UserCurrentEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.LogUtil;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserCurrentActivity extends BaseActivity {

    private TextView totalMoneyText;
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView thirdLabel;
    private TextView forthLabel;
    private TextView fifthLabel;
    private Button backButton;
    private Button rollOutButton;
    /**
     * These four values are filled only from a detail response with code 1 and are forwarded
     * unchanged as extras by showDialog; until then they are zero or null.
     */
    private double principal;
    private double income;
    private double apr;
    private long investId;
    private long borrowId;
    private String contractUrl;
    /**
     * Parsed with dateFormat both for the cutoff test and for the day count, so the server must
     * send it in that pattern.
     */
    private String createTime;

    /**
     * Shared by every parse in this class; a string in another pattern throws ParseException,
     * which each caller only prints, leaving the click or dialog without effect.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void initView() {

        initLayout(R.layout.user_current);

        showTitle("我的活期宝");

        totalMoneyText = (TextView) findViewById(R.id.tv_user_total_money);
        firstLabel = (TextView) findViewById(R.id.tv_first_lable);
        secondLabel = (TextView) findViewById(R.id.tv_second_lable);
        thirdLabel = (TextView) findViewById(R.id.tv_third_lable);
        forthLabel = (TextView) findViewById(R.id.tv_forth_lable);
        fifthLabel = (TextView) findViewById(R.id.tv_fifth_lable);
        backButton = (Button) findViewById(R.id.bt_bank_back);
        rollOutButton = (Button) findViewById(R.id.bt_roll_out);

        // Both ids fall back to 0 when the caller omits the extra; investId keys the detail
        // request and the contract link, and borrowId keys the contract check.
        investId = getIntent().getLongExtra("data", 0);
        borrowId = getIntent().getLongExtra("borrowId", 0);

        loadUserCurrent();

        loadContractStatus();

        // Despite its name, dismissDialog only attaches the two button listeners.
        dismissDialog();
    }

    @Override
    protected void onRestart() {

        // Reloads the detail each time the activity returns to the foreground, for example after
        // RolloutActivity closes, so the labels and stored amounts show the latest state.
        loadUserCurrent();
        super.onRestart();

    }

    private void dismissDialog() {

        // 点击返回活期宝界面
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        rollOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Holdings created before the fixed cutoff go through the server-time check
                    // and reminder; later ones open the roll-out screen at once.
                    long createTimeTmp = dateFormat.parse(createTime).getTime();
                    long boundaryTimeTmp = dateFormat.parse("2017-01-31 23:59:59").getTime();

                    if (createTimeTmp < boundaryTimeTmp) {
                        fetchSysDate();
                    } else {
                        showDialog();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void showDialog() {

        // The value placed under the "borrowId" key is investId, not the borrowId field.
        Intent rolloutIntent = new Intent(context, RolloutActivity.class);
        rolloutIntent.putExtra("money", principal);
        rolloutIntent.putExtra("income", income);
        rolloutIntent.putExtra("borrowId", investId);
        rolloutIntent.putExtra("apr", apr);
        rolloutIntent.putExtra("createTime", createTime);
        startActivity(rolloutIntent);
    }

    private void fetchSysDate() {
        // The day count is based on this server time, not the device clock.
        RequestParams2 params = new RequestParams2("http://app.p2plending.example/activity/getSysDateApp", context, null, SysTimeEntity.class);

        requestNoCache(true, true, params, new Callback() {
            @Override
            public void onSuccess(Object o) {
                handleSysTime((SysTimeEntity) o);
            }

            public void handleSysTime(SysTimeEntity entity) {

                // Only code 1 leads to the reminder; any other code shows the network-error view
                // plus the server's message, and no roll-out screen opens.
                if (entity.code == 1) {
                    // 成功
                    LogUtil.info("devuser", createTime + "  " + entity.obj.sysDate);

                    checkExitPrompt(createTime, entity.obj.sysDate);

                } else {
                    // 获取系统时间失败
                    showNetError();
                    ToastUtils.showToast(context, entity.msg);
                }
            }

            @Override
            public void onFailed() {
                showNetError();
            }
        });
    }

    @Override
    protected void onRetryClick() {
        // Retrying repeats the full initView sequence, including both requests and the listener
        // setup.
        initView();
    }

    // 检查退出的条件
    public void checkExitPrompt(String createTime, String sysTime) {

        try {
            int days = 0;
            Date sysDate = dateFormat.parse(sysTime);
            Date createDate = dateFormat.parse(createTime);
            // A creation time at or before this fixed start timestamp is counted from that
            // timestamp instead, so earlier holdings all start their count there.
            Date dateTmp = dateFormat.parse("2017-01-01 00:00:00");
            if (createDate.getTime() <= dateTmp.getTime()) {
                createDate = dateTmp;
            }

            // Counts calendar days between the two dates, ignoring the time of day.
            days = daysBetween(createDate, sysDate) ;


            // A creation date later than the server date gives a negative count; clamping to 0
            // makes the first message ask for the full 30 days.
            if (days < 0) {
                days = 0;
            }

            // The next milestone of 30, 60 or 90 days is chosen: days 12 gives "再坚持18天就满30天", days
            // 45 gives 15 days to 60, days 75 gives 15 days to 90.
            if (days < 30) {


                String message = "真的要退出？再坚持" + (30 - days) + "天就满30天了，稳拿额外现金奖励！";

                // showDialog runs only through the supplied ActionCallback; no action is passed
                // for the dialog's other choice.
                DialogHelper.showTwoButtonDialog(this, "提示", message, "继续坚持", "狠心退出",
                        0, 0, null, new DialogHelper.ActionCallback() {
                            @Override
                            public void onAction() {
                                showDialog();
                            }
                        });

            } else if (days < 60) {


                String message = "真的要退出？再坚持" + (60 - days) + "天就满60天了，稳拿额外现金奖励！";

                DialogHelper.showTwoButtonDialog(this, "提示", message, "继续坚持", "狠心退出",
                        0, 0, null, new DialogHelper.ActionCallback() {
                            @Override
                            public void onAction() {
                                showDialog();
                            }
                        });

            } else if (days < 90) {


                String message = "真的要退出？再坚持" + (90 - days) + "天就满90天了，稳拿额外现金奖励！";

                DialogHelper.showTwoButtonDialog(this, "提示", message, "继续坚持", "狠心退出",
                        0, 0, null, new DialogHelper.ActionCallback() {
                            @Override
                            public void onAction() {
                                showDialog();
                            }
                        });

            } else {


                // At 90 days or more there is nothing left to wait for, so only a confirmation is
                // shown, with an empty first-button label.
                String message = "恭喜您成功坚持90天，活动奖励在您退出后将发至您的个人账户。";

                DialogHelper.showTwoButtonDialog(this, "提示", message, "", "确认退出",
                        0, 0, null, new DialogHelper.ActionCallback() {
                            @Override
                            public void onAction() {
                                showDialog();
                            }
                        });

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    // 根据两个日期得到两个日期相差多少天  可能为负数
    public int daysBetween(Date startDate, Date endDate) {
        // Works on day-of-year numbers, so 23:59 one day to 00:01 the next counts as 1. Each whole
        // year between the dates adds that year's length to the later date's day number before
        // subtracting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        int year1 = calendar.get(Calendar.YEAR);
        LogUtil.info("devuser", "day1=" + day1);
        calendar.setTime(endDate);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        int year2 = calendar.get(Calendar.YEAR);
        LogUtil.info("devuser", "day2=" + day2);
        // Example: start at day-of-year 364 in a 365-day year, end at day 2 of the next year; one
        // pass adds 365 to day2, giving 367 − 364 = 3.
        while (year1 < year2) {
            // Moving to 1 January of that year makes getActualMaximum report that year's length,
            // 365 or 366.
            calendar.set(year1, Calendar.JANUARY, 1);
            day2 += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            year1++;
        }
        // Mirror loop for an end date in an earlier year, which makes the result negative.
        while (year2 < year1) {
            calendar.set(year2, Calendar.JANUARY, 1);
            day1 += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            year2++;
        }

        return day2 - day1;
    }

    /**
     * Uses the quiet request path, and onFailed does nothing, so a failed check just leaves the
     * title bar without a contract link.
     */
    private void loadContractStatus() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("borrowId", borrowId + "");
        RequestParams2 params2 = new RequestParams2("http://app.p2plending.example/auth/investManager/contractViewCheck", context, params, ContractStatusEntity.class);

        requestNoCacheQuietly(params2, new Callback() {
            @Override
            public void onSuccess(Object o) {
                handleContractStatus((ContractStatusEntity) o);
            }

            public void handleContractStatus(ContractStatusEntity entity) {

                // The icon and "查看合同" text are added only when both code and canView are 1;
                // otherwise the title bar is left as it is.
                if (entity.code == 1 && entity.obj.canView == 1) {
                    setRightPic(getResources().getDrawable(R.drawable.ht));
                    setRightText("查看合同");
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    protected void onRightClick(View v) {

        try {
            // Built on each click from the two ids, the user id, the app version and the
            // URL-encoded token. If encoding throws, contractUrl keeps its previous value, null on
            // the first click, and is still passed to WebViewActivity.
            contractUrl = "http://app.p2plending.example/auth/investManager/getc"
                    + "?borrowId=" + borrowId
                    + "&investId=" + investId
                    + "&userId=" + SelbeTixApplication.userinfo.userId
                    + "&accessPort="
                    + "4"
                    + "&version="
                    + DensityUtil.getAppVersion(context)
                    + "&token="
                    + URLEncoder.encode(
                    SelbeTixApplication.userinfo.token,
                    "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("data", contractUrl);
        startActivity(intent);
    }

    private void loadUserCurrent() {
        Map<String, String> params = new HashMap<String, String>();
        // The server keys the holding detail by investId, sent as the "borrowInvestId" parameter.
        params.put("borrowInvestId", investId + "");

        RequestParams2 params2 = new RequestParams2(
                "http://app.p2plending.example/auth/investment/hqbBorrowDetail", this, params, UserCurrentEntity.class);

        requestWithCache(true, true, params2,
                new Callback() {

                    @Override
                    public void onSuccess(Object o) {
                        handleUserCurrent((UserCurrentEntity) o);
                    }


                    public void handleUserCurrent(UserCurrentEntity entity) {

                        // Dismissed before the code check, so the loading dialog closes on both
                        // success and server error.
                        loadingDialog.dismiss();

                        if (1 == entity.code) {
                            // Hidden on every successful response and shown again only for status
                            // 3, so a reload after the status changes hides it.
                            rollOutButton.setVisibility(View.GONE);
                            totalMoneyText.setText(StringUtils
                                    .formatMoney(entity.obj.hqbPrinInterest));

                            // Stored only when code is 1; later roll-out clicks use whatever the
                            // last such response set.
                            apr = entity.obj.hqbRate;
                            principal = entity.obj.hqbPrinciple;
                            income = entity.obj.hqbInterest;
                            createTime = entity.obj.createTime;
                            // 根据状态设置显示的内容
                            if (entity.obj.status == 0) {
                                // 申购中
                                setStatusText(secondLabel, "申购中");
                                setBorrowAmount(thirdLabel, entity.obj.hqbPrinciple);
                                setApr(forthLabel, entity.obj.hqbRate);

                            } else if (1 == entity.obj.status) {
                                // 锁定期
                                setStatusText(secondLabel, "锁定中,锁定期1天");
                                setBorrowAmount(thirdLabel, entity.obj.hqbPrinciple);
                                setApr(forthLabel, entity.obj.hqbRate);

                            } else if (2 == entity.obj.status) {
                                // 等待退出
                                setWaitingExit(firstLabel, entity.obj.hqbDropAmt);
                                // In status 2 firstLabel holds the waiting-exit amount, so the
                                // principal moves to secondLabel.
                                setBorrowAmount(secondLabel, entity.obj.hqbPrinciple);
                                setPendingReturn(thirdLabel, entity.obj.hqbInterest);
                                setApr(forthLabel, entity.obj.hqbRate);

                            } else if (3 == entity.obj.status) {
                                // Status 3 uses the same layout as status 2 without the waiting
                                // amount, and is the only status that exposes the roll-out button.
                                setBorrowAmount(secondLabel, entity.obj.hqbPrinciple);
                                setPendingReturn(thirdLabel, entity.obj.hqbInterest);
                                setApr(forthLabel, entity.obj.hqbRate);
                                // 退出按钮显示
                                rollOutButton.setVisibility(View.VISIBLE);
                            } else if (4 == entity.obj.status) {
                                // Status 4 switches to the "累计回报" wording. Any other status value
                                // changes no label, so the views keep their layout defaults or
                                // text from an earlier response.
                                setBorrowedAmount(secondLabel, entity.obj.hqbPrinciple);
                                setTotalReturn(thirdLabel, entity.obj.hqbInterest);
                                setApr(forthLabel, entity.obj.hqbRate);

                            }

                        } else {
                            // A non-1 code only shows the server message; labels and stored fields
                            // keep their previous values.
                            MyToast.makeText(context, entity.msg,
                                    MyToast.ONLY_TEXE).show();
                        }

                    }

                    @Override
                    public void onFailed() {
                        // A network failure hands over to the shared error view, from which
                        // onRetryClick reruns initView.
                        showNetError();
                    }
                });
    }


    /**
     * Each label setter makes its view visible and renders a two-colour HTML line; no code here
     * hides a label again, so one shown for an earlier status stays visible after a reload.
     */
    private void setWaitingExit(TextView textView, double money) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(Html
                .fromHtml("<font color='#333333'>等待退出：</font>"
                        + "<font color='#f95c44'>"
                        + StringUtils.formatMoney(money)
                        + "</font><font color='#333333'>元 </font>"));
    }


    private void setStatusText(TextView textView, String status) {

        textView.setVisibility(View.VISIBLE);
        textView.setText("出借状态：" + status);
    }


    private void setBorrowAmount(TextView textView, double money) {

        textView.setVisibility(View.VISIBLE);
        textView.setText(Html
                .fromHtml("<font color='#333333'>出借金额：</font>"
                        + "<font color='#f95c44'>"
                        + StringUtils.formatMoney(money)
                        + "</font><font color='#333333'>元 </font>"));
    }


    /**
     * The percent sign is added here after formatPercent's output.
     */
    private void setApr(TextView textView, double apr) {

        textView.setVisibility(View.VISIBLE);
        textView.setText(Html
                .fromHtml("<font color='#333333'>年化利率：</font>"
                        + "<font color='#f95c44'>"
                        + StringUtils
                        .formatPercent(apr)
                        + "</font><font color='#333333'>%</font>"));
    }

    private void setPendingReturn(TextView textView, double money) {

        textView.setVisibility(View.VISIBLE);
        textView.setText(Html
                .fromHtml("<font color='#333333'>待返回报：</font>"
                        + "<font color='#f95c44'>"
                        + StringUtils.formatMoney(money)
                        + "</font><font color='#333333'>元</font>"));
    }

    /**
     * Same text as setBorrowAmount except there is no space after 元; only status 4 uses it.
     */
    private void setBorrowedAmount(TextView textView, double money) {

        textView.setVisibility(View.VISIBLE);
        textView.setText(Html
                .fromHtml("<font color='#333333'>出借金额：</font>"
                        + "<font color='#f95c44'>"
                        + StringUtils.formatMoney(money)
                        + "</font><font color='#333333'>元</font>"));
    }

    private void setTotalReturn(TextView textView, double money) {

        textView.setVisibility(View.VISIBLE);
        textView.setText(Html
                .fromHtml("<font color='#333333'>累计回报：</font>"
                        + "<font color='#f95c44'>"
                        + StringUtils.formatMoney(money)
                        + "</font><font color='#333333'>元</font>"));
    }

}
