/*
 * Large-withdrawal form shown after the ID pictures are uploaded: it shows the two pictures, the
 * last four digits of the bound bank card and the available balance, and takes an amount. Each
 * resume sends the user to bind a card if none exists; otherwise it reloads the account through
 * AccountInfoCallback, which fills availableBalance and withdrawCount. Every amount edit re-runs
 * checkAmount, which writes the fee tip and enables the button. The button opens a
 * password-and-code popup, and its confirm sends the withdrawal through WithdrawSubmitCallback.
 * Tapping the change text goes back to IdCardUploadFragment.
 */
package com.selbetix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selbetix.R;
import com.selbetix.activity.BindBackCardActivity;
import com.selbetix.activity.PreViewSfzActivity;
import com.selbetix.activity.UserAccountNextActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.Login;
import com.selbetix.domain.UserAccountEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.BankConfig;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.IntentLauncher;
import com.selbetix.view.ValidatePopWindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提现-提现页面
 * 
 * */
public class WithdrawFragment2 extends BaseFragment implements View.OnClickListener {
	private ScrollView rootView;
	private ImageView bankIcon;
	private TextView bankNumberText;
	private TextView tipText;
	private Login.UserInfo userInfo;
	/**
	 * Package-visible so AccountInfoCallback can write the balance text and value.
	 */
	TextView availableText;
	/**
	 * Stays 0 until the account answer arrives, so checkAmount reports any amount of 2 or more as
	 * over the balance until then.
	 */
	double availableBalance;
	private TextView changeBankText;
	private RelativeLayout moneyLayout;
	private EditText moneyEdit;
	private Button withdrawButton;
	private ImageView frontImage;
	private ImageView backImage;
	private ArrayList<String> imagePaths;
	private String frontImagePath;
	private String backImagePath;
	private TextView serviceText;
	private TextView changeText;
	private boolean isFormatting = false;
	/**
	 * Time in ms when the popup last opened; withdraw taps within 2000 ms of it are ignored.
	 */
	private long lastClickTime = 0;
	private ValidatePopWindow validatePopup;
	private EditText passwordEdit;
	private EditText codeEdit;
	private Button ensureButton;
	private TextView warningText;
	private Intent intent;
	/**
	 * Filled from the account answer; below 3, an amount above 1000 carries no fee in checkAmount.
	 */
	double withdrawCount;

	public WithdrawFragment2() {
	}

	@SuppressLint("ValidFragment")
	public WithdrawFragment2(String frontImagePath, String backImagePath) {
		this.frontImagePath = frontImagePath;
		this.backImagePath = backImagePath;
	}

	@Override
	public View createContentView(LayoutInflater inflater) {
		rootView = (ScrollView) (View.inflate(activity,
				R.layout.fragment_bigwithdraw_2, null));
		bindViews();
		return rootView;
	}

	@Override
	public void initData(Bundle bundle) {
		Glide.with(getActivity())
				.load(frontImagePath).into(frontImage);
		Glide.with(getActivity())
				.load(backImagePath).into(backImage);
		// Front then back; handed to the preview screen together with the tapped picture's path.
		imagePaths = new ArrayList<String>();
		imagePaths.add(frontImagePath);
		imagePaths.add(backImagePath);
		userInfo = SelbeTixApplication.userinfo;
		setButtonEnabled(false);
	}
	
	@Override
	protected void onResumed() {
		super.onResumed();
		// Without a bound card the page cannot withdraw: it opens the card-binding screen,
		// finishes the host activity and skips the account load.
		if (SelbeTixApplication.userinfo.bankCard==null) {
			IntentLauncher.start(getActivity(), BindBackCardActivity.class);
			getActivity().finish();
			return;
		}
		loadAccount();
		if (userInfo!=null) {
			showBankCard();
		}
	}
	
	private void bindViews() {
		bankIcon = (ImageView) rootView.findViewById(R.id.iv_bank);
		changeBankText = (TextView) rootView.findViewById(R.id.tv_changebank);
		bankNumberText = (TextView) rootView.findViewById(R.id.tv_bankNumber);
		moneyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_money);
		moneyEdit = (EditText) rootView.findViewById(R.id.et_money);
		tipText = (TextView) rootView.findViewById(R.id.tv_tishi);
		withdrawButton = (Button) rootView.findViewById(R.id.bt_withdraw);
		availableText = (TextView) rootView.findViewById(R.id.tv_avaiable);
		changeText = (TextView) rootView.findViewById(R.id.tv_change);
		moneyEdit = (EditText) rootView.findViewById(R.id.et_money);
		serviceText = (TextView) rootView.findViewById(R.id.tv_kefu);
		frontImage = (ImageView) rootView.findViewById(R.id.iv_frontImageHref);
		backImage = (ImageView) rootView.findViewById(R.id.iv_backImageHref);
		frontImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		serviceText.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		changeText.setOnClickListener(this);
		changeBankText.setOnClickListener(this);
		// The flags are OR'd so the underline is added without dropping the paint's existing
		// flags.
		changeBankText.getPaint().setFlags(changeBankText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		changeBankText.getPaint().setAntiAlias(true);
		// moneyFilter caps input at two decimals; checkAmount then judges the value.
		moneyEdit.setFilters(new InputFilter[] { moneyFilter });
		moneyEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
				// Reads the whole field rather than charSequence. Text of three or more characters
				// is re-formatted with grouping commas and the cursor moves to the end. Endings of
				// ".", ".0" and ".00" are left as typed, so a decimal in progress such as "12.0"
				// survives.
				String number = moneyEdit.getText().toString();
				checkAmount();
				if (number.length() >= 3 && !number.endsWith(".")
						&& !number.endsWith(".0") && !number.endsWith(".00")) {
					// setText re-enters this listener; the flag skips the nested call
					if (isFormatting) {
						// The nested call clears the flag, so the next user edit is formatted
						// again.
						isFormatting = false;
					} else {
						isFormatting = true;
						String pattern = "###,###,###,###.##";
						String text = AppUtils.formatNumberString(number, pattern);
						moneyEdit.setText(text);
						moneyEdit.setSelection(text.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		moneyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					moneyLayout
							.setBackgroundResource(R.drawable.shape_mine_withebt_pressed);
				} else {
					// Losing focus scrolls to a negative y of 120 dp, which ScrollView clamps, so
					// the view returns to the top.
					rootView.smoothScrollTo(0, DensityUtil.dp2px(activity,
							-120.0F));
				}
			}
		});

		// The popup is built once here; submitWithdraw later reads its password and code fields.
		validatePopup = new ValidatePopWindow(getActivity(), "提现确认");
		ensureButton = validatePopup.getBt_ensure();
		passwordEdit = validatePopup.getEt_register_password();
		warningText = validatePopup.getTv_warning();
		codeEdit = validatePopup.getEt_register_code();
		ensureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup closes before submitWithdraw, which still reads passwordEdit and
				// codeEdit.
				validatePopup.dismiss();
				validatePopup.setValidateWay();
				submitWithdraw();
			}
		});
	}

	private void setButtonEnabled(boolean isEnabled) {
		if (isEnabled) {
			withdrawButton.setClickable(true);
			withdrawButton.setBackgroundResource(R.drawable.selector_login);
		} else {
			withdrawButton.setClickable(false);
			withdrawButton.setBackgroundResource(R.drawable.shape_bt_gray);
		}
	}

	private void loadAccount() {
		// The request carries no extra parameters; AccountInfoCallback stores the balance and
		// withdraw count.
		sendRequestWithDialogOnce(true, true, new RequestParams2(
				"https://app.lending-service.example/auth/assetManager/myasset1", getActivity(), null,
				UserAccountEntity.class), new AccountInfoCallback(this));
	}

	private void showBankCard() {
		// bankCode is lower-cased for the logo lookup; cardNo needs at least four characters, and
		// a number ending 6789 shows as "**** **** **** 6789".
		BankConfig.BankInfo bankInfo = BankConfig.getBankInfo(userInfo.bankCard.bankCode.toLowerCase());
		bankIcon.setBackgroundResource(bankInfo.logoRes);
		String bankCard = userInfo.bankCard.cardNo.substring(userInfo.bankCard.cardNo
				.length() - 4);
		bankNumberText.setText("**** **** **** " + bankCard);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_withdraw:
			// A second tap within 2000 ms of opening the popup does nothing, so a double tap opens
			// it only once.
			if (System.currentTimeMillis() - lastClickTime > 2000) {
				validatePopup.showAsLocation(v);
				lastClickTime = System.currentTimeMillis();

			}
			break;
		case R.id.tv_kefu:
			AppUtils.callServicePhone(activity);
			break;
		case R.id.tv_changebank:
			intent = new Intent();
			intent.setClass(getActivity(), UserAccountNextActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			break;

		case R.id.iv_frontImageHref:
			intent = new Intent(getActivity(), PreViewSfzActivity.class);
			intent.putExtra("data", imagePaths);
			intent.putExtra("path", frontImagePath);
			startActivity(intent);
			break;

		case R.id.iv_backImageHref:
			intent = new Intent(getActivity(), PreViewSfzActivity.class);
			intent.putExtra("data", imagePaths);
			intent.putExtra("path", backImagePath);
			startActivity(intent);
			break;

		// Returns to the upload page so the user can replace both pictures.
		case R.id.tv_change:
			getActivity()
					.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fl, new IdCardUploadFragment()).commit();
			break;
		}
	}

	private void submitWithdraw() {
		// Grouping commas and spaces are stripped, so "1,234.5" is sent as "1234.5"; the card id
		// comes from the application-wide userinfo, and isLarge is fixed at "1".
		String moneyStr = moneyEdit.getText().toString();
		moneyStr = moneyStr.replaceAll(",", "");
		moneyStr = moneyStr.trim();
		Map<String, String> params = new HashMap<>();
		params.put("amount", moneyStr);
		params.put("card_id", SelbeTixApplication.userinfo.bankCard.cardId);
		params.put("tradepwd", passwordEdit.getText().toString());
		params.put("mcode", codeEdit.getText().toString());
		params.put("isLarge", "1");
		sendRequestWithDialog(true, true, new RequestParams2(
				"https://app.lending-service.example/auth/assetManager/submit_withdraw", activity, params, Login.class), new WithdrawSubmitCallback(this));
	}

	private void checkAmount() {
		tipText.setVisibility(View.VISIBLE);
		String amount = moneyEdit.getText().toString();
		amount = amount.replaceAll(",", "");
		amount = amount.trim();
		// Empty text or a lone point clears the tip and disables the button.
		if(amount.equals(".")||TextUtils.isEmpty(amount)){
			tipText.setText("");
			setButtonEnabled(false);
			return;
		}
		
		// A trailing point is dropped before parsing, so "12." is checked as 12.
		if (amount.endsWith(".")){
			amount = amount.substring(0, amount.length()-1);
		}
		if (amount.startsWith(".")) {
			tipText.setText("请输入正确的金额，最小单位为分");
			tipText.setVisibility(View.VISIBLE);
			setButtonEnabled(false);
		} else if (amount.contains(".") && amount.length() - amount.indexOf(".") > 3) {
			tipText.setText("请输入正确的金额，最小单位为分");
			tipText.setVisibility(View.VISIBLE);
			setButtonEnabled(false);
		} else {
			double amountValue = new Double(amount);
			if (amountValue < 2.0) {
				tipText.setText("提现金额需大于2元");
				tipText.setVisibility(View.VISIBLE);
				setButtonEnabled(false);
			} else if (amountValue > availableBalance) {
				tipText.setText("可用余额不足");
				tipText.setVisibility(View.VISIBLE);
				setButtonEnabled(false);
			} else {
				// Above 1000 with fewer than 3 withdrawals, the fee is 0 and the full amount
				// arrives.
				if(amountValue>1000&&withdrawCount<3){
					tipText.setText("实际到账"+amountValue+"元,手续费0元");
				} else{
					// With the 2 fee, the full amount arrives when the balance also covers the
					// fee; otherwise the fee comes out of the amount, e.g. balance 100 and amount
					// 99.5 shows 97.5.
					if(amountValue<=(availableBalance - 2)){
						tipText.setText("实际到账"+amountValue+"元,手续费2元");
					} else{
						// Subtracting in BigDecimal keeps the shown figure to the typed decimals,
						// e.g. 10.1 - 2 gives 8.1 without a double rounding tail.
						tipText.setText("实际到账"+BigDecimal.valueOf(amountValue).subtract(BigDecimal.valueOf(2)).toPlainString()+"元,手续费2元");
					}
				}
				setButtonEnabled(true);
			}
		}
	}
	/**
	 * Trims the typed or pasted source to keep two decimals. With dest "12.3", one digit after the
	 * point passes; with "12.34" it becomes empty, so it is rejected; "345" pasted after "12."
	 * keeps "34". Input placed before the point is not trimmed.
	 */
	InputFilter moneyFilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			CharSequence subSequence = null;
			// An empty source, as in a deletion, skips the check and is accepted.
			if (!("".equals(source.toString()))) {

				String string = dest.toString();
				int point = string.indexOf(".");
				// Only input placed after the point adds decimals; the replaced range is not
				// counted.
				if (point >= 0 && dstart > point) {
					// Counts the digits after the point that survive the replaced range; dest
					// "12.3" with nothing selected gives 4 - 2 - 1 - 0 = 1, so keep is 1.
					int decimal = string.length() - point - 1 - (dend - dstart);
					int keep = Math.max(0, 2 - decimal);
					if (end - start > keep) {
						// 小数点后取2位
						subSequence = source.subSequence(start, start + keep);
						return subSequence;
					}
				}

			}

			// Returning null accepts the source unchanged.
			return null;
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tears down the popup after the fragment's own teardown.
		validatePopup.onDestory();
	}
}
