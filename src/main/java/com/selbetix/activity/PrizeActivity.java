/*
 * Lists promotional activities fetched from the server in a ScrollListView with pull-to-refresh,
 * and opens each entry's target link on tap. loadActivities shows the refresh spinner and sends
 * the request. On success it either creates the PrizeListAdapter or swaps new data into it, and
 * every outcome stops the spinner. Entries with activeType 1 open InviteActivity and all others
 * WebViewActivity, and the two header tabs open fixed pages in those same two activities.
 */
package com.selbetix.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.adapter.PrizeListAdapter;
import com.selbetix.domain.AwardImageListEntity;
import com.selbetix.domain.LoginCmsEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.ScrollListView;

import java.util.ArrayList;

public class PrizeActivity extends BaseActivity implements
		View.OnClickListener {

    private PrizeListAdapter prizeAdapter;
    private ArrayList<LoginCmsEntity.ImageVo> activityItems = new ArrayList<>();
    private TextView newActivityTab;
    private TextView investActivityTab;
    private SwipeRefreshLayout refreshLayout;
    private ScrollListView listView;


	@Override
	protected void initView() {
		initLayout(R.layout.fragment_prize);
		showTitle("活动专区");
		setTitleBottomVisibility(View.VISIBLE);
		initViews();
	}

    private void initViews() {
        listView = (ScrollListView) findViewById(R.id.lv_record);
        newActivityTab = (TextView) findViewById(R.id.tv_activity_new);
        investActivityTab = (TextView) findViewById(R.id.tv_activity_invest);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.theme_color);

        investActivityTab.setOnClickListener(this);
        newActivityTab.setOnClickListener(this);
        listView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(parent, view, position, id));

        // The first load starts here, before setupRefresh sets the refresh listener.
        loadActivities();
        setupRefresh();
    }

    void onListItemClick(AdapterView parent, View view, int position, long id) {
        // activityItems is replaced on every successful load and handed to the adapter, so list
        // positions index the same data that is shown.
        if (activityItems.get(position).activeType == 1) {
            IntentLauncher.startWithData(this, InviteActivity.class, activityItems.get(position).targetHref);
        }else {
            IntentLauncher.startWithData(context, WebViewActivity.class, activityItems.get(position).targetHref);
        }
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(() -> reloadActivities());
    }

    final void reloadActivities() {
        loadActivities();
    }

    private void loadActivities() {
        RequestParams2 params = new RequestParams2("http://app.loanhub.example/app_3_0/discover/activityCenter", context, null, AwardImageListEntity.class);
        // The spinner is turned on by hand so the first load shows it too; the success and failure
        // callbacks both turn it off.
        refreshLayout.setRefreshing(true);
        requestNoCacheQuietly(params, new Callback() {
            @Override
            public void onSuccess(Object entity) {
                handleActivities((AwardImageListEntity) entity);
            }

            public void handleActivities (AwardImageListEntity entity) {
                refreshLayout.setRefreshing(false);
                // Only code 1 counts as success. Any other code keeps the old list and shows the
                // network error message.
                if (entity.code == 1) {
                    activityItems = entity.obj;
                    // The adapter is created on the first successful load. Later loads point its
                    // imageList at the new list and notify it.
                    if (prizeAdapter == null) {
                        prizeAdapter = new PrizeListAdapter(activityItems, context);
                        listView.setAdapter(prizeAdapter);
                    } else {
                        prizeAdapter.imageList = activityItems;
                        prizeAdapter.notifyDataSetChanged();
                    }
                }else {
                    ToastUtils.showNetworkError(context);
                }
            }

            @Override
            public void onFailed() {
                // A failed request leaves the current list in place.
                refreshLayout.setRefreshing(false);
                ToastUtils.showNetworkError(context);
            }
        });
    }

	@Override
	public void onClick(View view) {
		// Each header tab opens a fixed page through IntentLauncher, independent of the list data.
		switch(view.getId()) {
            case R.id.tv_activity_new:
                IntentLauncher.startWithData(context, WebViewActivity.class, "http://app.loanhub.example/wap/app/news?termType=1");
                break;
            case R.id.tv_activity_invest:
                IntentLauncher.startWithData(context, InviteActivity.class, "http://app.loanhub.example/wap/app/invitationActivity?termType=1");
                break;
		}
	}
}
