/*
 * Shows one points-redemption item, lets the user choose a quantity, and submits the redemption.
 * initView reads the goods id from the intent extra "data" and attaches a text watcher to the
 * quantity view. onResume and retry load the item details, and showExchangeInfo stores the user's
 * balance, the per-unit cost needScore and the list cost, then sets the quantity text to 1. Each
 * quantity change is applied by setting tvExchangeNum's text, so the watcher re-enables or
 * disables the minus, plus and exchange buttons and rewrites the totals. The exchange button opens
 * a confirmation dialog whose confirm action posts the request, and both success and network
 * failure open ExchangeResultActivity with a result code.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.domain.BaseBean;
import com.selbetix.domain.ScoreExchangeEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.StringUtils;

import java.util.HashMap;

public class ScoreExchangeActivity extends BaseActivity {

    @BindView(R.id.bt_exchange)
    Button btExchange;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.iv_minus)
    ImageView ivMinus;
    @BindView(R.id.tv_exchange_num)
    TextView tvExchangeNum;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_need_score)
    TextView tvNeedScore;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_has_score)
    TextView tvHasScore;
    @BindView(R.id.tv_syfw)
    TextView tvSyfw;
    @BindView(R.id.tv_sytj)
    TextView tvSytj;
    @BindView(R.id.tv_yxq)
    TextView tvYxq;
    @BindView(R.id.iv_score_bg)
    ImageView ivScoreBg;
    @BindView(R.id.tv_money_unit)
    TextView tvMoneyUnit;
    @BindView(R.id.tv_rate_unit)
    TextView tvRateUnit;
    @BindView(R.id.bt_goback)
    Button btGoback;

    /**
     * Goods id from the intent extra "data", sent with both the detail request and the exchange
     * request.
     */
    private String goodsId;
    private String goodsName;
    /**
     * Points balance from the detail response; the watcher compares quantity times needScore
     * against it.
     */
    private int userPoints;
    /**
     * Quantity to redeem; plus and minus change it and then set the view text, so the watcher sees
     * the new value.
     */
    private int exchangeCount = 1;
    /**
     * Per-unit cost after any discount, e.g. goodsGetPoints 500 with goodsPrivilegePoints 100
     * gives 400.
     */
    private int needScore;
    /**
     * Undiscounted per-unit cost; the watcher multiplies it by the quantity for the struck-through
     * figure.
     */
    private int goodsGetPoints;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;

    @Override
    protected void initView() {
        titleColor = R.color.score_statusBarColor;
        initLayout(R.layout.activity_score_exchange);
        setTitleColor(R.color.score_statusBarColor);
        setTitleTextColor(R.color.ffffff);
        setLeftPic(getResources().getDrawable(R.drawable.srcoe_back));
        showTitle("商品兑换");
        // Binding must come before addExchangeCountWatcher and the btExchange call below, since
        // the view fields are null until bound.
        ButterKnife.bind(this);
        goodsId = getIntent().getStringExtra("data");
        addExchangeCountWatcher();
        // The exchange button stays unclickable until loaded details set the quantity text and the
        // watcher runs.
        btExchange.setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, e.g. back from the result page, so the
        // balance is refreshed and the quantity goes back to 1.
        loadGoodsInfo();
    }

    @OnClick({R.id.bt_exchange, R.id.iv_minus, R.id.iv_add,R.id.bt_goback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_exchange:
                //确认兑换提示框
                confirmExchange();
                break;
            case R.id.iv_minus:
                // The field change alone updates nothing; the setText below triggers
                // afterTextChanged, which recomputes buttons and totals.
                exchangeCount--;
                tvExchangeNum.setText(exchangeCount + "");
                break;
            case R.id.iv_add:
                exchangeCount++;
                tvExchangeNum.setText(exchangeCount + "");
                break;
            case R.id.bt_goback:
                startActivity(new Intent(context,MyScoreActivity.class));
                break;
        }
    }

    /**
     * 请求兑换详情接口，获取兑换商品的信息
     */
    private void loadGoodsInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        // A null entity, a null obj or any code other than 1 all end in showNetError; only code 1
        // fills the page.
        requestWithCache(true, true, new RequestParams2("https://app.lending.example/auth/memberPoints/memberPointsPrizeInfo", context, map,
                ScoreExchangeEntity.class), new Callback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((ScoreExchangeEntity) response);
            }

            @Override
            public void onFailed() {
                showNetError();
            }

            public void handleResponse(ScoreExchangeEntity entity) {
                if (entity == null || entity.obj == null) {
                    showNetError();
                    return;
                }
                if (entity.code == 1) {
                    showExchangeInfo(entity);
                } else {
                    showNetError();
                }
            }
        });
    }

    /**
     * 从接口中获取积分兑换商品信息，并显示数据
     *
     * @param entity
     */
    private void showExchangeInfo(ScoreExchangeEntity entity) {
        // With no goods name the no-data view is shown and the exchange button hidden, and
        // userPoints and needScore keep their earlier values.
        if(StringUtils.isNullOrEmptyString(entity.obj.data.goodsName) ){
            llNodata.setVisibility(View.VISIBLE);
            btExchange.setVisibility(View.GONE);
        }else {
            userPoints = entity.obj.userPoints;
            goodsName = entity.obj.data.goodsName;
            goodsGetPoints = entity.obj.data.goodsGetPoints;
            tvGoodsName.setText(goodsName);
            tvHasScore.setText("可用积分 " + entity.obj.userPoints);
            // The scope line always has the grey prefix; the red part is the types value, or empty
            // when types is null or empty.
            if (!StringUtils.isNullOrEmptyString(entity.obj.data.types)) {
                tvSyfw.setText(Html.fromHtml("<font color = '#464646'>可用于出借</font> " + "<font color='#ff6464'>" + entity.obj.data.types + "</font>"));
            } else {
                tvSyfw.setText(Html.fromHtml("<font color = '#464646'>可用于出借</font> " + "<font color='#ff6464'>" + "" + "</font>"));
            }
            tvSytj.setText("出借" + entity.obj.data.investMiniAmount + "元以上可用");
            tvYxq.setText("自兑换成功后" + entity.obj.data.validTerm + "天");
            if (entity.obj.data.goodsPrivilegePoints > 0) {
                tvScore.setVisibility(View.VISIBLE);
                // setFlags adds strike-through to the existing paint flags, so the original price is
                // shown crossed out next to the discounted one.
                tvScore.getPaint().setFlags(tvScore.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                needScore = entity.obj.data.goodsGetPoints - entity.obj.data.goodsPrivilegePoints;
                tvNeedScore.setText(needScore + "");
                tvScore.setText(entity.obj.data.goodsGetPoints + "");
            } else {
                tvNeedScore.setText(entity.obj.data.goodsGetPoints + "");
                needScore = entity.obj.data.goodsGetPoints;
            }
            // Type 2 shows a rate, e.g. addInterestRate 0.015 becomes 1.5 before formatting, with
            // a percent unit; other types show ticketAmount with a yuan sign.
            if (entity.obj.data.goodsType == 2) {
                ivScoreBg.setBackground(ContextCompat.getDrawable(context, R.drawable.score_rate_big_bg));
                tvMoneyUnit.setVisibility(View.GONE);
                tvRateUnit.setVisibility(View.VISIBLE);
                tvRateUnit.setText("%");
                tvGoodsNum.setText(AppUtils.formatNumberString(entity.obj.data.addInterestRate * 100.0 + "", "#######"));
            } else {
                tvMoneyUnit.setText("¥");
                tvGoodsNum.setText(AppUtils.formatNumberString(entity.obj.data.ticketAmount + "", "#######"));
            }
            // Setting the text fires the watcher, which now has userPoints and needScore and can
            // enable the buttons.
            exchangeCount = 1;
            tvExchangeNum.setText("1");
        }
    }

    /**
     * 兑换数量变化时刷新加减按钮、兑换按钮和积分显示
     */
    private void addExchangeCountWatcher() {
        tvExchangeNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                /*减少*/
                if (exchangeCount <= 1) {
                    ivMinus.setClickable(false);
                    ivMinus.setImageResource(R.drawable.minus_unclicked);
                } else {
                    ivMinus.setClickable(true);
                    ivMinus.setImageResource(R.drawable.minus_clicked);
                }
                /*增加*/
                if (userPoints - needScore < exchangeCount * needScore) {
                    ivAdd.setClickable(false);
                    ivAdd.setImageResource(R.drawable.add_unclicked);
                } else {
                    ivAdd.setClickable(true);
                    ivAdd.setImageResource(R.drawable.add_clicked);
                }
                /*兑换按钮*/
                if (userPoints < exchangeCount * needScore) {
                    btExchange.setClickable(false);
                    btExchange.setBackgroundColor(0xffcdcdcd);
                } else {
                    btExchange.setClickable(true);
                    btExchange.setBackgroundColor(0xffd7c593);
                }
                /*增加减少后的积分数*/
                tvNeedScore.setText(exchangeCount * needScore + "");
                tvScore.setText(exchangeCount * goodsGetPoints + "");
            }
        });
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        loadGoodsInfo();
    }

    @OnClick(R.id.bt_goback)
    public void onViewClicked() {

    }

    /**
     * 请求兑换接口
     * 根据返回的兑换结果，跳到相应的兑换界面一
     */
    private void submitExchange() {
        HashMap<String, String> map = new HashMap<>();//商品兑换信息
        // Count is read from the displayed text, which the click handlers keep equal to
        // exchangeCount.
        map.put("count", tvExchangeNum.getText().toString());
        map.put("goodsId", goodsId);
        map.put("addressId", "");
        requestWithCache(true, true, new RequestParams2("https://app.lending.example/auth/memberPoints/conversionMemberPointsPrize", context, map,
                BaseBean.class), new Callback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((BaseBean) response);
            }

            @Override
            public void onFailed() {
                // A network failure reaches the result page as code 0.
                openResultPage(0);
            }

            public void handleResult(BaseBean response) {
                // The server's code is passed through unchanged for the result page to act on.
                openResultPage(response.code);
            }
        });

    }

    /**
     * 根据http请求结果跳转到相应的兑换结果页面
     */
    private void openResultPage(int code) {
        Intent intent = new Intent(context, ExchangeResultActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("goodsNum", exchangeCount + "");
        // Total points spent, e.g. 2 × 400 is sent as "800".
        intent.putExtra("goodsScore", (exchangeCount * needScore) + "");
        startActivity(intent);
    }

    /**
     * 弹出确认兑换对话框，确定后提交兑换
     */
    private void confirmExchange() {
        // The dialog repeats name, quantity and total; only the confirm callback submits the
        // exchange.
        DialogHelper.showTwoButtonDialog(this, "是否确定兑换此商品？", "兑换商品：" + goodsName + "\n兑换数量：" + exchangeCount + "\n所需积分：" + exchangeCount * needScore, "取消", "确定",
                0, 0, null, new DialogHelper.ActionCallback() {
                    @Override
                    public void onAction() {
                        submitExchange();
                    }
                });
    }

}
