/*
 * Shows a swipeable carousel of investment items with a matching indicator row, a remaining-amount
 * label and an invest button, and reloads the items from a server endpoint on resume, on
 * pull-to-refresh and before investing. A successful load puts the hqb item first and the dqb
 * items after it; views are rebuilt only when the item count changes and are otherwise rebound.
 * The carousel reports a raw index into basePosition, and getCurrentPosition plus a modulo turns
 * it into a list index. SelbeTixApplication.appHandle.thirdpara is a shared slot holding an item
 * to jump to, with 88 meaning none.
 */
package com.selbetix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbetix.R;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.TargetDetailActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BorrowDetail;
import com.selbetix.domain.DqbIndex;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.BorrowInvestNavigator;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.LoopView;
import com.selbetix.view.OptimalItemIndicatorView;
import com.selbetix.view.OptimalItemView;

import java.util.ArrayList;
import java.util.List;

public class OptimalPlanFragment extends BaseFragment
    implements View.OnClickListener {

  @BindView(R.id.loopview)
  LoopView loopview;         //轮播

  @BindView(R.id.tv_remainAmount)
  TextView tvRemainAmount; //剩余可投

  @BindView(R.id.ll_indicator)
  LinearLayout llIndicator;

  @BindView(R.id.bt_invest)
  Button btInvest;   //立即加入

  List<BorrowDetail.Borrow> borrows = new ArrayList<>();

  @BindView(R.id.sw)
  SwipeRefreshLayout sw;      //刷新

  List<OptimalItemView> itemViews;
  private List<OptimalItemIndicatorView> indicatorViews;
  int itemCount;   //条目数量
  private int basePosition; //当前定位
  private LayoutInflater inflater;
  private View rootView;

  @Override
  public View createContentView(final LayoutInflater inflater) {
    this.inflater = inflater;
    if (rootView == null) {
      // The root view is built and bound once and then reused on later calls.
      rootView = inflater.inflate(R.layout.fragment_regularfl, null);
      ButterKnife.bind(this,rootView);
      // 88 marks "no pending switch", because switchToPendingItem resets the value to 88
      // once it has consumed it. On first creation, this queues a switch to item 4.
      if (SelbeTixApplication.appHandle.thirdpara == 88) {
        SelbeTixApplication.appHandle.thirdpara = 4;
      }
      bindListeners();
      setupCarousel();
      populateItems();
    }
    // A view can have only one parent, so the cached root is detached from its old container
    // before it is returned again.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  private void bindListeners() {
    sw.setColorSchemeResources(R.color.theme_color);
    sw.setOnRefreshListener(this::refresh);
    btInvest.setOnClickListener(this);
    loopview.setOnItemViewSizeChangeListener(OptimalPlanFragment::applySizeChange);
  }

  @Override
  public void initData(final Bundle savedInstanceState) {
  }

  void refresh() {
    loadData(false);
  }

  /**
   * The cast holds because populateItems adds only OptimalItemView children to the carousel.
   */
  static void applySizeChange(View view, float currentItemHeight, int itemHeight) {
    ((OptimalItemView) view).onSizeChange(currentItemHeight, itemHeight);
  }

  void setupCarousel() {
    // The button stays disabled until updateSelection sets it from the selected item's status.
    btInvest.setClickable(false);
    loopview.setR(getResources().getDimension(R.dimen.loopview_R))
        .setDistance(getResources()
            .getDimension(R.dimen.loopview_distance))
        .setOnItemSelectedListener(this::onLoopItemSelected);
  }

  /**
   * currentItem is the carousel's raw index, which can go past the item count or below zero.
   */
  void onLoopItemSelected(int currentItem, int realPosition, View selectedView) {
    basePosition = currentItem;
    updateSelection(getCurrentPosition() % itemViews.size());
  }


  @Override
  protected void onResumed() {
    super.onResumed();
    loadData(false);
    switchToPendingItem();
  }


  /**
   * 请求标的数据
   */
  private void loadData(final boolean toInvest) {
    sendRequestWithDialogOnce(toInvest, true, new
        RequestParams2("http://app.example/app_3_0/moneyManagement/optimizationInvest", activity, null,
        DqbIndex.class), new ResultCallback<DqbIndex>() {
      @Override
      public void onSuccess(DqbIndex dq) {
        sw.setRefreshing(false);
        // Index 0 always holds hqb, which openDetail and the invest check treat differently from
        // the rest.
        if (dq.code == 1) {
          borrows.clear();
          borrows.add(dq.obj.hqb);
          borrows.addAll(dq.obj.dqb);
          // itemCount starts at 0, so the first non-empty result always builds the views.
          if (itemCount != borrows.size()) {
            itemCount = borrows.size();
            setupCarousel();
            populateItems();
          } else {
            bindItems();
            updateSelection(getCurrentPosition() % itemViews.size());
          }
          switchToPendingItem();
          if (toInvest) {
            // The last argument is 1 for the first item and 2 for any other.
            BorrowInvestNavigator.checkInvestEntry(borrows.get(getCurrentPosition() % itemCount),
                getActivity(), getCurrentPosition() % itemCount != 0 ? 2 : 1);
          }
        } else {
          ToastUtils.showToast(activity, dq.msg);
        }
      }

      @Override
      public void onFail() {
        sw.setRefreshing(false);
        ToastUtils.showNetworkError(activity);
      }
    });
  }

  // 若有待切换的条目，延迟后切换过去
  void switchToPendingItem() {
    // The slot is reset to 88 before posting, so the second call from onResumed or onSuccess does
    // nothing. For example, 4 becomes 88, and carousel item 4 is selected 100 ms later on this
    // thread's looper.
    if (SelbeTixApplication.appHandle.thirdpara != 88) {
      Handler handler = new Handler();
      int currentItem = SelbeTixApplication.appHandle.thirdpara;
      SelbeTixApplication.appHandle.thirdpara = 88;
      handler.postDelayed(() -> switchBorrow(currentItem), 100);
    }
  }

  //轮播方法
  void switchBorrow(int i) {
    LogUtil.info("zhangsan", "switchBorrow:" + i);
    loopview.setSelectItem(i);
  }

  final void populateItems() {
    loopview.removeAllViews();
    llIndicator.removeAllViews();
    itemViews = new ArrayList<>();
    indicatorViews = new ArrayList<>();

    // Each index gets one carousel view and one indicator, keeping itemViews and indicatorViews
    // parallel.
    for (int i = 0; i < itemCount; i++) {
      OptimalItemView optimal_plan = new OptimalItemView(activity);
      optimal_plan.setTag(i);
      loopview.addView(optimal_plan);
      itemViews.add(optimal_plan);

      OptimalItemIndicatorView indicator = new OptimalItemIndicatorView(activity);
      llIndicator.addView(indicator);
      indicatorViews.add(indicator);
    }
    bindItems();
    // This guards against a modulo by zero when there are no items.
    if (!itemViews.isEmpty()) {
      updateSelection(getCurrentPosition() % itemViews.size());
    }
    bindItemClicks();
  }

  /**
   * The itemCount * 100 offset keeps the modulo non-negative while basePosition stays above
   * -itemCount * 100. For example, itemCount 3 and basePosition -1 give 299, and 299 % 3 = 2, the
   * last item.
   */
  int getCurrentPosition() {
    return basePosition + (itemCount * 100);
  }


  //条目数据填充
  void bindItems() {
    // A lone item takes the first branch only, so its left line is hidden but its right line is
    // not.
    for (int i = 0; i < borrows.size(); i++) {
      BorrowDetail.Borrow borrow = borrows.get(i);
      itemViews.get(i).setBorrowInfo(borrow);
      if (i == 0) {
        indicatorViews.get(i).setMissLeftLine();
      } else if (i == borrows.size() - 1) {
        indicatorViews.get(i).setMissRightLine();
      }
      indicatorViews.get(i).setBorrowInfo(borrow.periods);
    }
  }

  private void updateSelection(int position) {
    for (int i = 0; i < itemViews.size(); i++) {
      // Only the indicator at position is marked current, and the button and remaining amount come
      // from that item.
      indicatorViews.get(i).setCurrent(i == position);
      if (borrows.size() != 0) {
        updateInvestButton(borrows.get(position).status);
        tvRemainAmount.setText(
            StringUtils.formatMoney(borrows.get(position).remainAmount) + "元");
      }
    }
  }


  //条目点击事件:
  private void bindItemClicks() {
    for (int i = 0; i < itemViews.size(); i++) {
      // A final copy is taken so that each lambda captures its own index.
      final int position = i;
      itemViews.get(i).getTv_other().setOnClickListener(view -> scrollToNeighbor(position, view));
      itemViews.get(i).getTv_lookdetail()
          .setOnClickListener(view -> openDetail(position, view));
      indicatorViews.get(i).setOnClickListener(view -> scrollToItem(position, view));
    }
  }

  /**
   * The target is the next item, wrapping from last to 0. If that item is already current, the
   * carousel steps back one; otherwise it steps forward. For example, with 3 items, "other" on
   * item 1 while item 2 is shown moves to basePosition - 1.
   */
  void scrollToNeighbor(int position, View view) {
    loopview.setSelectItem(getCurrentPosition() % itemViews.size() == (
        position == itemViews.size() - 1 ? 0 : position + 1) ?
        basePosition - 1 : basePosition + 1);
  }

  void openDetail(int pos, View view) {
    Intent intent = null;
    if (borrows.size() < 1) {
      ToastUtils.showToast(activity.getApplicationContext(), "标的信息缺失，请下拉刷新页面获取");
      return;
    }
    // Item 0 opens a web page carrying its borrowId, and every other item opens the detail screen.
    if (pos == 0) {
      intent = new Intent(activity, WebViewActivity.class);
      intent.putExtra("data", "http://app.example/wap/HQBInfo");
      intent.putExtra("from", 1);
      intent.putExtra("borrowId", borrows.get(pos).borrowId);
      startActivity(intent);
    } else {
      IntentLauncher.startWithLong(activity, TargetDetailActivity.class,
          borrows.get(pos).borrowId);
    }
  }

  void scrollToItem(int pos, View view) {
    // This shifts by the offset from the current item. For example, with itemCount 4 and
    // basePosition 6, the current item is 406 % 4 = 2, so tapping 0 selects 4, and 4 % 4 = 0.
    loopview.setSelectItem(basePosition + (pos - getCurrentPosition() % itemCount));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_invest:
        if (SelbeTixApplication.isLogin) {
          // The data is reloaded with toInvest true, so the invest check runs against fresh item
          // data.
          loadData(true);
        } else {
          IntentLauncher.start(getActivity(), LoginActivity.class);
        }
        break;
    }
  }

  /**
   * 更新立即加入按钮状态
   */
  public void updateInvestButton(int status) {
    // Only status 2 enables the button.
    if (status == 2) {
      btInvest.setClickable(true);
      btInvest.setBackgroundResource(R.drawable.selector_home_bt);
      btInvest.setText("立即加入");
    } else {
      btInvest.setClickable(false);
      btInvest.setBackgroundResource(R.drawable.shape_home_ensure_no);
      btInvest.setText("已抢光");
    }
  }
}
