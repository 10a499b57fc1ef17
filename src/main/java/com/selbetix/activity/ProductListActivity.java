/*
 * Shows a pull-to-refresh, load-more list of products for the kind read from the intent, with
 * every page fetched by one request method. initView wires the list's refresh, load-more, scroll
 * and back-to-top listeners to package-level methods here, subscribes to an integer event bus, and
 * starts with a refresh. Refresh and load-more both end in fetchList, which asks the list view for
 * the page and row count and hands the results back to it. A generation number read before each
 * request lets late answers be dropped. onDestroy releases the bus subscription.
 */
package com.selbetix.activity;

import android.view.View;

import com.selbetix.R;
import com.selbetix.adapter.FeatureListAdapter;
import com.selbetix.domain.InvestListEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.RxBus;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyListView;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 产品列表: paged list of one product kind, chosen by the int extra "type": 8 秒借, 9 有用分期,
 * 10 车信宝, 11 秒借畅分期. Rows (single loans or 集合包) open their own detail pages.
 */
public class ProductListActivity extends BaseActivity {
    private static final String HOST = "http://app.lending.example/";
    private MyListView listView;
    private View topButton;
    private int type;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_productlist);
        // A missing extra falls back to 8, and any value other than 9, 10 or 11 gets the 秒借 title,
        // while fetchList sends that value as the gatherList investType.
        type = getIntent().getIntExtra("type", 8);
        showTitle(type == 9 ? "有用分期" : type == 10 ? "车信宝" : type == 11 ? "秒借畅分期" : "秒借");
        listView = (MyListView) findViewById(R.id.lv_product);
        topButton = findViewById(R.id.tv_top);
        listView.setAdapter(new FeatureListAdapter(context));
        listView.setListViewRefreshListener(ProductListRefreshListener.create(this));
        listView.setOnLoadMoreListener(ProductListLoadMoreListener.create(this));
        listView.setOnListviewScrollListener(ProductListScrollListener.create(this));
        topButton.setOnClickListener(ProductListClickListener.create(this));
        // MjGatherActivity posts 2 when a package has sold out.
        RxBus.getInstance().<Integer>register(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProductListCountConsumer.create(this));
        listView.refresh();
    }

    void refreshList() {
        fetchList();
    }

    void loadMoreList() {
        fetchList();
    }

    /** The back-to-top button shows once the first rows have scrolled away. */
    void updateTopButton(int position) {
        // Example: position 4 shows the button, and position 3 or less hides it.
        topButton.setVisibility(position > 3 ? View.VISIBLE : View.GONE);
    }

    void scrollToTop(View view) {
        listView.scrollTop();
        topButton.setVisibility(View.GONE);
    }

    void handleScrollState(Integer event) {
        // The null check comes first because unboxing a null Integer for the comparison would
        // throw; any value other than 2 is ignored.
        if (event != null && event == 2) {
            scrollToTop(topButton);
            listView.refresh();
        }
    }

    void openWebPage(String tag, View view) {
        // The row's tag string becomes the web page's data, and the view argument is not used.
        IntentLauncher.startWithData(context, WebViewActivity.class, tag);
    }

    /** 8: secondSet; 11: gatherList of investType 8 (instalment); 9/10: gatherList of that investType. */
    private void fetchList() {
        Map<String, String> map = new HashMap<String, String>();
        // Captured before sending, so each callback can tell whether the list has moved to another
        // generation since this request left; on a mismatch the answer is dropped without touching
        // the list.
        final int generation = listView.getGeneration();
        map.put("curpage", "" + listView.getCurPage());
        map.put("rows", "" + listView.getRows());
        String url;
        if (type == 8) {
            url = HOST + "app_3_0/moneyManagement/secondSet";
        } else {
            url = HOST + "instalment/gatherList";
            map.put("investType", type == 11 ? "8" : "" + type);
        }
        requestNoCache(false, false, new RequestParams2(url, context, map, InvestListEntity.class), new Callback() {
            @Override
            public void onSuccess(Object o) {
                if (generation != listView.getGeneration()) return;
                InvestListEntity entity = (InvestListEntity) o;
                // Only code 1 with a non-null page and row list counts as success; anything else
                // is handled like a network failure, so the list still leaves its loading state.
                if (entity.code == 1 && entity.obj != null && entity.obj.borrowVoList != null) {
                    listView.setOnNetSuccess(entity.obj.total, entity.obj.borrowVoList);
                } else {
                    listView.onLoadFailed();
                    ToastUtils.showNetworkError(context);
                }
            }

            @Override
            public void onFailed() {
                if (generation != listView.getGeneration()) return;
                listView.onLoadFailed();
                ToastUtils.showNetworkError(context);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching this list after the page is gone.
        RxBus.getInstance().unregister(this);
    }
}
