/*
 * Shows one loan collection package, lets the user tick its borrows and locks the ticked ones on
 * the server before handing off to the investment screen. initView reads the package id and type,
 * and the type picks both the titles and the endpoint family. Each resume or retry rebuilds the
 * adapter and list, and paged responses accumulate into borrowList, whose indexes line up with the
 * adapter's selected flags. Selection state (selectedAmount, allSelected, totalRemainAmount) is
 * kept in step by updateSelection and setAllSelected. A successful lock stores lockedAmount and
 * starts MjGatherInvestmentActivity for a result, and whatever result comes back triggers
 * cancelLock with that amount.
 */
package com.selbetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.adapter.GatherListAdapter;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BaseBean;
import com.selbetix.domain.BorrowDetail;
import com.selbetix.domain.GatherDetailEntity;
import com.selbetix.domain.HandleWithholdEntity;
import com.selbetix.domain.LockedBorrowEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.RxBus;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.DragLayout;
import com.selbetix.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class MjGatherActivity extends BaseActivity {
	@BindView(R.id.tv_title_mj)
	TextView tvTitle;
	@BindView(R.id.tv_repayType)
	TextView tvRepayType;
	@BindView(R.id.mylistview)
	MyListView mylistview;
	@BindView(R.id.draglayout)
	DragLayout dragLayout;
	@BindView(R.id.rl_flyperson)
	RelativeLayout rlFleperson;
	@BindView(R.id.tv_done)
	TextView tvDone;
	@BindView(R.id.tv_investcount)
	TextView tvInvestcount;
	@BindView(R.id.iv_select)
	ImageView ivSelect;
	@BindView(R.id.bt_invest)
	Button btInvest;
	@BindView(R.id.tv_availablemoney)
	TextView tvAvailablemoney;
	@BindView(R.id.ll_login)
	LinearLayout llLogin;
	@BindView(R.id.ll_nologin)
	LinearLayout llNologin;
	@BindView(R.id.ll_nologintext)
	LinearLayout llNologintext;
	@BindView(R.id.tv_remainAmount)
	TextView tvRemainAmount;
	@BindView(R.id.tv_remainAmount_nologin)
	TextView tvRemainAmountNologin;
	@BindView(R.id.bt_login)
	Button btLogin;
	@BindView(R.id.bt_recharge)
	Button btRecharge;
	/**
	 * Maps the server's repayType code to its label; a code outside 1 to 4 gets null from the map,
	 * which string concatenation prints as the text null.
	 */
	private HashMap<Integer, String> repayTypeNames = new HashMap<Integer, String>();
	private String packageId;
	private GatherListAdapter adapter;
	/**
	 * Replaced by page 1 and appended to by later pages; index i here is index i in the adapter's
	 * selected array, which updateSelection and submitPackage rely on.
	 */
	public List<BorrowDetail.Borrow> borrowList;
	private boolean allSelected = false;
	/**
	 * Set to true in handleDetail once a loaded borrow has status 2; it gates the select-all
	 * toggle and picks the select icon.
	 */
	private boolean hasSelectable = false;
	/**
	 * Sum of remainAmount over status-2 borrows in all loaded pages, recomputed from zero on every
	 * response.
	 */
	private double totalRemainAmount;
	/**
	 * overPacks.status from the latest response; until one arrives it is 0, so both buttons take
	 * the not-2 branch that posts 2 and finishes.
	 */
	private int packageStatus;
	private double selectedAmount;
	private double availableMoney;
	private int packageType;
	/**
	 * Recounted by submitPackage and compared with the sizes of the lock response's lists.
	 */
	private int selectedCount = 0;
	/**
	 * Amount reported by the lock call, sent back as the amount parameter of cancelLock.
	 */
	private double lockedAmount;

	@Override
	protected void initView() {
		initLayout(R.layout.fragment_mjjh);
		ButterKnife.bind(this);
		setTitleBottomVisibility(View.VISIBLE);
		// Type 2 selects the instalment titles and endpoints; any other value, including a missing
		// extra (default 0), uses the standard ones.
		packageId = getIntent().getStringExtra("data");
		packageType = getIntent().getIntExtra("type", 0);
		if (packageType == 2) {
			tvTitle.setText("秒借畅分期集合包");
			showTitle("秒借畅分期");

		} else {
			tvTitle.setText("秒借集合包");
			showTitle("秒借");
		}
	}

	@Override
	protected void onResumeLoad() {
		super.onResumeLoad();
		initContent();
	}

	@Override
	protected void onRetryClick() {
		initContent();
	}

	/**
	 * Runs on every resume and retry, so a new adapter replaces the old one each time and earlier
	 * ticks are lost. Logged-out users and users without withholding authorization see the
	 * no-login bar, whose button names the next missing step in order: login, real name, bank
	 * card, then opening withholding.
	 */
	private void initContent() {
		repayTypeNames.put(1, "等额本息");
		repayTypeNames.put(2, "先息后本");
		repayTypeNames.put(3, "一次性还款");
		repayTypeNames.put(4, "等额平息");
		if (!SelbeTixApplication.isLogin) {
			llNologin.setVisibility(View.VISIBLE);
			llLogin.setVisibility(View.GONE);
			btLogin.setText("请先登录");
		} else {
			if (SelbeTixApplication.userinfo.isWithholdAuthorize == 0) {
				llNologin.setVisibility(View.VISIBLE);
				llLogin.setVisibility(View.GONE);
				if (SelbeTixApplication.userinfo.realNameOrNot == 0) {
					btLogin.setText("请先实名");
				} else {
					if (SelbeTixApplication.userinfo.bankCard == null) {
						btLogin.setText("请先绑卡");
					} else {

						btLogin.setText("开通委托代扣");
					}
				}

			} else {
				llNologin.setVisibility(View.GONE);
				llLogin.setVisibility(View.VISIBLE);
			}
		}

		adapter = new GatherListAdapter(context, this, packageId);
		mylistview.setAdapter(adapter);
		mylistview.getListView().setDividerHeight(0);
		// Both listeners are registered before refresh() so they are in place when it runs.
		mylistview.setListViewRefreshListener(() -> onListRefresh());
		mylistview.setOnLoadMoreListener(() -> onListLoadMore());
		mylistview.refresh();
		adapter.setSelectListener(selected -> refreshSelection(selected));
		dragLayout.setDragView(rlFleperson);
	}

	/**
	 * Refresh and load-more make the same call; the page number read from mylistview.getCurPage is
	 * what tells them apart.
	 */
	final void onListRefresh() {
		loadDetail(false);
	}

	final void onListLoadMore() {
		loadDetail(false);
	}

	private void refreshSelection(boolean[] selected) {
		updateSelection(selected);
	}

	/** 加载详情 */
	private void loadDetail(boolean cache) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", "" + packageId);
		params.put("rows", "15");
		params.put("curpage", "" + mylistview.getCurPage());
		// A response is ignored if the list's generation has changed since the request was sent,
		// so an older page cannot overwrite a newer load.
		final int generation = mylistview.getGeneration();
		RequestParams2 detailParams 
		= new RequestParams2(packageType == 2 ? "http://app.lending.example/instalment/gatherDetail"
				: "http://app.lending.example/gatherController/gatherDetail", context, params, GatherDetailEntity.class);
		requestNoCache(cache, true, detailParams, new Callback() {
			@Override
			public void onSuccess(Object obj) {
				if (generation != mylistview.getGeneration()) return;
				GatherDetailEntity entity = (GatherDetailEntity) obj;
				handleDetail(entity);
			}

			public void handleDetail(GatherDetailEntity entity) {
				// Anything but code 1 with a non-null obj is shown as a network error.
				if (entity.code == 1 && entity.obj != null) {
					if (mylistview.getCurPage() == 1) {
						borrowList = entity.obj.borrowList;
					} else {
						borrowList.addAll(entity.obj.borrowList);
					}

					// 更新详情
					tvRemainAmount.setText(StringUtils.formatMoney(entity.obj.overPacks.remainAmount) + "元");
					tvRemainAmountNologin.setText(StringUtils.formatMoney(entity.obj.overPacks.remainAmount) + " ");
					// done holds status == 2, the same value that elsewhere allows joining; when
					// it is false the no-login bar and tvDone are shown whatever the login state,
					// and the button points the user to other projects.
					boolean done = entity.obj.overPacks.status == 2;
					if (!done) {
						llNologin.setVisibility(View.VISIBLE);
						llLogin.setVisibility(View.GONE);
						llNologintext.setVisibility(View.GONE);
						tvDone.setVisibility(View.VISIBLE);
					}
					if (!SelbeTixApplication.isLogin) {
						btLogin.setText(done ? "请先登录" : "请关注其他项目");
					}
					if (SelbeTixApplication.isLogin && !done) {
						btLogin.setText("请关注其他项目");
					}
					tvRepayType.setText("还款方式：" + repayTypeNames.get(entity.obj.overPacks.repayType));

					// 可用的金额
					if (entity.obj.available != null) {
						availableMoney = entity.obj.available;
						tvAvailablemoney.setText(StringUtils.formatMoney(entity.obj.available) + "元");
					}
					// 更新列表数据
					mylistview.setOnNetSuccess(entity.obj.count, entity.obj.borrowList);
					// The total covers the whole accumulated list: page 1 with status-2 amounts
					// 100 and 50 plus page 2 with 30 gives 180.
					totalRemainAmount = 0;
					for (BorrowDetail.Borrow borrow : borrowList) {
						if (borrow.status == 2) {
							hasSelectable = true;
							totalRemainAmount += borrow.remainAmount;
						}
					}
					// Resets selectedAmount to 0 and passes false to the adapter, so ticks made
					// before loading another page are dropped.
					setAllSelected(false);
					packageStatus = entity.obj.overPacks.status;
					ivSelect.setImageResource(hasSelectable ? R.drawable.mdagou : R.drawable.yuangou2);
					tvInvestcount.setText(packageStatus == 2 ? "请先勾选标的" : "项目已抢光");
					btInvest.setText(packageStatus == 2 ? "立即加入" : "请关注其他项目");
				} else {
					showNetError();
				}
			}

			@Override
			public void onFailed() {
				if (generation != mylistview.getGeneration()) return;
				showNetError();
			}
		});
	}

	@OnClick({R.id.bt_invest, R.id.bt_login, R.id.bt_recharge, R.id.iv_select, R.id.iv_flyperson, R.id.iv_closeperson})
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order: package not open posts 2 on RxBus and closes; nothing ticked;
		// balance short opens recharge with the shortfall (ticked 1000, available 300 gives 700);
		// riskRank 0 or 1 offers the risk assessment page with the user's id, token and app
		// version; otherwise submitPackage.
		case R.id.bt_invest:// 立即加入
			if (packageStatus != 2) {
				RxBus.getInstance().post(2);
				finish();
			} else {
				if (selectedAmount == 0) {
					ToastUtils.showToast(context, "请先勾选标的");
				} else if (availableMoney < selectedAmount) {
					IntentLauncher.startWithDouble(context, RechargeActivity.class, selectedAmount - availableMoney);
				} else if (SelbeTixApplication.userinfo.riskRank == 0) {
					DialogHelper.showTwoButtonDialog(MjGatherActivity.this, "提示",
							"您还未进行风险承受能力测评，\n测评之后才可以进行出借哦~", "取消", "去测评", 0, 0, null, new DialogHelper.ActionCallback() {
								@Override
								public void onAction() {
									IntentLauncher.startWithData(context, WebViewActivity.class,
											"http://app.lending.example/business/beforRisk"
											+ "?termType=1&userId=" + SelbeTixApplication.userinfo.userId + "&token="
											+ SelbeTixApplication.userinfo.token + "&version="
											+ DensityUtil.getVersionName(context));
								}
							});
				} else if (SelbeTixApplication.userinfo.riskRank == 1) {
					DialogHelper.showTwoButtonDialog(MjGatherActivity.this, "提示",
							"您的风险测评级别太低，不能进行该产品的出借\n建议您重新进行\"出借人风险测评\"", "取消", "去测评", 0, 0, null,
							new DialogHelper.ActionCallback() {
								@Override
								public void onAction() {
									IntentLauncher.startWithData(context, WebViewActivity.class,
											"http://app.lending.example/business/beforRisk"
											+ "?termType=1&userId=" + SelbeTixApplication.userinfo.userId + "&token="
											+ SelbeTixApplication.userinfo.token + "&version="
											+ DensityUtil.getVersionName(context));
								}
							});
				} else {
					submitPackage();
				}
			}
			break;
		case R.id.bt_login:
			// Same closed-package exit as the invest button; otherwise logged-out users go to
			// login and logged-in users to the withholding setup.
			if (packageStatus != 2) {
				RxBus.getInstance().post(2);
				finish();
			} else if (!SelbeTixApplication.isLogin) {
				IntentLauncher.start(context, LoginActivity.class);
			} else {
				startWithholdAuthority();
			}
			break;
		case R.id.bt_recharge:// 去充值
			IntentLauncher.startWithType(context, RechargeActivity.class, 1);
			break;
		case R.id.iv_select:// 全选
			// Select-all needs login and isWithholdAuthorize == 1, and does nothing if no loaded
			// borrow has status 2.
			if (!SelbeTixApplication.isLogin) {
				DialogHelper.showTwoButtonDialog((Activity) context, "", "请先登录", "", "确定", 0, 0, null, null);
			} else if (SelbeTixApplication.userinfo.isWithholdAuthorize != 1) {
				DialogHelper.showTwoButtonDialog((Activity) context, "", "请先开通委托代扣", "", "确定", 0, 0, null, null);
			} else {
				if (hasSelectable) {
					if (allSelected) {
						setAllSelected(false);
					} else {
						setAllSelected(true);
					}
					tvInvestcount.setText(
							selectedAmount == 0 ? "请先勾选标的" : StringUtils.formatMoney(selectedAmount) + "元");
				}
			}
			break;
		case R.id.iv_flyperson:
			if (packageType == 2) {
				IntentLauncher.startWithData(context, WebViewActivity.class,
						"http://m.lending.example/activity/custom/aboutcfqGuide");// 关于集合包帮助页
			} else {
				IntentLauncher.startWithData(context, WebViewActivity.class,
						"http://m.lending.example/activity/custom/aboutMjGuide");// 关于集合包帮助页
			}
			break;
		case R.id.iv_closeperson:
			rlFleperson.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Called through the adapter's listener with one flag per row, and each set flag adds that
	 * row's remainAmount. allSelected is exact equality with totalRemainAmount: ticking both
	 * status-2 rows of 100 and 50 gives 150 == 150 and the full-tick icon.
	 */
	public void updateSelection(boolean[] selected) {
		selectedAmount = 0;
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				selectedAmount += borrowList.get(i).remainAmount;
			}
		}
		allSelected = selectedAmount == totalRemainAmount;
		ivSelect.setImageResource(allSelected ? R.drawable.dagou : R.drawable.mdagou);
		tvInvestcount.setText(selectedAmount == 0 ? "请先勾选标的" : StringUtils.formatMoney(selectedAmount) + "元");
	}

	/** 全选/全不选 */
	private void setAllSelected(boolean allSelected) {
		// 更新选中变量
		this.allSelected = allSelected;
		// 更新适配器数据
		adapter.selectAll(allSelected);
		this.selectedAmount = allSelected ? totalRemainAmount : 0;
		// 更新外部显示
		ivSelect.setImageResource(allSelected ? R.drawable.dagou : R.drawable.mdagou);
	}

	/**
	 * Does nothing if userinfo is null; real name comes first, and superUser 2 skips the bank card
	 * check.
	 */
	private void startWithholdAuthority() {
		if (SelbeTixApplication.userinfo != null) {
			if (SelbeTixApplication.userinfo.realNameOrNot == 0) {// 未实名
				IntentLauncher.startWithIntData(context, SetnameActivity.class, 2);
			} else {
				if (SelbeTixApplication.userinfo.superUser == 2) {
					openWithholdAuthority();
				} else {
					if (SelbeTixApplication.userinfo.bankCard == null) {// 未绑卡
						IntentLauncher.startWithIntData(context, BindBackCardActivity.class, 0);
					} else {
						openWithholdAuthority();
					}
				}
			}
		}
	}

	/** 开通委托代扣 */
	private void openWithholdAuthority() {
		// On code 1 the response's obj is opened in the web view; other codes show the server
		// message.
		requestNoCache(true, true,
				new RequestParams2("http://app.lending.example/auth/assetManager/handleWithholdAuthority", context, null,
						HandleWithholdEntity.class),
				new Callback() {
					@Override
					public void onSuccess(Object obj) {
						HandleWithholdEntity entity = (HandleWithholdEntity) obj;
						handleWithholdResult(entity);
					}

					public void handleWithholdResult(HandleWithholdEntity entity) {
						if (entity.code == 1) {
							IntentLauncher.startWithData(context, WebViewActivity.class, entity.obj);
						} else {
							ToastUtils.showToast(context, entity.msg);
						}
					}

					@Override
					public void onFailed() {
						ToastUtils.showNetworkError(context);
					}
				});
	}

	/** 加入 */
	private void submitPackage() {
		// 获取选中的标的编号
		selectedCount = 0;
		HashMap<String, String> params = new HashMap<String, String>();
		boolean[] selected = adapter.getSelected();
		String borrowIds = "";
		for (int i = 0, first = 1; i < selected.length; i++) {
			if (selected[i]) {
				selectedCount++;
				if (first != 1) {
					borrowIds = borrowIds + "," + (borrowList.get(i)).borrowId;
				} else {
					borrowIds = borrowIds + (borrowList.get(i)).borrowId;
					first = 0;
				}
			}
		}
		params.put("packageId", packageId);
		params.put("borrowIds", borrowIds);
		requestNoCache(true, true,
				new RequestParams2(packageType == 2 ? "http://app.lending.example/instalment/lockedBorrow"
						: "http://app.lending.example/auth/investManager/lockedBorrow", context, params, LockedBorrowEntity.class),
				new Callback() {
					@Override
					public void onSuccess(Object obj) {
						LockedBorrowEntity entity = (LockedBorrowEntity) obj;
						handleLockResult(entity);
					}

					/** 处理锁定借款结果 */
					public void handleLockResult(LockedBorrowEntity entity) {
						if (entity.code == 1) {
							lockedAmount = entity.obj.amount;
							if (entity.obj.lockSuccessBorrowVoList != null
									&& entity.obj.lockSuccessBorrowVoList.size() > 0) {
								MobclickAgent.onEvent(context, "packagingLockSuccess");
							}
							if (entity.obj.selfBorrowVoList.size() != 0) {
								if (entity.obj.selfBorrowVoList.size() == selectedCount) {
									DialogHelper.showTwoButtonDialog(MjGatherActivity.this, "", "不允许借款人加入本人的借款标的",
											"", "确定", 0, 0, null, null);

								} else {
									if (entity.obj.lockSuccessBorrowVoList.size() == 0) {
										DialogHelper.showTwoButtonDialog(MjGatherActivity.this, "",
												joinBorrowNos(entity.obj.selfBorrowVoList, false) + "为本人的借款标的，不允许出借，"
														+ "其余标的抢标失败，请重新选择！",
												"", "确定", 0, 0, null, null);
									} else if (entity.obj.lockFailBorrowVoList.size() == 0) {
										showLockResult(
												joinBorrowNos(entity.obj.selfBorrowVoList, false) + "为本人的借款标的，不允许出借，"
														+ "成功选择了" + entity.obj.lockSuccessBorrowVoList.size() + "个标的",
												entity.obj.amount);
									} else {
										showLockResult(
												joinBorrowNos(entity.obj.selfBorrowVoList, false) + "为本人的借款标的，不允许出借，"
														+ joinBorrowNos(entity.obj.lockFailBorrowVoList, true) + "标的抢标失败，"
														+ "成功选择了" + entity.obj.lockSuccessBorrowVoList.size() + "个标的",
												entity.obj.amount);
									}
								}

							} else {
								if (selectedCount == entity.obj.lockSuccessBorrowVoList.size()) {
									showLockResult("您已成功选择了" + selectedCount + "个标的", entity.obj.amount);
								} else if (entity.obj.lockSuccessBorrowVoList.size() == 0) {
									DialogHelper.showTwoButtonDialog(MjGatherActivity.this, "",
											"您选择的标的抢标失败，请重新选择！", "", "确定", 0, 0, null, null);
								} else {
									showLockResult("您选择的编号为" + joinBorrowNos(entity.obj.lockFailBorrowVoList, true)
											+ "标的抢标失败，" + "成功选择了" + entity.obj.lockSuccessBorrowVoList.size() + "个标的",
											entity.obj.amount);
								}
							}

						} else {
							DialogHelper.showTwoButtonDialog((Activity) context, "", entity.msg, "", "确定", 0, 0, null,
									null);
						}
					}

					@Override
					public void onFailed() {
						DialogHelper.showTwoButtonDialog((Activity) context, "", "加入失败，请重试！", "", "确定", 0, 0, null,
								null);
					}
				});
	}

	/** 显示锁定结果 */
	public void showLockResult(String msg, double amount) {
		Intent intent = new Intent(this, MjGatherInvestmentActivity.class);
		intent.putExtra("msg", msg);
		intent.putExtra("amount", amount);
		intent.putExtra("packageId", packageId);
		intent.putExtra("type", packageType);
		startActivityForResult(intent, 0);
	}

	/** 连接标号 */
	private String joinBorrowNos(List<LockedBorrowEntity.LockBorrowVo> borrowVoList, boolean noOwner) {
		String nos = "";
		for (int i = 0; i < borrowVoList.size(); i++) {
			if (i == 0) {
				nos += borrowVoList.get(i).no;
			} else if (i < 2) {
				nos += "、" + borrowVoList.get(i).no;
			}
		}
		return nos + (borrowVoList.size() > 2 ? "等" : noOwner ? "的" : "");
	}

	/** 解锁标的 */
	private void cancelLock() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("packageId", packageId);
		// Concatenating a double prints its decimal form, e.g. 1500.0.
		params.put("amount", "" + lockedAmount);

		requestNoCache(true, true,
				new RequestParams2(packageType == 2 ? "http://app.lending.example/instalment/lockCancel"
						: "http://app.lending.example/auth/investManager/lockCancel", context, params, BaseBean.class),
				new Callback() {
					@Override
					public void onSuccess(Object obj) {
						BaseBean bean = (BaseBean) obj;
						handleCancelResult(bean);
					}

					public void handleCancelResult(BaseBean bean) {
						if (bean.code != 1) {
							DialogHelper.showTwoButtonDialog((Activity) context, "", bean.msg, "", "重试", 0, 0, null, new DialogHelper.ActionCallback() {
								
								@Override
								public void onAction() {
									cancelLock();
								}
							});
						}
					}

					@Override
					public void onFailed() {
						DialogHelper.showTwoButtonDialog((Activity) context, "", "标的解锁失败，请重试", "", "重试", 0, 0, null, new DialogHelper.ActionCallback() {
							
							@Override
							public void onAction() {
								cancelLock();
							}
						});
					}
				});
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.info("tester", "onactivityresult");
		cancelLock();
	}
}
