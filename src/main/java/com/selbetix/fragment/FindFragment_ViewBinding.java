/*
 * Looks up the views of the fragment's inflated layout by resource id and stores them in the
 * target fragment's fields. Clicks on a subset of those views are routed to the fragment's single
 * onViewClicked(View) handler. The constructor does all lookups and listener wiring at once, so it
 * must run after the layout is inflated and before the fragment reads any bound field. The private
 * View fields keep each clickable view so that unbind() can still detach its listener after the
 * fragment's own fields are cleared. unbind() then breaks every link between the binding, the
 * views and the fragment, and may be called only once.
 */
package com.selbetix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;
import com.selbetix.view.bannerView.BannerView;

/**
 * Generic over T so that a subclass of FindFragment can use this binding too. The target's fields
 * are assigned directly, so they cannot be private.
 */
public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind(); a null value marks the bindings as
   * already released.
   */
  protected T target;

  /**
   * Each private View field holds one view that received a click listener. It is kept here, apart
   * from the fragment's field, so unbind() can still reach the view after the fragment's reference
   * has been nulled.
   */
  private View scoreView;

  private View activityView;

  private View activityFirstImageView;

  private View activityFirstTitleView;

  private View activityFirstContentView;

  private View activitySecondImageView;

  private View activitySecondTitleView;

  private View activitySecondContentView;

  private View taskView;

  private View webContentView;

  private View safeView;

  private View reportView;

  private View questionView;

  private View vipUserView;

  private View vipOneView;

  private View vipTwoView;

  private View vipThreeView;

  private View vipFourView;

  private View vipFiveView;

  /**
   * Must run on the main thread, because view lookups and setOnClickListener touch the view
   * hierarchy. Every lookup is required: if an id is absent from source, or the view found is of
   * another type, ButterKnife throws. The fragment is then left partly bound, with every field
   * assigned before the failing line already filled in.
   */
  @UiThread
  public FindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id and casts it to the given class in one step. The
    // quoted text only names the field in the error raised when the id is missing or the cast
    // fails.
    target.llBannerview = Utils.findRequiredViewAsType(source, R.id.ll_bannerview, "field 'llBannerview'", LinearLayout.class);
    target.vpFind = Utils.findRequiredViewAsType(source, R.id.vp_find, "field 'vpFind'", ViewPager.class);
    target.findPointOne = Utils.findRequiredViewAsType(source, R.id.find_point_one, "field 'findPointOne'", ImageView.class);
    target.findPointTwo = Utils.findRequiredViewAsType(source, R.id.find_point_two, "field 'findPointTwo'", ImageView.class);
    View scoreView;
    // A view that is both a field and a click source is first looked up untyped, because the same
    // View instance is needed for the typed field and for the listener. The description names both
    // uses so the error message covers either.
    scoreView = Utils.findRequiredView(source, R.id.tv_find_score, "field 'tvFindScore' and method 'onViewClicked'");
    // castView checks the found view against TextView and throws with the field description if it
    // is of another type, so the listener below is attached only after the cast has passed.
    target.tvFindScore = Utils.castView(scoreView, R.id.tv_find_score, "field 'tvFindScore'", TextView.class);
    // Kept for unbind(), which detaches this listener. The local variable of the same name shadows
    // the field, hence the explicit this.
    this.scoreView = scoreView;
    // DebouncingOnClickListener calls doClick for the first click and ignores further clicks on
    // debounced views until the main thread has run the re-enable it posts, so a quick double tap
    // triggers one call, not two.
    scoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        // All clickable views share this one handler, so telling them apart falls to
        // onViewClicked, using the view it receives.
        target.onViewClicked(source);
      }
    });
    // Bound as a field only, with no listener, so it has no private View field here and unbind()
    // only nulls the fragment's reference.
    target.wvScore = Utils.findRequiredViewAsType(source, R.id.wv_score, "field 'wvScore'", WebView.class);
    View activityView;
    activityView = Utils.findRequiredView(source, R.id.tv_find_activity, "field 'tvFindActivity' and method 'onViewClicked'");
    target.tvFindActivity = Utils.castView(activityView, R.id.tv_find_activity, "field 'tvFindActivity'", TextView.class);
    this.activityView = activityView;
    activityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    // The first activity's image, title and content are wired separately, so a tap on any of the
    // three reaches onViewClicked with a different source view.
    View activityFirstImageView;
    activityFirstImageView = Utils.findRequiredView(source, R.id.iv_find_activity_first, "field 'ivFindActivityFirst' and method 'onViewClicked'");
    target.ivFindActivityFirst = Utils.castView(activityFirstImageView, R.id.iv_find_activity_first, "field 'ivFindActivityFirst'", ImageView.class);
    this.activityFirstImageView = activityFirstImageView;
    activityFirstImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    View activityFirstTitleView;
    activityFirstTitleView = Utils.findRequiredView(source, R.id.tv_find_activity_first_title, "field 'tvFindActivityFirstTitle' and method 'onViewClicked'");
    target.tvFindActivityFirstTitle = Utils.castView(activityFirstTitleView, R.id.tv_find_activity_first_title, "field 'tvFindActivityFirstTitle'", TextView.class);
    this.activityFirstTitleView = activityFirstTitleView;
    activityFirstTitleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    View activityFirstContentView;
    activityFirstContentView = Utils.findRequiredView(source, R.id.tv_find_activity_first_content, "field 'tvFindActivityFirstContent' and method 'onViewClicked'");
    target.tvFindActivityFirstContent = Utils.castView(activityFirstContentView, R.id.tv_find_activity_first_content, "field 'tvFindActivityFirstContent'", TextView.class);
    this.activityFirstContentView = activityFirstContentView;
    activityFirstContentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    // The same three-part wiring is repeated for the second activity block.
    View activitySecondImageView;
    activitySecondImageView = Utils.findRequiredView(source, R.id.iv_find_activity_second, "field 'ivFindActivitySecond' and method 'onViewClicked'");
    target.ivFindActivitySecond = Utils.castView(activitySecondImageView, R.id.iv_find_activity_second, "field 'ivFindActivitySecond'", ImageView.class);
    this.activitySecondImageView = activitySecondImageView;
    activitySecondImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    View activitySecondTitleView;
    activitySecondTitleView = Utils.findRequiredView(source, R.id.tv_find_activity_second_title, "field 'tvFindActivitySecondTitle' and method 'onViewClicked'");
    target.tvFindActivitySecondTitle = Utils.castView(activitySecondTitleView, R.id.tv_find_activity_second_title, "field 'tvFindActivitySecondTitle'", TextView.class);
    this.activitySecondTitleView = activitySecondTitleView;
    activitySecondTitleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    View activitySecondContentView;
    activitySecondContentView = Utils.findRequiredView(source, R.id.tv_find_activity_second_content, "field 'tvFindActivitySecondContent' and method 'onViewClicked'");
    target.tvFindActivitySecondContent = Utils.castView(activitySecondContentView, R.id.tv_find_activity_second_content, "field 'tvFindActivitySecondContent'", TextView.class);
    this.activitySecondContentView = activitySecondContentView;
    activitySecondContentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    View taskView;
    taskView = Utils.findRequiredView(source, R.id.tv_find_task, "field 'tvFindTask' and method 'onViewClicked'");
    target.tvFindTask = Utils.castView(taskView, R.id.tv_find_task, "field 'tvFindTask'", TextView.class);
    this.taskView = taskView;
    taskView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    // The task rows and their buttons are only bound as fields; this binding attaches no click
    // listener to them.
    target.tvFindTaskOne = Utils.findRequiredViewAsType(source, R.id.tv_find_task_one, "field 'tvFindTaskOne'", TextView.class);
    target.btFindTaskRegister = Utils.findRequiredViewAsType(source, R.id.bt_find_task_register, "field 'btFindTaskRegister'", Button.class);
    target.rlFindTaskRegister = Utils.findRequiredViewAsType(source, R.id.rl_find_task_register, "field 'rlFindTaskRegister'", RelativeLayout.class);
    target.tvFindTaskTwo = Utils.findRequiredViewAsType(source, R.id.tv_find_task_two, "field 'tvFindTaskTwo'", TextView.class);
    target.btFindTaskRealname = Utils.findRequiredViewAsType(source, R.id.bt_find_task_realname, "field 'btFindTaskRealname'", Button.class);
    target.rlFindTaskRealname = Utils.findRequiredViewAsType(source, R.id.rl_find_task_realname, "field 'rlFindTaskRealname'", RelativeLayout.class);
    View webContentView;
    webContentView = Utils.findRequiredView(source, R.id.tv_find_web_content, "field 'tv_find_web_content' and method 'onViewClicked'");
    target.tv_find_web_content = Utils.castView(webContentView, R.id.tv_find_web_content, "field 'tv_find_web_content'", TextView.class);
    this.webContentView = webContentView;
    webContentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    View safeView;
    safeView = Utils.findRequiredView(source, R.id.tv_find_safe, "field 'tv_find_safe' and method 'onViewClicked'");
    target.tv_find_safe = Utils.castView(safeView, R.id.tv_find_safe, "field 'tv_find_safe'", TextView.class);
    this.safeView = safeView;
    safeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    View reportView;
    reportView = Utils.findRequiredView(source, R.id.tv_find_report, "field 'tv_find_report' and method 'onViewClicked'");
    target.tv_find_report = Utils.castView(reportView, R.id.tv_find_report, "field 'tv_find_report'", TextView.class);
    this.reportView = reportView;
    reportView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    View questionView;
    questionView = Utils.findRequiredView(source, R.id.tv_find_question, "field 'tv_find_question' and method 'onViewClicked'");
    target.tv_find_question = Utils.castView(questionView, R.id.tv_find_question, "field 'tv_find_question'", TextView.class);
    this.questionView = questionView;
    questionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    // The SwipeRefreshLayout is only bound; this class sets no refresh listener on it.
    target.sf_find = Utils.findRequiredViewAsType(source, R.id.sf_find, "field 'sf_find'", SwipeRefreshLayout.class);
    View vipUserView;
    // The id and the field name differ here. The description string follows the field name,
    // because that is what the error message reports.
    vipUserView = Utils.findRequiredView(source, R.id.tv_find_vipuser, "field 'tv_vipuser' and method 'onViewClicked'");
    target.tv_vipuser = Utils.castView(vipUserView, R.id.tv_find_vipuser, "field 'tv_vipuser'", TextView.class);
    this.vipUserView = vipUserView;
    vipUserView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    // These ids also differ from their field names: ll_find_vip to ll_vip, ll_find_web_layout to
    // ll_find_layout, and hs_find_layout to hs_layout.
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_find_vip, "field 'll_vip'", LinearLayout.class);
    target.ll_find_layout = Utils.findRequiredViewAsType(source, R.id.ll_find_web_layout, "field 'll_find_layout'", LinearLayout.class);
    target.sv_find = Utils.findRequiredViewAsType(source, R.id.sv_find, "field 'sv_find'", NestedScrollView.class);
    target.hs_layout = Utils.findRequiredViewAsType(source, R.id.hs_find_layout, "field 'hs_layout'", HorizontalScrollView.class);
    target.banner_view = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'banner_view'", BannerView.class);
    target.ll_find_vip_layout = Utils.findRequiredViewAsType(source, R.id.ll_find_vip_layout, "field 'll_find_vip_layout'", LinearLayout.class);
    View vipOneView;
    // The five ll_find_v_ layouts are clickable containers, and onViewClicked receives the layout
    // itself as source.
    vipOneView = Utils.findRequiredView(source, R.id.ll_find_v_1, "field 'll_find_v_1' and method 'onViewClicked'");
    target.ll_find_v_1 = Utils.castView(vipOneView, R.id.ll_find_v_1, "field 'll_find_v_1'", LinearLayout.class);
    this.vipOneView = vipOneView;
    vipOneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    View vipTwoView;
    vipTwoView = Utils.findRequiredView(source, R.id.ll_find_v_2, "field 'll_find_v_2' and method 'onViewClicked'");
    target.ll_find_v_2 = Utils.castView(vipTwoView, R.id.ll_find_v_2, "field 'll_find_v_2'", LinearLayout.class);
    this.vipTwoView = vipTwoView;
    vipTwoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    View vipThreeView;
    vipThreeView = Utils.findRequiredView(source, R.id.ll_find_v_3, "field 'll_find_v_3' and method 'onViewClicked'");
    target.ll_find_v_3 = Utils.castView(vipThreeView, R.id.ll_find_v_3, "field 'll_find_v_3'", LinearLayout.class);
    this.vipThreeView = vipThreeView;
    vipThreeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    View vipFourView;
    vipFourView = Utils.findRequiredView(source, R.id.ll_find_v_4, "field 'll_find_v_4' and method 'onViewClicked'");
    target.ll_find_v_4 = Utils.castView(vipFourView, R.id.ll_find_v_4, "field 'll_find_v_4'", LinearLayout.class);
    this.vipFourView = vipFourView;
    vipFourView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    View vipFiveView;
    vipFiveView = Utils.findRequiredView(source, R.id.ll_find_v_5, "field 'll_find_v_5' and method 'onViewClicked'");
    target.ll_find_v_5 = Utils.castView(vipFiveView, R.id.ll_find_v_5, "field 'll_find_v_5'", LinearLayout.class);
    this.vipFiveView = vipFiveView;
    vipFiveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null, because the last line of this method clears it. It fails
    // here with a clear message instead of a NullPointerException on the assignments below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor set on the fragment is nulled here, in the same order, so the
    // fragment keeps no reference to the layout's views.
    target.llBannerview = null;
    target.vpFind = null;
    target.findPointOne = null;
    target.findPointTwo = null;
    target.tvFindScore = null;
    target.wvScore = null;
    target.tvFindActivity = null;
    target.ivFindActivityFirst = null;
    target.tvFindActivityFirstTitle = null;
    target.tvFindActivityFirstContent = null;
    target.ivFindActivitySecond = null;
    target.tvFindActivitySecondTitle = null;
    target.tvFindActivitySecondContent = null;
    target.tvFindTask = null;
    target.tvFindTaskOne = null;
    target.btFindTaskRegister = null;
    target.rlFindTaskRegister = null;
    target.tvFindTaskTwo = null;
    target.btFindTaskRealname = null;
    target.rlFindTaskRealname = null;
    target.tv_find_web_content = null;
    target.tv_find_safe = null;
    target.tv_find_report = null;
    target.tv_find_question = null;
    target.sf_find = null;
    target.tv_vipuser = null;
    target.ll_vip = null;
    target.ll_find_layout = null;
    target.sv_find = null;
    target.hs_layout = null;
    target.banner_view = null;
    target.ll_find_vip_layout = null;
    target.ll_find_v_1 = null;
    target.ll_find_v_2 = null;
    target.ll_find_v_3 = null;
    target.ll_find_v_4 = null;
    target.ll_find_v_5 = null;

    // Listeners are removed before the references are dropped. Each anonymous listener captures
    // target, so a listener left on a view would keep the fragment reachable from that view. No
    // local variables shadow the fields here, so these lines act on the fields.
    scoreView.setOnClickListener(null);
    scoreView = null;
    activityView.setOnClickListener(null);
    activityView = null;
    activityFirstImageView.setOnClickListener(null);
    activityFirstImageView = null;
    activityFirstTitleView.setOnClickListener(null);
    activityFirstTitleView = null;
    activityFirstContentView.setOnClickListener(null);
    activityFirstContentView = null;
    activitySecondImageView.setOnClickListener(null);
    activitySecondImageView = null;
    activitySecondTitleView.setOnClickListener(null);
    activitySecondTitleView = null;
    activitySecondContentView.setOnClickListener(null);
    activitySecondContentView = null;
    taskView.setOnClickListener(null);
    taskView = null;
    webContentView.setOnClickListener(null);
    webContentView = null;
    safeView.setOnClickListener(null);
    safeView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    questionView.setOnClickListener(null);
    questionView = null;
    vipUserView.setOnClickListener(null);
    vipUserView = null;
    vipOneView.setOnClickListener(null);
    vipOneView = null;
    vipTwoView.setOnClickListener(null);
    vipTwoView = null;
    vipThreeView.setOnClickListener(null);
    vipThreeView = null;
    vipFourView.setOnClickListener(null);
    vipFourView = null;
    vipFiveView.setOnClickListener(null);
    vipFiveView = null;

    // Cleared last, so the guard at the top rejects any later call.
    this.target = null;
  }
}
