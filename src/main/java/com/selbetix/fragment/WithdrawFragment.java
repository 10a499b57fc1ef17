/*
 * Withdrawal form hosted by WithdrawActivity: it shows the bound bank card, fetches the balance
 * and today's withdrawals, limits the amount the user may enter and submits the request. initData
 * starts loadBalance and then reads the preset amount and the card's single and daily limits,
 * which the balance callback later uses. That callback sets the amount allowed this time to the
 * smallest of available balance, remaining daily limit and single limit, then formats any preset
 * amount. formatAmountInput, driven by a text watcher, truncates input to two decimals, enables or
 * disables the button and shows the received amount after a fixed fee of 2. A successful submit
 * adds the activity's second fragment, a WebViewFragment, and loads the returned address with its
 * first fragment as the caller.
 */
package com.selbetix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.MyInvestActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.activity.WithdrawActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.EnsureInvestEntity;
import com.selbetix.domain.UserAccountEntity;
import com.selbetix.domain.WebviewEvent;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.BankConfig;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;
import com.selbetix.view.ValidatePopWindow;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户提现
 */
public class WithdrawFragment extends BaseFragment implements OnClickListener {

	private TextView cardNumberText;// 银行卡号
	private TextView bankNameText;// 银行名称
	private ImageView bankIcon;// 银行卡图标
	TextView balanceText;// 用户可用余额
	TextView withdrawableText;// 用户可提现现金
	private RelativeLayout bankLayout;// 银行卡展示Layout
	private Button withdrawButton;// 提现按钮
	private EditText amountInput;// 提现金额
	private ValidatePopWindow validatePopWindow;// 验证弹窗
	private Button popEnsureButton;// 弹窗确认按钮
	private EditText popPasswordInput;// 密码输入框
	private TextView popWarningText;// 验证提示
	private EditText popCodeInput;// 验证码输入框
	private TextView bottomWarningText;// 底部警告行文字
	private TextView limitText;// 提现额度提示文字
	WithdrawActivity withdrawActivity;
	int withdrawCount;//当日提现次数
	/**
	 * Defaults that initData replaces with the card's own limits when a card with a bank code is
	 * present.
	 */
	double singleLimit = 50000;// 单笔提现限额
	double dailyLimit = 500000;// 每日限额
	double availableBalance;//用户可用余额
	/**
	 * Smallest of availableBalance, dailyRemaining and singleLimit, set in loadBalance.
	 */
	double withdrawableAmount;//本次可提现金额
	double dailyRemaining;//本日可提现金额
	/**
	 * Guard against re-entry, because setText inside formatAmountInput fires afterTextChanged
	 * again.
	 */
	private boolean isFormatting;//格式化输入金额
	double intentAmount; // 传过来参数

	@Override
	public View createContentView(LayoutInflater inflater) {
		View rootLayout = inflater.inflate(R.layout.withdraw, null);		
		cardNumberText = (TextView) rootLayout.findViewById(R.id.tv_card_number);
		bankNameText = (TextView) rootLayout.findViewById(R.id.tv_bank_name);
		bankIcon = (ImageView) rootLayout.findViewById(R.id.iv_back_icon);
		balanceText = (TextView) rootLayout.findViewById(R.id.tv_user_money);
		bankLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_bank);
		withdrawableText = (TextView) rootLayout.findViewById(R.id.tv_user_withdraw);
		withdrawButton = (Button) rootLayout.findViewById(R.id.bt_sure_withdraw);
		amountInput = (EditText) rootLayout.findViewById(R.id.et_input_money);
		bottomWarningText = (TextView) rootLayout.findViewById(R.id.tv_bottom_warning_first);
		limitText = (TextView) rootLayout.findViewById(R.id.tv_limit_money);
		// The popup's ensure button, password, warning and code views are taken here so listeners
		// can be attached to them.
		validatePopWindow = new ValidatePopWindow(activity, "提现确认");
		popEnsureButton = validatePopWindow.getBt_ensure();
		popPasswordInput = validatePopWindow.getEt_register_password();
		popWarningText = validatePopWindow.getTv_warning();
		popCodeInput = validatePopWindow.getEt_register_code();
		bindListeners();
		return rootLayout;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Starts the request before intentAmount and the limits below are read. The callback uses
		// those fields.
		loadBalance();
		withdrawActivity = (WithdrawActivity) getActivity();
		Intent intent = withdrawActivity.getIntent();
		intentAmount = intent.getDoubleExtra("data", 0.0);
		if(SelbeTixApplication.userinfo != null && SelbeTixApplication.userinfo.bankCard != null 
				&& SelbeTixApplication.userinfo.bankCard.bankCode != null){
			// The bank code is lowercased before the lookup.
			BankConfig.BankInfo bankInfo = BankConfig.getBankInfo(SelbeTixApplication.userinfo.bankCard.bankCode.toLowerCase());
			bankIcon.setBackgroundResource(bankInfo.iconRes);
			singleLimit = SelbeTixApplication.userinfo.bankCard.singleWithdrawLimit;
			dailyLimit = SelbeTixApplication.userinfo.bankCard.withdrawDailyLimit;
			String cardNumber = SelbeTixApplication.userinfo.bankCard.cardNo;
			// Shows only the last four digits, so a card number ending in 1234 displays 尾号1234.
			cardNumberText.setText("尾号" + cardNumber.substring(cardNumber.length() - 4));
			bankNameText.setText(SelbeTixApplication.userinfo.bankCard.bankName);	
		}
		setupAgreementText();
	}

	private void bindListeners() {
		withdrawButton.setOnClickListener(this);
		// Stays unclickable until formatAmountInput accepts an amount.
		withdrawButton.setClickable(false);
		popEnsureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				validatePopWindow.setValidateWay();
				validatePopWindow.dismiss();
				 
			}
		});
		
		// 实现金额格式化
		amountInput.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Dots are removed before the empty test, so an input of just "." counts as empty
				// and never reaches the BigDecimal parse. "12." counts as non-empty and is
				// formatted.
				if(s.toString().replace(".", "").length() > 0){
					formatAmountInput(s.toString());
				}else{
					withdrawButton.setClickable(false);
					withdrawButton.setBackgroundResource(R.drawable.shape_bt_gray);
					balanceText.setText("可用余额："+ AppUtils.formatDoubleWithPattern(availableBalance, "###,###,##0.00") +"元");
				}
			}
		});

		limitText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentLauncher.startWithData(activity, WebViewActivity.class,
						"http://app.finance.example/wap/app/withdrawQA");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sure_withdraw:
			submitWithdraw();
			break;

		default:
			break;
		}

	}

	private void loadBalance() {
		RequestParams2 params = new RequestParams2("http://app.finance.example/auth/assetManager/myasset1", activity, null, UserAccountEntity.class);
		// Results arrive through ResultCallback. A failure shows the activity's network error
		// view.
		sendRequestWithDialog(true, true, params, new ResultCallback<UserAccountEntity>() {

			@Override
			public void onSuccess(UserAccountEntity entity) {
				if(! StringUtils.isNullOrEmptyString("" + entity.code)){
					if(1 == entity.code){
						balanceText.setText("可用余额："+ AppUtils.formatNumberString(entity.obj.accountAvaliableAmount, "###,###,##0.00") +"元");
					}
				}
				// A null obj returns here, leaving the limit fields as they were.
				if(entity.obj == null){
					return;
				}
				if(!StringUtils.isNullOrEmptyString(entity.obj.accountAvaliableAmount)){
					availableBalance = new BigDecimal(entity.obj.accountAvaliableAmount).doubleValue();
				}
				if(!StringUtils.isNullOrEmptyString(entity.obj.withdrawToday)){
					// Example: a daily limit of 500000 with 480000 withdrawn today leaves 20000.
					// With a balance of 30000, withdrawableAmount becomes 20000.
					dailyRemaining = dailyLimit - new BigDecimal(entity.obj.withdrawToday).doubleValue();
				}else{
					dailyRemaining = dailyLimit;
				}
				if(availableBalance < dailyRemaining){
					withdrawableAmount = availableBalance;
				}else{
					withdrawableAmount = dailyRemaining;
				}
				// The single-transaction limit is the final cap. With 80000 available and 500000
				// remaining, a 50000 limit yields 50000.
				if(withdrawableAmount > singleLimit){
					withdrawableAmount = singleLimit;
				}
				withdrawableText.setText("本次可提现金额为"+AppUtils.formatDoubleWithPattern(withdrawableAmount, "###,###,##0.00")+"元");
				if(!StringUtils.isNullOrEmptyString(entity.obj.withdrawCount)){
					withdrawCount = Integer.parseInt(entity.obj.withdrawCount);
				}
				// The preset amount is applied only once the limits are known, so its validation
				// uses fresh values.
				if(intentAmount > 0.0){
					formatAmountInput(""+intentAmount);
				}
			}

			@Override
			public void onFail() {
				withdrawActivity.showNetError();
			}
		});
	}
	
	/**
	 * 提交提现申请
	 */
	private void submitWithdraw() {		
		Map<String, String> map = new HashMap<String, String>();
		// Sends the text as typed, already truncated to two decimals by formatAmountInput.
		map.put("amount", amountInput.getText().toString());
		map.put("card_id", SelbeTixApplication.userinfo.bankCard.cardId);
		map.put("isLarge", "0");
		
		RequestParams2 params = new RequestParams2("http://app.finance.example/auth/assetManager/submit_withdraw", activity, map , EnsureInvestEntity.class);
		sendRequestWithDialogOnce(true, true, params, new ResultCallback<EnsureInvestEntity>() {
			@Override
			public void onSuccess(EnsureInvestEntity entity) {
				// Code 1 means success, and obj is cast to the String address. Fragment index 1
				// must be the WebViewFragment and index 0 this fragment.
				if(1 == entity.code){
					markActivityReady();
					WebViewFragment webViewFragment = (WebViewFragment) withdrawActivity.getFragments().get(1);
					addFragment(webViewFragment);
					webViewFragment.loadContent(new WebviewEvent(0, (String)entity.obj ,(WithdrawFragment)withdrawActivity.getFragments().get(0)));
				}else{
					MyToast.makeText(activity, entity.msg, MyToast.ONLY_TEXE).show();
				}
			}
			@Override
			public void onFail() {
				ToastUtils.showNetworkError(activity);
			}
		});
	}
	/**
	 * Sets showingRecords on the hosting WithdrawActivity just before the web page is added.
	 */
	final void markActivityReady() {
        ((WithdrawActivity) getActivity()).showingRecords = true;
    }
	/**
	 * 格式化提现金额
	 */
	private void formatAmountInput(String s){
		if (!isFormatting) {
			isFormatting = true;
			String text = s.toString();
			if (text.contains(".")) {
				// Splits on a literal dot and keeps at most two fraction digits without rounding,
				// so "12.345" becomes "12.34". "5." splits into one part and is left unchanged.
				String[] split = text.split("\\.");
				if (split.length >= 2) {
					if (split[1].length() > 2) {
						split[1] = split[1].substring(0, 2);
						text = split[0] + "." + split[1];
					}
				}
			}
			// Rewriting the text fires the watcher again. isFormatting makes that nested call do
			// nothing.
			amountInput.setText("" + text);
			double inputAmount = new BigDecimal(text).doubleValue();
			// The button is enabled only when the amount fits within withdrawableAmount and that
			// allowance exceeds 2.
			if(inputAmount <= withdrawableAmount && withdrawableAmount > 2){
				withdrawButton.setClickable(true);
				withdrawButton.setBackgroundResource(R.drawable.selector_login);
				// With 100 available, an input of 98 shows 98.00 received, while 99 shows 97.00
				// because the fee comes out of the amount.
				if(inputAmount <= availableBalance - 2){
					balanceText.setText("实际到账" +AppUtils.formatNumberString(String.format("%.2f", inputAmount), "###,###,##0.00")+"元,手续费2元");
				}else{
					balanceText.setText("实际到账"+AppUtils.formatNumberString(String.format("%.2f", inputAmount - 2.0), "###,###,##0.00")+"元,手续费2元");
				}
			}else{
				withdrawButton.setClickable(false);
				withdrawButton.setBackgroundResource(R.drawable.shape_bt_gray);
				// Picks the message by which limit produced withdrawableAmount, checked in this
				// order. If none matches, the previous text stays.
				if(withdrawableAmount < 2){
					balanceText.setText("提现金额需大于2元");
				}else if(withdrawableAmount == availableBalance){
					balanceText.setText("可用余额不足");
				}else if(withdrawableAmount == singleLimit){
					balanceText.setText("每日单笔限额" + singleLimit + "元");
				}else if(withdrawableAmount == dailyRemaining){
					balanceText.setText("每日累计提现限" + dailyRemaining + "元，明日再试吧");
				}
			}
			// setText moves the cursor to the start, so it is put back at the end.
			amountInput.setSelection(amountInput.getText().toString().length());
			isFormatting = false;
		}
	}
	/**
	 * 提现规则
	 */
	private void setupAgreementText() {
//		1.活期宝用户，需要先退出才能提现，我要退出
		String firstWithdraw = "1.活期宝用户，需要先退出才能提现";
		// The first string is 17 characters and this one is 5, so the full text is 22. Indices 18
		// to 22 cover the last four characters.
		String secondWithdraw = "，我要退出";
		SpannableString ss = new SpannableString(firstWithdraw + secondWithdraw);
		ss.setSpan(new ForegroundColorSpan(Color.rgb(99, 99, 99)), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.rgb(99, 99, 99)), 2, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.rgb(99, 99, 99)), 7, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// Only the final four characters are coloured blue. The same range gets the click span
		// below.
		ss.setSpan(new ForegroundColorSpan(Color.rgb(30, 173, 242)), 18, 22, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		ClickableSpan clickAgreement = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Opens MyInvestActivity with int data 1.
				IntentLauncher.startWithIntData(activity, MyInvestActivity.class, 1);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Removes the default link underline but keeps the blue span colour.
				ds.setUnderlineText(false);
			}
		};
		ss.setSpan(clickAgreement, 18, 22, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		bottomWarningText.setText(ss);
		// A transparent highlight hides the tap flash. LinkMovementMethod is what lets the
		// ClickableSpan receive taps.
		bottomWarningText.setHighlightColor(android.graphics.Color.TRANSPARENT);
		bottomWarningText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the validation popup after the fragment's own teardown.
		validatePopWindow.onDestory();
	}
}
