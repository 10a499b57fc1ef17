/*
 * Connects VipPrivilegeFragment's fields and click handler to an inflated layout. The constructor
 * looks up both views by id, stores them in the target and routes clicks to onViewClicked. unbind
 * clears all of that and works once only.
 */
package com.selbetix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

public class VipPrivilegeFragment_ViewBinding<T extends VipPrivilegeFragment> implements Unbinder {
  protected T target;

  private View clickableView;

  @UiThread
  public VipPrivilegeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lvVipPrivilege = Utils.findRequiredViewAsType(source, R.id.lv_vip_privilege, "field 'lvVipPrivilege'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_privilegelist_tovip, "field 'tvPrivilegelistTovip' and method 'onViewClicked'");
    target.tvPrivilegelistTovip = Utils.castView(view, R.id.tv_privilegelist_tovip, "field 'tvPrivilegelistTovip'", TextView.class);
    clickableView = view;
    // The debouncing listener drops a click that follows too soon after another, so a rapid double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvVipPrivilege = null;
    target.tvPrivilegelistTovip = null;

    // The anonymous listener captures the fragment, so removing it stops the view from keeping the
    // fragment reachable.
    clickableView.setOnClickListener(null);
    clickableView = null;

    this.target = null;
  }
}
