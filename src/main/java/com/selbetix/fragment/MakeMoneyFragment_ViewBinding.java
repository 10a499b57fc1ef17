/*
 * Binds a MakeMoneyFragment to its inflated layout. The constructor finds two clickable text views
 * and a ViewPager in source, stores them in the fragment's fields, and sends both texts' clicks to
 * the fragment's onViewClicked. unbind undoes this and may run only once, after the constructor.
 */
package com.selbetix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

public class MakeMoneyFragment_ViewBinding<T extends MakeMoneyFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove this view's listener, whose anonymous class holds the fragment,
   * after the fragment's own field has been nulled.
   */
  private View tvMakemoneyFirstView;

  private View tvMakemoneySecondView;

  @UiThread
  public MakeMoneyFragment_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source lacks this id. The message names both the field and the
    // click method because one view serves both.
    view = Utils.findRequiredView(source, R.id.tv_makemoney_first, "field 'tvMakemoneyFirst' and method 'onViewClicked'");
    target.tvMakemoneyFirst = Utils.castView(view, R.id.tv_makemoney_first, "field 'tvMakemoneyFirst'", TextView.class);
    tvMakemoneyFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_makemoney_second, "field 'tvMakemoneySecond' and method 'onViewClicked'");
    target.tvMakemoneySecond = Utils.castView(view, R.id.tv_makemoney_second, "field 'tvMakemoneySecond'", TextView.class);
    tvMakemoneySecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vp_makmoney = Utils.findRequiredViewAsType(source, R.id.vp_makmoney, "field 'vp_makmoney'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null at its end, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMakemoneyFirst = null;
    target.tvMakemoneySecond = null;
    target.vp_makmoney = null;

    tvMakemoneyFirstView.setOnClickListener(null);
    tvMakemoneyFirstView = null;
    tvMakemoneySecondView.setOnClickListener(null);
    tvMakemoneySecondView = null;

    this.target = null;
  }
}
