/*
 * Binds ScoreExchangeActivity's annotated view fields to views found in the given source, and
 * routes clicks on exchange, minus, plus and go-back to the activity's handlers. Lookups use the
 * required-view helpers, which throw when an id is missing or has the wrong type, naming the field
 * and method in the message. Clicks go through DebouncingOnClickListener, which drops rapid repeat
 * clicks. The four clickable views are kept in fields so that unbind can detach their listeners;
 * unbind then nulls target, and a second unbind throws IllegalStateException.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

public class ScoreExchangeActivity_ViewBinding<T extends ScoreExchangeActivity> implements Unbinder {
  /**
   * Set to null by unbind; that null is the already-cleared check.
   */
  protected T target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener, since the local view
   * variable is reused.
   */
  private View btExchangeView;

  private View ivMinusView;

  private View ivAddView;

  private View btGobackView;

  @UiThread
  public ScoreExchangeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_exchange, "field 'btExchange' and method 'onViewClicked'");
    target.btExchange = Utils.castView(view, R.id.bt_exchange, "field 'btExchange'", Button.class);
    btExchangeView = view;
    // Exchange, minus and plus all call the same onViewClicked(View), which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_minus, "field 'ivMinus' and method 'onViewClicked'");
    target.ivMinus = Utils.castView(view, R.id.iv_minus, "field 'ivMinus'", ImageView.class);
    ivMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvExchangeNum = Utils.findRequiredViewAsType(source, R.id.tv_exchange_num, "field 'tvExchangeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvNeedScore = Utils.findRequiredViewAsType(source, R.id.tv_need_score, "field 'tvNeedScore'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvHasScore = Utils.findRequiredViewAsType(source, R.id.tv_has_score, "field 'tvHasScore'", TextView.class);
    target.tvSyfw = Utils.findRequiredViewAsType(source, R.id.tv_syfw, "field 'tvSyfw'", TextView.class);
    target.tvSytj = Utils.findRequiredViewAsType(source, R.id.tv_sytj, "field 'tvSytj'", TextView.class);
    target.tvYxq = Utils.findRequiredViewAsType(source, R.id.tv_yxq, "field 'tvYxq'", TextView.class);
    target.ivScoreBg = Utils.findRequiredViewAsType(source, R.id.iv_score_bg, "field 'ivScoreBg'", ImageView.class);
    target.tvMoneyUnit = Utils.findRequiredViewAsType(source, R.id.tv_money_unit, "field 'tvMoneyUnit'", TextView.class);
    target.tvRateUnit = Utils.findRequiredViewAsType(source, R.id.tv_rate_unit, "field 'tvRateUnit'", TextView.class);
    // The message names two methods because go-back is wired to both click handlers.
    view = Utils.findRequiredView(source, R.id.bt_goback, "field 'btGoback', method 'onViewClicked', and method 'onViewClicked'");
    target.btGoback = Utils.castView(view, R.id.bt_goback, "field 'btGoback'", Button.class);
    btGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
        // Go-back first runs onViewClicked(View), which opens MyScoreActivity, then the
        // no-argument onViewClicked, whose body is empty.
        target.onViewClicked();
      }
    });
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btExchange = null;
    target.tvGoodsNum = null;
    target.tvGoodsName = null;
    target.ivMinus = null;
    target.tvExchangeNum = null;
    target.ivAdd = null;
    target.tvNeedScore = null;
    target.tvScore = null;
    target.tvHasScore = null;
    target.tvSyfw = null;
    target.tvSytj = null;
    target.tvYxq = null;
    target.ivScoreBg = null;
    target.tvMoneyUnit = null;
    target.tvRateUnit = null;
    target.btGoback = null;
    target.llNodata = null;

    // Removing the listeners stops the views from holding anonymous listeners that reference
    // target after unbind.
    btExchangeView.setOnClickListener(null);
    btExchangeView = null;
    ivMinusView.setOnClickListener(null);
    ivMinusView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    btGobackView.setOnClickListener(null);
    btGobackView = null;

    this.target = null;
  }
}
