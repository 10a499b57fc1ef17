/*
 * Shows one points-exchange order. initView sets up the title bar, binds the views, reads the
 * order id from the intent extra "data" and calls loadDetail. loadDetail posts that id and hands
 * the parsed ExchangeDetailEntity either to showDetail or to the error view. showDetail fills the
 * views and stores goodsId, which a tap on the order row later passes on. The retry hook reruns
 * loadDetail with the same id, so every later step depends on the id and bound views set in
 * initView.
 */
package com.selbetix.activity;

import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.domain.ExchangeDetailEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.StringUtils;

import java.util.HashMap;

/**
 * 订单详情
 */

public class ExchangeDetailActivity extends BaseActivity {

    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.iv_goods_bg)
    ImageView ivGoodsBg;
    @BindView(R.id.rl_goods_bg)
    RelativeLayout rlGoodsBg;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_need_score)
    TextView tvNeedScore;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_goods_total_price)
    TextView tvGoodsTotalPrice;
    @BindView(R.id.tv_goods_total)
    TextView tvGoodsTotal;
    @BindView(R.id.bt_buy_again)
    Button btBuyAgain;
    @BindView(R.id.tv_money_unit)
    TextView tvMoneyUnit;
    @BindView(R.id.tv_rate_unit)
    TextView tvRateUnit;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_goods_minus_price)
    TextView tvGoodsMinusPrice;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ll_minus)
    LinearLayout llMinus;
    /**
     * Order id taken from the launching intent; it is sent as the "id" request parameter on every
     * load and every retry.
     */
    private String detailId;
    @BindView(R.id.rl_order_detail)
    RelativeLayout rlOrderDetail;
    /**
     * Set only by showDetail. Until a load succeeds it stays null, and a tap on the order row
     * passes that null to ScoreExchangeActivity.
     */
    private String goodsId;

    @Override
    protected void initView() {
        titleColor = R.color.score_statusBarColor;
        initLayout(R.layout.activity_exchange_detail);
        setTitleColor(R.color.score_statusBarColor);
        setTitleTextColor(R.color.ffffff);
        setLeftPic(getResources().getDrawable(R.drawable.srcoe_back));
        showTitle("兑换详情");
        // Must follow initLayout so the bound views exist. Must precede loadDetail so
        // showDetail can write to them.
        ButterKnife.bind(this);
        detailId = getIntent().getStringExtra("data");
        loadDetail();
    }

    /**
     * Both clicks arrive through the generated binding. The order row opens ScoreExchangeActivity
     * with the goods id from the last load. The buy-again button opens MyScoreActivity and
     * finishes this screen, so back does not return here.
     */
    @OnClick({R.id.rl_order_detail, R.id.bt_buy_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_order_detail:
                IntentLauncher.startWithData(context, ScoreExchangeActivity.class, goodsId);
                break;
            case R.id.bt_buy_again:
                IntentLauncher.start(context, MyScoreActivity.class);
                finish();
                break;
        }
    }

    // Requests the exchange order detail and shows it, or the error view on failure
    private void loadDetail() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("id", detailId);
        RequestParams2 requestParams2 = new RequestParams2("http://app.example/auth/memberPoints/useDetailOrderShow", context, params, ExchangeDetailEntity.class);
        requestWithCache(true, true, requestParams2, new Callback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((ExchangeDetailEntity) o);
            }

            public void handleResult(ExchangeDetailEntity entity) {
                // Data is shown only when the code is 1 and obj is present, because showDetail
                // reads obj fields without checks. Any other code, a null obj or a failed request
                // all end at the same error view.
                if (entity.code == 1) {
                    if (entity.obj != null) {
                        showDetail(entity);
                    } else {
                        showNetError();
                    }
                } else {
                    showNetError();
                }
            }

            @Override
            public void onFailed() {
                showNetError();
            }
        });
    }

    private void showDetail(ExchangeDetailEntity entity) {
        goodsId = entity.obj.goods_id;
        tvOrderTime.setText(StringUtils.formatTimestamp(entity.obj.pay_time));
        tvOrderNo.setText(entity.obj.order_sn);
        tvGoodsName.setText(entity.obj.goods_name);
        tvGoodsNum.setText("X  " + entity.obj.buy_amount);
        // Multiplication runs before string concatenation, so a unit price of 50 and an amount of
        // 3 give "150积分", not "503积分".
        tvGoodsTotalPrice.setText(entity.obj.goods_unit_price * entity.obj.buy_amount + "积分");
        tvGoodsTotal.setText(Html.fromHtml("<font color = '#333333'>共" + entity.obj.buy_amount + "件商品，共计: </font> <font color = '#ff6464'>" +
                entity.obj.pay_points + "</font><font color = '#333333'> 积分</font>"));
        // A positive promotion reveals the discount row, the extra label and the divider. The
        // original unit price is shown struck through beside the reduced per-item price.
        if (entity.obj.promote_points > 0) {
            tvScore.setVisibility(View.VISIBLE);
            llMinus.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            tvGoodsMinusPrice.setText("- " + entity.obj.promote_points + "积分");
            // Division binds first, so the total discount is spread over the items: unit price
            // 100, discount 20 and amount 2 give 100 - 10 = 90, shown as "90积分".
            tvNeedScore.setText(entity.obj.goods_unit_price - entity.obj.promote_points / entity.obj.buy_amount + "积分");
            // OR-ing in the strikethrough flag keeps the paint's other existing flags.
            tvScore.getPaint().setFlags(tvScore.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvScore.setText(entity.obj.goods_unit_price + "积分");
        } else {
            tvNeedScore.setText(entity.obj.goods_unit_price + "积分");
        }
        // Type 2 shows a rate with a percent sign and its own background. Every other type shows
        // an amount with a yen sign.
        if (entity.obj.goods_type == 2) {
            ivGoodsBg.setImageResource(R.drawable.score_rate_small_bg);
            tvMoneyUnit.setVisibility(View.GONE);
            tvRateUnit.setVisibility(View.VISIBLE);
            // The rate is scaled by 100 before formatting, so 0.05 becomes 5.0 ahead of the "%"
            // unit.
            tvMoney.setText(AppUtils.formatDoubleWithPattern(entity.obj.add_interest_rate * 100.0, "#######"));
            tvRateUnit.setText("%");
        } else {
            tvMoney.setText(entity.obj.amount + "");
            tvMoneyUnit.setText("¥");
        }
    }

    /**
     * Repeats the same request with the stored detailId after the base class has handled the
     * retry.
     */
    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        loadDetail();
    }
}
