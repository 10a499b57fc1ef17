/*
 * Wires a MineFragment to its inflated layout and later takes that wiring down. The constructor
 * looks up 46 views by id in source, casts each to the type of the fragment's field, and stores it
 * there. 25 of them also get a debouncing click listener that forwards to the fragment's single
 * onViewClicked method, which must tell them apart by the view it receives. Each of those 25 views
 * is also kept in a private field here. unbind clears the fragment's fields, detaches those
 * listeners and drops the target, so it works once per construction.
 */
package com.selbetix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.selbetix.view.ScrollViewGridView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind ends, and unbind uses
   * its nullness to detect a repeated call.
   */
  protected T target;

  /**
   * Each private View field below holds one clickable view so unbind can reach it to remove its
   * listener. Views bound without a listener get no such field.
   */
  private View ivMyHeadView;

  private View tvMyNameView;

  private View flNoticeView;

  private View ivMySettingView;

  private View tvMyTotalIncomeClickView;

  private View ivMyEyeView;

  private View tvMyIncomeView;

  private View llMyTotalIncomeView;

  private View llMyTatalInvestView;

  private View llMyBalanceView;

  private View btMyWithdrawView;

  private View btMyRechargeView;

  private View btMyLoginView;

  private View llMyDqbView;

  private View llMyHqbView;

  private View llMySbView;

  private View llMyMjView;

  private View llMyMjFqView;

  private View llMyYtView;

  private View llMyJdView;

  private View llMyYyView;

  private View llMyClickView;

  private View ivNoLoginBgView;

  private View ivNoLoginNoticBgView;

  private View imMineVLevelIconView;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it carries the found view from the lookup to the cast, the
    // saved field and the listener registration.
    View view;
    // findRequiredView throws IllegalStateException when source has no iv_my_head. The description
    // names both the field and the click method because this one view serves both bindings.
    view = Utils.findRequiredView(source, R.id.iv_my_head, "field 'ivMyHead' and method 'onViewClicked'");
    // castView checks the found view against ImageView and throws rather than assigning a view of
    // another class.
    target.ivMyHead = Utils.castView(view, R.id.iv_my_head, "field 'ivMyHead'", ImageView.class);
    ivMyHeadView = view;
    // DebouncingOnClickListener calls doClick only if it is not still blocked by an earlier click.
    // The library shares that block across all its listeners, so a fast second tap, even on
    // another view here, can be dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same method with the clicked view, so the
        // fragment has to branch on v's id to know which of the 25 views fired.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_name, "field 'tvMyName' and method 'onViewClicked'");
    target.tvMyName = Utils.castView(view, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
    tvMyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // fl_notice is cast to FrameLayout, and its taps go to the same handler as the image and text
    // views above.
    view = Utils.findRequiredView(source, R.id.fl_notice, "field 'fl_notice' and method 'onViewClicked'");
    target.fl_notice = Utils.castView(view, R.id.fl_notice, "field 'fl_notice'", FrameLayout.class);
    flNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. No listener is set, so no
    // private View field is kept for it.
    target.tvMyNoticeNum = Utils.findRequiredViewAsType(source, R.id.tv_my_notice_num, "field 'tvMyNoticeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_my_setting, "field 'ivMySetting' and method 'onViewClicked'");
    target.ivMySetting = Utils.castView(view, R.id.iv_my_setting, "field 'ivMySetting'", ImageView.class);
    ivMySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvMyTotalIncomeClick and tvMyTotalIncome, which is bound further down without a listener,
    // are separate ids. Only the first of the two texts answers taps.
    view = Utils.findRequiredView(source, R.id.tv_my_total_income_click, "field 'tvMyTotalIncomeClick' and method 'onViewClicked'");
    target.tvMyTotalIncomeClick = Utils.castView(view, R.id.tv_my_total_income_click, "field 'tvMyTotalIncomeClick'", TextView.class);
    tvMyTotalIncomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_eye, "field 'ivMyEye' and method 'onViewClicked'");
    target.ivMyEye = Utils.castView(view, R.id.iv_my_eye, "field 'ivMyEye'", ImageView.class);
    ivMyEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_income, "field 'tvMyIncome' and method 'onViewClicked'");
    target.tvMyIncome = Utils.castView(view, R.id.tv_my_income, "field 'tvMyIncome'", TextView.class);
    tvMyIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMyTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_my_total_income, "field 'tvMyTotalIncome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_total_income, "field 'llMyTotalIncome' and method 'onViewClicked'");
    target.llMyTotalIncome = Utils.castView(view, R.id.ll_my_total_income, "field 'llMyTotalIncome'", LinearLayout.class);
    llMyTotalIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMyTotalInvest = Utils.findRequiredViewAsType(source, R.id.tv_my_total_invest, "field 'tvMyTotalInvest'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_tatal_invest, "field 'llMyTatalInvest' and method 'onViewClicked'");
    target.llMyTatalInvest = Utils.castView(view, R.id.ll_my_tatal_invest, "field 'llMyTatalInvest'", LinearLayout.class);
    llMyTatalInvestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMyBalance = Utils.findRequiredViewAsType(source, R.id.tv_my_balance, "field 'tvMyBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_balance, "field 'llMyBalance' and method 'onViewClicked'");
    target.llMyBalance = Utils.castView(view, R.id.ll_my_balance, "field 'llMyBalance'", LinearLayout.class);
    llMyBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both buttons are cast to Button and share onViewClicked with every other clickable view
    // here.
    view = Utils.findRequiredView(source, R.id.bt_my_withdraw, "field 'btMyWithdraw' and method 'onViewClicked'");
    target.btMyWithdraw = Utils.castView(view, R.id.bt_my_withdraw, "field 'btMyWithdraw'", Button.class);
    btMyWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_recharge, "field 'btMyRecharge' and method 'onViewClicked'");
    target.btMyRecharge = Utils.castView(view, R.id.bt_my_recharge, "field 'btMyRecharge'", Button.class);
    btMyRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llMyLogined and llMyUnlogined are both RelativeLayouts and are only stored. This class sets
    // no visibility on them.
    target.llMyLogined = Utils.findRequiredViewAsType(source, R.id.ll_my_logined, "field 'llMyLogined'", RelativeLayout.class);
    // btMyLogin is the one clickable view between the two login-state layouts.
    view = Utils.findRequiredView(source, R.id.bt_my_login, "field 'btMyLogin' and method 'onViewClicked'");
    target.btMyLogin = Utils.castView(view, R.id.bt_my_login, "field 'btMyLogin'", Button.class);
    btMyLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llMyUnlogined = Utils.findRequiredViewAsType(source, R.id.ll_my_unlogined, "field 'llMyUnlogined'", RelativeLayout.class);
    // From here, each tv/ll pair follows one pattern: the TextView is bound plainly and the
    // LinearLayout with the matching name takes the click.
    target.tvMyDqb = Utils.findRequiredViewAsType(source, R.id.tv_my_dqb, "field 'tvMyDqb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_dqb, "field 'llMyDqb' and method 'onViewClicked'");
    target.llMyDqb = Utils.castView(view, R.id.ll_my_dqb, "field 'llMyDqb'", LinearLayout.class);
    llMyDqbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMyHqb = Utils.findRequiredViewAsType(source, R.id.tv_my_hqb, "field 'tvMyHqb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_hqb, "field 'llMyHqb' and method 'onViewClicked'");
    target.llMyHqb = Utils.castView(view, R.id.ll_my_hqb, "field 'llMyHqb'", LinearLayout.class);
    llMyHqbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMySb = Utils.findRequiredViewAsType(source, R.id.tv_my_sb, "field 'tvMySb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_sb, "field 'llMySb' and method 'onViewClicked'");
    target.llMySb = Utils.castView(view, R.id.ll_my_sb, "field 'llMySb'", LinearLayout.class);
    llMySbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMyMj = Utils.findRequiredViewAsType(source, R.id.tv_my_mj, "field 'tvMyMj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_mj, "field 'llMyMj' and method 'onViewClicked'");
    target.llMyMj = Utils.castView(view, R.id.ll_my_mj, "field 'llMyMj'", LinearLayout.class);
    llMyMjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMyMjFq = Utils.findRequiredViewAsType(source, R.id.tv_my_mj_fq, "field 'tvMyMjFq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_mj_fq, "field 'llMyMjFq' and method 'onViewClicked'");
    target.llMyMjFq = Utils.castView(view, R.id.ll_my_mj_fq, "field 'llMyMjFq'", LinearLayout.class);
    llMyMjFqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMyYt = Utils.findRequiredViewAsType(source, R.id.tv_my_yt, "field 'tvMyYt'", TextView.class);
    // tv_mine_title sits between tvMyYt and llMyYt only in binding order. Each lookup is
    // independent, so the order only decides which missing id is reported first and which fields
    // are already set when that happens.
    target.tv_mine_title = Utils.findRequiredViewAsType(source, R.id.tv_mine_title, "field 'tv_mine_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_yt, "field 'llMyYt' and method 'onViewClicked'");
    target.llMyYt = Utils.castView(view, R.id.ll_my_yt, "field 'llMyYt'", LinearLayout.class);
    llMyYtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMyJd = Utils.findRequiredViewAsType(source, R.id.tv_my_jd, "field 'tvMyJd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_jd, "field 'llMyJd' and method 'onViewClicked'");
    target.llMyJd = Utils.castView(view, R.id.ll_my_jd, "field 'llMyJd'", LinearLayout.class);
    llMyJdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMyYy = Utils.findRequiredViewAsType(source, R.id.tv_my_yy, "field 'tvMyYy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_yy, "field 'llMyYy' and method 'onViewClicked'");
    target.llMyYy = Utils.castView(view, R.id.ll_my_yy, "field 'llMyYy'", LinearLayout.class);
    llMyYyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llMyInvest = Utils.findRequiredViewAsType(source, R.id.ll_my_invest, "field 'llMyInvest'", LinearLayout.class);
    // The view with id gv_my must be a ScrollViewGridView or a subclass, or the cast inside
    // findRequiredViewAsType throws.
    target.gvMy = Utils.findRequiredViewAsType(source, R.id.gv_my, "field 'gvMy'", ScrollViewGridView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_click, "field 'llMyClick' and method 'onViewClicked'");
    target.llMyClick = Utils.castView(view, R.id.ll_my_click, "field 'llMyClick'", LinearLayout.class);
    llMyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No listener is registered on the refresh layout or the scroll view, so unbind only nulls
    // their fields.
    target.sf_mine = Utils.findRequiredViewAsType(source, R.id.sf_mine, "field 'sf_mine'", SwipeRefreshLayout.class);
    target.sv_mine = Utils.findRequiredViewAsType(source, R.id.sv_mine, "field 'sv_mine'", NestedScrollView.class);
    // view_line is cast to ImageView, so the layout element with that id must be an ImageView or a
    // subclass.
    target.view_line = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'view_line'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_no_login_bg, "field 'iv_no_login_bg' and method 'onViewClicked'");
    target.iv_no_login_bg = Utils.castView(view, R.id.iv_no_login_bg, "field 'iv_no_login_bg'", ImageView.class);
    ivNoLoginBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_no_login_notic_bg, "field 'iv_no_login_notic_bg' and method 'onViewClicked'");
    target.iv_no_login_notic_bg = Utils.castView(view, R.id.iv_no_login_notic_bg, "field 'iv_no_login_notic_bg'", ImageView.class);
    ivNoLoginNoticBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivMyVip is only stored, while the level icon that follows takes clicks.
    target.ivMyVip = Utils.findRequiredViewAsType(source, R.id.iv_my_vip, "field 'ivMyVip'", ImageView.class);
    // This is the last clickable view. A lookup failure here happens after every other field and
    // listener is already in place.
    view = Utils.findRequiredView(source, R.id.im_mine_v_level_icon, "field 'imMineVLevelIcon' and method 'onViewClicked'");
    target.imMineVLevelIcon = Utils.castView(view, R.id.im_mine_v_level_icon, "field 'imMineVLevelIcon'", ImageView.class);
    imMineVLevelIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the check and the nulling below use one value, while the field itself is
    // cleared only at the end.
    T target = this.target;
    // target is null only after a finished unbind, so a second call throws here instead of failing
    // later on the already-nulled View fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls all 46 fields set in the constructor so the fragment drops its references to the
    // layout. Fragment code that reads them afterwards sees null.
    target.ivMyHead = null;
    target.tvMyName = null;
    target.fl_notice = null;
    target.tvMyNoticeNum = null;
    target.ivMySetting = null;
    target.tvMyTotalIncomeClick = null;
    target.ivMyEye = null;
    target.tvMyIncome = null;
    target.tvMyTotalIncome = null;
    target.llMyTotalIncome = null;
    target.tvMyTotalInvest = null;
    target.llMyTatalInvest = null;
    target.tvMyBalance = null;
    target.llMyBalance = null;
    target.btMyWithdraw = null;
    target.btMyRecharge = null;
    target.llMyLogined = null;
    target.btMyLogin = null;
    target.llMyUnlogined = null;
    target.tvMyDqb = null;
    target.llMyDqb = null;
    target.tvMyHqb = null;
    target.llMyHqb = null;
    target.tvMySb = null;
    target.llMySb = null;
    target.tvMyMj = null;
    target.llMyMj = null;
    target.tvMyMjFq = null;
    target.llMyMjFq = null;
    target.tvMyYt = null;
    target.tv_mine_title = null;
    target.llMyYt = null;
    target.tvMyJd = null;
    target.llMyJd = null;
    target.tvMyYy = null;
    target.llMyYy = null;
    target.llMyInvest = null;
    target.gvMy = null;
    target.llMyClick = null;
    target.sf_mine = null;
    target.sv_mine = null;
    target.view_line = null;
    target.iv_no_login_bg = null;
    target.iv_no_login_notic_bg = null;
    target.ivMyVip = null;
    target.imMineVLevelIcon = null;

    // Each listener's anonymous class captures target, so removing it stops a view that outlives
    // this binding from keeping the fragment reachable. The saved View fields are used because the
    // fragment's own fields were just nulled.
    ivMyHeadView.setOnClickListener(null);
    ivMyHeadView = null;
    tvMyNameView.setOnClickListener(null);
    tvMyNameView = null;
    flNoticeView.setOnClickListener(null);
    flNoticeView = null;
    ivMySettingView.setOnClickListener(null);
    ivMySettingView = null;
    tvMyTotalIncomeClickView.setOnClickListener(null);
    tvMyTotalIncomeClickView = null;
    ivMyEyeView.setOnClickListener(null);
    ivMyEyeView = null;
    tvMyIncomeView.setOnClickListener(null);
    tvMyIncomeView = null;
    llMyTotalIncomeView.setOnClickListener(null);
    llMyTotalIncomeView = null;
    llMyTatalInvestView.setOnClickListener(null);
    llMyTatalInvestView = null;
    llMyBalanceView.setOnClickListener(null);
    llMyBalanceView = null;
    btMyWithdrawView.setOnClickListener(null);
    btMyWithdrawView = null;
    btMyRechargeView.setOnClickListener(null);
    btMyRechargeView = null;
    btMyLoginView.setOnClickListener(null);
    btMyLoginView = null;
    llMyDqbView.setOnClickListener(null);
    llMyDqbView = null;
    llMyHqbView.setOnClickListener(null);
    llMyHqbView = null;
    llMySbView.setOnClickListener(null);
    llMySbView = null;
    llMyMjView.setOnClickListener(null);
    llMyMjView = null;
    llMyMjFqView.setOnClickListener(null);
    llMyMjFqView = null;
    llMyYtView.setOnClickListener(null);
    llMyYtView = null;
    llMyJdView.setOnClickListener(null);
    llMyJdView = null;
    llMyYyView.setOnClickListener(null);
    llMyYyView = null;
    llMyClickView.setOnClickListener(null);
    llMyClickView = null;
    ivNoLoginBgView.setOnClickListener(null);
    ivNoLoginBgView = null;
    ivNoLoginNoticBgView.setOnClickListener(null);
    ivNoLoginNoticBgView = null;
    imMineVLevelIconView.setOnClickListener(null);
    imMineVLevelIconView = null;

    // Cleared last so the guard above rejects any further call.
    this.target = null;
  }
}
