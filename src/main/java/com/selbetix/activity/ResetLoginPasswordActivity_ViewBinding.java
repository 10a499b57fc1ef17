/*
 * Connects the password-reset activity to its layout with ButterKnife. The constructor looks up
 * each view by ID in source, casts it, stores it in the activity's field, and routes clicks on
 * seven of those views to the activity's onViewClicked. Views that get a listener are also kept
 * here, because unbind must reach them to take the listener off. The binding lasts from
 * construction until a single unbind call, which nulls every activity field, detaches the
 * listeners and finally drops target.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Typed on T so a subclass of the activity can use the same binding code. target holds the
 * activity until unbind clears it, and a null target marks the binding as released.
 */
public class ResetLoginPasswordActivity_ViewBinding<T extends ResetLoginPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these seven fields keeps a view that received a click listener, because unbind needs
   * the view itself to detach the listener after the activity's own fields have been nulled.
   */
  private View viewChahaoPasswordOld;

  private View viewNext;

  private View viewChahaoPassword;

  private View viewEye;

  private View viewChahaoPasswordSecond;

  private View viewFinish;

  private View viewForgotPassword;

  /**
   * Must run on the main thread after the activity's content is set. Every lookup searches source
   * by ID, and a missing ID or wrong type throws with the quoted field text instead of leaving the
   * field null.
   */
  @UiThread
  public ResetLoginPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast for the activity field, stored
    // in its own field here, then given the listener.
    View view;
    target.tvSetPasswordTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_password_title, "field 'tvSetPasswordTitle'", TextView.class);
    target.tvStepTwo = Utils.findRequiredViewAsType(source, R.id.tv_step_two, "field 'tvStepTwo'", TextView.class);
    target.etPasswordOld = Utils.findRequiredViewAsType(source, R.id.et_password_old, "field 'etPasswordOld'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_chahao_password_old, "field 'iv_chahao_password_old' and method 'onViewClicked'");
    target.iv_chahao_password_old =
        Utils.castView(view, R.id.iv_chahao_password_old, "field 'iv_chahao_password_old'", ImageView.class);
    viewChahaoPasswordOld = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled on the main thread, so a double tap reaches onViewClicked once. All seven clickable
    // views share that handler and pass it the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llStepOne = Utils.findRequiredViewAsType(source, R.id.ll_step_one, "field 'llStepOne'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type under this ID is accepted.
    target.viewStepOne = Utils.findRequiredView(source, R.id.view_step_one, "field 'viewStepOne'");
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gfLoading = Utils.findRequiredViewAsType(source, R.id.gf_loading, "field 'gfLoading'", GifImageView.class);
    target.rlStepOne = Utils.findRequiredViewAsType(source, R.id.rl_step_one, "field 'rlStepOne'", RelativeLayout.class);
    target.etLoginPasswordFirst = Utils.findRequiredViewAsType(source, R.id.et_login_password_first, "field 'etLoginPasswordFirst'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_chahao_password, "field 'ivChahaoPassword' and method 'onViewClicked'");
    target.ivChahaoPassword = Utils.castView(view, R.id.iv_chahao_password, "field 'ivChahaoPassword'", ImageView.class);
    viewChahaoPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onViewClicked'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    viewEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llStepTwo = Utils.findRequiredViewAsType(source, R.id.ll_step_two, "field 'llStepTwo'", LinearLayout.class);
    target.viewStepTwo = Utils.findRequiredView(source, R.id.view_step_two, "field 'viewStepTwo'");
    target.tvWeak = Utils.findRequiredViewAsType(source, R.id.tv_weak, "field 'tvWeak'", TextView.class);
    target.tvMiddle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvMiddle'", TextView.class);
    target.tvStorng = Utils.findRequiredViewAsType(source, R.id.tv_storng, "field 'tvStorng'", TextView.class);
    target.etLoginPasswordSecond = Utils.findRequiredViewAsType(source, R.id.et_login_password_second, "field 'etLoginPasswordSecond'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_chahao_password_second, "field 'ivChahaoPasswordSecond' and method 'onViewClicked'");
    target.ivChahaoPasswordSecond = Utils.castView(view, R.id.iv_chahao_password_second, "field 'ivChahaoPasswordSecond'", ImageView.class);
    viewChahaoPasswordSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llStepTwoAgain = Utils.findRequiredViewAsType(source, R.id.ll_step_two_again, "field 'llStepTwoAgain'", LinearLayout.class);
    target.ll_password_level = Utils.findRequiredViewAsType(source, R.id.ll_password_level, "field 'll_password_level'", LinearLayout.class);
    target.viewStepTwoAgain = Utils.findRequiredView(source, R.id.view_step_two_again, "field 'viewStepTwoAgain'");
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description strings repeat the activity's field names as they stand, so a missing or
    // mistyped view can be traced to its field.
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "field 'tv_forgot_password' and method 'onViewClicked'");
    target.tv_forgot_password = Utils.castView(view, R.id.tv_forgot_password, "field 'tv_forgot_password'", TextView.class);
    viewForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gfLoadingTwo = Utils.findRequiredViewAsType(source, R.id.gf_loading_two, "field 'gfLoadingTwo'", GifImageView.class);
    target.rlStepTwo = Utils.findRequiredViewAsType(source, R.id.rl_step_two, "field 'rlStepTwo'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this one. A second call throws, because target was
   * set to null at the end of the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each of the 26 bound fields means the activity no longer keeps references to the
    // views once it is unbound.
    target.tvSetPasswordTitle = null;
    target.tvStepTwo = null;
    target.etPasswordOld = null;
    target.iv_chahao_password_old = null;
    target.llStepOne = null;
    target.viewStepOne = null;
    target.tvNext = null;
    target.gfLoading = null;
    target.rlStepOne = null;
    target.etLoginPasswordFirst = null;
    target.ivChahaoPassword = null;
    target.ivEye = null;
    target.llStepTwo = null;
    target.viewStepTwo = null;
    target.tvWeak = null;
    target.tvMiddle = null;
    target.tvStorng = null;
    target.etLoginPasswordSecond = null;
    target.ivChahaoPasswordSecond = null;
    target.llStepTwoAgain = null;
    target.ll_password_level = null;
    target.viewStepTwoAgain = null;
    target.tvFinish = null;
    target.tv_forgot_password = null;
    target.gfLoadingTwo = null;
    target.rlStepTwo = null;

    // Listeners are detached through the stored views, not through the activity fields, which are
    // already null at this point. Each anonymous listener captures target, so a listener left
    // attached would keep the activity reachable from the view.
    viewChahaoPasswordOld.setOnClickListener(null);
    viewChahaoPasswordOld = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewChahaoPassword.setOnClickListener(null);
    viewChahaoPassword = null;
    viewEye.setOnClickListener(null);
    viewEye = null;
    viewChahaoPasswordSecond.setOnClickListener(null);
    viewChahaoPasswordSecond = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;

    // Clearing target last makes any later unbind call fail at the null check above.
    this.target = null;
  }
}
