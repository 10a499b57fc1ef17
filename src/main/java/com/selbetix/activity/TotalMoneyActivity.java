/*
 * Shows the user's total assets: a figure for the whole total, a ring chart, and an eight-cell
 * grid of the parts. initView inflates the layout, binds views, gives the ring eight colours and
 * starts loadTotalAssets. A response with code 1 is stored in entity, feeds eight amounts to the
 * ring, installs the grid adapter and prints the formatted total; any other code or a failed
 * request shows the network error view. The adapter reads entity directly, so it is only installed
 * after entity is set, and a retry repeats the same request.
 */
package com.selbetix.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.domain.TotalMoneyEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.DialogHelper;
import com.selbetix.view.IncomeCircleView;
import com.selbetix.view.ScrollViewGridView;

/**
 * 总资产
 */
public class TotalMoneyActivity extends BaseActivity {

	/**
	 * Null until a response with code 1 arrives; IncomeGridAdapter dereferences it in every
	 * getView.
	 */
	private TotalMoneyEntity						entity;
	@BindView (R.id.tv_total_money)
	TextView										tvTotalMoney;
	@BindView (R.id.tv_total_money_question)
	TextView										tvTotalMoneyQuestion;
	@BindView (R.id.gv_income)
	ScrollViewGridView										gvIncome;
	@BindView (R.id.income_corcle_view)
	IncomeCircleView								income_corcle_view;

	@Override
	protected void initView() {
		initLayout(R.layout.activity_total_money);
		showTitle("总资产");
		setTitleBottomVisibility(View.VISIBLE);
		ButterKnife.bind(this);
		// Colour i belongs to amount i in the setData array below and to grid cell i, so the three
		// orders must change together.
		income_corcle_view.setColors(new int[] {0xff74d899, 0xffd0d0d0, 0xffff9e3b, 0xffff6666, 0xff3366f6, 0xff8a32f1, 0xffeed27d, 0xff48b6fc});
		loadTotalAssets();
	}

	private void loadTotalAssets() {
		String url = "https://app.service.example/auth/app_3_0/borrowInvest/totalAssetsDetail";
		RequestParams2 requestParams = new RequestParams2(url, context, null, TotalMoneyEntity.class);
		// The callback casts the result to TotalMoneyEntity, the class passed to RequestParams2.
		requestWithCache(true, true, requestParams, new Callback() {
			@Override
			public void onSuccess(Object result) {
				showTotalMoney((TotalMoneyEntity) result);
			}

			public void showTotalMoney(TotalMoneyEntity result) {
				int code = result.code;
				// Only code 1 counts as success; a parsed reply with any other code is treated
				// like a failed request.
				if (code == 1) {
					// Stored before the adapter is created, because the adapter's getView reads
					// entity rather than taking the result as an argument.
					entity = result;
					income_corcle_view.setData(new double[] {result.obj.available, result.obj.freeze, result.obj.demandAmount, result.obj.regularAmount, result.obj.yachtAmount, result.obj.hotelAmount, result.obj.mjAmount, result.obj.scatteredAmount});

					gvIncome.setAdapter(new IncomeGridAdapter());
					// The pattern groups thousands with commas and always keeps two decimals:
					// 1234567.5 becomes "1,234,567.50", and 0 becomes "0.00" because of the 0
					// before the point.
					tvTotalMoney.setText(AppUtils.formatDoubleWithPattern(result.obj.assets, "###,###,###,###,###,###,##0.00"));

				}
				else {
					showNetError();
				}
			}

			@Override
			public void onFailed() {
				showNetError();
			}
		});
	}

	@Override
	protected void onRetryClick() {
		super.onRetryClick();
		loadTotalAssets();
	}

	@OnClick(R.id.tv_total_money_question)
	public void onViewClicked() {
		// Opens a dialog explaining that total assets are available balance plus frozen amount
		// plus principal still to be collected.
		DialogHelper.showTwoButtonDialog(this, "总资产说明", "总资产=可用余额+冻结金额+待收本金（出借中金额)", "", "知道了", 0, 0, null, null);
	}

	/**
	 * Fixed eight-cell grid in which position alone selects colour, title and amount from entity.
	 */
	class IncomeGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Eight cells, matching cases 0 to 7 below; any position outside them would be
			// returned with unfilled text.
			return 8;
		}

		@Override
		public Object getItem(int position) {
			// No item objects are exposed; the cell's data comes from entity by position, and its
			// id is the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh cell is inflated on every call and convertView is not reused; passing a null
			// parent means the item's root layout parameters are not applied.
			View view = LayoutInflater.from(context).inflate(R.layout.income_gridview_item, null);
			View view_color = view.findViewById(R.id.view_color);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_money = (TextView) view.findViewById(R.id.tv_money);

			// Example: position 2 gets colour 0xffff9e3b, the third in the ring array, and shows
			// entity.obj.demandAmount with the same two-decimal pattern as the total.
			switch (position) {
			case 0:
				view_color.setBackgroundColor(0xff74d899);
				tv_title.setText("可用余额");
				tv_money.setText(AppUtils.formatDoubleWithPattern(entity.obj.available, "###,###,###,###,###,###,##0.00"));
				break;
			case 1:
				view_color.setBackgroundColor(0xffd0d0d0);
				tv_title.setText("冻结金额");
				tv_money.setText(AppUtils.formatDoubleWithPattern(entity.obj.freeze, "###,###,###,###,###,###,##0.00"));
				break;
			case 2:
				view_color.setBackgroundColor(0xffff9e3b);
				tv_title.setText("活期宝");
				tv_money.setText(AppUtils.formatDoubleWithPattern(entity.obj.demandAmount, "###,###,###,###,###,###,##0.00"));
				break;
			case 3:
				view_color.setBackgroundColor(0xffff6666);
				tv_title.setText("定期宝");
				tv_money.setText(AppUtils.formatDoubleWithPattern(entity.obj.regularAmount, "###,###,###,###,###,###,##0.00"));
				break;
			case 4:
				view_color.setBackgroundColor(0xff3366f6);
				tv_title.setText("High游艇");
				tv_money.setText(AppUtils.formatDoubleWithPattern(entity.obj.yachtAmount, "###,###,###,###,###,###,##0.00"));
				break;
			case 5:
				view_color.setBackgroundColor(0xff8a32f1);
				tv_title.setText("High酒店");
				tv_money.setText(AppUtils.formatDoubleWithPattern(entity.obj.hotelAmount, "###,###,###,###,###,###,##0.00"));
				break;
			case 6:
				view_color.setBackgroundColor(0xffeed27d);
				tv_title.setText("秒借项目");
				tv_money.setText(AppUtils.formatDoubleWithPattern(entity.obj.mjAmount, "###,###,###,###,###,###,##0.00"));
				break;
			case 7:
				view_color.setBackgroundColor(0xff48b6fc);
				tv_title.setText("散标");
				tv_money.setText(AppUtils.formatDoubleWithPattern(entity.obj.scatteredAmount, "###,###,###,###,###,###,##0.00"));
				break;
			}
			return view;
		}
	}
}
