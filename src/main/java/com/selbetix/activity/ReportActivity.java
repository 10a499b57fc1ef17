/*
 * Shows a list of articles: media reports when the "data" extra is 1 (the default) and site
 * notices otherwise. One request fetches them, with its status parameter set to "0" or "1" to
 * match. The inner adapter reads the activity's articles field on every call, so replacing that
 * field in the success callback and notifying the adapter is enough to show the new data. Tapping
 * a row opens the article's href in WebViewActivity.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selbetix.R;
import com.selbetix.domain.ReportEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportActivity extends BaseActivity {
	
	private ReportAdapter adapter;
	private ArrayList<ReportEntity.ArticleTitleVo> articles;
	{
		articles = new ArrayList<ReportEntity.ArticleTitleVo>();
	}
	private ListView listView;
	private String status;

	@Override
	protected void initView() {
		
		initLayout(R.layout.activity_report);
		
		// Defaults to 1, so a missing extra shows media reports.
		int type = getIntent().getIntExtra("data", 1);
		
		if (1 == type) {
			
			showTitle("媒体报道");
			status = "0";
			
		} else {
			
			showTitle("网站公告");
			status = "1";
		}
		
		listView = (ListView) findViewById(R.id.lv_report);
		
		adapter = new ReportAdapter();
		
		listView.setAdapter(adapter);
		
		setTitleBottomVisibility(0);
		
		loadReports();
		
		setListeners();
	}
	
	void onArticleClick(AdapterView<?> parent, View view, int position, long id) {

		// The list has no header views, so position indexes articles directly.
		startActivity(new Intent(context, WebViewActivity.class)
				.putExtra("data", articles.get(position).href));
	}
	
	private void setListeners(){
		
		listView.setOnItemClickListener((parent, view, position, id) -> onArticleClick(parent, view, position, id));
	}

	private void loadReports() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("status", status);

		requestWithCache(true, true, new RequestParams2(
				"http://app.example/app_3_0/discover/mediaReportOrSiteNotice", context, params, ReportEntity.class),
				new Callback<ReportEntity>() {

					@Override
					public void onSuccess(final ReportEntity result) {

						if(1 == result.code) {

							// Replaces the list reference rather than copying into it; the adapter
							// picks up the new list because it reads the field on each call.
							articles = result.obj;
							adapter.notifyDataSetChanged();

						} else {
							showNetError();
						}
					}

					@Override
					public void onFailed() {

						showNetError();
					}
				}
		);
	}
	
	@Override
	protected void onRetryClick() {
		loadReports();
		super.onRetryClick();
	}
	class ReportAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return articles.size();
		}

		@Override
		public Object getItem(int position) {
			return articles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the ViewHolder from its tag; child views are inflated and
			// looked up only when convertView is null.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ReportActivity.this).inflate(R.layout.report_list_item, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_report_title);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_report_time);
				holder.detailView = (TextView) convertView.findViewById(R.id.tv_read_detail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleView.setText(articles.get(position).title);
			holder.contentView.setText(articles.get(position).description);
			// Media reports show the source after the date and notices show only the date. The
			// extra is read again here with the same default as in initView.
			if (1 == ReportActivity.this.getIntent().getIntExtra("data",1)) {
				holder.timeView.setText(articles.get(position).createDate + " " + articles.get(position).source);
			} else {
				holder.timeView.setText(articles.get(position).createDate);
			}
			// Rows without an image URL hide the icon, and the others load it with Glide, showing
			// media_icon until it arrives. Visibility is set in both branches because a recycled
			// row may carry the other state.
			if(!StringUtils.isNullOrEmptyString(articles.get(position).imageUrl)){
				//网络图片
				Glide.with(context)  
				.load(articles.get(position).imageUrl)  
				.placeholder(R.drawable.media_icon)  
				.into(holder.iconView);  
				holder.iconView.setVisibility(View.VISIBLE);
			}
			else{
				holder.iconView.setVisibility(View.GONE);
			}
			return convertView;
		}
		class ViewHolder{
			private ImageView iconView;
			private TextView titleView;
			private TextView contentView;
			private TextView timeView;
			private TextView detailView;
		}
	}
}
