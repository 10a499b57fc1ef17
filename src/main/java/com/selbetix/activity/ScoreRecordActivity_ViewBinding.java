/*
 * Binds ScoreRecordActivity's list, empty-state container and empty-text views from the source
 * view, throwing if any id is missing or has the wrong type. unbind nulls those fields and target,
 * and a second unbind throws IllegalStateException.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbetix.R;

public class ScoreRecordActivity_ViewBinding<T extends ScoreRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScoreRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv = null;
    target.llEmpty = null;
    target.tv_empty = null;

    this.target = null;
  }
}
