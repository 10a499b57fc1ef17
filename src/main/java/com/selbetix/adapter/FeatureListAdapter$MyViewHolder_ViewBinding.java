/*
 * Attaches the views of one row to the fields of a FeatureListAdapter.MyViewHolder, then detaches
 * them again. The constructor looks up each view by id inside the source view and stores it in the
 * matching holder field. unbind sets those same fields and the stored target back to null. The
 * constructor must run first, and unbind can succeed only once for each binding.
 */
package com.selbetix.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbetix.R;
import com.selbetix.view.CircleProgressbar;

public class FeatureListAdapter$MyViewHolder_ViewBinding<T extends FeatureListAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FeatureListAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses Butter Knife's Utils helpers. A missing id fails with an error that names
    // the field from the quoted text. The AsType variants also cast the view to the given class.
    target.llMj = Utils.findRequiredView(source, R.id.ll_mj, "field 'llMj'");
    target.tvApr = Utils.findRequiredViewAsType(source, R.id.tv_apr, "field 'tvApr'", TextView.class);
    target.tvAddpar = Utils.findRequiredViewAsType(source, R.id.tv_addapr, "field 'tvAddpar'", TextView.class);
    target.ivIsNew = Utils.findRequiredViewAsType(source, R.id.iv_isNew, "field 'ivIsNew'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressbar'", CircleProgressbar.class);
    target.llJh = Utils.findRequiredView(source, R.id.ll_jh, "field 'llJh'");
    target.tvJhTitile = Utils.findRequiredViewAsType(source, R.id.tv_jhtitle, "field 'tvJhTitile'", TextView.class);
    target.tvJhRemainAmount = Utils.findRequiredViewAsType(source, R.id.tv_jhremainAmount, "field 'tvJhRemainAmount'", TextView.class);
    target.tvJhLookDetail = Utils.findRequiredViewAsType(source, R.id.tv_jhlookdetail, "field 'tvJhLookDetail'", TextView.class);
    target.tvJhApr = Utils.findRequiredViewAsType(source, R.id.tv_jhapr, "field 'tvJhApr'", TextView.class);
    target.tvJhPeriod = Utils.findRequiredViewAsType(source, R.id.tv_jhperiod, "field 'tvJhPeriod'", TextView.class);
    target.tvJhAmount = Utils.findRequiredViewAsType(source, R.id.tv_jhamount, "field 'tvJhAmount'", TextView.class);
    target.tvJhProgressBar = Utils.findRequiredViewAsType(source, R.id.jhprogressBar, "field 'tvJhProgressBar'", CircleProgressbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llMj = null;
    target.tvApr = null;
    target.tvAddpar = null;
    target.ivIsNew = null;
    target.tvStatus = null;
    target.tvAmount = null;
    target.tvPeriod = null;
    target.progressbar = null;
    target.llJh = null;
    target.tvJhTitile = null;
    target.tvJhRemainAmount = null;
    target.tvJhLookDetail = null;
    target.tvJhApr = null;
    target.tvJhPeriod = null;
    target.tvJhAmount = null;
    target.tvJhProgressBar = null;

    // Clearing the target marks this binding as used up, which is the state the check above
    // detects.
    this.target = null;
  }
}
