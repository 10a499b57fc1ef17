/*
 * Wires the home screen's views into a HomeFragment using ButterKnife. The constructor looks up
 * each view by resource id in the given source view, casts it to the declared type and stores it
 * in a field of the fragment. For the clickable views it also attaches a debouncing listener that
 * forwards to the fragment's single onViewClicked method. Those clickable views are kept in
 * private fields of this object so that unbind can first clear the fragment's fields and then
 * detach their listeners. A second unbind throws.
 */
package com.selbetix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;
import com.selbetix.view.MyTextView;

/**
 * The type parameter lets one binding serve HomeFragment and its subclasses; since fields are
 * assigned directly from this class, each bound field on the fragment cannot be private.
 */
public class HomeFragment_ViewBinding<T extends com.selbetix.fragment.HomeFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; unbind treats null here as the sign that bindings are already
   * cleared, and sets it to null last.
   */
  protected T target;

  /**
   * Each view given a click listener is kept in a field like this one, only so unbind can remove
   * that listener; views bound without a listener are not kept here.
   */
  private View viewIvHead;

  private View viewTvRealName;

  private View viewFlNotice;

  private View viewBtLogin;

  private View viewTvIncomeYesterday;

  private View viewTvHomeNew;

  private View viewTvHomeSafe;

  private View viewTvHomeFriend;

  private View viewTvHomeScore;

  private View viewIvNew;

  private View viewBtNewInvest;

  private View viewTvMoreProduct;

  private View viewTvHomeInfo;

  private View viewTvHomeReport;

  private View viewTvHomeOpinion;

  private View viewTvMoreNotice;

  private View viewIvEye;

  private View viewLlHomeMoreFirstProduct;

  private View viewLlHomeMoreSecondProduct;

  private View viewTvYestdayMoney;

  /**
   * Must run on the main thread, since it reads and changes views. Every lookup is required: if an
   * id is missing from source, or the view is not of the declared type, the call throws and the
   * constructor stops partway, leaving the fields and listeners set before that point in place.
   */
  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is absent, so it
    // names both the field and the click method that depend on this view.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    // The cast is checked against ImageView; a layout that declares a different class under
    // iv_head fails here rather than later at first use.
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    viewIvHead = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any
    // debouncing listener is still pending in the same main-loop pass, so two quick taps on
    // different bound views produce one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view funnels into this one method, so the only thing that tells the
        // clicks apart is clickedView itself.
        target.onViewClicked(clickedView);
      }
    });
    // Same pattern as iv_head: lookup, checked cast to TextView, keep the view for unbind, then
    // attach a listener.
    view = Utils.findRequiredView(source, R.id.tv_real_name, "field 'tvRealName' and method 'onViewClicked'");
    target.tvRealName = Utils.castView(view, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    viewTvRealName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // fl_notice is bound as a FrameLayout, and the whole frame is what receives the click.
    view = Utils.findRequiredView(source, R.id.fl_notice, "field 'fl_notice' and method 'onViewClicked'");
    target.fl_notice = Utils.castView(view, R.id.fl_notice, "field 'fl_notice'", FrameLayout.class);
    viewFlNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The login button belongs with rl_home_unlogin below, and both are required.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    viewBtLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // findRequiredViewAsType does the lookup and the checked cast in one call; with no listener to
    // remove later, nothing is kept for unbind.
    target.rlHomeUnlogin = Utils.findRequiredViewAsType(source, R.id.rl_home_unlogin, "field 'rlHomeUnlogin'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_income_yesterday, "field 'tvIncomeYesterday' and method 'onViewClicked'");
    target.tvIncomeYesterday = Utils.castView(view, R.id.tv_income_yesterday, "field 'tvIncomeYesterday'", TextView.class);
    viewTvIncomeYesterday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Required like rl_home_unlogin, so the layout must contain both the logged-out and the
    // logged-in sections at once, whichever one is shown.
    target.llLogined = Utils.findRequiredViewAsType(source, R.id.ll_logined, "field 'llLogined'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_home_new, "field 'tvHomeNew' and method 'onViewClicked'");
    target.tvHomeNew = Utils.castView(view, R.id.tv_home_new, "field 'tvHomeNew'", TextView.class);
    viewTvHomeNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_safe, "field 'tvHomeSafe' and method 'onViewClicked'");
    target.tvHomeSafe = Utils.castView(view, R.id.tv_home_safe, "field 'tvHomeSafe'", TextView.class);
    viewTvHomeSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_friend, "field 'tvHomeFriend' and method 'onViewClicked'");
    target.tvHomeFriend = Utils.castView(view, R.id.tv_home_friend, "field 'tvHomeFriend'", TextView.class);
    viewTvHomeFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_score, "field 'tvHomeScore' and method 'onViewClicked'");
    target.tvHomeScore = Utils.castView(view, R.id.tv_home_score, "field 'tvHomeScore'", TextView.class);
    viewTvHomeScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The cast target is the app's own MyTextView, so the layout must declare that class or a
    // subclass for tv_notice; a plain TextView there throws.
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", MyTextView.class);
    target.llBannerview = Utils.findRequiredViewAsType(source, R.id.ll_bannerview, "field 'llBannerview'", LinearLayout.class);
    // Only the reference is bound; no adapter or listener is attached here.
    target.vpLicai = Utils.findRequiredViewAsType(source, R.id.vp_licai, "field 'vpLicai'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_new, "field 'ivNew' and method 'onViewClicked'");
    target.ivNew = Utils.castView(view, R.id.iv_new, "field 'ivNew'", ImageView.class);
    viewIvNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvNewRate = Utils.findRequiredViewAsType(source, R.id.tv_new_rate, "field 'tvNewRate'", TextView.class);
    target.llNew = Utils.findRequiredViewAsType(source, R.id.ll_new, "field 'llNew'", LinearLayout.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvNewBegin = Utils.findRequiredViewAsType(source, R.id.tv_new_begin, "field 'tvNewBegin'", TextView.class);
    target.tvNewTime = Utils.findRequiredViewAsType(source, R.id.tv_new_time, "field 'tvNewTime'", TextView.class);
    target.llBegin = Utils.findRequiredViewAsType(source, R.id.ll_begin, "field 'llBegin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_new_invest, "field 'btNewInvest' and method 'onViewClicked'");
    target.btNewInvest = Utils.castView(view, R.id.bt_new_invest, "field 'btNewInvest'", Button.class);
    viewBtNewInvest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlNew = Utils.findRequiredViewAsType(source, R.id.rl_new, "field 'rlNew'", RelativeLayout.class);
    // The Hq and Dq groups bind four TextViews each (rate, time, unit, begin) in matching order,
    // and each id is required on its own.
    target.tvHomeHqRate = Utils.findRequiredViewAsType(source, R.id.tv_home_hq_rate, "field 'tvHomeHqRate'", TextView.class);
    target.tvHomeHqTime = Utils.findRequiredViewAsType(source, R.id.tv_home_hq_time, "field 'tvHomeHqTime'", TextView.class);
    target.tvHomeHqUnit = Utils.findRequiredViewAsType(source, R.id.tv_home_hq_unit, "field 'tvHomeHqUnit'", TextView.class);
    target.tvHomeHqBegin = Utils.findRequiredViewAsType(source, R.id.tv_home_hq_begin, "field 'tvHomeHqBegin'", TextView.class);
    target.tvHomeDqRate = Utils.findRequiredViewAsType(source, R.id.tv_home_dq_rate, "field 'tvHomeDqRate'", TextView.class);
    target.tvHomeDqTime = Utils.findRequiredViewAsType(source, R.id.tv_home_dq_time, "field 'tvHomeDqTime'", TextView.class);
    target.tvHomeDqUnit = Utils.findRequiredViewAsType(source, R.id.tv_home_dq_unit, "field 'tvHomeDqUnit'", TextView.class);
    target.tvHomeDqBegin = Utils.findRequiredViewAsType(source, R.id.tv_home_dq_begin, "field 'tvHomeDqBegin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_product, "field 'tvMoreProduct' and method 'onViewClicked'");
    target.tvMoreProduct = Utils.castView(view, R.id.tv_more_product, "field 'tvMoreProduct'", TextView.class);
    viewTvMoreProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvHomePeople = Utils.findRequiredViewAsType(source, R.id.tv_home_people, "field 'tvHomePeople'", TextView.class);
    target.tvHomeTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_home_total_income, "field 'tvHomeTotalIncome'", TextView.class);
    target.tvHomeTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_home_total_money, "field 'tvHomeTotalMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_home_info, "field 'tvHomeInfo' and method 'onViewClicked'");
    target.tvHomeInfo = Utils.castView(view, R.id.tv_home_info, "field 'tvHomeInfo'", TextView.class);
    viewTvHomeInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_report, "field 'tvHomeReport' and method 'onViewClicked'");
    target.tvHomeReport = Utils.castView(view, R.id.tv_home_report, "field 'tvHomeReport'", TextView.class);
    viewTvHomeReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_opinion, "field 'tvHomeOpinion' and method 'onViewClicked'");
    target.tvHomeOpinion = Utils.castView(view, R.id.tv_home_opinion, "field 'tvHomeOpinion'", TextView.class);
    viewTvHomeOpinion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // viewNew is bound as a plain View with no cast, so any view class under view_new is accepted.
    target.viewNew = Utils.findRequiredView(source, R.id.view_new, "field 'viewNew'");
    view = Utils.findRequiredView(source, R.id.tv_more_notice, "field 'tv_more_notice' and method 'onViewClicked'");
    target.tv_more_notice = Utils.castView(view, R.id.tv_more_notice, "field 'tv_more_notice'", TextView.class);
    viewTvMoreNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_home_user_total_money = Utils.findRequiredViewAsType(source, R.id.tv_home_user_total_money, "field 'tv_home_user_total_money'", TextView.class);
    target.tv_home_user_invest_money = Utils.findRequiredViewAsType(source, R.id.tv_home_user_invest_money, "field 'tv_home_user_invest_money'", TextView.class);
    // The iv_eye click also goes to onViewClicked; nothing in this binding changes any state for
    // it.
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method 'onViewClicked'");
    target.iv_eye = Utils.castView(view, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    viewIvEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_more_product_first = Utils.findRequiredViewAsType(source, R.id.tv_more_product_first, "field 'tv_more_product_first'", TextView.class);
    target.tv_more_product_second = Utils.findRequiredViewAsType(source, R.id.tv_more_product_second, "field 'tv_more_product_second'", TextView.class);
    target.ll_home_more_product = Utils.findRequiredViewAsType(source, R.id.ll_home_more_product, "field 'll_home_more_product'", LinearLayout.class);
    // The two product rows are clickable LinearLayouts, while tv_more_product_first and
    // tv_more_product_second above are bound without listeners, so a tap on the row is what
    // reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_home_more_first_product, "field 'll_home_more_first_product' and method 'onViewClicked'");
    target.ll_home_more_first_product = Utils.castView(view, R.id.ll_home_more_first_product, "field 'll_home_more_first_product'", LinearLayout.class);
    viewLlHomeMoreFirstProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_more_second_product, "field 'll_home_more_second_product' and method 'onViewClicked'");
    target.ll_home_more_second_product = Utils.castView(view, R.id.ll_home_more_second_product, "field 'll_home_more_second_product'", LinearLayout.class);
    viewLlHomeMoreSecondProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Like view_new, bound as an uncast View.
    target.view_new_bottom = Utils.findRequiredView(source, R.id.view_new_bottom, "field 'view_new_bottom'");
    target.tv_noticw_num = Utils.findRequiredViewAsType(source, R.id.tv_noticw_num, "field 'tv_noticw_num'", TextView.class);
    // SwipeRefreshLayout here and NestedScrollView below are bound only as references; this class
    // registers no refresh or scroll listener.
    target.sf_home = Utils.findRequiredViewAsType(source, R.id.sf_home, "field 'sf_home'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_yestday_money, "field 'tv_YestdayMoney' and method 'onViewClicked'");
    target.tv_YestdayMoney = Utils.castView(view, R.id.tv_yestday_money, "field 'tv_YestdayMoney'", TextView.class);
    viewTvYestdayMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_home_title = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tv_home_title'", TextView.class);
    target.sv_home = Utils.findRequiredViewAsType(source, R.id.sv_home, "field 'sv_home'", NestedScrollView.class);
    target.view_line = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'view_line'", ImageView.class);
    target.tvFirstAddRateLeft = Utils.findRequiredViewAsType(source, R.id.tv_first_add_rate_left, "field 'tvFirstAddRateLeft'", TextView.class);
    target.tvFirstAddRate = Utils.findRequiredViewAsType(source, R.id.tv_first_add_rate, "field 'tvFirstAddRate'", TextView.class);
    target.tvSecondAddRateLeft = Utils.findRequiredViewAsType(source, R.id.tv_second_add_rate_left, "field 'tvSecondAddRateLeft'", TextView.class);
    target.tvSecondAddRate = Utils.findRequiredViewAsType(source, R.id.tv_second_add_rate, "field 'tvSecondAddRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call lands here because target is nulled at the end of the first, so double
    // unbinding fails with a clear message instead of on the already-null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields drops its references to the old view hierarchy; any fragment
    // code that touches these fields after unbind sees null.
    target.ivHead = null;
    target.tvRealName = null;
    target.fl_notice = null;
    target.btLogin = null;
    target.rlHomeUnlogin = null;
    target.tvIncomeYesterday = null;
    target.llLogined = null;
    target.tvHomeNew = null;
    target.tvHomeSafe = null;
    target.tvHomeFriend = null;
    target.tvHomeScore = null;
    target.tvNotice = null;
    target.llBannerview = null;
    target.vpLicai = null;
    target.ivNew = null;
    target.tvNewRate = null;
    target.llNew = null;
    target.tvYear = null;
    target.tvNewBegin = null;
    target.tvNewTime = null;
    target.llBegin = null;
    target.btNewInvest = null;
    target.rlNew = null;
    target.tvHomeHqRate = null;
    target.tvHomeHqTime = null;
    target.tvHomeHqUnit = null;
    target.tvHomeHqBegin = null;
    target.tvHomeDqRate = null;
    target.tvHomeDqTime = null;
    target.tvHomeDqUnit = null;
    target.tvHomeDqBegin = null;
    target.tvMoreProduct = null;
    target.tvHomePeople = null;
    target.tvHomeTotalIncome = null;
    target.tvHomeTotalMoney = null;
    target.tvHomeInfo = null;
    target.tvHomeReport = null;
    target.tvHomeOpinion = null;
    target.viewNew = null;
    target.tv_more_notice = null;
    target.tv_home_user_total_money = null;
    target.tv_home_user_invest_money = null;
    target.iv_eye = null;
    target.tv_more_product_first = null;
    target.tv_more_product_second = null;
    target.ll_home_more_product = null;
    target.ll_home_more_first_product = null;
    target.ll_home_more_second_product = null;
    target.view_new_bottom = null;
    target.tv_noticw_num = null;
    target.sf_home = null;
    target.tv_YestdayMoney = null;
    target.tv_home_title = null;
    target.sv_home = null;
    target.view_line = null;
    target.tvFirstAddRateLeft = null;
    target.tvFirstAddRate = null;
    target.tvSecondAddRateLeft = null;
    target.tvSecondAddRate = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures target and would otherwise keep the fragment reachable from any view that outlives
    // this binding.
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewTvRealName.setOnClickListener(null);
    viewTvRealName = null;
    viewFlNotice.setOnClickListener(null);
    viewFlNotice = null;
    viewBtLogin.setOnClickListener(null);
    viewBtLogin = null;
    viewTvIncomeYesterday.setOnClickListener(null);
    viewTvIncomeYesterday = null;
    viewTvHomeNew.setOnClickListener(null);
    viewTvHomeNew = null;
    viewTvHomeSafe.setOnClickListener(null);
    viewTvHomeSafe = null;
    viewTvHomeFriend.setOnClickListener(null);
    viewTvHomeFriend = null;
    viewTvHomeScore.setOnClickListener(null);
    viewTvHomeScore = null;
    viewIvNew.setOnClickListener(null);
    viewIvNew = null;
    viewBtNewInvest.setOnClickListener(null);
    viewBtNewInvest = null;
    viewTvMoreProduct.setOnClickListener(null);
    viewTvMoreProduct = null;
    viewTvHomeInfo.setOnClickListener(null);
    viewTvHomeInfo = null;
    viewTvHomeReport.setOnClickListener(null);
    viewTvHomeReport = null;
    viewTvHomeOpinion.setOnClickListener(null);
    viewTvHomeOpinion = null;
    viewTvMoreNotice.setOnClickListener(null);
    viewTvMoreNotice = null;
    viewIvEye.setOnClickListener(null);
    viewIvEye = null;
    viewLlHomeMoreFirstProduct.setOnClickListener(null);
    viewLlHomeMoreFirstProduct = null;
    viewLlHomeMoreSecondProduct.setOnClickListener(null);
    viewLlHomeMoreSecondProduct = null;
    viewTvYestdayMoney.setOnClickListener(null);
    viewTvYestdayMoney = null;

    // Set last, so the null check above trips only after every step of a finished unbind has run.
    this.target = null;
  }
}
