/*
 * Shows the outcome of a points exchange from intent extras. Code 1 fills the success panel with
 * the goods name, count and points, which are passed as strings. Any other code, including a
 * missing extra read as 0, swaps in the failure panel and hides the success buttons. Views are
 * bound before showResult so it can write to them. The buttons lead to the exchange records, back
 * to the points screen, or simply close this one.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.util.IntentLauncher;

public class ExchangeResultActivity extends BaseActivity {


    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_use_score)
    TextView tvUseScore;
    @BindView(R.id.ll_exchange_success)
    LinearLayout llExchangeSuccess;
    @BindView(R.id.bt_exchange_again)
    Button btExchangeAgain;
    @BindView(R.id.ll_success_bt)
    LinearLayout llSuccessBt;
    @BindView(R.id.bt_try_again)
    Button btTryAgain;
    @BindView(R.id.ll_exchange_fail)
    LinearLayout llExchangeFail;
    @BindView(R.id.bt_exchange_list)
    Button btExchangeList;

    @Override
    protected void initView() {
        titleColor = R.color.score_statusBarColor;
        initLayout(R.layout.activity_exchange_result);
        setTitleColor(R.color.score_statusBarColor);
        setTitleTextColor(R.color.ffffff);
        setLeftPic(getResources().getDrawable(R.drawable.srcoe_back));
        ButterKnife.bind(this);
        showResult();
    }


    // Shows the success or failure state passed in the intent
    private void showResult() {
        final Intent intent = getIntent();
        // A missing "code" extra defaults to 0 and so counts as a failure.
        if (intent.getIntExtra("code", 0) == 1) {
            String goodsName = intent.getStringExtra("goodsName");
            String goodsNum = intent.getStringExtra("goodsNum");
            String goodsScore = intent.getStringExtra("goodsScore");
            showTitle("兑换成功");
            tvGoodsName.setText(goodsName);
            tvGoodsNum.setText(goodsNum);
            tvUseScore.setText(goodsScore);
        } else {
            showTitle("兑换失败");
            // Only the failure branch changes visibility; the success branch relies on the
            // layout's initial state.
            llExchangeSuccess.setVisibility(View.GONE);
            llExchangeFail.setVisibility(View.VISIBLE);
            llSuccessBt.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.bt_exchange_list, R.id.bt_exchange_again, R.id.bt_try_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_exchange_list:
                // Opens the records screen with int data 2. This screen stays open underneath it.
                IntentLauncher.startWithIntData(context, ScoreRecordActivity.class, 2);
                break;
            case R.id.bt_exchange_again:
                // Returns to MyScoreActivity and closes this result, so back does not show it
                // again.
                IntentLauncher.start(context, MyScoreActivity.class);
                finish();
                break;
            case R.id.bt_try_again:
                finish();
                break;
        }
    }
}
