/*
 * Shows a paged list of either points records or exchange records, chosen by the intent int extra
 * "data". initView sets the title and empty-state text, sets up scrolling, and requests page 1.
 * Each successful response appends rows to both records and the adapter's own list. updateFooter
 * sets loading true while more pages remain, and the scroll listener requests the next page only
 * when loading is true, the last row is visible and scrolling has stopped. In exchange mode a tap
 * on a row opens ExchangeDetailActivity with that record's id.
 */
package com.selbetix.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbetix.R;
import com.selbetix.adapter.ExchangeRecordAdapter;
import com.selbetix.adapter.ScoreRecordAdapter;
import com.selbetix.domain.ScoreRecordEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.IntentLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScoreRecordActivity extends BaseActivity {

  @BindView(R.id.lv)
  ListView lv;
  @BindView(R.id.ll_empty)
  LinearLayout llEmpty;
  private int type = 1;//1=积分记录，2=兑换记录

  @BindView(R.id.tv_empty)
  TextView tv_empty;

  private View footerView;
  private TextView footerText;
  /**
   * True only while another page exists and none is requested; cleared before a request so one
   * idle event fires one request.
   */
  private boolean loading;
  /**
   * True when the last row, the footer included, is on screen.
   */
  private boolean atBottom;
  private int page = 1;
  private int pageSize = 15;
  /**
   * Taken only from the page 1 response and used by updateFooter for later pages.
   */
  private int total;
  private BaseAdapter adapter;
  /**
   * Holds every loaded row so a clicked position can be looked up.
   */
  private ArrayList<ScoreRecordEntity.MemberPointsRecordVO> records;

  @Override
  protected void initView() {
    titleColor = R.color.score_statusBarColor;
    initLayout(R.layout.activity_scorerecord);
    setTitleColor(R.color.score_statusBarColor);
    setTitleTextColor(R.color.ffffff);
    setLeftPic(getResources().getDrawable(R.drawable.srcoe_back));
    ButterKnife.bind(this);
    type = getIntent().getIntExtra("data", 1);
    showTitle(type == 1 ? "积分记录" : "兑换记录");
    tv_empty.setText(type == 1 ? "您暂时还没有积分，快去赞积分吧~" : "您还没有兑换过礼品哦~");
    initList();
    requestPage();
  }


  /**
   * 加载ListView底部布局，并显示其中的条目信息
   */
  private void initList() {
    footerView = LayoutInflater.from(this).inflate(R.layout.footview, null);
    footerText = (TextView) footerView.findViewById(R.id.tv_foot);

    // 监听ListView下拉时的状态
    lv.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (loading && atBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

          // If the request then fails, loading stays false and only onRetryClick, which repeats
          // the same page, continues paging.
          loading = false;
          page++;
          requestPage();
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {
        // E.g. first 10, visible 6, total 16 means the end is showing.
        atBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
      }
    });

    if (type == 2) {
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
          // Position i indexes records directly; the footer was added as not selectable, so it
          // does not reach here.
          IntentLauncher.startWithData(context, ExchangeDetailActivity.class, records.get(i).id);
        }
      });
    }
  }

  private void requestPage() {
    Map<String, String> map = new HashMap<>();
    map.put("curpage", page + "");
    map.put("rows", pageSize + "");
    requestNoCache(true, true, new RequestParams2(type == 1 ?
            "https://app.lending.example/auth/account/userIntegralRecord" :
            "https://app.lending.example/auth/account/userIntegralUseDetail", context, map,
            ScoreRecordEntity.class), new Callback() {
      @Override
      public void onSuccess(Object response) {
        handleResponse((ScoreRecordEntity) response);
      }

      @Override
      public void onFailed() {
        showNetError();
      }

      public void handleResponse(ScoreRecordEntity entity) {

        // Any code other than 1, or a missing obj, shows the error without changing page or
        // loading.
        if (entity.code != 1 || entity.obj == null) {
          showNetError();
        } else {
          // A total of 0 hides the list and shows the empty view.
          if (entity.obj.total == 0) {//获取的总条数为0，无数据,显示无数据页面
            llEmpty.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
          } else {
            if (records == null) {
              records = new ArrayList<>();
            }
            if (entity.obj.list != null) {
              records.addAll(entity.obj.list);
            }
            llEmpty.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            if (adapter == null) {
              // The first page builds the adapter from its list; later pages are appended to the
              // adapter's records field and then notified.
              adapter = type == 1 ? new ScoreRecordAdapter(context, entity.obj.list) :
                      new ExchangeRecordAdapter(context, entity.obj.list);
              lv.setAdapter(adapter);
            } else {
              if (entity.obj.list != null) {
                if (type == 1)
                  ((ScoreRecordAdapter) adapter).records.addAll(entity.obj.list);
                else
                  ((ExchangeRecordAdapter) adapter).records.addAll(entity.obj.list);
              }
              adapter.notifyDataSetChanged();
            }

            if (page == 1) {
              total = entity.obj.total;
            }

            if (lv.getFooterViewsCount() == 0) {
              // 底部布局不可点击，避免触发条目点击
              lv.addFooterView(footerView, null, false);
            }
            updateFooter(page, total);
          }

        }


      }
    });

  }

  @Override
  protected void onRetryClick() {
    // Repeats the request for the current page number.
    requestPage();
  }


  /**
   * 更新底部是正在更多的加载还是显示暂无更多记录
   *
   * @param pageNum
   * @param total2
   */
  private void updateFooter(int pageNum, int total2) {

    // With pageSize 15 and total 40, page 2 gives 30 < 40 so loading continues; page 3 gives 45 >=
    // 40 and paging stops.
    if (pageSize * pageNum >= total2) {
      loading = false;
      footerText.setText(" 暂无更多记录 ");

    } else {
      loading = true;
      footerText.setText(" 正在加载 ");
    }
  }
}
