/*
 * Connects the views of ReceivedPaymentsActivity's layout to its public fields and routes clicks
 * on the close icon, the year label and the twelve month tabs to onViewClicked. The constructor
 * looks up each view by id in source and casts it to the field's type. For clickable views it also
 * keeps a private reference so unbind can later remove the listener. unbind nulls every bound
 * field in the target and every stored view, after which the binding cannot be used again.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

public class ReceivedPaymentsActivity_ViewBinding<T extends ReceivedPaymentsActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each private view below is kept only so unbind can clear the click listener set on it.
   */
  private View viewHintClose;

  private View viewTvYear;

  private View viewTvJan;

  private View viewTvFeb;

  private View viewTvMar;

  private View viewTvApr;

  private View viewTvMay;

  private View viewTvJun;

  private View viewTvJul;

  private View viewTvAug;

  private View viewTvSep;

  private View viewTvOct;

  private View viewTvNov;

  private View viewTvDec;

  @UiThread
  public ReceivedPaymentsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, if the id is absent
    // from source, so a layout lacking any of these views stops binding here.
    view = Utils.findRequiredView(source, R.id.hint_close, "field 'hintClose' and method 'onViewClicked'");
    // castView checks the found view is an ImageView and reports the same field description on a
    // mismatch.
    target.hintClose = Utils.castView(view, R.id.hint_close, "field 'hintClose'", ImageView.class);
    viewHintClose = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // being handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The view_ty field is a plain View, so it needs no cast; it, iv_yy and llReceivedHint get no
    // click listener.
    target.view_ty = Utils.findRequiredView(source, R.id.view_ty, "field 'view_ty'");
    target.iv_yy = Utils.findRequiredViewAsType(source, R.id.iv_yy, "field 'iv_yy'", ImageView.class);
    target.llReceivedHint = Utils.findRequiredViewAsType(source, R.id.ll_received_hint, "field 'llReceivedHint'", LinearLayout.class);
    // The year label and each month tab below follow the same pattern as hintClose: find, cast,
    // remember, and forward clicks to onViewClicked, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_year, "field 'tvYear' and method 'onViewClicked'");
    target.tvYear = Utils.castView(view, R.id.tv_year, "field 'tvYear'", TextView.class);
    viewTvYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jan, "field 'tvJan' and method 'onViewClicked'");
    target.tvJan = Utils.castView(view, R.id.tv_jan, "field 'tvJan'", TextView.class);
    viewTvJan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feb, "field 'tvFeb' and method 'onViewClicked'");
    target.tvFeb = Utils.castView(view, R.id.tv_feb, "field 'tvFeb'", TextView.class);
    viewTvFeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mar, "field 'tvMar' and method 'onViewClicked'");
    target.tvMar = Utils.castView(view, R.id.tv_mar, "field 'tvMar'", TextView.class);
    viewTvMar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apr, "field 'tvApr' and method 'onViewClicked'");
    target.tvApr = Utils.castView(view, R.id.tv_apr, "field 'tvApr'", TextView.class);
    viewTvApr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_may, "field 'tvMay' and method 'onViewClicked'");
    target.tvMay = Utils.castView(view, R.id.tv_may, "field 'tvMay'", TextView.class);
    viewTvMay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jun, "field 'tvJun' and method 'onViewClicked'");
    target.tvJun = Utils.castView(view, R.id.tv_jun, "field 'tvJun'", TextView.class);
    viewTvJun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jul, "field 'tvJul' and method 'onViewClicked'");
    target.tvJul = Utils.castView(view, R.id.tv_jul, "field 'tvJul'", TextView.class);
    viewTvJul = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_aug, "field 'tvAug' and method 'onViewClicked'");
    target.tvAug = Utils.castView(view, R.id.tv_aug, "field 'tvAug'", TextView.class);
    viewTvAug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sep, "field 'tvSep' and method 'onViewClicked'");
    target.tvSep = Utils.castView(view, R.id.tv_sep, "field 'tvSep'", TextView.class);
    viewTvSep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_oct, "field 'tvOct' and method 'onViewClicked'");
    target.tvOct = Utils.castView(view, R.id.tv_oct, "field 'tvOct'", TextView.class);
    viewTvOct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nov, "field 'tvNov' and method 'onViewClicked'");
    target.tvNov = Utils.castView(view, R.id.tv_nov, "field 'tvNov'", TextView.class);
    viewTvNov = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dec, "field 'tvDec' and method 'onViewClicked'");
    target.tvDec = Utils.castView(view, R.id.tv_dec, "field 'tvDec'", TextView.class);
    viewTvDec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Assigned last; the activity reads hsvMonth and vp only after binding returns.
    target.hsvMonth = Utils.findRequiredViewAsType(source, R.id.hsv_month, "field 'hsvMonth'", HorizontalScrollView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, any use of these fields inside the activity sees null.
    target.hintClose = null;
    target.view_ty = null;
    target.iv_yy = null;
    target.llReceivedHint = null;
    target.tvYear = null;
    target.tvJan = null;
    target.tvFeb = null;
    target.tvMar = null;
    target.tvApr = null;
    target.tvMay = null;
    target.tvJun = null;
    target.tvJul = null;
    target.tvAug = null;
    target.tvSep = null;
    target.tvOct = null;
    target.tvNov = null;
    target.tvDec = null;
    target.hsvMonth = null;
    target.vp = null;

    // Listeners are removed through the stored views, because the target's fields are already null
    // at this point.
    viewHintClose.setOnClickListener(null);
    viewHintClose = null;
    viewTvYear.setOnClickListener(null);
    viewTvYear = null;
    viewTvJan.setOnClickListener(null);
    viewTvJan = null;
    viewTvFeb.setOnClickListener(null);
    viewTvFeb = null;
    viewTvMar.setOnClickListener(null);
    viewTvMar = null;
    viewTvApr.setOnClickListener(null);
    viewTvApr = null;
    viewTvMay.setOnClickListener(null);
    viewTvMay = null;
    viewTvJun.setOnClickListener(null);
    viewTvJun = null;
    viewTvJul.setOnClickListener(null);
    viewTvJul = null;
    viewTvAug.setOnClickListener(null);
    viewTvAug = null;
    viewTvSep.setOnClickListener(null);
    viewTvSep = null;
    viewTvOct.setOnClickListener(null);
    viewTvOct = null;
    viewTvNov.setOnClickListener(null);
    viewTvNov = null;
    viewTvDec.setOnClickListener(null);
    viewTvDec = null;

    // Cleared last, marking the binding as used up.
    this.target = null;
  }
}
