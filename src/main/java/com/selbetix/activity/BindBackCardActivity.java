/*
 * Lets a user pick a bank from a server-supplied list, enter a card number and phone, request an
 * SMS code and then either bind the card or, when the launch extra "data" is 1, run a quick-pay
 * recharge. That integer drives the whole screen: it filters the bank list, chooses which server
 * check runs when a code is requested, and picks the page opened after success. Each flow needs
 * its check call first, because the check returns the ticket that the submit call and the commit
 * button depend on. One daemon Timer runs two kinds of task, the resend countdown and the recharge
 * status poll. Both post to a main-thread Handler, which does the view updates or the network
 * query.
 */
package com.selbetix.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BankLimitEntity;
import com.selbetix.domain.BindCardSendEmsCodeEntity;
import com.selbetix.domain.GetPayPasswordURL;
import com.selbetix.domain.Login;
import com.selbetix.domain.SetPaypasswordURL;
import com.selbetix.network.RequestParams2;
import com.selbetix.network.ThreadPoolManager;
import com.selbetix.util.AppUtils;
import com.selbetix.util.BankConfig;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen state lives in fields shared by click handlers, text watchers, network callbacks and
 * timer tasks; the timer tasks only change the counters and pass all other work to handler.
 */
public class BindBackCardActivity extends BaseActivity {

	private TextView realNameView;
	private TextView userIdView;
	private TextView bankNameView;
	private TextView sendCodeView;
	private TextView errorMessageView;
	private EditText cardNumberInput;
	private EditText phoneInput;
	private EditText smsCodeInput;
	private CheckBox agreementCheckBox;
	private PopupWindow bankPopup;
	private Button commitButton;
	private TextView customerServiceView;
	private TextView bindHintView;
	private TextView agreementLinkView;
	/**
	 * Maps lowercase, trimmed bank codes to icon info; the key "default" is the fallback for any
	 * code with no entry.
	 */
	private HashMap<String, BankConfig.BankInfo> bankIconMap;
	private BankListAdapter bankListAdapter;
	private ListView bankListView;
	/**
	 * Set by the popup item click; the check and submit requests read its code and name, and
	 * validateInputs requires bankSelected before a code can be requested.
	 */
	private BankLimitEntity.PayBankInfo selectedBank;
	private BankConfig.BankInfo selectedBankIcon;
	private ArrayList<BankLimitEntity.PayBankInfo> bankList;
	/**
	 * Dismissed when a submit or status query fails or the poll runs out; cancelling it stops the
	 * status poll.
	 */
	private Dialog loadingDialog2;
	/**
	 * Card number without spaces, captured when an SMS code is requested; the recharge submit
	 * sends this copy rather than re-reading the input.
	 */
	private String cardNumber;
	/**
	 * Becomes true after a successful check call and is not reset in this class; until then,
	 * typing a code leaves the commit button disabled.
	 */
	private boolean ticketObtained;
	private String ticket;

	/**
	 * Validity flags kept current by the text watchers and the bank item click, and read by
	 * validateInputs.
	 */
	private boolean bankSelected;
	private boolean cardNumberValid;
	private boolean phoneValid;

	/**
	 * Trade number from the recharge check, sent back with the recharge submit.
	 */
	private String tradeNo;
	/**
	 * Launch extra "data": 0 lists only test-card banks, 1 runs the recharge flow, and 2 to 5
	 * choose the page opened after success.
	 */
	private int bindMode;
	/**
	 * -1 until a bank is tapped, so no row shows the check mark.
	 */
	private int selectedBankIndex = -1;
	/**
	 * Read from extras only in mode 1; rechargeAmount may be lowered to the card's first-binding
	 * limit in requestSmsCode.
	 */
	private long borrowAmount;
	private double rechargeAmount;
	private RechargeCheckTask rechargeCheckTask;
	/**
	 * Trade number returned by the recharge submit; this, not tradeNo, is what the status poll
	 * queries.
	 */
	private String rechargeTradeNo;
	private Timer timer;
	private CountdownTask countdownTask;

	/**
	 * Click listener to handle view events.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {

				case R.id.tv_xieyi: // Open agreement web page.
					Intent intent = new Intent(BindBackCardActivity.this, WebViewActivity.class);
					intent.putExtra("data", "http://m.lendingapp.example/Contents/template/sinaPayAgreement.html");
					startActivity(intent);
					break;
				case R.id.bt_commit: // Submit bind or recharge.
					// The agreement box gates both flows; while it is unchecked nothing is sent.
					if (!agreementCheckBox.isChecked()) {
						ToastUtils.showToast(context, "请阅读并同意《新浪支付代扣协议》");
						return;
					}
					// In mode 1 the first press confirms the amounts and submits the recharge;
					// once rechargeStarted is true, later presses only restart the status poll
					// with a fresh budget of three queries instead of submitting again.
					if (bindMode == 1) {
						if (!rechargeStarted) {
							DialogHelper.showTwoButtonDialog(BindBackCardActivity.this, "",
									"本次充值金额"
											+ rechargeAmount
											+ "元，出借金额"
											+ borrowAmount
											+ "元，是否继续?", "取消", "确定", 0, 0,
									null, new DialogHelper.ActionCallback() {
										@Override
										public void onAction() {
											submitQuickpayRecharge();
										}
									});
						} else {
							if (timer != null && rechargeCheckTask != null) {
								rechargeCheckTask.cancel();
							}
							retryCount = 3;
							rechargeCheckTask = new RechargeCheckTask();
							timer.schedule(rechargeCheckTask, 3000, 3000);
						}
					} else {
						submitBankBind();
					}
					break;
				case R.id.et_bank_name: // Open bank list popup.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// Hides the keyboard from the focused view before the popup covers the lower
					// screen, and shows the gray overlay that dismissGrayView removes.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					getLayout().setGrayviewVibility(true);
					bankPopup.showAtLocation(realNameView, Gravity.BOTTOM, 0, 0);
					break;
				case R.id.tv_send_ems_code: // Request SMS verify code.
					if (validateInputs()) {
						// Spaces are stripped so the stored number holds none; e.g. "6222 0212"
						// becomes "62220212".
						cardNumber = cardNumberInput.getText().toString().replace(" ", "");
						requestSmsCode();
					}
					break;
				case R.id.tv_customer: // Call customer service hot line.
					AppUtils.callServicePhone(BindBackCardActivity.this);
					break;
				default:
					break;

			}
		}
	};

	/**
	 * Initialize view.
	 */
	@Override
	protected void initView() {

		// Order matters here: the data setup creates bankListAdapter before initBankPopup attaches
		// it to the list, and the popup's list view must exist before showDialog adds the item
		// click listener.
		initLayout(R.layout.bind_banckcard);

		showTitle("账号设置");

		// Initialize view references.
		realNameView = (TextView)findViewById(R.id.tv_backcard_name);
		userIdView = (TextView)findViewById(R.id.tv_user_id);
		errorMessageView = (TextView)findViewById(R.id.tv_error_message);
		bankNameView = (TextView)findViewById(R.id.et_bank_name);
		cardNumberInput = (EditText)findViewById(R.id.et_bankcard_number);
		phoneInput = (EditText)findViewById(R.id.et_bankcard_phone);
		smsCodeInput = (EditText)findViewById(R.id.et_phone_code);
		sendCodeView = (TextView)findViewById(R.id.tv_send_ems_code);
		agreementCheckBox = (CheckBox)findViewById(R.id.cb_read);
		commitButton = (Button)findViewById(R.id.bt_commit);
		bindHintView = (TextView)findViewById(R.id.tv_bind);
		customerServiceView = (TextView)findViewById(R.id.tv_customer);
		agreementLinkView = (TextView)findViewById(R.id.tv_xieyi);

		// Loading dialog used while requests are running.
		loadingDialog2 = DialogHelper.showProgressDialog(this);

		// Initialize data and texts.
		dismissDialog();

		// Initialize bank list popup.
		initBankPopup();

		// Add event listener to views.
		showDialog();
	}

	/**
	 * Initialize data, load the bank list and fill in the user info.
	 */
	private void dismissDialog() {

		// Starts empty so the adapter reports zero rows until the server answers.
		bankList = new ArrayList<>();

		bankIconMap = BankConfig.getBankMap();

		bankListAdapter = new BankListAdapter();

		bindMode = getIntent().getIntExtra("data", 0);

		// Load bank list from server.
		loadSupportBankList();

 		// Amounts are read only for the recharge flow; in other modes both stay 0.
 		if (bindMode == 1) {
			borrowAmount = getIntent().getLongExtra("investMoney", 0);
			rechargeAmount = getIntent().getDoubleExtra("rechargeMoney", 0);
		}
		// The name and ID views keep their layout text when the stored user info is empty.
		if (!StringUtils.isNullOrEmptyString(SelbeTixApplication.userinfo.realName)) {
			realNameView.setText(SelbeTixApplication.userinfo.realName);
		}
		if (!StringUtils.isNullOrEmptyString(SelbeTixApplication.userinfo.cardNo)) {
			userIdView.setText(SelbeTixApplication.userinfo.cardNo);
		}

		CharSequence bindHint = Html.fromHtml("<font color='#999999'>·为了您的资金安全，每人只能绑定</font><font color='#ff0000'>1张快捷卡</font>");
		bindHintView.setText(bindHint);

		CharSequence customerService = Html.fromHtml("<font color='#999999'>·如需修改手机号，请联系客服: </font><font color='#fc5b3d'>400-000-0000</font>");
		customerServiceView.setText(customerService);

		// Daemon timer shared by the countdown and the status poll; onDestroy cancels it.
		timer = new Timer(true);
	}

	/**
	 * Add event listener to views.
	 */
	private void showDialog() {

		// All five views share one listener that dispatches on view id.
		bankNameView.setOnClickListener(clickListener);
		sendCodeView.setOnClickListener(clickListener);
		commitButton.setOnClickListener(clickListener);
		customerServiceView.setOnClickListener(clickListener);
		agreementLinkView.setOnClickListener(clickListener);

		// Stays disabled until updateCommitState sees a ticket and a code of at least four
		// characters.
		commitButton.setClickable(false);

		// One watcher class serves all three inputs and picks its action from the id of the field
		// it was built with.
		CardTextWatcher cardNumberWatcher = new CardTextWatcher(cardNumberInput);
		cardNumberInput.addTextChangedListener(cardNumberWatcher);

		CardTextWatcher phoneWatcher = new CardTextWatcher(phoneInput);
		phoneInput.addTextChangedListener(phoneWatcher);

		CardTextWatcher verifyCodeWatcher = new CardTextWatcher(smsCodeInput);
		smsCodeInput.addTextChangedListener(verifyCodeWatcher);

		bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				bankSelected = true;
				bankPopup.dismiss();
				selectedBankIndex = position;
				// position indexes bankList directly; selectedBankIndex lets the adapter draw the
				// check mark on this row the next time it binds it.
				selectedBank = bankList.get(position);

				selectedBankIcon = bankIconMap.get(bankList.get(position).bankCode.toLowerCase().trim());
				if (selectedBankIcon == null) {
					selectedBankIcon = bankIconMap.get("default");
				}

				bankNameView.setText(selectedBank.bankName);
				Drawable iconDrawable = ContextCompat.getDrawable(context, selectedBankIcon.iconRes);
				// setCompoundDrawables draws nothing without bounds, so the drawable's minimum
				// size is set first.
				iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
				bankNameView.setCompoundDrawables(iconDrawable, null, null, null);
			}
		});

		// Stop polling the recharge status when the dialog is cancelled.
		loadingDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				// Only the poll is stopped; the timer keeps running for the countdown.
				if (rechargeCheckTask != null) {
					rechargeCheckTask.cancel();
				}
			}
		});
    }

	/**
	 * Request SMS verify code from server.
	 */
	private void requestSmsCode() {

        // firstBindingPay is the card's limit for this payment. When the amount is above it, the
        // user can view the limits or accept the limit as the new amount. E.g. with limit 5000 and
        // amount 8000 the dialog appears, and confirming lowers rechargeAmount to 5000 before the
        // code request goes out.
        if (selectedBank.firstBindingPay < rechargeAmount) {
			String msg = "该卡本次充值限额"
					+ AppUtils.formatNumberString(selectedBank.firstBindingPay + "", "###,###,###,###,###,###,##0.00")
					+ "元，是否修改充值金额?";
			// The title shows the bank name and the last four characters of cardNumber, e.g.
			// "(7890)" for 6222021234567890; cardNumber is set by the send-code click just before
			// this runs.
			DialogHelper.showTwoButtonDialog(this, selectedBank.bankName + "(" + cardNumber.substring(cardNumber.length() - 4) + ")", msg,
                    "查看限额", "确定", 0, 0, new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {

                            // This button only opens the limits page; no code is requested and no
                            // countdown starts.
                            IntentLauncher.startWithData(BindBackCardActivity.this, WebViewActivity.class, "http://app.lendingapp.example/wap/app/bankCardLimitQA");
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void onAction() {

                            rechargeAmount = selectedBank.firstBindingPay;
                            // The countdown starts before the request is answered, so the send
                            // view locks at once; a rejected bind check unlocks it again.
                            startCountdown();
                            if (bindMode == 1) {
                                checkQuickpayRecharge();
                            } else {
                                requestBankBindCheck();
                            }
                        }
                    });
        } else {
            startCountdown();
            if (bindMode == 1) {
                checkQuickpayRecharge();
            } else {
                requestBankBindCheck();
            }
        }
    }

	/**
	 * Enable the commit button once a ticket exists and the code has at least 4 characters.
	 */
	private void updateCommitState(String str) {

		// Does nothing before a ticket arrives, so a code typed early enables the button only
		// after the next edit. With a ticket, "123" keeps the button gray and disabled and "1234"
		// enables it.
		if (ticketObtained) {
			if (str.length() >= 4) {
				commitButton.setBackgroundResource(R.drawable.selector_login);
				commitButton.setClickable(true);
			} else {
				commitButton.setBackgroundResource(R.drawable.shape_bt_gray);
				commitButton.setClickable(false);
			}
		}
	}

	/**
	 * check phone available
	 */
	private void validatePhone(String str) {

		// Needs exactly 11 characters and a pass from StringUtils.isPhoneNumber; a 10-digit entry
		// fails on length alone.
		if (str.length() == 11 && StringUtils.isPhoneNumber(str)) {
			phoneValid = true;
		}else{
			phoneValid = false;
		}
	}
	
	/**
	 * check bank card available
	 */
	private void validateCardNumber(String str) {

		// Only length is checked, on the raw text including spaces, so 12 characters such as "6222
		// 0212 34" count as valid.
		if (str.length() >= 12 ){
			cardNumberValid = true;
		}else{
			cardNumberValid = false;
		}
	}
	
	/**
	 * validate user inputs
	 */
	private boolean validateInputs() {

		// Checks run in this order and only the first failure is shown: bank, empty card, card
		// format, empty phone, phone format.
		boolean isCorrect = false;
		if (!bankSelected) {
			Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show();
		} else if (cardNumberInput.getText().toString().length() == 0) {
			Toast.makeText(this, "银行卡不能为空", Toast.LENGTH_SHORT).show();
		} else if (!cardNumberValid) {
			Toast.makeText(this, "银行卡格式错误", Toast.LENGTH_SHORT).show();
		} else if (phoneInput.getText().toString().length() == 0) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (!phoneValid) {
			Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
		} else {
			isCorrect = true;
		}
		return isCorrect;
	}

	/**
	 * initialize bank list popup.
	 */
	private void initBankPopup() {

		View popView = LayoutInflater.from(this).inflate(R.layout.choose_bank_pop, null);
		bankListView = (ListView)popView.findViewById(R.id.lv_bank);
		bankListView.setAdapter(bankListAdapter);
		ImageView closeView = (ImageView)popView.findViewById(R.id.iv_close);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		// Spans the full width and two thirds of the screen height; on a 1920-pixel screen that is
		// 1280 pixels.
		bankPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 2 / 3);
		// set outside touch able
		bankPopup.setOutsideTouchable(true);
		bankPopup.setFocusable(true);
		// A background drawable is set so that touches outside the popup can dismiss it together
		// with setOutsideTouchable.
		bankPopup.setBackgroundDrawable(new ColorDrawable());
		// set animation
		bankPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
		// close listener
		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				bankPopup.dismiss();
			}
		});
		// popup listener
		bankPopup.setOnDismissListener(BindBackCardDismissListener.create(this));
	}

	/**
	 * dismiss gray view
	 */
	final void dismissGrayView() {

		// Removes the gray overlay shown by the bank-name click.
		getLayout().setGrayviewVibility(false);
	}

	/***
	 * count down time
	 */
	private void startCountdown() {

		sendCodeView.setBackgroundResource(R.drawable.hsfs);
		sendCodeView.setClickable(false);
		// The reset to 120 happens only when a previous task exists; the first run relies on the
		// field's initial 120. E.g. a resend after 30 seconds cancels the old task and counts down
		// from 120 again.
		if (timer != null && countdownTask != null) {
			countdownTask.cancel();
			countdownSeconds = 120;
		}
		countdownTask = new CountdownTask();
		// A delay of 0 sends the first tick at once, so the full 120 shows immediately.
		timer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * request bank id check from server
	 */
	private void requestBankBindCheck() {

		// Sends the same card fields as submitBankBind, plus the bank name and fixed province and
		// city values.
		Map<String,String> params = new HashMap<String,String>();
		params.put("bank_account_no",cardNumberInput.getText().toString().replace(" ", ""));
		params.put("bank_code",selectedBank.bankCode.toUpperCase());
		params.put("bank_name",selectedBank.bankName);
		params.put("phone_no",phoneInput.getText().toString());
		params.put("province","北京");
		params.put("city","北京");
		RequestParams2 param = new RequestParams2("http://app.lendingapp.example/auth/account/check_bind_bankCard",this,params,BindCardSendEmsCodeEntity.class);
		requestWithCacheQuietly(param, new Callback() {
			@Override
			public void onSuccess(Object obj) {

				handleResponse((BindCardSendEmsCodeEntity)obj);
			}

			public void handleResponse(BindCardSendEmsCodeEntity entity) {

				if (1 == entity.code) {
					// Storing the ticket is what later lets updateCommitState enable the commit
					// button.
					ticketObtained = true;
					ticket = entity.obj.ticket;
				} else {
					MyToast.makeText(BindBackCardActivity.this,entity.msg,MyToast.ONLY_TEXE).show();
					sendCodeView.setBackgroundResource(R.drawable.yanzengm);
					sendCodeView.setText("重新发送");
					sendCodeView.setClickable(true);
					// A rejected check stops the countdown and re-enables the send view at once
					// instead of waiting out the 120 seconds.
					countdownTask.cancel();
				}
			}

			@Override
			public void onFailed() {

				// A network failure only shows a toast; the countdown keeps running and the send
				// view stays locked until it ends.
				ToastUtils.showNetworkError(BindBackCardActivity.this);
			}
		});
	}

	/**
	 * submit bank card info to server
	 */
	private void submitBankBind() {

		// The card number is re-read from the input here, so edits made after the SMS request are
		// what gets submitted, together with the ticket and the typed code as mcode.
		Map<String,String> params = new HashMap<>();
		params.put("bank_account_no",cardNumberInput.getText().toString().replace(" ", ""));
		params.put("bank_code",selectedBank.bankCode.toUpperCase());
		params.put("phone_no",phoneInput.getText().toString());
		params.put("ticket",ticket);
		params.put("mcode",smsCodeInput.getText().toString());
		RequestParams2 params2 = new RequestParams2("http://app.lendingapp.example/auth/account/submit_advance_bankCard",this,params, BindCardSendEmsCodeEntity.class);
		requestWithCache(true, false, params2, new Callback() {
			@Override
			public void onSuccess(Object obj) {

				handleResponse((BindCardSendEmsCodeEntity)obj);
			}

			public void handleResponse(BindCardSendEmsCodeEntity entity) {

				// A null response is ignored, leaving the screen as it is.
				if (entity != null) {
					if (1 == entity.code){
						MyToast.makeText(BindBackCardActivity.this, entity.msg, MyToast.TEXT_AND_IMAGE).show();
						// Success refreshes the login data before leaving, so the stored bank card
						// is current on the next page.
						refreshLoginThenNavigate();
					} else {
						loadingDialog2.dismiss();
						showBindFailDialog(entity.msg);
					}
				}
			}

			@Override
			public void onFailed() {

				loadingDialog2.dismiss();
				ToastUtils.showNetworkError(BindBackCardActivity.this);
			}
		});
	}

    /**
     * Get ticket from server to start quickpay recharge process.
     */
    private void checkQuickpayRecharge() {

        // Runs in place of the bind check in mode 1 and returns both the ticket and the trade
        // number that submitQuickpayRecharge needs.
        Map<String, String> params = new HashMap<>();
        params.put("amount", "" + rechargeAmount);
        params.put("card_id", cardNumberInput.getText().toString().replace(" ", ""));
        params.put("bank_id", selectedBank.bankCode.toUpperCase());
        params.put("card_phone", phoneInput.getText().toString());
        RequestParams2 params2 = new RequestParams2("http://app.lendingapp.example/auth/assetManager/check_quickpay_recharge", this, params, BindCardSendEmsCodeEntity.class);
        requestWithCacheQuietly(params2, new Callback() {
            @Override
            public void onSuccess(Object obj) {

                handleResponse((BindCardSendEmsCodeEntity)obj);
            }

            public void handleResponse(BindCardSendEmsCodeEntity response) {

                if (response != null) {
                    if (1 == response.code){
                        ticketObtained = true;
                        ticket = response.obj.ticket;
                        tradeNo = response.obj.trade_no;
                    } else {
                        // A rejection only shows the message; unlike the bind check, the countdown
                        // keeps running.
                        MyToast.makeText(BindBackCardActivity.this, response.msg, MyToast.ONLY_TEXE).show();
                    }
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showNetworkError(BindBackCardActivity.this);
            }
        });
    }

	/**
	 * Submit the quick-pay recharge and start polling its status.
	 */
	private void submitQuickpayRecharge() {

		// Uses cardNumber captured at the SMS request rather than the live input, together with
		// tradeNo and ticket from checkQuickpayRecharge.
		Map<String, String> params = new HashMap<>();
		params.put("amount", "" + rechargeAmount);
		params.put("card_id", cardNumber);
		params.put("bank_id", selectedBank.bankCode.toUpperCase());
		params.put("bank_name", selectedBank.bankName);
		params.put("trade_no", tradeNo);
		params.put("ticket", ticket);
		params.put("mcode", smsCodeInput.getText().toString());
		params.put("card_phone", phoneInput.getText().toString());
		RequestParams2 params2 = new RequestParams2("http://app.lendingapp.example/auth/assetManager/submit_quickpay_recharge", this, params, BindCardSendEmsCodeEntity.class);
		requestWithCache(true, false, params2, new Callback() {
			@Override
			public void onSuccess(Object obj) {

				handleResponse((BindCardSendEmsCodeEntity)obj);
			}
			
			public void handleResponse(BindCardSendEmsCodeEntity entity) {

				if (entity != null) {
					if (1 == entity.code){
						// rechargeStarted turns later commit presses into poll restarts.
						rechargeStarted = true;
						rechargeTradeNo = entity.obj.trade_no;
						rechargeCheckTask = new RechargeCheckTask();
						// First query after 3 seconds, then one every 3 seconds while
						// RechargeCheckTask still has retries.
						timer.schedule(rechargeCheckTask, 3000, 3000);
					} else {
						loadingDialog2.dismiss();
						showBindFailDialog(entity.msg);
					}
				}
			}

			@Override
			public void onFailed() {

				loadingDialog2.dismiss();
				ToastUtils.showNetworkError(BindBackCardActivity.this);
			}
		});
	}

	/**
	 * Query recharge status from server.
	 */
	private void queryRechargeStatus() {

		Map<String, String> params = new HashMap<>();
		params.put("trade_no",rechargeTradeNo);
		RequestParams2 params2 = new RequestParams2("http://app.lendingapp.example/auth/assetManager/submit_recharge_status", this, params, BindCardSendEmsCodeEntity.class);
		requestWithCache(true, false, params2, new Callback() {
			@Override
			public void onSuccess(Object obj) {

				handleResponse((BindCardSendEmsCodeEntity)obj);
			}

			public void handleResponse(BindCardSendEmsCodeEntity response) {

				if (!StringUtils.isNullOrEmptyString(response.code + "")) {
					// Status "1" ends polling and moves on; any other status waits for the next
					// tick unless the retries are used up. E.g. starting from retryCount 3,
					// queries run at 3, 6 and 9 seconds; the 9-second query sees retryCount 0, so
					// a still-pending result shows the waiting dialog, whose button opens the main
					// screen.
					if (1 == response.code) {
						String status = response.obj.status;
						if ("1".equals(status)) {
							rechargeCheckTask.cancel();
							refreshLoginThenNavigate();
						} else if (retryCount == 0){
							loadingDialog2.dismiss();
							DialogHelper.showTwoButtonDialog(BindBackCardActivity.this, "等待充值结果", "小助手正在银行排队充值，您稍后再来查看余额吧", "", "知道了", 0, 0, null, new DialogHelper.ActionCallback() {
								@Override
								public void onAction() {

									startActivity(new Intent(BindBackCardActivity.this, MainActivity.class));
								}
							});
						}
					} else {
                        // A non-1 code dismisses the loading dialog and shows the message; the
                        // poll task keeps its remaining retries and sends no more queries once
                        // retryCount reaches 0.
                        loadingDialog2.dismiss();
						MyToast.makeText(BindBackCardActivity.this, response.msg, MyToast.ONLY_TEXE).show();
					}
				}
			}

			@Override
			public void onFailed() {

                loadingDialog2.dismiss();
                ToastUtils.showNetworkError(BindBackCardActivity.this);
			}
		});
	}

	/**
	 * Navigate to according following page after add bank card.
	 */
	private void refreshLoginThenNavigate() {

		// Re-fetches login data to copy the new bank card into the shared user info, then routes
		// by bindMode.
		RequestParams2 params = new RequestParams2("http://app.lendingapp.example/auth/login/success",context,null,Login.class);
		requestWithCache(true, true, params, new Callback() {
			@Override
			public void onSuccess(Object obj) {

				handleResponse((Login)obj);
			}

			public void handleResponse(Login login) {

				// Modes 0, 1 and other values open nothing. Mode 5 opens the set or modify
				// payment-password page when isSetPayPwd is 0 or 1.
				if (login.code == 1){
					SelbeTixApplication.userinfo.bankCard = login.obj.bankCard;
					if(bindMode==2) {
						startActivity(new Intent(BindBackCardActivity.this, RechargeActivity.class));
					} else if (bindMode==3) {
						startActivity(new Intent(BindBackCardActivity.this,WithdrawActivity.class));
					} else if (bindMode==4) {
						startActivity(new Intent(BindBackCardActivity.this,UserAccountActivity.class).putExtra("data", true));
					} else if (bindMode == 5) {
						if (SelbeTixApplication.userinfo.isSetPayPwd == 0 ) {
							openSetPayPassword();
						}else if(1 == SelbeTixApplication.userinfo.isSetPayPwd){
							openModifyPayPassword();
						}
					}
				}
				// finish runs for every response code, and onFailed also finishes, so this screen
				// closes even when the refresh fails.
				finish();
			}

			@Override
			public void onFailed() {

				finish();
			}
		});
	}

	/**
	 * Open set payment password page.
	 */
	private void openSetPayPassword() {

		// Fetches a page address and, on code 1, opens it in WebViewActivity with "from" set to
		// 999; this response nests its code and address under results.
		RequestParams2 params = new RequestParams2("http://app.lendingapp.example/auth/accountDetail/setPayPassword",context,null,SetPaypasswordURL.class);
		requestWithCache(true, true, params, new Callback() {
			@Override
			public void onSuccess(Object obj) {

				handleResponse((SetPaypasswordURL)obj);
			}

			public void handleResponse(SetPaypasswordURL response) {

				if (1 == response.results.code){
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("data", response.results.obj);
					intent.putExtra("from", 999);
					startActivity(intent);
				}else{
					MyToast.makeText(context, response.msg, MyToast.ONLY_TEXE).show();
				}
			}

			@Override
			public void onFailed() {

				ToastUtils.showNetworkError(context);
			}
		});
	}

	/**
	 * Open modify payment password page.
	 */
	private void openModifyPayPassword() {

		// Same steps as openSetPayPassword, but here the code and address sit at the top level of
		// the response.
		RequestParams2 params = new RequestParams2("http://app.lendingapp.example/auth/accountDetail/modifyPayPassword",context,null,GetPayPasswordURL.class);
		requestWithCache(true, true, params, new Callback() {
			@Override
			public void onSuccess(Object obj) {

				handleResponse((GetPayPasswordURL)obj);
			}

			public void handleResponse(GetPayPasswordURL response) {

				if (1 == response.code){
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("data", response.obj);
					intent.putExtra("from", 999);
					startActivity(intent);
				}else{
					MyToast.makeText(context, response.msg, MyToast.ONLY_TEXE).show();
				}
			}

			@Override
			public void onFailed() {

				ToastUtils.showNetworkError(context);
			}
		});
	}

	/**
	 * Load supported bank list from server.
	 */
	private void loadSupportBankList() {

		RequestParams2 params = new RequestParams2("http://app.lendingapp.example/auth/bankCard/getSupportBankList",context,null,BankLimitEntity.class);
		requestNoCache(true, true, params, new Callback() {
			@Override
			public void onSuccess(Object obj) {

				handleResponse((BankLimitEntity) obj);
			}

			public void handleResponse(BankLimitEntity response) {

				// Mode 0 appends only entries flagged testCard to the existing list; other modes
				// replace bankList with the server list, which the adapter sees because it reads
				// the field on every call.
				if (bindMode == 0) {
					for (int i = 0; i < response.obj.size(); i++) {
						if (response.obj.get(i).testCard) {
							bankList.add(response.obj.get(i));
						}
					}
				} else {
					bankList = response.obj;
				}
				bankListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailed() {

				// showNetError pairs with onRetryClick, which loads the list again.
				showNetError();
			}
		});
	}

	/**
	 * Shows the server message plus a help line, with one acknowledging button and no callbacks.
	 */
	private void showBindFailDialog(String message) {

		DialogHelper.showTwoButtonDialog(BindBackCardActivity.this, "绑卡失败",
				message + "\n如需帮助，请联系客服：400-000-0000",
				"", "知道了", 0, 0, null, null);
	}

	@Override
	protected void onRetryClick() {
		super.onRetryClick();
		loadSupportBankList();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops both the countdown and the status poll. Clearing the handler
		// drops ticks already queued, so no view update or query runs after destroy.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Adapter class for bank card info ListView
	 */
	class BankListAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return bankList.size();
		}

		@Override
		public Object getItem(int position) {

			return bankList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are inflated once and then reused through the ViewHolder stored as the view's
			// tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(BindBackCardActivity.this).inflate(R.layout.pop_bank_list_ittem, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
				holder.checkedView = (ImageView) convertView.findViewById(R.id.iv_is_checked);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
				holder.limitView = (TextView) convertView.findViewById(R.id.tv_bank_limit);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			LogUtil.error("info",bankList.get(position).bankCode.toLowerCase());
			// Same icon lookup as the item click: lowercase trimmed code, with "default" as the
			// fallback.
			BankConfig.BankInfo bankIcon = bankIconMap.get(bankList.get(position).bankCode.toLowerCase().trim());
			if (bankIcon == null) {
				bankIcon = bankIconMap.get("default");
			}
			holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, bankIcon.iconRes));

			holder.nameView.setText(bankList.get(position).bankName);
			// Limits are cast to int before formatting, so any fraction is dropped; e.g. 50000.5
			// is formatted as 50000.
			holder.limitView.setText("单笔¥" + StringUtils.formatCount((int) bankList.get(position).singleDayLimit) + "元\t  单日¥" + StringUtils.formatCount((int) bankList.get(position).dailyLimit) + "元");
			// Rows are reused, so the mark must be hidden explicitly on every row except the one
			// at selectedBankIndex.
			if (position == selectedBankIndex) {
				holder.checkedView.setVisibility(View.VISIBLE);
			} else {
				holder.checkedView.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder{
			public ImageView iconView;
			public ImageView checkedView;
			public TextView nameView;
			public TextView limitView;

		}

	}

	/**
	 * Seconds left on the resend countdown; CountdownTask writes it on the timer thread and the
	 * handler reads it on the main thread.
	 */
	int countdownSeconds = 120;
	/**
	 * Status queries left in the current poll; the commit button resets it to 3 when it restarts
	 * polling.
	 */
	int retryCount = 3;

	/**
	 * Countdown timer task after SMS request.
	 */
    class CountdownTask extends TimerTask {

		@Override
		public void run() {

			// Each tick posts to the handler because views must be changed on the main thread.
			// While seconds remain, the tick posts 0 and then decrements; at 0 it posts 1 and
			// cancels itself, so from 120 there are 120 countdown ticks before the reset message.
			final Message msg = new Message();
			if (countdownSeconds > 0) {
				msg.what = 0;
				handler.sendMessage(msg);
				countdownSeconds--;
			} else {
				msg.what = 1;
				handler.sendMessage(msg);
				this.cancel();
			}
		}
	}

	/**
	 * Triggers a recharge status query while retries remain.
	 */
	class RechargeCheckTask extends TimerTask {

		@Override
		public void run() {

			// The budget is decremented before the query is posted, so the last query goes out
			// with retryCount already 0, which is the value queryRechargeStatus checks; later
			// ticks post nothing while the task stays scheduled.
			if (retryCount > 0) {
				retryCount--;
				final Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}
	}

	private boolean rechargeStarted = false;

	/**
	 * Created with the activity on the main thread, so messages from the timer are handled there.
	 * Message 0 updates the countdown text, 1 restores the send view for a resend, and 3 runs one
	 * status query.
	 */
	Handler handler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {

				case 0:
					sendCodeView.setText(countdownSeconds + "秒");
					break;
				case 1:
					sendCodeView.setBackgroundResource(R.drawable.yanzengm);
					sendCodeView.setText("重新发送");
					sendCodeView.setClickable(true);
					break;
				case 3:
					queryRechargeStatus();
					break;

				default:
					break;

			}
		};
	};

	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {

			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};

	class CardTextWatcher implements TextWatcher {

		int lastLength;
		EditText input;

		CardTextWatcher(EditText editText) {

			input = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

			lastLength = s.length();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}

		@Override
		public void afterTextChanged(Editable s) {

			// Dispatches on the id of the field this watcher was built for: card length check,
			// phone check, or commit-button state.
			switch (input.getId()){

			case R.id.et_bankcard_number:
				validateCardNumber(s.toString());
				break;
			case R.id.et_bankcard_phone:
				validatePhone(s.toString());
				break;
			case R.id.et_phone_code:
				updateCommitState(s.toString());//设置输入验证码之后按钮的状态
				break;
			default:
				break;
			}

		}
	};

}
