/*
 * Points mall screen: it shows the user's points, consecutive sign-in days and today's earned
 * points, a rolling list of recent exchanges, and an embedded product web page. Every onResume and
 * retry runs a chain: checkSignStatus asks whether the user has signed in today and calls signIn
 * if not. Every branch, success or failure, ends in loadSignInfo, which fills the numbers and
 * loads the web view. signResult carries a successful sign-in from signIn to loadSignInfo so the
 * sign-in dialog appears once. The five tappable views reach onclick through the binder class.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.application.WebViewJsBridge;
import com.selbetix.domain.SignEntity;
import com.selbetix.domain.UserScoreEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyTextView;

import java.util.HashMap;

public class MyScoreActivity extends BaseActivity {

    @BindView(R.id.tv_mytextview)
    MyTextView tvMytextview;//list滚动
    @BindView(R.id.iv_close)
    ImageView ivClose;//圈圈
    @BindView(R.id.ll_score_notice)
    LinearLayout llScoreNotice;//滚动
    @BindView(R.id.tv_days)
    TextView tvDays;//天数
    @BindView(R.id.tv_sing_rule)
    TextView tvSingRule;//签到规则
    @BindView(R.id.tv_my_score)
    TextView tvMyScore;//我的积分
    @BindView(R.id.tv_score_num)
    TextView tvScoreNum;//积分
    @BindView(R.id.tv_score_record)
    TextView tvScoreRecord;//积分记录
    @BindView(R.id.tv_score_exchange_record)
    TextView tvScoreExchangeRecord;//积分兑换记录
    @BindView(R.id.tv_score_explain)
    TextView tvScoreExplain;//积分使用说明
    @BindView(R.id.wv_score)
    WebView wvScore;
    @BindView(R.id.ll_sing)
    LinearLayout llSing;


    /**
     * 标记是否已签到
     */
    private boolean signed;

    /**
     * 表示签到请求的结果
     */
    private int signResult;

    /**
     * 初始化界面组件
     */
    @Override
    protected void initView() {
        this.titleColor = R.color.score_statusBarColor;
        initLayout(R.layout.activity_my_score);
        setTitleColor(R.color.score_statusBarColor);
        setLeftPic(getResources().getDrawable(R.drawable.srcoe_back));
        // Binding must follow initLayout because the views are looked up in the inflated layout.
        // The bound fields are null before this call.
        ButterKnife.bind(this);
        setTitleTextColor(R.color.ffffff);
        showTitle("积分商城");
        // Exchange notices load once here, not on every resume.
        loadExchangeNotices();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sign-in check runs on each resume, so points refresh when the user returns from
        // other screens.
        checkSignStatus();
    }

    @OnClick
            ({
                    R.id.tv_score_record,
                    R.id.iv_close,
                    R.id.tv_sing_rule,
                    R.id.tv_score_exchange_record,
                    R.id.tv_score_explain
            })
    public void onclick(View v) {
        // All bound clicks arrive here and are told apart by view id.
        switch (v.getId()) {
            //关闭list外圈
            case R.id.iv_close: {
                llScoreNotice.setVisibility(View.GONE);
                break;
            }
            //签到规则
            case R.id.tv_sing_rule: {
                // Passes the current signed flag, which is false until loadSignInfo has seen
                // hasSign set.
                IntentLauncher.startWithSerializable(this, SignInActivity.class, signed);
                break;
            }
            //积分记录
            case R.id.tv_score_record: {
                // The same activity opens with int data 1 for point records and 2 for exchange
                // records.
                IntentLauncher.startWithIntData(this, ScoreRecordActivity.class, 1);
                break;
            }
            //积分兑换记录
            case R.id.tv_score_exchange_record: {
                IntentLauncher.startWithIntData(this, ScoreRecordActivity.class, 2);
                break;
            }
            //积分使用说明
            case R.id.tv_score_explain: {
                // Opens the points usage page in WebViewActivity, passing the page address as
                // "data" and setting "changeTitle" to true.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("data", "http://m.platform.example/activity/integralDisc");
                intent.putExtra("changeTitle", true);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 获取用户积分及签到信息
     */
    private void loadSignInfo() {
        RequestParams2 requestParams2 = new RequestParams2("http://app.platform.example/auth/account/userIntegralInfo", context, null, SignEntity.class);
        requestNoCache(true, true, requestParams2, new Callback() {
            @Override
            public void onSuccess(Object result) {
                handleSignInfo((SignEntity) result);
            }

            @Override
            public void onFailed() {
                showNetError();
            }

            public void handleSignInfo(SignEntity entity) {
                if (entity.code == 1 && entity.obj != null) {
                    tvMyScore.setText(entity.obj.points + "");
                    // A streak of 0 is shown as "--" rather than 0.
                    if (entity.obj.constantSign == 0) {
                        tvDays.setText("--");
                    } else {
                        tvDays.setText(entity.obj.constantSign + "");
                    }
                    // hasSign 0 hides the row with today's earned points. Any other value shows
                    // the row with getPoints.
                    if (entity.obj.hasSign == 0) {
                        llSing.setVisibility(View.GONE);
                        signed = false;
                    } else {
                        llSing.setVisibility(View.VISIBLE);
                        tvScoreNum.setText(entity.obj.getPoints + "积分");
                        signed = true;
                    }
                    // Only a sign-in made by signIn sets signResult to 1. Resetting it to 0 keeps
                    // later loads from showing the dialog again.
                    if (signResult == 1) {
                        DialogHelper.showSignInDialog(MyScoreActivity.this, entity.obj.getPoints + "", entity.obj.constantSign);
                        signResult = 0;
                    }
                    // The web view is set up and reloaded on each successful load.
                    setupWebView();
                } else {
                    ToastUtils.showToast(context, entity.msg);
                }
            }
        });
    }

    /**
     * 请求用户积分兑换信息列表
     */
    private void loadExchangeNotices() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("curpage", "1");
        params.put("rows", "10");
        RequestParams2 requestParams2 = new RequestParams2("http://app.platform.example/auth/memberPoints/showConversionPrize", context, params, UserScoreEntity.class);
        // Failures are ignored and the notice area is left as it is.
        requestNoCache(false, false, requestParams2, new Callback() {
            @Override
            public void onSuccess(Object result) {
                handleScoreList((UserScoreEntity) result);
            }

            @Override
            public void onFailed() {

            }

            public void handleScoreList(UserScoreEntity entity) {
                if (entity.code == 1 && entity.obj != null) {
                    // With no data, the notice area's visibility is not changed here.
                    if (entity.obj.data != null && entity.obj.data.size() > 0) {
                        llScoreNotice.setVisibility(View.VISIBLE);
                        String[] content = new String[entity.obj.data.size()];
                        for (int i = 0; i < entity.obj.data.size(); i++) {
                            // Each entry reads "用户" + mobile + "  兑换了" + goodsName, meaning the
                            // user with that mobile exchanged that item.
                            content[i] = "用户" + entity.obj.data.get(i).mobile + "  兑换了" + entity.obj.data.get(i).goodsName;
                        }
                        tvMytextview.setMsg(content);
                        tvMytextview.startRoll();
                    }
                } else {
                    ToastUtils.showToast(context, entity.msg);
                }
            }
        });
    }

    private void setupWebView() {
        WebSettings ws = wvScore.getSettings();
        wvScore.requestFocus();
        ws.setJavaScriptEnabled(true);
        ws.setDefaultTextEncodingName("utf-8");
        // Registered under "ddsb". onDestroy removes the interface under the same name.
        wvScore.addJavascriptInterface(new WebViewJsBridge(context, wvScore), "ddsb");
        wvScore.loadUrl("http://app.platform.example/wap/app/productList?termType=1&islist=0");
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        // Retry repeats the whole sign-in chain.
        checkSignStatus();
    }

    /**
     * 签到检查:当天是否已签到,如果没有签到,就请求签到。
     */
    private void checkSignStatus() {
        RequestParams2 requestParams2 = new RequestParams2("http://app.platform.example/auth/account/signCheck", context, null, SignEntity.class);
        requestNoCache(true, true, requestParams2, new Callback() {
            @Override
            public void onSuccess(Object result) {
                handleSignCheck((SignEntity) result);
            }

            @Override
            public void onFailed() {
                // Even when the check fails, the points and web view still load.
                loadSignInfo();
            }

            public void handleSignCheck(SignEntity entity) {
                if (entity.code == 1 && entity.obj != null) {
                    // hasSign 0 means no sign-in yet today, so the screen signs in automatically.
                    if (entity.obj.hasSign == 0) {
                        signIn();
                    } else {
                        loadSignInfo();
                    }
                } else {
                    loadSignInfo();
                }
            }
        });
    }

    /**
     * 签到
     */
    private void signIn() {
        RequestParams2 requestParams2 = new RequestParams2("http://app.platform.example/auth/account/signActivity", context, null, SignEntity.class);
        requestNoCache(true, true, requestParams2, new Callback() {
            @Override
            public void onSuccess(Object result) {
                handleSignResult((SignEntity) result);
            }

            @Override
            public void onFailed() {
                loadSignInfo();
            }

            public void handleSignResult(SignEntity entity) {
                // Only code 1 marks a successful sign-in. loadSignInfo runs either way.
                if (entity.code == 1) {
                    signResult = 1;
                }
                loadSignInfo();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The JavaScript interface is removed and the WebView destroyed before the activity's own
        // teardown.
        if (wvScore != null) {
            wvScore.removeJavascriptInterface("ddsb");
            wvScore.destroy();
        }
        super.onDestroy();
    }
}
