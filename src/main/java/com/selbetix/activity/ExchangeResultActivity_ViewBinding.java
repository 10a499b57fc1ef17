/*
 * Wires ExchangeResultActivity's fields to views found under source, and sends clicks from its
 * three buttons to onViewClicked. The constructor fails fast if any required id is missing or has
 * the wrong type. Each button view is kept in a field so that unbind can detach its listener.
 * unbind also nulls all nine activity fields and then target, so a second unbind throws. The
 * success and failure panels are bound as plain fields with no listener.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

public class ExchangeResultActivity_ViewBinding<T extends ExchangeResultActivity> implements Unbinder {
  protected T target;

  /**
   * The three click views are held only so that unbind can remove their listeners.
   */
  private View exchangeListClickView;

  private View exchangeAgainClickView;

  private View tryAgainClickView;

  @UiThread
  public ExchangeResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    target.tvUseScore = Utils.findRequiredViewAsType(source, R.id.tv_use_score, "field 'tvUseScore'", TextView.class);
    target.llExchangeSuccess = Utils.findRequiredViewAsType(source, R.id.ll_exchange_success, "field 'llExchangeSuccess'", LinearLayout.class);
    View view;
    // Each button is found untyped, cast to Button for the field and reused for the listener; all
    // three buttons follow this pattern.
    view = Utils.findRequiredView(source, R.id.bt_exchange_list, "field 'btExchangeList' and method 'onViewClicked'");
    target.btExchangeList = Utils.castView(view, R.id.bt_exchange_list, "field 'btExchangeList'", Button.class);
    exchangeListClickView = view;
    // Debounced, so rapid repeated taps are collapsed into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_exchange_again, "field 'btExchangeAgain' and method 'onViewClicked'");
    target.btExchangeAgain = Utils.castView(view, R.id.bt_exchange_again, "field 'btExchangeAgain'", Button.class);
    exchangeAgainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llSuccessBt = Utils.findRequiredViewAsType(source, R.id.ll_success_bt, "field 'llSuccessBt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_try_again, "field 'btTryAgain' and method 'onViewClicked'");
    target.btTryAgain = Utils.castView(view, R.id.bt_try_again, "field 'btTryAgain'", Button.class);
    tryAgainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llExchangeFail = Utils.findRequiredViewAsType(source, R.id.ll_exchange_fail, "field 'llExchangeFail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a repeated unbind, since the click-view fields are null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGoodsName = null;
    target.tvGoodsNum = null;
    target.tvUseScore = null;
    target.llExchangeSuccess = null;
    target.btExchangeList = null;
    target.btExchangeAgain = null;
    target.llSuccessBt = null;
    target.btTryAgain = null;
    target.llExchangeFail = null;

    // Detaching the listeners stops the views from reaching the activity through the captured
    // target.
    exchangeListClickView.setOnClickListener(null);
    exchangeListClickView = null;
    exchangeAgainClickView.setOnClickListener(null);
    exchangeAgainClickView = null;
    tryAgainClickView.setOnClickListener(null);
    tryAgainClickView = null;

    this.target = null;
  }
}
