/*
 * Binds the views of the layout under a given root view to the fields of a MjGatherActivity and
 * routes clicks on six of those views to the activity's single onClick(View) method. The
 * constructor does all lookups at once, so every listed view must exist in the inflated layout. It
 * keeps its own references to the clickable views so that unbind() can detach their listeners.
 * unbind() then nulls the activity's view fields and may run only once per binding.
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
import com.selbetix.view.DragLayout;
import com.selbetix.view.MyListView;

/**
 * Generic over T so a subclass of MjGatherActivity can be bound with the same field assignments.
 */
public class MjGatherActivity_ViewBinding<T extends MjGatherActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind(); a null value is how unbind() detects
   * a second call.
   */
  protected T target;

  /**
   * Held separately from the target's fields so listeners can still be removed after those fields
   * are cleared.
   */
  private View viewBtLogin;

  private View viewBtRecharge;

  private View viewBtInvest;

  private View viewIvSelect;

  private View viewIvFlyperson;

  private View viewIvCloseperson;

  @UiThread
  public MjGatherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.draglayout, "field 'dragLayout'", DragLayout.class);
    target.tvRemainAmountNologin = Utils.findRequiredViewAsType(source, R.id.tv_remainAmount_nologin, "field 'tvRemainAmountNologin'", TextView.class);
    // Clickable views that also back a field are looked up once as plain Views and then cast, so
    // the same instance both fills the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onClick'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    viewBtLogin = view;
    // The debouncing listener collapses rapid repeated taps, and each one forwards the clicked
    // view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llNologin = Utils.findRequiredViewAsType(source, R.id.ll_nologin, "field 'llNologin'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_mj, "field 'tvTitle'", TextView.class);
    target.tvRepayType = Utils.findRequiredViewAsType(source, R.id.tv_repayType, "field 'tvRepayType'", TextView.class);
    target.tvRemainAmount = Utils.findRequiredViewAsType(source, R.id.tv_remainAmount, "field 'tvRemainAmount'", TextView.class);
    target.tvInvestcount = Utils.findRequiredViewAsType(source, R.id.tv_investcount, "field 'tvInvestcount'", TextView.class);
    target.tvAvailablemoney = Utils.findRequiredViewAsType(source, R.id.tv_availablemoney, "field 'tvAvailablemoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_recharge, "field 'btRecharge' and method 'onClick'");
    target.btRecharge = Utils.castView(view, R.id.bt_recharge, "field 'btRecharge'", Button.class);
    viewBtRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_invest, "field 'btInvest' and method 'onClick'");
    target.btInvest = Utils.castView(view, R.id.bt_invest, "field 'btInvest'", Button.class);
    viewBtInvest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'ivSelect' and method 'onClick'");
    target.ivSelect = Utils.castView(view, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    viewIvSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mylistview = Utils.findRequiredViewAsType(source, R.id.mylistview, "field 'mylistview'", MyListView.class);
    target.rlFleperson = Utils.findRequiredViewAsType(source, R.id.rl_flyperson, "field 'rlFleperson'", RelativeLayout.class);
    target.llNologintext = Utils.findRequiredViewAsType(source, R.id.ll_nologintext, "field 'llNologintext'", LinearLayout.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    // No activity field is bound to this view; it is kept only here, for its click listener and
    // for later cleanup.
    view = Utils.findRequiredView(source, R.id.iv_flyperson, "method 'onClick'");
    viewIvFlyperson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_closeperson, "method 'onClick'");
    viewIvCloseperson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails fast instead of dereferencing the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dragLayout = null;
    target.tvRemainAmountNologin = null;
    target.btLogin = null;
    target.llNologin = null;
    target.tvTitle = null;
    target.tvRepayType = null;
    target.tvRemainAmount = null;
    target.tvInvestcount = null;
    target.tvAvailablemoney = null;
    target.btRecharge = null;
    target.btInvest = null;
    target.llLogin = null;
    target.ivSelect = null;
    target.mylistview = null;
    target.rlFleperson = null;
    target.llNologintext = null;
    target.tvDone = null;

    // Removing each listener drops the anonymous class's reference to target, so a view that
    // outlives the activity does not keep it alive.
    viewBtLogin.setOnClickListener(null);
    viewBtLogin = null;
    viewBtRecharge.setOnClickListener(null);
    viewBtRecharge = null;
    viewBtInvest.setOnClickListener(null);
    viewBtInvest = null;
    viewIvSelect.setOnClickListener(null);
    viewIvSelect = null;
    viewIvFlyperson.setOnClickListener(null);
    viewIvFlyperson = null;
    viewIvCloseperson.setOnClickListener(null);
    viewIvCloseperson = null;

    this.target = null;
  }
}
