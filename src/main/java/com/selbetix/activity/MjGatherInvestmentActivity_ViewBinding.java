/*
 * Binds the views of a MjGatherInvestmentActivity layout to that activity's fields and routes
 * clicks on three of them to its onViewClicked method. The constructor looks up each view in the
 * given source by id, casts it and assigns it to the target. For each clickable view it also keeps
 * its own reference and sets a click listener. unbind reverses this by clearing the target's
 * fields, removing the listeners and dropping the target, and it may run only once.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

public class MjGatherInvestmentActivity_ViewBinding<T extends MjGatherInvestmentActivity> implements Unbinder {
  /**
   * Doubles as the bound flag: it is non-null from construction until unbind sets it to null.
   */
  protected T target;

  /**
   * The three clickable views are held here as well as in the target, so unbind can remove their
   * listeners after the target's fields are already null.
   */
  private View viewRlTicket;

  private View viewBtEnsure;

  private View viewBtCancle;

  @UiThread
  public MjGatherInvestmentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvInvestAmount = Utils.findRequiredViewAsType(source, R.id.tv_investAmount, "field 'tvInvestAmount'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvTicketAmount = Utils.findRequiredViewAsType(source, R.id.tv_ticketAmount, "field 'tvTicketAmount'", TextView.class);
    // Found and cast in two steps, because the same view is used both as a field and as the click
    // source kept below.
    view = Utils.findRequiredView(source, R.id.rl_ticket, "field 'rlTicket' and method 'onViewClicked'");
    target.rlTicket = Utils.castView(view, R.id.rl_ticket, "field 'rlTicket'", RelativeLayout.class);
    viewRlTicket = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // then passes the view to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_payAmount, "field 'tvPayAmount'", TextView.class);
    target.tvXieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
    // All three clickable views call the same target method, which has to tell them apart by the
    // view's id.
    view = Utils.findRequiredView(source, R.id.bt_ensure, "field 'btEnsure' and method 'onViewClicked'");
    target.btEnsure = Utils.castView(view, R.id.bt_ensure, "field 'btEnsure'", Button.class);
    viewBtEnsure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancle, "field 'btCancle' and method 'onViewClicked'");
    target.btCancle = Utils.castView(view, R.id.bt_cancle, "field 'btCancle'", Button.class);
    viewBtCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a field only, with no listener, so unbind only has to null it.
    target.cb_read = Utils.findRequiredViewAsType(source, R.id.cb_read, "field 'cb_read'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after clearing, fails here instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvInfo = null;
    target.tvInvestAmount = null;
    target.ivArrow = null;
    target.tvTicketAmount = null;
    target.rlTicket = null;
    target.tvPayAmount = null;
    target.tvXieyi = null;
    target.btEnsure = null;
    target.btCancle = null;
    target.cb_read=null;

    // Listeners are removed so the views no longer call back into the activity once it has been
    // released.
    viewRlTicket.setOnClickListener(null);
    viewRlTicket = null;
    viewBtEnsure.setOnClickListener(null);
    viewBtEnsure = null;
    viewBtCancle.setOnClickListener(null);
    viewBtCancle = null;

    this.target = null;
  }
}
