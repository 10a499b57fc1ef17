/*
 * Gates the buy action on a project detail screen. It reads the user's profile from
 * SelbeTixApplication.userinfo and the borrow's fields, then does one of three things: opens a
 * screen to fill in missing data, shows a dialog or toast, or opens EnsureInvestmentActivity. The
 * checks run in a fixed order: real name, bank card, risk rank, borrow status, then account type
 * and amount limits, which users with superUser 1 skip. Both entry points share this chain and
 * differ mainly in how the confirmation screen is launched.
 */
package com.selbetix.util;

import android.app.Activity;
import android.content.Intent;

import com.selbetix.activity.BindBackCardActivity;
import com.selbetix.activity.EnsureInvestmentActivity;
import com.selbetix.activity.SetnameActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BorrowDetail;

/**
 \* 项目详情点击购买流程管理类
 */

public class BorrowInvestNavigator
{

	/**
	 * Runs the purchase checks for one borrow. The first failing check decides what the user sees,
	 * and nothing after it runs. The type argument is passed unchanged to the confirmation screen.
	 */
	public static void checkInvestEntry(final BorrowDetail.Borrow borrow,
                                        final Activity activity, int type)
	{
		// Missing real name is checked before the bank card. A user lacking both sees only the
		// name screen, and must tap buy again afterwards.
		if (SelbeTixApplication.userinfo.realNameOrNot == 0) { // 进行实名补全
			IntentLauncher.startWithIntData(activity,
					SetnameActivity.class, 0);
		}
		else if (SelbeTixApplication.userinfo.bankCard == null) { // 是否绑定银行卡
			// A null bankCard counts as not bound, so the user is sent to bind one with int extra
			// 0.
			IntentLauncher.startWithIntData(activity,
					BindBackCardActivity.class, 0);
		}
		else {
			// Rank 0 means no assessment yet. Rank 1 is also turned back, in the next branch,
			// unless borrow.isNew is 1, so newcomer borrows accept rank 1. Only the right-hand
			// button gets a callback, so cancelling just closes the dialog.
			if (SelbeTixApplication.userinfo.riskRank == 0) { // 进行风险测评
				DialogHelper.showTwoButtonDialog(activity, "提示",
						"您还未进行风险承受能力测评，\n测评之后才可以进行出借哦~", "取消", "去测评", 0, 0, null, new DialogHelper.ActionCallback() {

							@Override
							public void onAction() {
								// The address is built when the button is tapped. It therefore
								// carries the userId, token and app version current at that
								// moment.
								IntentLauncher.startWithData(activity, WebViewActivity.class,
										"https://app.lending.example/business/beforRisk?termType=1&userId="
										+ SelbeTixApplication.userinfo.userId + "&token=" + SelbeTixApplication.userinfo.token
										+ "&version=" + DensityUtil.getVersion(activity));
							}

						});

			}
			else if (borrow.isNew != 1 && SelbeTixApplication.userinfo.riskRank == 1) {
			// 进行风险测评
				DialogHelper.showTwoButtonDialog(activity, "提示", "您的风险测评级别太低，不能进行该产品的出借\n建议您重新进行"+"\"出借人风险测评\"", "取消", "去测评", 0, 0, null, new DialogHelper.ActionCallback() {

					@Override
					public void onAction() {
						IntentLauncher.startWithData(activity, WebViewActivity.class,
								"https://app.lending.example/business/beforRisk?termType=1&userId="
								+ SelbeTixApplication.userinfo.userId + "&token=" + SelbeTixApplication.userinfo.token
								+ "&version=" + DensityUtil.getVersion(activity));
					}

				});
			}

			else {
				// Any status other than 2 is treated as sold out, and only a toast is shown.
				if (borrow.status != 2) {
					ToastUtils.showToast(activity, "项目已抢光，去看看其他项目吧~");
				}
				else {

					if(borrow.investType==12 && SelbeTixApplication.userinfo.isWithholdAuthorize==0){
					}


					// Users with superUser 1 skip every account and amount check and go straight
					// to the confirmation screen.
					if (SelbeTixApplication.userinfo.superUser != 1) {
						// Each blocked case shows a one-button dialog and returns, so the launch
						// at the end is never reached.
						if (SelbeTixApplication.userinfo.userType == 2) {
							DialogHelper.showTwoButtonDialog(activity, "",
									"您好，企业用户暂不能出借~", "", "知道了", 0, 0, null, null);
							return;
						}
						else if (SelbeTixApplication.userinfo.LoanUser == 1) {
							DialogHelper.showTwoButtonDialog(activity, "",
									"借款逾期未还，无法完成出借行为~", "", "知道了", 0, 0, null, null);
							return;
						}
						else if (borrow.isNew == 1
								&& SelbeTixApplication.userinfo.firstInvest == 0) {
							DialogHelper.showTwoButtonDialog(activity, "",
									"新手标只有第一次出借的用户才能购买，去看看别的项目吧~",
									"", "知道了", 0, 0, null, null);
							return;

						}
						// Works out how much this borrow still lets a person add. Example:
						// maxAmount 10000, currentBorrowInvest 9500, minAmount 1000 gives
						// investTotal 500. Since 500 is below 1000, the "at most 10000" dialog is
						// shown.
						double investTotal = borrow.maxAmount
								- borrow.currentBorrowInvest; // 项目可加入剩余额度
						double amountRemain = borrow.remainAmount;
						double minAmout = borrow.minAmount;
						double maxAmout = borrow.maxAmount;
						if (investTotal < minAmout) {
							DialogHelper.showTwoButtonDialog(activity, "",
									"每人最多可加入" + maxAmout + "元，去看看其他项目吧~", "", "知道了",
									0, 0, null, null);
							return;
						}
						else if (amountRemain < minAmout) {
							// The borrow's overall remainder is below one minimum share, so no
							// valid amount can be entered.
							DialogHelper.showTwoButtonDialog(activity, "",
									"项目已抢光，去看看其他项目吧~", "", "知道了", 0, 0, null, null);
							return;
						}
						else if (investTotal < minAmout * 2
								&& amountRemain < minAmout * 2
								&& investTotal < amountRemain) {
							// Blocks when both limits are under two minimum shares and the
							// personal room is the smaller one. Example: min 100, investTotal 150,
							// remain 180 gives a sold-out dialog. With remain 120, investTotal is
							// not below remain, so the check passes.
							DialogHelper.showTwoButtonDialog(activity, "",
									"项目已抢光，去看看其他项目吧~", "", "知道了", 0, 0, null, null);
							return;
						}
					}
					// Sends the caller's type and the borrowId as a long to the confirmation
					// screen.
					IntentLauncher.startWithTypeAndLong(activity,
							EnsureInvestmentActivity.class, type, borrow.borrowId);
				}
			}
		}

	}


	/**
	 * Runs the same check chain as checkInvestEntry. It builds the Intent itself so it can add the
	 * package id and isPeriod for type 20.
	 */
	public static void checkInvestEntryWithPackage(final String packageId, final BorrowDetail.Borrow borrow, final Activity activity, int type,int isPeriod)
	{
		if (SelbeTixApplication.userinfo.realNameOrNot == 0) { // 进行实名补全
			IntentLauncher.startWithIntData(activity,
					SetnameActivity.class, 0);
		}
		else if (SelbeTixApplication.userinfo.bankCard == null) { // 是否绑定银行卡
			IntentLauncher.startWithIntData(activity,
					BindBackCardActivity.class, 0);
		}
		else {
			if (SelbeTixApplication.userinfo.riskRank == 0) { // 进行风险测评
				DialogHelper.showTwoButtonDialog(activity, "提示",
						"您还未进行风险承受能力测评，\n测评之后才可以进行出借哦~", "取消", "去测评", 0, 0, null, new DialogHelper.ActionCallback() {
							@Override
							public void onAction() {
								IntentLauncher.startWithData(activity, WebViewActivity.class,
										"https://app.lending.example/business/beforRisk?termType=1&userId="
										+ SelbeTixApplication.userinfo.userId + "&token=" + SelbeTixApplication.userinfo.token
										+ "&version=" + DensityUtil.getVersion(activity));
							}
						});
			}

			else if (borrow.isNew != 1 && SelbeTixApplication.userinfo.riskRank == 1) {
				// 进行风险测评
				DialogHelper.showTwoButtonDialog(activity, "提示", "您的风险测评级别太低，不能进行该产品的出借\n建议您重新进行"+"\"出借人风险测评\"", "取消", "去测评", 0, 0, null, new DialogHelper.ActionCallback() {
					@Override
					public void onAction() { IntentLauncher.startWithData(activity, WebViewActivity.class,
							"https://app.lending.example/business/beforRisk?termType=1&userId="
							+ SelbeTixApplication.userinfo.userId + "&token=" + SelbeTixApplication.userinfo.token
							+ "&version=" + DensityUtil.getVersion(activity));

					}

				});
			}

			else {
				if (borrow.status != 2) {
					ToastUtils.showToast(activity, "项目已抢光，去看看其他项目吧~");
				}
				else {


					// Has the same amount rules as above; see the worked numbers in
					// checkInvestEntry.
					if (SelbeTixApplication.userinfo.superUser != 1) {
						if (SelbeTixApplication.userinfo.userType == 2) {
							DialogHelper.showTwoButtonDialog(activity, "",
									"您好，企业用户暂不能出借~", "", "知道了", 0, 0, null, null);
							return;
						}
						else if (SelbeTixApplication.userinfo.LoanUser == 1) {
							DialogHelper.showTwoButtonDialog(activity, "",
									"借款逾期未还，无法完成出借行为~", "", "知道了", 0, 0, null, null);
							return;
						}
						else if (borrow.isNew == 1
								&& SelbeTixApplication.userinfo.firstInvest == 0) {
							DialogHelper.showTwoButtonDialog(activity, "",
									"新手标只有第一次出借的用户才能购买，去看看别的项目吧~",
									"", "知道了", 0, 0, null, null);
							return;

						}
						double investTotal = borrow.maxAmount
								- borrow.currentBorrowInvest; // 项目可加入剩余额度
						double amountRemain = borrow.remainAmount;
						double minAmout = borrow.minAmount;
						double maxAmout = borrow.maxAmount;
						if (investTotal < minAmout) {
							DialogHelper.showTwoButtonDialog(activity, "",
									"每人最多可加入" + maxAmout + "元，去看看其他项目吧~", "", "知道了",
									0, 0, null, null);
							return;
						}
						else if (amountRemain < minAmout) {
							DialogHelper.showTwoButtonDialog(activity, "",
									"项目已抢光，去看看其他项目吧~", "", "知道了", 0, 0, null, null);
							return;
						}
						else if (investTotal < minAmout * 2
								&& amountRemain < minAmout * 2
								&& investTotal < amountRemain) {
							DialogHelper.showTwoButtonDialog(activity, "",
									"项目已抢光，去看看其他项目吧~", "", "知道了", 0, 0, null, null);
							return;
						}
					}

					Intent intent = new Intent(activity,EnsureInvestmentActivity.class);

					// Type 1 carries only the type, with no borrow id. Types 0 and 2 add borrowId
					// as "data". Type 20 also adds isPeriod and packageId. Any other type leaves
					// the Intent with no extras.
					switch(type){
							case 1 :
								intent.putExtra("type",1);
							break;
							case 2 :
								intent.putExtra("type",2);
								intent.putExtra("data",borrow.borrowId);
							break;
							case 0:
								intent.putExtra("type",0);
								intent.putExtra("data",borrow.borrowId);
							break;
							case 20:
								intent.putExtra("type",20);
								intent.putExtra("data",borrow.borrowId);
								intent.putExtra("isPeriod",isPeriod);
					            intent.putExtra("packageId",packageId);
					}
			// Started for every type once all checks pass, including types the switch does not
			// list.
			activity.startActivity(intent);
				}
			}
		}

	}

}
