/*
 * Drives the confirm-join screen for one investment. onResumed loads the borrow (or the demand
 * product for type 1); its callbacks set borrow, minAmount, maxAmount and investAmount, then
 * redraw the amount box, whose TextWatcher keeps investAmount in step with typing and the +/-
 * buttons. Every amount change clears coupon choices and auto-picks again. Cash and interest
 * coupons exclude each other, their checked state lives in arrays shared with TicketAdapter, and
 * remainingPay/remainingInvest hold what is left after checked cash coupons. The confirm button
 * runs the consent, recharge, real-name and bank-card checks before submitInvest, whose reply
 * InvestSubmitCallback handles.
 */
package com.selbetix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.BindBackCardActivity;
import com.selbetix.activity.EnsureInvestmentActivity;
import com.selbetix.activity.RechargeActivity;
import com.selbetix.activity.SetnameActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BorrowDetail;
import com.selbetix.domain.DqbDetailEntity;
import com.selbetix.domain.EnsureInvestEntity;
import com.selbetix.domain.HomePageInvestEntity;
import com.selbetix.domain.ResultEvent;
import com.selbetix.domain.TicketEntity;
import com.selbetix.domain.UserAccountEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 确认加入
 */
public class EnsureInvestFragment extends BaseFragment {

	private TextView limitText;
	TextView investPriceText;
	private TextView incomeHintText;
	private TextView incomeMoneyText;
	TextView usefulMoneyText;
	private TextView usefulCouponText;
	private TextView totalPayText;
	private TextView needPayText;
	private ImageView minusButton;
	private ImageView addButton;
	private RelativeLayout ticketLayout;
	private Button ensureButton;
	private RelativeLayout needPayLayout;
	private RelativeLayout totalMoneyLayout;
	private TextView totalMoneyText;
	private TextView investCountText;
	private TextView periodText;
	private CheckBox readCheck;
	private TextView agreementText;
	private RelativeLayout riskLayout;

	private View ticketPopupView;
	private Button ticketSureButton;
	private ImageView ticketCloseButton;
	private TextView ticketHintText;
	private CheckBox noUseTicketCheck;
	private RelativeLayout noUseTicketLayout;
	private TextView noUseTicketText;
	private PopupWindow ticketPopup;
	private LinearLayout popupBottomLayout;
	private TextView noTicketText;
	private TextView hintText;

	private SpannableString agreementSpan;

	/**
	 * Time of the stored confirm tap for the 2000 ms debounce; 0 means no tap yet.
	 */
	private long lastSubmitTime;

	/**
	 * Static flag read in onResumed. When true, resuming submits at once instead of reloading
	 * details, and submitInvest resets it to false.
	 */
	public static boolean autoSubmit;

	/**
	 * 1 selects the instalment endpoints, the instalment agreement text and link, and adds
	 * borrowType 11 to the coupon request.
	 */
	private int isPeriod;

	EnsureInvestmentActivity investmentActivity;

	EditText amountInput;

	ListView ticketListView;

	// 投资类型：1 活期，5、6 按份数加入，20 按 packageId 提交
	public int type = 0;
	/**
	 * Starts from the intent's data extra and is overwritten by the id in each detail reply.
	 */
	long borrowId;

	/**
	 * Upper limit in yuan, set by updateMaxAmount or resetMaxAmount. investAmount above it
	 * disables confirm.
	 */
	private double maxAmount;

	/**
	 * Amount in yuan; for share types 5 and 6 it is shareCount * minAmount.
	 */
	long investAmount;

	/**
	 * Compared with remainingPay to decide whether, and by how much, the user must recharge.
	 */
	double accountBalance;

	int shareCount;

	/**
	 * Sum of checked cash coupons. It is kept in step with cashTicketCount and cashTicketChecked
	 * by chooseCashTickets, toggleCashTicket and clearCashTickets.
	 */
	private double cashTicketTotal;

	private int cashTicketCount;

	TicketAdapter ticketAdapter;

	private String packageId;

	/**
	 * Lower limit in yuan, or the unit price for share types. updateMaxAmount may raise it to the
	 * borrow's remaining amount.
	 */
	int minAmount;

	public BorrowDetail.Borrow borrow;

	/**
	 * Amount still to pay after checked cash coupons are subtracted; refreshTickets resets it to
	 * investAmount.
	 */
	private double remainingPay;

	/**
	 * Part of investAmount not yet used to meet a cash coupon's threshold. Each checked coupon
	 * consumes its investMiniAmount, so two coupons cannot both count the same money toward their
	 * thresholds.
	 */
	private double remainingInvest;

	/**
	 * Indexed by position in cashTickets, not in the sorted copy. Stays null until a non-empty
	 * cash list arrives.
	 */
	boolean cashTicketChecked[];

	/**
	 * Indexed by position in interestTickets; null until a non-empty interest list arrives.
	 */
	boolean interestTicketChecked[];

	ArrayList<TicketEntity.CashTick> cashTickets;

	/**
	 * Same coupons in CashTick's own sort order, used only by chooseCashTickets. Each coupon
	 * carries orignalPosition back to its index in cashTickets.
	 */
	private List<TicketEntity.CashTick> sortedCashTickets;

	ArrayList<TicketEntity.InterestTicket> interestTickets;

	private TicketEntity.InterestTicket selectedInterestTicket;

	/**
	 * Set by the no-coupon row so the next coupon summary shows that choice once; updateTicketHint
	 * clears it.
	 */
	private boolean unusedTicketChosen;

	/**
	 * Adapter backing list for getItem: cash coupons followed by interest coupons, in row order.
	 */
	ArrayList<Object> ticketItems = new ArrayList<Object>();


	@Override
	public void initData(Bundle savedInstanceState) {
			// Uses investmentActivity, which createContentView assigns, so this must run after
			// that method.
			type = investmentActivity.getIntent().getIntExtra("type", 0);
			borrowId = investmentActivity.getIntent().getLongExtra("data", 0);
			packageId = investmentActivity.getIntent().getStringExtra("packageId");
			isPeriod = investmentActivity.getIntent().getIntExtra("isPeriod", 0);
		LogUtil.info("devuser", "type:" + type + " borrowId:" + borrowId+" isPeriod : "+isPeriod);

	}


	@Override
	public View createContentView(LayoutInflater inflater) {
		// Inflates the screen and the coupon popup and picks the agreement text by isPeriod.
		// bindListeners then attaches clickable spans at fixed character offsets into that text.
		View view = inflater.inflate(R.layout.ensure_investment, null);
		limitText = (TextView) view.findViewById(R.id.tv_limit_money);
		investPriceText = (TextView) view.findViewById(R.id.tv_invest_price);
		incomeHintText = (TextView) view.findViewById(R.id.tv_income_hint);
		incomeMoneyText = (TextView) view.findViewById(R.id.tv_income_money);
		usefulMoneyText = (TextView) view.findViewById(R.id.tv_useful_money);
		usefulCouponText = (TextView) view.findViewById(R.id.tv_useful_coupon);
		totalPayText = (TextView) view.findViewById(R.id.tv_total_pay);
		needPayText = (TextView) view.findViewById(R.id.tv_need_pay);
		riskLayout = (RelativeLayout) view
				.findViewById(R.id.rl_risk_rgreement);

		minusButton = (ImageView) view.findViewById(R.id.iv_minus_money);
		addButton = (ImageView) view.findViewById(R.id.iv_add_money);
		ticketLayout = (RelativeLayout) view.findViewById(R.id.rl_user_ticket);
		ensureButton = (Button) view.findViewById(R.id.bt_ensure);
		needPayLayout = (RelativeLayout) view.findViewById(R.id.rl_need_pay);

		amountInput = (EditText) view.findViewById(R.id.et_input_money);

		totalMoneyLayout = (RelativeLayout) view
				.findViewById(R.id.rl_total_money);
		totalMoneyText = (TextView) view.findViewById(R.id.tv_total_money);
		investCountText = (TextView) view.findViewById(R.id.tv_invest_nuit);
		periodText = (TextView) view.findViewById(R.id.tv_invest_title);

		readCheck = (CheckBox) view.findViewById(R.id.cb_read);

		agreementText = (TextView) view.findViewById(R.id.tv_xieyi);
		// Both texts share the same first 25 characters: a 7-character lead-in, then titles at
		// 7–17 and 18–24. The span offsets in bindListeners therefore fit either text, and only
		// the third title differs in length.
		if(isPeriod == 1){
			agreementSpan = new SpannableString(
					 "我已阅读并同意《电子签章使用授权书》《风险提示书》《秒借服务协议》");
		}
		else{
			agreementSpan = new SpannableString(
					"我已阅读并同意《电子签章使用授权书》《风险提示书》《合同范本》");
		}

		// Together these two spans grey the whole text. The clickable spans override
		// updateDrawState without calling super, so they apply no link colour and the titles stay
		// grey.
		agreementSpan.setSpan(new ForegroundColorSpan(0xFF919191), 0, 7,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		agreementSpan.setSpan(new ForegroundColorSpan(0xFF919191), 7,
				agreementSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		ticketPopupView = inflater.inflate(R.layout.user_ticket, null);

		ticketSureButton = (Button) ticketPopupView
				.findViewById(R.id.bt_pop_sure);
		ticketCloseButton = (ImageView) ticketPopupView
				.findViewById(R.id.iv_close);
		ticketHintText = (TextView) ticketPopupView
				.findViewById(R.id.tv_pop_hite);
		ticketListView = (ListView) ticketPopupView.findViewById(R.id.lv_tick);
		noUseTicketText = (TextView) ticketPopupView
				.findViewById(R.id.tv_no_use_ticket);
		noUseTicketCheck = (CheckBox) ticketPopupView
				.findViewById(R.id.cb_unuse_ticket);
		noUseTicketLayout = (RelativeLayout) ticketPopupView
				.findViewById(R.id.rl_unuse_ticket);

		popupBottomLayout = (LinearLayout) ticketPopupView
				.findViewById(R.id.ll_pop_bom);

		noTicketText = (TextView) ticketPopupView
				.findViewById(R.id.tv_no_ticket);

		hintText = (TextView) ticketPopupView.findViewById(R.id.tv_hint);

		// The host must be EnsureInvestmentActivity; later code calls its showNetError, finish,
		// fragment list and window manager.
		investmentActivity = (EnsureInvestmentActivity) getActivity();

		bindListeners();

		// Runs after the cast above because the popup reads display metrics through
		// investmentActivity.
		createTicketPopup();

		return view;
	}

	private void bindListeners() {
		// Every button shares clickListener, which branches on the view id.
		minusButton.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
		ticketLayout.setOnClickListener(clickListener);
		ensureButton.setOnClickListener(clickListener);
		ticketCloseButton.setOnClickListener(clickListener);
		ticketSureButton.setOnClickListener(clickListener);
		noUseTicketLayout.setOnClickListener(clickListener);
		riskLayout.setOnClickListener(clickListener);

		// Offsets 7 to 18 cover the first bracketed title, 《 through 》.
		agreementSpan.setSpan(new DigitalSignSpan(this), 7, 18,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// Second link, over characters 19 to 25 of the second title; it opens the risk notice
		// page.
		agreementSpan.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				IntentLauncher.startWithData(activity, WebViewActivity.class,
                        "http://www.lendapp.example/Contents/template/riskNoticeLetters.html");

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}

		}, 19, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// Third title: the instalment agreement page when isPeriod is 1, otherwise the borrow's
		// contractModelText link, which is only set once the borrow has loaded.
		agreementSpan.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if(isPeriod == 1){
					startActivity(new Intent(activity, WebViewActivity.class)
							.putExtra("data",
									"http://app.lendapp.example/instalment/lookFqServiceAgreement?xyType=33"));
				}else{
					startActivity(new Intent(activity, WebViewActivity.class)
							.putExtra("data", borrow.contactModelText));
				}

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}

		}, 26, agreementSpan.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		agreementText.setText(agreementSpan);
		agreementText.setHighlightColor(Color.TRANSPARENT);
		// The movement method is what lets taps reach the spans; the transparent highlight hides
		// the tap flash.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());

		amountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Ignored until a detail reply has set borrow, so text written during setup does
				// not compute against missing limits.
				if (borrow != null) {
					if (!StringUtils.isNullOrEmptyString(s.toString())) {
						// For share types the text is a count: typing 3 with minAmount 100 gives
						// investAmount 300 and the total line shows 300元. For other types the text
						// is yuan, and empty text gives 0.
						if(type==5||type==6){
							shareCount = Integer.parseInt(s.toString());
							investAmount = shareCount * minAmount;
							// Keeps the caret at the end after the +/- buttons replace the text.
							amountInput.setSelection(s.toString().length());
							totalMoneyText.setText(investAmount + "元");
						}else{
							investAmount = Long.parseLong(s.toString());
							amountInput.setSelection(s.toString().length());
						}

					} else {
						investAmount = 0;
					}
					// Each edit re-checks the limits and redoes the automatic coupon pick, so
					// manual coupon choices are replaced on every change.
					refreshEnsureButton();
					refreshTickets();
				}

			}
		});
		ticketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				onTicketItemClick(position);
			}

		});

	}

	/**
	 * Clears every selection, resets both remainders to investAmount, then auto-picks. Cash
	 * coupons come first; interest coupons are tried only when no cash list was loaded, and with
	 * neither list the popup shows its empty state. It ends by redrawing the coupon summary and
	 * pay texts.
	 */
	final void refreshTickets() {
		clearCashTickets();
		clearInterestTicketSelection();
		// Set here as well because clearCashTickets returns early when nothing is checked, which
		// would leave stale remainders from an older amount.
		remainingPay = investAmount;
		remainingInvest = investAmount;
		if (cashTickets != null) {
			chooseCashTickets();
			showTicketList();
		} else if (interestTickets != null) {
			selectInterestTicketByAmount();
			showTicketList();
		} else {
			showNoTicket();
		}
		refreshUnusedState();
	}

	private void showNoTicket() {
		noTicketText.setVisibility(View.VISIBLE);
		popupBottomLayout.setVisibility(View.GONE);
		noUseTicketLayout.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
	}

	private void showTicketList() {
		noTicketText.setVisibility(View.GONE);
		popupBottomLayout.setVisibility(View.VISIBLE);
		noUseTicketLayout.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.VISIBLE);
	}

	private void selectInterestTicketByAmount() {

		// Takes the first coupon whose range holds investAmount. With 5000 and ranges [1000, 3000]
		// and [3000, 10000], the second is picked. The test is literal here, so a maxInvestAmount
		// of 0 matches only an amount of 0.
		for (int i = 0; i < interestTickets.size(); i++) {
			// 投资金额在投资门槛与最高投资限额之间
			if (investAmount >= interestTickets.get(i).investMiniAmount
					&& investAmount <= interestTickets.get(i).maxInvestAmount) {
				selectedInterestTicket = interestTickets.get(i);
				selectOnlyInterestTicket(i);
				return;
			}
		}

	}

	private void chooseCashTickets() {
		// Greedy pass in sorted order. A coupon is taken when the unconsumed amount still meets
		// its threshold and the payment stays above zero. For example, with 1000 and coupons (20
		// off, min 500) then (10 off, min 600), the first is taken, leaving remainingInvest 500
		// and remainingPay 980; the second needs 600 > 500 and is skipped.
		for (int i = 0; i < sortedCashTickets.size(); i++) {
			// The coupon row becomes tappable whenever at least one cash coupon exists.
			ticketLayout.setClickable(true);
			if (remainingInvest >= sortedCashTickets.get(i).investMiniAmount
					&& remainingPay - sortedCashTickets.get(i).amount > 0) {
				remainingInvest -= sortedCashTickets.get(i).investMiniAmount;
				remainingPay -= sortedCashTickets.get(i).amount;
				cashTicketTotal += sortedCashTickets.get(i).amount;
				cashTicketChecked[sortedCashTickets.get(i).orignalPosition] = true;
				cashTicketCount++;
			}
		}

		LogUtil.error("info", "chooseCashTicket tickNum == " + cashTicketCount);
	}

	void updateMaxAmount(double pInvestAmount) {

		// Cast to int, so a remaining amount of 1234.56 counts as 1234.
		int remainAmount = (int) borrow.remainAmount;
		// Personal headroom: the borrow's per-user maximum minus what this user already invested.
		double currentAmount = borrow.maxAmount - pInvestAmount;

		// Worked case: remainAmount 50000, maxAmount 20000, invested 5000 gives headroom 15000.
		// The remainder is larger and exceeds twice the minimum, so the cap is 15000. If the
		// remainder is at most twice the minimum, maxAmount keeps its previous value.
		if (remainAmount > currentAmount) {
			if (remainAmount > borrow.minAmount * 2) {
				maxAmount = currentAmount;
			}
		} else {
			// When the remainder is the smaller value, the cap is the remainder. If the headroom
			// is also at most twice the minimum, minAmount is raised to the remainder, so the
			// limit line shows a single allowed amount.
			if (currentAmount > borrow.minAmount * 2) {
				maxAmount = remainAmount;
			} else {
				maxAmount = remainAmount;
				minAmount = remainAmount;
			}
		}

		// Uses the default locale's format.
		limitText.setText("出借上限 : " + String.format("%.2f", maxAmount) + "元");

	}

	final void resetMaxAmount() {
		// Used for superUser 1: the cap is the whole remaining amount truncated to whole yuan, and
		// minAmount is left unchanged.
		maxAmount = (int) borrow.remainAmount;
	}

	private void onTicketItemClick(int position) {
		// Rows below the cash count are cash coupons. Later rows index interestTickets after
		// subtracting that count, matching TicketAdapter's order; with 3 cash coupons, row 4 is
		// interest index 1.
		if (cashTicketChecked != null) {
			if (position < cashTicketChecked.length) {
				toggleCashTicket(position);
			} else {
				toggleTicketAt(position - cashTicketChecked.length);
			}
		} else {
			toggleTicketAt(position);
		}
		refreshUnusedState();
		ticketAdapter.notifyDataSetChanged();
	}

	private void toggleCashTicket(int position) {
		// Unchecking gives the coupon's amount and threshold back to the remainders. The index is
		// the position in cashTickets.
		if (cashTicketChecked[position]) {

			cashTicketCount--;
			cashTicketTotal -= cashTickets.get(position).amount;
			remainingPay += cashTickets.get(position).amount;
			remainingInvest += cashTickets.get(position).investMiniAmount;

			cashTicketChecked[position] = !cashTicketChecked[position];
		} else if (remainingInvest >= cashTickets.get(position).investMiniAmount
				&& cashTickets.get(position).amount < remainingPay) {
			// 当前卡券未被选中，并且选中后金额还大于0
			if (!cashTicketChecked[position]) {
				// 选中现金券,取消已选中的利息票
				if (selectedInterestTicket != null) {
					// Cash and interest coupons exclude each other.
					clearInterestTicketSelection();
				}
			}
			cashTicketCount++;
			remainingInvest -= cashTickets.get(position).investMiniAmount;
			cashTicketTotal += cashTickets.get(position).amount;
			remainingPay -= cashTickets.get(position).amount;
			ticketHintText.setVisibility(View.GONE);
			cashTicketChecked[position] = cashTicketChecked[position] ? false
					: true;
		} else {
			// Shown when the threshold or positive-payment test fails; the text suggests
			// unchecking other coupons.
			ticketHintText.setVisibility(View.VISIBLE);
			ticketHintText.setText("加入金额未达到使用门槛。可先取消已选中优惠券");
		}
	}

	private void toggleTicketAt(int position) {
		// Interest coupon rules: 0 as minimum or maximum means no limit on that side. For example,
		// min 0 and max 10000 accepts 8000, while min 5000 and max 0 rejects 3000 with the
		// below-threshold hint.
		if (interestTickets.get(position).investMiniAmount == 0
				&& interestTickets.get(position).maxInvestAmount == 0) {
			// 额度不限
			ticketHintText.setVisibility(View.GONE);
			toggleInterestTicket(position);
		} else if (interestTickets.get(position).investMiniAmount == 0
				&& interestTickets.get(position).maxInvestAmount != 0
				&& investAmount <= interestTickets.get(position).maxInvestAmount) {
			// 投资门槛为0，不超过最高投资限额即可用
			ticketHintText.setVisibility(View.GONE);
			toggleInterestTicket(position);
		} else if (interestTickets.get(position).maxInvestAmount == 0
				&& interestTickets.get(position).investMiniAmount != 0
				&& investAmount >= interestTickets.get(position).investMiniAmount) {
			// 最高投资限额不做限制，只有等于或超过投资门槛才可用
			ticketHintText.setVisibility(View.GONE);
			toggleInterestTicket(position);
		} else if (investAmount >= interestTickets.get(position).investMiniAmount
				&& investAmount <= interestTickets.get(position).maxInvestAmount) {
			// 投资金额在投资门槛与最高投资限额之间
			ticketHintText.setVisibility(View.GONE);
			toggleInterestTicket(position);
		} else if (investAmount < interestTickets.get(position).investMiniAmount) {
			ticketHintText.setVisibility(View.VISIBLE);
			ticketHintText.setText("加入金额未达到使用门槛。");
		} else {
			ticketHintText.setVisibility(View.VISIBLE);
			ticketHintText.setText("加入金额超过使用门槛。");
		}

	}

	private void toggleInterestTicket(int position) {
		// Checking clears any cash coupons and leaves this the single checked interest coupon;
		// unchecking clears the selection.
		if (!interestTicketChecked[position]) {
			// 取消已选现金券
			if (cashTicketCount > 0) {
				clearCashTickets();
			}
			if (selectedInterestTicket != null) {
				selectOnlyInterestTicket(position);
			} else {
				interestTicketChecked[position] = true;
			}
			selectedInterestTicket = interestTickets.get(position);
		} else {
			interestTicketChecked[position] = false;
			selectedInterestTicket = null;
		}
		// Redraws the summary line; callers then run refreshUnusedState for the pay texts.
		updateTicketHint();
	}

	private void updateTicketHint() {
		// Priority is interest coupon, then cash coupons, then the no-coupon text. A rate of 0.015
		// shows as 0.015 * 100 = 1.5 with pattern ##0.0; two cash coupons of 20 and 10 show as
		// 30.00元 with 2张.
		if (selectedInterestTicket != null) {
			usefulCouponText.setText("使用"
					+ StringUtils.formatDouble(
							(selectedInterestTicket.addInterestRate * 100),
							"##0.0") + "%加息红包");
		} else if (cashTicketCount > 0) {
			usefulCouponText.setText(String.format("%.2f", cashTicketTotal)
					+ "元现金劵(" + cashTicketCount + "张)");
		} else {
			if (cashTickets == null && interestTickets == null) {
				usefulCouponText.setText("暂无可用优惠券");
			} else {
				// The no-coupon text appears once, right after that row is tapped, and then the
				// flag resets.
				if (unusedTicketChosen) {
					usefulCouponText.setText("不使用优惠券");
					unusedTicketChosen = false;
				} else {
					usefulCouponText.setText("暂无可用优惠券");
				}

			}

		}
	}

	private void selectOnlyInterestTicket(int position) {
		// Does not set selectedInterestTicket; callers assign it themselves.
		for (int i = 0; i < interestTicketChecked.length; i++) {

			if (i == position) {
				interestTicketChecked[i] = true;
			} else {
				interestTicketChecked[i] = false;
			}
		}
	}

	private void clearInterestTicketSelection() {
		selectedInterestTicket = null;
		// Null when no interest coupons were loaded.
		if (interestTicketChecked != null) {
			for (int i = 0; i < interestTicketChecked.length; i++) {
				interestTicketChecked[i] = false;
			}
		}
	}

	private void refreshUnusedState() {
		// The no-coupon row shows checked and red whenever nothing is selected. This method is the
		// common redraw after any selection change.
		if (cashTicketCount == 0 && selectedInterestTicket == null) {
			noUseTicketCheck.setChecked(true);
			noUseTicketText.setTextColor(Color.RED);
		} else {
			noUseTicketCheck.setChecked(false);
			noUseTicketText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		}
		updateTicketHint();
		refreshPayTexts();
	}

	private void refreshPayTexts() {
		// Type 1 uses the 30-day demand formula; other types use the borrow's repayment formula.
		if (type == 1) {
			incomeMoneyText.setText(getPeriodIncomeText() + "元");
		} else {
			incomeMoneyText.setText(getIncomeText() + "元");
		}

		// The total reflects cash coupons only. An interest coupon changes the income, not the
		// payment.
		if (cashTicketCount > 0) {
			totalPayText.setText(String.format("%.2f", remainingPay) + "元");
		} else {
			totalPayText.setText(investAmount + "元");
		}
		refreshNeedPay();
	}

	private void refreshNeedPay() {
		// Shortfall to recharge: remainingPay 980 with balance 500.5 shows 479.50元.
		if (remainingPay > accountBalance) {
			needPayLayout.setVisibility(View.VISIBLE);
			needPayText.setText(String.format("%.2f", remainingPay
					- accountBalance)
					+ "元");
		} else {
			needPayLayout.setVisibility(View.GONE);
		}
	}

	private void refreshEnsureButton() {
		// An amount outside the range greys and disables confirm and rewrites the limit line. When
		// min equals max (see updateMaxAmount), a single amount is shown.
		if (investAmount > maxAmount || investAmount < minAmount) {
			if (maxAmount == minAmount) {
				limitText.setText("本次您可加入金额为" + minAmount + "元");
			} else {
				limitText.setText("本次您可加入金额为" + minAmount + "~"
						+ String.format("%.2f", maxAmount) + "元");
			}
			ensureButton.setBackgroundResource(R.drawable.shape_bt_gray);
			ensureButton.setClickable(false);
		} else {
			ensureButton.setBackgroundResource(R.drawable.long_bt_nobg);
			ensureButton.setClickable(true);
		}
		refreshMinusButton();
	}

	private void refreshMinusButton() {
		// Minus is disabled at or below minAmount; for share types one share equals minAmount, so
		// it disables at one share.
		if (investAmount <= minAmount) {
			minusButton.setClickable(false);
			minusButton.setImageResource(R.drawable.jian);
		} else {
			minusButton.setClickable(true);
			minusButton.setImageResource(R.drawable.jian_01);
		}
	}

	private void clearCashTickets() {
		// Returns early when nothing is checked, leaving the remainders as they are.
		// refreshTickets resets them itself for that reason.
		if (cashTicketCount == 0) {
			return;
		}
		remainingInvest = investAmount;
		cashTicketTotal = 0;
		cashTicketCount = 0;
		remainingPay = investAmount;
		if (cashTicketChecked != null) {
			for (int i = 0; i < cashTicketChecked.length; i++) {
				cashTicketChecked[i] = false;
			}
		}
	}


	// 获取活期宝详情

	public void loadHqbDetail() {

		// Demand product detail for type 1; HomePageInvestCallback fills borrow and the limits.
		String path = "http://app.lendapp.example/invest/homePageInvestInfo";
		sendRequestWithDialog(true, false, new RequestParams2(path, activity,
				null, HomePageInvestEntity.class),
				new HomePageInvestCallback(this));
	}

	public void loadBorrowDetail() {

		// Fixed-term detail keyed by borrowId. The instalment endpoint is used when isPeriod is 1,
		// and DqbDetailCallback handles the reply.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("borrowId", borrowId + "");
		String path = "";
		if(isPeriod == 1){
			path="http://app.lendapp.example/instalment/borrowDetail";
		}else{
			path = "http://app.lendapp.example/invest/dqbDetail";
		}
		sendRequestWithDialogOnce(true, false, new RequestParams2(path,
				activity, params, DqbDetailEntity.class), new DqbDetailCallback(
				this));

	}

	public void sortCashTickets() {
		// Records each coupon's index in cashTickets before sorting, so picks made on the sorted
		// copy mark the right slot in cashTicketChecked. The order comes from CashTick's own
		// compareTo.
		sortedCashTickets = new ArrayList<TicketEntity.CashTick>();
		for (int i = 0; i < cashTickets.size(); i++) {
			cashTickets.get(i).orignalPosition = i;
			sortedCashTickets.add(cashTickets.get(i));
		}

		Collections.sort(sortedCashTickets);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_ensure:
				// Debounce: a tap within 2000 ms of the stored time is dropped and refreshes that
				// time, so a burst of taps keeps being ignored. The first tap passes.
				if (lastSubmitTime == 0) {
					lastSubmitTime = System.currentTimeMillis();
				} else {
					if (System.currentTimeMillis() - lastSubmitTime < 2000) {
						lastSubmitTime = System.currentTimeMillis();
						break;
					}
				}
				onEnsureClick();
				break;

			case R.id.iv_close:
				ticketPopup.dismiss();
				break;
			case R.id.iv_minus_money:

				// Share types step by one share and stop at one. Amounts step by 100 yuan and stop
				// before going under borrow.minAmount: with min 1000, an amount of 1050 does not
				// change. The new text runs through afterTextChanged.
				if (type == 5 || type == 6) {
					if (shareCount > 1) {
						amountInput.setText("" + (shareCount - 1));
					}
				} else {
					if (investAmount >= borrow.minAmount + 100) {
						amountInput.setText("" + (investAmount - 100));
					}
				}

				break;

			case R.id.iv_add_money:
				// No upper check here; refreshEnsureButton disables confirm once the amount passes
				// maxAmount.
				if (type == 5 || type == 6) {
					amountInput.setText("" + (shareCount + 1));
				} else {
					amountInput.setText("" + (investAmount + 100));
				}
				break;

			case R.id.rl_user_ticket:
				// Dims the screen behind the popup; the dismiss listener undoes it.
				setGrayVisible(true);
				ticketPopup.showAtLocation(ticketLayout, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.rl_risk_rgreement:
				// Opens the borrow's risk agreement link, which needs the borrow loaded.
				LogUtil.info("devuser", "url:" + borrow.riskAgreement);
				startActivity(new Intent(activity, WebViewActivity.class)
						.putExtra("data", borrow.riskAgreement));

				break;

			case R.id.rl_unuse_ticket:

				// updateTicketHint, reached through refreshUnusedState, reads this flag to show
				// the no-coupon text once.
				unusedTicketChosen = true;
				if (selectedInterestTicket != null) {
					clearInterestTicketSelection();
				} else if (cashTicketCount > 0) {
					clearCashTickets();
				}
				refreshUnusedState();

				ticketAdapter.notifyDataSetChanged();

				break;

			case R.id.bt_pop_sure:
				ticketPopup.dismiss();
				break;

			default:
				break;
			}
		}

	};

	private void onEnsureClick() {

		// Gates in order: agreement ticked; recharge denied with a shortfall (dialog); no real
		// name (SetnameActivity with the full payment); superUser 2 (submit directly); no bank
		// card with a shortfall (BindBackCardActivity with the shortfall); any other shortfall
		// (recharge screen); otherwise submit. A null userinfo does nothing.
		if (!readCheck.isChecked()) {
			ToastUtils.showToast(activity, "请阅读并勾选协议及风险提示书");
		} else {
			if (SelbeTixApplication.userinfo != null) {
				if (1 == SelbeTixApplication.userinfo.denyRecharge
						&& remainingPay > accountBalance) {

					DialogHelper.showTwoButtonDialog(getActivity(), "",
							SelbeTixApplication.userinfo.denyRechargeMsg, "",
							"知道了", 0, 0, null, null);

				} else {

					if (SelbeTixApplication.userinfo.realNameOrNot == 0) {

						 Intent intent = new Intent(activity,
						 SetnameActivity.class);

						intent.putExtra("data", 1);
						intent.putExtra("investMoney", (investAmount));
						// The real-name screen receives the whole remaining payment, not the
						// shortfall.
						intent.putExtra("rechargeMoney", remainingPay);
						startActivity(intent);
					} else if (SelbeTixApplication.userinfo.superUser == 2) {
						submitInvest();
					} else {
						if (SelbeTixApplication.userinfo.bankCard == null
								&& remainingPay
										- accountBalance > 0) {
							Intent intent = new Intent(activity,
									BindBackCardActivity.class);

							intent.putExtra("data", 1);
							intent.putExtra("investMoney", (investAmount));
							intent.putExtra("rechargeMoney", remainingPay
									- accountBalance);
							startActivity(intent);
						} else {

							if (remainingPay > accountBalance) {
								if (SelbeTixApplication.userinfo.denyRecharge == 1) {
									DialogHelper.showTwoButtonDialog(
											getActivity(),
											"",
											SelbeTixApplication.userinfo.denyRechargeMsg,
											"", "知道了", 0, 0, null, null);
								} else {
									Intent intent = new Intent(activity,
											RechargeActivity.class);

									// Passes the shortfall, e.g. 980 − 500.5 = 479.5.
									intent.putExtra("data", remainingPay
											- accountBalance);
									intent.putExtra("type", 1);
									startActivity(intent);
								}

							} else {
								submitInvest();
							}

						}

					}
				}

			}

		}
	}

	final void requestTicketList() {
		// Coupons for this borrow; isPeriod 1 adds borrowType 11. TicketListCallback fills the
		// lists and runs the first auto-pick.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("borrowId", borrowId + "");
		if(isPeriod == 1){
			params.put("borrowType", 11+"");
		}
		sendRequestWithDialogOnce(true, true,
				new RequestParams2(
						"http://app.lendapp.example/auth/investManager/findUserTicketList",
						activity, params, TicketEntity.class),
				new TicketListCallback(this));
	}

	/**
	 * Account info request; EnsureAccountInfoCallback handles the reply.
	 */
	final void requestAccountInfo() {

		/* 请求就帐户信息 */
		sendRequestWithDialogOnce(
				true,
				false,
				new RequestParams2(
						"http://app.lendapp.example/auth/assetManager/myasset1",
						activity, null, UserAccountEntity.class),
				new EnsureAccountInfoCallback(this));
	}

	final void refreshAmountView() {
		// Writes the starting text and limits by type once the borrow is set. Setting the text
		// fires afterTextChanged, which runs the button and coupon refresh. For share types the
		// limit is in shares: maxAmount 5000 with unit price 100 shows 1~50.
		if(borrow!=null){
			if (type == 1) {
				amountInput.setText(investAmount + "");
				amountInput.setSelection(amountInput.getText().toString()
						.length());
				limitText.setText("本次您可加入金额为" + minAmount + "~"
						+ String.format("%.2f", maxAmount) + "元");
				incomeHintText.setText("30天预期回报");
			} else if (type == 2) {
				amountInput.setText(investAmount + "");
				amountInput.setSelection(amountInput.getText().toString()
						.length());
				limitText.setText("本次您可加入金额为" + minAmount + "~"
						+ String.format("%.2f", maxAmount) + "元");
				incomeHintText.setText("预期回报");
			} else if (type == 6 || type == 5) {
				investCountText.setText("份数(最少购买一份)");
				limitText.setVisibility(View.VISIBLE);
				totalMoneyLayout.setVisibility(View.VISIBLE);
				incomeHintText.setText("预期回报");
				amountInput.setText(shareCount + "");
				amountInput.setSelection(amountInput.getText().toString()
						.length());
				limitText.setText("本次您可加入份数为1~"
						+ StringUtils.formatDouble(maxAmount / borrow.minAmount,
						"#######") + "份");
			} else {
				amountInput.setText(investAmount + "");
				amountInput.setSelection(amountInput.getText().toString()
						.length());
				limitText.setText("本次您可加入金额为" + minAmount + "~"
						+ String.format("%.2f", maxAmount) + "元");
				incomeHintText.setText("预期回报");
			}
			refreshPeriodText();
		}

	}

	private void createTicketPopup() {
		DisplayMetrics dm = new DisplayMetrics();
		investmentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Full-width popup that is neither focusable nor dismissed by outside touches; the close
		// and confirm buttons dismiss it.
		ticketPopup = new PopupWindow(ticketPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ticketPopup.setOutsideTouchable(false);
		ticketPopup.setFocusable(false);
		ticketPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		ticketPopup.setAnimationStyle(R.style.mypopwindow_anim_style);

		// Every dismissal removes the grey overlay.
		ticketPopup.setOnDismissListener(() -> collapseTickets());

	}

	final void collapseTickets() {
		setGrayVisible(false);
	}

	public String getIncomeText() {
		double income = 0;
		// Days per period: 1 for day loans, else 30, used by repayType 3.
		int day = borrow.isDayLoan == 1 ? 1 : 30;
		int periods = borrow.periods;
		// The apr is a yearly fraction. Type 1 is equal instalments (total of payments minus
		// principal). Types 2 and 4 are monthly interest times periods; for example, 10000 at 0.12
		// over 3 periods gives 3 * 100 = 300.00. Type 3 is daily interest at apr/360 over periods
		// times day days.
		switch (borrow.repayType) {
		case 1:
			income = periods
					* (investAmount * (borrow.apr / 12) * Math.pow(1
							+ borrow.apr / 12, periods))
					/ (Math.pow(1 + borrow.apr / 12, periods) - 1)
					- investAmount;
			break;
		case 2:
			income = periods * (investAmount * (borrow.apr / 12));
			break;
		case 3:
			income = day * (investAmount * (borrow.apr / 360) * periods);
			break;
		case 4:
			income = periods * (investAmount * (borrow.apr / 12));
			break;
		default:
			break;
		}

		// The coupon bonus is rounded to two decimals before being added; Locale.US keeps a dot
		// separator so parseDouble can read it back. Type 1 uses the coupon's own days and type 2
		// the borrow's loanDays, e.g. 10000 * 0.01 * 30 / 360 = 8.33.
		if (selectedInterestTicket != null) {
			if (selectedInterestTicket.addInterestType == 1) {
				income += Double.parseDouble(String.format(Locale.US, "%.2f", investAmount
						* selectedInterestTicket.addInterestRate
						* selectedInterestTicket.addInterestDays / 360));
			} else if (selectedInterestTicket.addInterestType == 2) {
				income += Double
						.parseDouble(String.format(Locale.US, "%.2f", investAmount
								* selectedInterestTicket.addInterestRate
								* borrow.loanDays / 360));
			}
		}
		return String.format("%.2f", income);
	}


	private String getPeriodIncomeText() {
		double income = 0;
		if (borrow != null) {
			// A 30-day demand return: 10000 * 30 * 0.036 / 360 = 30.00.
			income = Double.parseDouble(String.format(Locale.US, "%.2f", (investAmount * 30
					* borrow.apr / 360)));
		}else{
			// Shows the error view and still returns a figure, starting from 0.
			investmentActivity.showNetError();
		}
		if (selectedInterestTicket != null) {

			income += Double
					.parseDouble(String.format(Locale.US, "%.2f", (investAmount
							* selectedInterestTicket.addInterestRate
							* selectedInterestTicket.addInterestDays / 360)));

		}
		return String.format("%.2f", income);
	}


	private void submitInvest() {
		// Reset before sending, so the next resume reloads details instead of submitting again.
		autoSubmit = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("amount", "" + investAmount);
		// The interest coupon's id is sent if one is selected, otherwise the comma-joined cash
		// coupon ids, otherwise no ticketIds at all.
		if (selectedInterestTicket != null) {
			params.put("ticketIds", selectedInterestTicket.id);
		} else if (cashTicketCount > 0) {
			params.put("ticketIds", joinTicketIds());
		}
		RequestParams2 requestParams2;
			// Type 1 and the default send borrowid. Type 20 sends borrowId plus packageId to the
			// lock endpoint chosen by isPeriod.
			if (1 == type) {
				params.put("borrowid", borrowId + "");
				requestParams2 = new RequestParams2(
						"http://app.lendapp.example/auth/investManager/submit_demand_invest2",
						activity, params, EnsureInvestEntity.class);
			} else if (type == 20) {
				params.put("packageId", packageId);
				params.put("borrowId", borrowId + "");
				String path;
				if(isPeriod == 1){
					path="http://app.lendapp.example/instalment/singleLockSuccess";
				}else{
					path ="http://app.lendapp.example/auth/investManager/singleLockSuccess";
				}

				requestParams2 = new RequestParams2(path,
						activity, params, EnsureInvestEntity.class);
			} else {
				params.put("borrowid", borrowId + "");
				requestParams2 = new RequestParams2(
						"http://app.lendapp.example/auth/investManager/submit_invest2",
						activity, params, EnsureInvestEntity.class);
			}
		sendRequestWithDialogOnce(true, true, requestParams2,
				new InvestSubmitCallback(this));
	}

	private String joinTicketIds() {
		// Ids in cashTickets order, each followed by a comma, so two checked coupons give a
		// trailing comma.
		String ret = "";
		for (int i = 0; i < cashTicketChecked.length; i++) {
			if (cashTicketChecked[i]) {
				ret += (cashTickets.get(i).id + ",");
			}
		}
		return ret;
	}

	@Override
	public void onEvent(ResultEvent result) {
		super.onEvent(result);
		LogUtil.info("devuser", "得到结果" + result.result);
		// Result 1 shows a success toast and closes the activity; any other value shows a failure
		// toast.
		if (result.result == 1) {
			ToastUtils.showToast(activity, "加入成功");
			investmentActivity.finish();
		} else {
			ToastUtils.showToast(activity, "加入失败");
		}
	}

	@Override
	protected void onResumed() {
		super.onResumed();
		// Runs on every resume, so returning from the recharge, real-name or bank-card screens
		// reloads details. Those reloads chain the account request and redraw the amount.
		if (autoSubmit) {
			submitInvest();
		} else if (1 == type) {
			loadHqbDetail();
		} else {
			loadBorrowDetail();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.error("devlog", "onresume == ");
	}

	private void refreshPeriodText() {
		// investType 1 shows an open-ended term. Other types show periods with a day or month unit
		// chosen by isDayLoan.
		String unit = borrow.isDayLoan == 1 ? "天" : "个月";
		switch (borrow.investType) {
		case 1:
			periodText.setText("项目期限：随存随取");
			break;
		default:
			periodText.setText("项目期限：" + borrow.periods + unit);
			break;
		}
	}

	/**
	 * Rows are cash coupons first, then interest coupons, with a section header on the first row
	 * of each kind. The count adds both list sizes, matching ticketItems as filled by
	 * TicketListCallback.
	 */
	class TicketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = 0;
			if (cashTickets != null && cashTickets.size() > 0) {
				count += cashTickets.size();
			}
			if (interestTickets != null && interestTickets.size() > 0) {
				count += interestTickets.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return ticketItems.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TicketItemHolder holder;
			// Reuses recycled rows through the holder tag, so every field below is set on each
			// bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.ticket_list_item, null);

				holder = new TicketItemHolder();
				holder.titleText = (TextView) convertView
						.findViewById(R.id.tv_ticket_money);
				holder.limitText = (TextView) convertView
						.findViewById(R.id.tv_ticket_limt);
				holder.typeText = (TextView) convertView
						.findViewById(R.id.tv_ticket_type);
				holder.moneyCheck = (CheckBox) convertView
						.findViewById(R.id.cb_money);
				holder.rateCheck = (CheckBox) convertView
						.findViewById(R.id.cb_rate);
				convertView.setTag(holder);
			} else {
				holder = (TicketItemHolder) convertView.getTag();
			}
			if (cashTickets != null && cashTickets.size() > 0) {

				// Cash rows index cashTickets directly; interest rows subtract the cash count.
				if (position < cashTickets.size()) {
					if (position == 0) {
						holder.typeText.setVisibility(View.VISIBLE);
						holder.typeText.setText("现金券");
					} else {
						holder.typeText.setVisibility(View.GONE);
					}
					holder.titleText.setText(StringUtils
							.formatMoney(cashTickets.get(position).amount)
							+ "元现金券");
					holder.limitText
							.setText("(加入"
									+ StringUtils.formatDouble(
											cashTickets
													.get(position).investMiniAmount,
											"###,###,###,###,###,###,##0.00")
									+ "元以上可用)");
					holder.moneyCheck.setVisibility(View.VISIBLE);
					holder.rateCheck.setVisibility(View.GONE);
					if (cashTicketChecked[position]) {
						holder.moneyCheck.setChecked(true);
					} else {
						holder.moneyCheck.setChecked(false);
					}

				} else {
					if (position == cashTickets.size()) {
						holder.typeText.setText("加息券");
						holder.typeText.setVisibility(View.VISIBLE);
					} else {
						holder.typeText.setVisibility(View.GONE);
					}
					// The range text follows toggleTicketAt's rule that 0 means no limit. Both
					// limits show min-max; only max shows the below text; only min shows the above
					// text; neither shows 0 and above.
					if (interestTickets
							.get(position - cashTickets.size()).investMiniAmount > 0
							&& interestTickets.get(position - cashTickets.size()).maxInvestAmount > 0) {
						holder.limitText.setText("(加入"
								+ StringUtils
										.formatDouble(
												interestTickets
														.get(position
																- cashTickets
																		.size()).investMiniAmount,
												"###,###,###,###,###,###,##0.00")
								+ "-"
								+ StringUtils
										.formatDouble(
												interestTickets
														.get(position
																- cashTickets
																		.size()).maxInvestAmount,
												"###,###,###,###,###,###,##0.00")
								+ "元可用)");
					} else if (interestTickets
							.get(position - cashTickets.size()).investMiniAmount == 0
							&& interestTickets.get(position - cashTickets.size()).maxInvestAmount > 0) {
						holder.limitText.setText("(加入"
								+ StringUtils
										.formatDouble(
												interestTickets
														.get(position
																- cashTickets
																		.size()).maxInvestAmount,
												"###,###,###,###,###,###,##0.00")
								+ "元以下可用)");
					} else if (interestTickets
							.get(position - cashTickets.size()).maxInvestAmount == 0
							&& interestTickets.get(position - cashTickets.size()).investMiniAmount > 0) {
						holder.limitText.setText("(加入"
								+ StringUtils
										.formatDouble(
												interestTickets
														.get(position
																- cashTickets
																		.size()).investMiniAmount,
												"###,###,###,###,###,###,##0.00")
								+ "元以上可用)");
					} else {
						holder.limitText.setText("(加入0元以上可用)");
					}

					holder.titleText
							.setText(StringUtils.formatDouble(
									interestTickets
											.get(position - cashTickets.size()).addInterestRate * 100,
									"##0.0")
									+ "%加息券");
					holder.moneyCheck.setVisibility(View.GONE);
					holder.rateCheck.setVisibility(View.VISIBLE);
					if (interestTicketChecked[position - cashTickets.size()]) {
						holder.rateCheck.setChecked(true);
					} else {
						holder.rateCheck.setChecked(false);
					}
				}
			} else {

				// No cash coupons: positions index interestTickets directly. A nonzero count then
				// implies the interest list is present.
				if (position == 0) {
					holder.typeText.setText("加息券");
					holder.typeText.setVisibility(View.VISIBLE);
				} else {
					holder.typeText.setVisibility(View.GONE);
				}
				if (interestTickets.get(position).investMiniAmount > 0
						&& interestTickets.get(position).maxInvestAmount > 0) {
					holder.limitText.setText("(加入"
							+ StringUtils.formatDouble(
									interestTickets
											.get(position).investMiniAmount,
									"###,###,###,###,###,###,##0.00")
							+ "-"
							+ StringUtils.formatDouble(
									interestTickets
											.get(position).maxInvestAmount,
									"###,###,###,###,###,###,##0.00") + "元可用)");
				} else if (interestTickets.get(position).investMiniAmount == 0
						&& interestTickets.get(position).maxInvestAmount > 0) {
					holder.limitText
							.setText("(加入"
									+ StringUtils.formatDouble(
											interestTickets
													.get(position).maxInvestAmount,
											"###,###,###,###,###,###,##0.00")
									+ "元以下可用)");
				} else if (interestTickets.get(position).maxInvestAmount == 0
						&& interestTickets.get(position).investMiniAmount > 0) {
					holder.limitText
							.setText("(加入"
									+ StringUtils.formatDouble(
											interestTickets
													.get(position).investMiniAmount,
											"###,###,###,###,###,###,##0.00")
									+ "元以上可用)");
				} else {
					holder.limitText.setText("(加入0元以上可用)");
				}

				holder.titleText
						.setText(StringUtils
								.formatDouble(
										interestTickets.get(position).addInterestRate * 100,
										"##0.0")
								+ "%加息券");
				holder.moneyCheck.setVisibility(View.GONE);
				holder.rateCheck.setVisibility(View.VISIBLE);
				if (interestTicketChecked[position]) {
					holder.rateCheck.setChecked(true);
				} else {
					holder.rateCheck.setChecked(false);
				}
			}

			return convertView;
		}

		/**
		 * Caches row views so getView skips repeated lookups.
		 */
		class TicketItemHolder {
			TextView titleText;
			TextView limitText;
			TextView typeText;
			CheckBox rateCheck;
			CheckBox moneyCheck;
		}
	}

}
