/*
 * Wires ExchangeDetailActivity's annotated fields to views found under source, and routes clicks
 * on the order-detail row and the buy-again button to onViewClicked. The constructor looks up each
 * view once and fails if a required id is absent or has the wrong type. unbind nulls every field
 * and detaches both listeners. The two clickable views are kept in their own fields only so that
 * unbind can reach them. unbind works once per binding: after it clears target, a second call
 * throws.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

public class ExchangeDetailActivity_ViewBinding<T extends ExchangeDetailActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind clears it, and that null is also how a
   * repeated unbind is detected.
   */
  protected T target;

  private View orderDetailClickView;

  private View buyAgainClickView;

  @UiThread
  public ExchangeDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.ivGoodsBg = Utils.findRequiredViewAsType(source, R.id.iv_goods_bg, "field 'ivGoodsBg'", ImageView.class);
    target.rlGoodsBg = Utils.findRequiredViewAsType(source, R.id.rl_goods_bg, "field 'rlGoodsBg'", RelativeLayout.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvNeedScore = Utils.findRequiredViewAsType(source, R.id.tv_need_score, "field 'tvNeedScore'", TextView.class);
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    View view;
    // Looked up untyped first because the same view serves both the field and the click listener.
    // castView then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_order_detail, "field 'rlOrderDetail' and method 'onViewClicked'");
    target.rlOrderDetail = Utils.castView(view, R.id.rl_order_detail, "field 'rlOrderDetail'", RelativeLayout.class);
    orderDetailClickView = view;
    // The debounced listener drops extra clicks that arrive in quick succession, so a double tap
    // does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGoodsTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_total_price, "field 'tvGoodsTotalPrice'", TextView.class);
    target.tvGoodsTotal = Utils.findRequiredViewAsType(source, R.id.tv_goods_total, "field 'tvGoodsTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_buy_again, "field 'btBuyAgain' and method 'onViewClicked'");
    target.btBuyAgain = Utils.castView(view, R.id.bt_buy_again, "field 'btBuyAgain'", Button.class);
    buyAgainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMoneyUnit = Utils.findRequiredViewAsType(source, R.id.tv_money_unit, "field 'tvMoneyUnit'", TextView.class);
    target.tvRateUnit = Utils.findRequiredViewAsType(source, R.id.tv_rate_unit, "field 'tvRateUnit'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvGoodsMinusPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_minus_price, "field 'tvGoodsMinusPrice'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    // No cast is needed here because the field is a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.llMinus = Utils.findRequiredViewAsType(source, R.id.ll_minus, "field 'llMinus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise find the click views already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOrderTime = null;
    target.tvOrderNo = null;
    target.ivGoodsBg = null;
    target.rlGoodsBg = null;
    target.tvGoodsName = null;
    target.tvNeedScore = null;
    target.tvGoodsNum = null;
    target.rlOrderDetail = null;
    target.tvGoodsTotalPrice = null;
    target.tvGoodsTotal = null;
    target.btBuyAgain = null;
    target.tvMoneyUnit = null;
    target.tvRateUnit = null;
    target.tvMoney = null;
    target.tvGoodsMinusPrice = null;
    target.tvScore = null;
    target.view = null;
    target.llMinus = null;

    // Removing the listeners stops these views from reaching the activity through the anonymous
    // classes that capture target.
    orderDetailClickView.setOnClickListener(null);
    orderDetailClickView = null;
    buyAgainClickView.setOnClickListener(null);
    buyAgainClickView = null;

    this.target = null;
  }
}
