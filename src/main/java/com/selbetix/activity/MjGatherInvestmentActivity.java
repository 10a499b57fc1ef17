/*
 * Runs the confirmation step of a lending package: it shows the requested amount and the agreement
 * links, loads the user's cash tickets, picks a default set, and lets the user adjust that set in
 * a bottom popup. Four fields form the shared selection state: tickNum (count), dikuan (total
 * discount), pay (amount due) and realAmount (investment amount not yet used up by ticket
 * thresholds). gatherTickets, onChooseTicket and onUnuseTicketClick update these fields, and
 * setTextView redraws from them. Confirming requires the agreement box to be ticked, then posts
 * the package id, the amount and the comma-joined ticket ids. The response then decides which
 * screen opens next.
 */
package com.selbetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.adapter.TicketListAdapter;
import com.selbetix.domain.BaseBean;
import com.selbetix.domain.TicketEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MjGatherInvestmentActivity extends BaseActivity {
	@BindView(R.id.bt_ensure)
	Button btEnsure;
	@BindView(R.id.cb_read)
	CheckBox cb_read;
	@BindView(R.id.rl_ticket)
	RelativeLayout rlTicket;
	@BindView(R.id.bt_cancle)
	Button btCancle;
	@BindView(R.id.tv_info)
	TextView tvInfo;
	@BindView(R.id.iv_arrow)
	ImageView ivArrow;
	@BindView(R.id.tv_ticketAmount)
	TextView tvTicketAmount;
	@BindView(R.id.tv_payAmount)
	TextView tvPayAmount;
	@BindView(R.id.tv_xieyi)
	TextView tvXieyi;
   @BindView(R.id.tv_investAmount)
    TextView tvInvestAmount;
    private Button btPopSure;
    private ImageView ivClose;
	private TextView tvPopHint;
	private CheckBox cbUnuseTicket;
	private TicketListAdapter adapter;
	
	private TextView tvNoUseTicket;// 不使用优惠券

	private ListView lvTick;
	private View popView;

	private PopupWindow popupwindow;
	private RelativeLayout rlUnuseTicket;
 private   TextView tvNoTicket;
 private   TextView tvHint;

	/**
	 * tickNum, dikuan and pay always change together; setTextView reads all three, so any new path
	 * that selects tickets must update each one.
	 */
	private int tickNum = 0;// 使用优惠券张数
	private double dikuan = 0.0;// 抵用总额
	private double pay = 0.0;// 需要支付金额

	private ArrayList<TicketEntity.CashTick> cashTickList;// 现金优惠券
 /**
  * Starts at money and drops by each selected ticket's threshold, so later tickets can only claim
  * what earlier ones left.
  */
 private double realAmount;
	private int type;
	private String msg;
	private double money;
	private String packageId;
	@Override
	protected void initView() {
		initLayout(R.layout.activity_mjgatherinvestment);
		ButterKnife.bind(this);
		// Type 2 switches the title, the agreement text and link, the borrowType filter and the
		// submit endpoint; other values share one path until handleLockResult.
		type = getIntent().getIntExtra("type", 0);
		setTitleBottomVisibility(0);
		initViews();
        // The ticket request completes later, so cashTickList, adapter and taskPool stay null
        // until handleTicketList receives a successful response.
        loadTicketList();
      if(type==2){
          showTitle("畅分期");
      }else{
          showTitle("秒借");
      }
    }

	@Override
	protected void onRetryClick() {
		// Retrying reruns the whole setup, re-inflating the layout and requesting the ticket list
		// again.
		initView();
	}

	private void initViews() {
		/** 放款提示信息 */
		msg = getIntent().getStringExtra("msg");
		money = getIntent().getDoubleExtra("amount", 0);
		packageId = getIntent().getStringExtra("packageId");
		tvInfo.setText(msg);
       tvInvestAmount.setText(StringUtils.formatMoney(money)+"元");

		/** 初始化选择优惠券 */
		popView = View.inflate(context, R.layout.user_ticket, null);
		btPopSure = (Button) popView.findViewById(R.id.bt_pop_sure);
		ivClose = (ImageView) popView.findViewById(R.id.iv_close);
		tvPopHint = (TextView) popView.findViewById(R.id.tv_pop_hite);
		lvTick = (ListView) popView.findViewById(R.id.lv_tick);
		tvNoUseTicket = (TextView) popView.findViewById(R.id.tv_no_use_ticket);
		cbUnuseTicket = (CheckBox) popView.findViewById(R.id.cb_unuse_ticket);
		rlUnuseTicket = (RelativeLayout) popView.findViewById(R.id.rl_unuse_ticket);
      tvNoTicket= (TextView) popView.findViewById(R.id.tv_no_ticket);
      tvHint= (TextView) popView.findViewById(R.id.tv_hint);
		rlUnuseTicket.setOnClickListener(
        v -> onUnuseTicketClick(v));
		btPopSure.setOnClickListener(
        v -> onPopupSure(v));
		ivClose.setOnClickListener(
        v -> onPopupClose(v));
		// The popup must exist before the rl_ticket click shows it and before its dismiss listener
		// is needed to hide the gray mask.
		setupPopup();
		lvTick.setOnItemClickListener(
        (parent, view, position, id) -> onTicketItemClick(parent, view, position, id));
      // Both variants keep the same lengths before the line break, so one set of character offsets
      // below fits either text.
      SpannableString ss;
      if(type==2){
          // 设置用户协议
           ss = new SpannableString("我已阅读并同意《秒借服务协议》《电子签章使用授权书》\n《风险提示书》");
      }else{
          // 设置用户协议
          ss = new SpannableString("我已阅读并同意《借款合同范本》《电子签章使用授权书》\n《风险提示书》");
      }
		// 灰色
		ss.setSpan(new ForegroundColorSpan(Color.rgb(102, 102, 102)), 0, 7,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// 蓝色
		ss.setSpan(new ForegroundColorSpan(Color.rgb(36, 172, 245)), 7, 34,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		// Underlines are turned off in updateDrawState so the links show only through the blue
		// color span.
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				if(type==2){
                    IntentLauncher.startWithData(context,WebViewActivity.class,"http://app.lending.example/instalment/lookFqServiceAgreement?xyType=33");
                }else{
                    IntentLauncher.startWithData(context,WebViewActivity.class,"http://m.lending.example/Contents/template/second_borrowAgreement.html");
                }
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, 7, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// 电子签章使用授权书
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
          IntentLauncher.startWithData(context,WebViewActivity.class,"http://m.lending.example/Contents/template/digitalSign.html");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, 15, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
          IntentLauncher.startWithData(context,WebViewActivity.class, "http://www.lending.example/Contents/template/riskNoticeLetters.html");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, 26, 33, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tvXieyi.setText(ss);
		// 去除点击文字的高亮颜色
		tvXieyi.setHighlightColor(Color.TRANSPARENT);
		// LinkMovementMethod is what delivers touches to the ClickableSpans; without it the links
		// render but do nothing.
		tvXieyi.setMovementMethod(LinkMovementMethod.getInstance());
	}
	void onUnuseTicketClick(View v) {
		// When no ticket is selected, the state already matches "no ticket", so only the views are
		// refreshed.
		if (tickNum > 0) {
			realAmount = money;
			dikuan = 0.0;// 抵用总额
			tickNum = 0;// 优惠券张数
			pay = money;// 需要支付金额
			for (int x = 0; x < cashTickList.size(); x++) {
				cashTickList.get(x).selectState = false;
			}
		}
		setTextView();
		/** 刷新优惠券列表 */
		adapter.notifyDataSetChanged();
	}

	void onPopupClose(View v) {
		popupwindow.dismiss();
	}

	void onPopupSure(View v) {
		popupwindow.dismiss();
	}

	void onTicketItemClick(AdapterView<?> parent, View view, int position, long id) {
		onTicketClick(position);
	}

	@OnClick({ R.id.rl_ticket, R.id.bt_ensure, R.id.bt_cancle })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.rl_ticket:
         // cashTickList stays null when the response listed no tickets, so the popup then shows
         // only the empty message.
         if(cashTickList==null){
             /**没优惠券时*/
             tvNoTicket.setVisibility(View.VISIBLE);
             rlUnuseTicket.setVisibility(View.GONE);
             tvHint.setVisibility(View.GONE);
            }else{

             tvNoTicket.setVisibility(View.GONE);
             rlUnuseTicket.setVisibility(View.VISIBLE);
             tvHint.setVisibility(View.VISIBLE);

         }

			// The mask shown here is hidden again by the popup's dismiss listener, whether the
			// user closes it or confirms.
			getLayout().setGrayviewVibility(true);/**显示遮罩层*/
			popupwindow.showAtLocation(rlTicket, Gravity.BOTTOM, 0, 0);

			break;
		case R.id.bt_ensure:
			// Submission is blocked until the agreement checkbox is ticked.
			if(!cb_read.isChecked()) {
				ToastUtils.showToast(context,"请阅读并勾选协议及风险提示书");
				return;
			}
			submitInvest();
			break;
		case R.id.bt_cancle:
			finish();
			break;
		}
	}

	/**
	 * 请求优惠券列表
	 */
	private void loadTicketList() {

		HashMap<String, String> params = new HashMap<String, String>();
		// Only type 2 sends a borrowType filter; the other types request with empty params.
		if (type == 2) {
			params.put("borrowType", "11");
		}
		requestNoCache(true, true,
				new RequestParams2("http://app.lending.example/auth/investManager/findPackageTicketList", context, params, TicketEntity.class),
				new Callback() {
					@Override
					public void onSuccess(Object resultBean) {
						handleTicketList((TicketEntity) resultBean);
					}

					@Override
					public void onFailed() {
						showNetError();
					}
				});

	}

	public void handleTicketList(TicketEntity bean) {
		// Any response code other than 1 is handled like a network failure.
		if (bean == null || 1 != bean.code) {
         showNetError();
			return;
		}

		ArrayList<TicketEntity.CashTick> list = bean.obj.cashTicketList;
		// An empty or missing list leaves cashTickList null and no adapter set, which the other
		// methods read as "no tickets".
		if (list != null && list.size() > 0) {
			cashTickList = list;
         sortCashTickets();
			adapter = new TicketListAdapter(cashTickList, context);

			lvTick.setAdapter(adapter);
		}
		show();
	}


	public void sortCashTickets() {
		// taskPool holds the same ticket objects as cashTickList in CashTick's natural order;
		// orignalPosition records each ticket's index in the unsorted list so a pick can be marked
		// on the adapter's list.
		taskPool = new ArrayList<TicketEntity.CashTick>();
		for(int i=0;i<cashTickList.size();i++){
			cashTickList.get(i).orignalPosition = i;
			taskPool.add(cashTickList.get(i));
		}
      Collections.sort(taskPool);
	}
	//初始设置
	private void show() {
		//不使用优惠券时
		realAmount = money;
	
		// The amount due resets to the full amount before default tickets are applied.
		pay = money;
		if (cashTickList != null) {
			// 默认勾选可用优惠券
			gatherTickets();
		}
		setTextView();

}
	private List<TicketEntity.CashTick> taskPool;
	/**
	 * 优惠券挑选
	 */
	private void gatherTickets() {
		// Greedy pass in taskPool order: each ticket is taken if it still fits, and the ticket row
		// becomes clickable only when at least one ticket exists.
		for (int x = 0; x < taskPool.size(); x++) {
         rlTicket.setClickable(true);
			// Example: money 1000 with tickets (threshold 500, amount 10) then (threshold 600,
			// amount 20): the first is taken, leaving realAmount 500 and pay 990; the second fails
			// because 500 < 600.
			if (realAmount >= taskPool.get(x).investMiniAmount
					&& pay -  taskPool.get(x).amount > 0) {
				realAmount -= taskPool.get(x).investMiniAmount;
				pay -= taskPool.get(x).amount;
            dikuan +=taskPool.get(x).amount;
            /**将选中状态重新设置回原list*/
            cashTickList.get(taskPool.get(x).orignalPosition).selectState = true;
				tickNum += 1;
			}
		}
		LogUtil.d("info", "chooseCashTicket tickNum == " + tickNum);
	}

	/**
	 * 优惠券列表点击
	 */
	private void onTicketClick(int position) {
		onChooseTicket(position);
		setTextView();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置优惠券文本
	 */
	private void setTextView() {
     /**修改优惠券文本*/
		if (tickNum == 0) {// 不使用优惠券时
			cbUnuseTicket.setChecked(true);
			tvNoUseTicket.setTextColor(Color.rgb(255, 0, 0));
		} else {// 使用优惠券时
			cbUnuseTicket.setChecked(false);
			tvNoUseTicket.setTextColor(Color.rgb(51, 51, 51));
		}
		setTicketTextView();
		tvPayAmount.setText(StringUtils.formatMoney(pay)+"元");

	}
   /*改变主界面优惠券文本*/
   private void setTicketTextView() {
      if (tickNum > 0) {// 使用优惠券时
         // Formats the discount to two decimals, e.g. dikuan 30.0 with two tickets gives
         // "30.00元现金劵(2张)".
         tvTicketAmount.setText(String.format("%.2f",dikuan) + "元现金劵(" + tickNum
                  + "张)");
      } else {// 不使用优惠券，没有优惠券时
         // A null list means no tickets were returned, as opposed to tickets existing but none
         // chosen.
         if(cashTickList==null){
            tvTicketAmount.setText("暂无可用优惠券");
         }else{
            tvTicketAmount.setText("不使用优惠券");
         }
      }
   }
	/*改变选中优惠券选中状态*/
	private void onChooseTicket(int position) {

		// Deselecting reverses exactly what selecting did, returning the threshold to realAmount
		// and the amount to pay.
		if (cashTickList.get(position).selectState ) {
			tickNum -= 1;
         dikuan -= cashTickList.get(position).amount;
			pay += cashTickList.get(position).amount;
			realAmount += cashTickList.get(position).investMiniAmount;
			cashTickList.get(position).selectState = false;
      } else if (realAmount >= cashTickList.get(position).investMiniAmount
            && cashTickList.get(position).amount < pay) {/**优惠券金额需小于支付金额*/
			tickNum += 1;
			realAmount -= cashTickList.get(position).investMiniAmount;
         dikuan +=cashTickList.get(position).amount;
			pay -= cashTickList.get(position).amount;
			tvPopHint.setVisibility(View.GONE);
         /**改变选中状态*/
         cashTickList.get(position).selectState = true;
		} else {
         /**金额不足，无法选中优惠券*/
			tvPopHint.setVisibility(View.VISIBLE);
			tvPopHint.setText("加入金额未达到使用门槛。可先取消已选中优惠券");
		}
	}

	/**
	 * 弹出框相关
	 */
	private void setupPopup() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 设置popWindow的布局容器
		popupwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// With the popup neither focusable nor closable by an outside touch, it closes only
		// through its own close or confirm controls.
		popupwindow.setOutsideTouchable(false);
		popupwindow.setFocusable(false);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupwindow.setBackgroundDrawable(dw);
		popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupwindow.setOnDismissListener(() -> hideGrayView());
	}
/** 隐藏遮罩布局 */
	final void hideGrayView(){
		getLayout().setGrayviewVibility(false);
	}

	/**
	 * 获取选中优惠券ID
	 */
	private String getTicket() {
		String ticketIds = "";
		if (cashTickList != null) {
			for (int x = 0; x < cashTickList.size(); x++) {

				if (cashTickList.get(x).selectState) {
					// Ids are collected in cashTickList order, and the trailing comma is cut
					// below, e.g. ids 3 and 7 give "3,7"; no selection gives an empty string.
					ticketIds += cashTickList.get(x).id+",";
				}
			}
		}
		if(!ticketIds.equals("")){
			ticketIds = ticketIds.substring(0,ticketIds.length()-1);
		}
		
		return ticketIds;
	}


	public void submitInvest() {
       HashMap<String,String> params=new HashMap<>();
       params.put("packageId",packageId);
       // The amount is sent as Java's default double text, e.g. 1000 becomes "1000.0".
       params.put("amount",""+money);
       params.put("tickets",getTicket());
      LogUtil.i("devuser",getTicket());
		requestWithCache(true,true,
				new RequestParams2(type == 2 ? "http://app.lending.example/instalment/lockedBorrowSuccess" : "http://app.lending.example/auth/investManager/lockedBorrowSuccess", context, params, BaseBean.class),
				new Callback() {
					@Override
					public void onSuccess(Object resultBean) {
						handleLockResult((BaseBean) resultBean);
					}

					@Override
					public void onFailed() {
						ToastUtils.showNetworkError(context);
					}
				});
	}
	public void handleLockResult(BaseBean bean) {
      // The analytics event is recorded for every response, before the code is checked.
      MobclickAgent.onEvent(context, "packagingInvest_success");
		if (bean.code == 1) {
			ToastUtils.showToast(context, "出借成功");
			// On success the next screen depends on type: ProductListActivity with 8 for type 0,
			// with 11 for type 2, otherwise MainActivity with the data and secondpara extras.
			if (type == 0) {
				IntentLauncher.startWithType(context,ProductListActivity.class,8);
			} else if (type == 2) {
				IntentLauncher.startWithType(context,ProductListActivity.class,11);
			} else {
       			Intent intent = new Intent();
				intent.setClass(context, MainActivity.class);
				intent.putExtra("data", 1);
				intent.putExtra("secondpara", 2);
				context.startActivity(intent);
			}
		} else {
			DialogHelper.showTwoButtonDialog((Activity) context, "", bean.msg, "", "确定", 0, 0, null, null);
		}
	}

}
