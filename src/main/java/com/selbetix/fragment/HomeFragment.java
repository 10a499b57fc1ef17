/*
 * Builds the home screen: it inflates and binds the layout, then fills the banner, notice ticker,
 * platform totals, novice offer, featured products and, for a logged-in user, personal balances
 * from HTTP requests whose callbacks write straight into the bound views. Public sections load in
 * onStart, and the user section plus banners load in onResume; pull-to-refresh and a login-success
 * broadcast run them again. Product tags depend on call order: loadJiaoBiao refills the shared
 * application-wide tag map and only then requests the two product lists that read it. Click
 * handlers use ids, links and CMS data stored by those callbacks, so until the matching request
 * succeeds they act on defaults.
 */
package com.selbetix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.selbetix.R;
import com.selbetix.activity.FeedbackActivity;
import com.selbetix.activity.InviteActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.MessageListActivity;
import com.selbetix.activity.MyScoreActivity;
import com.selbetix.activity.PDFWebViewActivity;
import com.selbetix.activity.ReportActivity;
import com.selbetix.activity.TargetDetailActivity;
import com.selbetix.activity.UserAccountActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.adapter.BannerAdapter;
import com.selbetix.adapter.HomeBannerAdapter;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.HomeJXEntity;
import com.selbetix.domain.HomeNewBIaoEntity;
import com.selbetix.domain.HomePersonDataEntity;
import com.selbetix.domain.HomePlatformEntity;
import com.selbetix.domain.JiaoBiaoEntity;
import com.selbetix.domain.LoginCmsEntity;
import com.selbetix.domain.NewpersonEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.CircleCropTransformation;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.SpUtils;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyTextView;
import com.selbetix.view.ZoomOutPageTransformer;
import com.selbetix.view.bannerView.BannerView;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends BaseFragment {


	@BindView(R.id.tv_notice)
	MyTextView tvNotice;
	@BindView(R.id.ll_bannerview)
	LinearLayout llBannerview;
	@BindView(R.id.vp_licai)
	ViewPager vpLicai;

	/**
	 * CMS payload kept by showCms so that banner and notice clicks can look up the target link for
	 * a tapped position; null until the first successful CMS response.
	 */
	private LoginCmsEntity.CmsVo cmsVo;
	/**
	 * Local copy of the persisted "isOpenEye" preference; refreshAmounts reloads it from
	 * preferences each time, so the stored preference is the real source.
	 */
	private boolean eyeOpen;
	/**
	 * Adapter for the featured-products pager, created once in initData and reused by every later
	 * loadSpecialProducts response.
	 */
	HomeBannerAdapter licaiAdapter;

	@BindView(R.id.tv_real_name)
	TextView tvRealName;
	@BindView(R.id.tv_income_yesterday)
	TextView tvIncomeYesterday;
	@BindView(R.id.ll_new)
	LinearLayout llNew;


	@BindView(R.id.tv_more_product)
	TextView tvMoreProduct;
	@BindView(R.id.view_new_bottom)
	View view_new_bottom;
	@BindView(R.id.tv_home_hq_rate)
	TextView tvHomeHqRate;
	@BindView(R.id.tv_home_hq_unit)
	TextView tvHomeHqUnit;
	@BindView(R.id.tv_home_hq_begin)
	TextView tvHomeHqBegin;
	@BindView(R.id.tv_home_hq_time)
	TextView tvHomeHqTime;
	@BindView(R.id.tv_home_dq_rate)
	TextView tvHomeDqRate;
	@BindView(R.id.tv_home_dq_begin)
	TextView tvHomeDqBegin;
	@BindView(R.id.tv_home_dq_time)
	TextView tvHomeDqTime;
	@BindView(R.id.tv_home_dq_unit)
	TextView tvHomeDqUnit;
	@BindView(R.id.ll_home_more_first_product)
	LinearLayout ll_home_more_first_product;
	@BindView(R.id.ll_home_more_second_product)
	LinearLayout ll_home_more_second_product;
	@BindView(R.id.iv_new)
	ImageView ivNew;
	@BindView(R.id.bt_new_invest)
	Button btNewInvest;
	@BindView(R.id.tv_new_rate)
	TextView tvNewRate;
	@BindView(R.id.tv_new_begin)
	TextView tvNewBegin;
	@BindView(R.id.tv_new_time)
	TextView tvNewTime;
	@BindView(R.id.rl_new)
	RelativeLayout rlNew;
	@BindView(R.id.iv_eye)
	ImageView iv_eye;
	@BindView(R.id.view_new)
	View viewNew;
	@BindView(R.id.bt_login)
	Button btLogin;
	@BindView(R.id.tv_home_dq_rate_left)
	TextView tvFirstAddRateLeft;
	@BindView(R.id.tv_home_right_dq_rate)
	TextView tvFirstAddRate;
	@BindView(R.id.tv_home_dq_rate_left2)
	TextView tvSecondAddRateLeft;
	@BindView(R.id.tv_home_right_dq_rate2)
	TextView tvSecondAddRate;
	/**
	 * Link of the first novice campaign entry, set by loadNewPerson; while it is null or empty,
	 * tapping the novice image does nothing.
	 */
	String newPersonHref;
	@BindView(R.id.iv_head)
	ImageView ivHead;
	@BindView(R.id.tv_home_page_safely)
	TextView tvHomeSafe;
	@BindView(R.id.tv_home_page_frd)
	TextView tvHomeFriend;
	@BindView(R.id.tv_home_page_score)
	TextView tvHomeScore;
	/**
	 * Product ids captured by showProducts for the two home product rows; they stay 0 until that
	 * data has arrived, and the row clicks pass them on unchanged.
	 */
	private long firstProductId;
	private long secondProductId;
	@BindView(R.id.view_line)
	ImageView view_line;

	@BindView(R.id.sv_home)
	NestedScrollView sv_home;


	private BannerView bannerView;
	private BannerAdapter bannerAdapter;
	@BindView(R.id.ll_begin)
	LinearLayout llBegin;

	@BindView(R.id.tv_home_tb_people)
	TextView tvHomePeople;
	@BindView(R.id.tv_home_tb_total_income)
	TextView tvHomeTotalIncome;
	@BindView(R.id.tv_home_tb_total_money)
	TextView tvHomeTotalMoney;

	@BindView(R.id.tv_home_page_new)
	TextView tvHomeNew;
	@BindView(R.id.tv_home_page_info)
	TextView tvHomeInfo;
	@BindView(R.id.tv_home_page_report)
	TextView tvHomeReport;
	@BindView(R.id.tv_home_page_opinion)
	TextView tvHomeOpinion;
	@BindView(R.id.tv_home_title)
	TextView tv_home_title;
	@BindView(R.id.tv_yestday_money)
	TextView tv_YestdayMoney;
	@BindView(R.id.ll_logined)
	LinearLayout llLogined;
	@BindView(R.id.rl_home_unlogin)
	RelativeLayout rlHomeUnlogin;
	@BindView(R.id.tv_home_user_invest_money)
	TextView tv_home_user_invest_money;
	@BindView(R.id.tv_home_user_total_money)
	TextView tv_home_user_total_money;
	@BindView(R.id.fl_notice)
	FrameLayout fl_notice;
	@BindView(R.id.tv_noticw_num)
	TextView tv_noticw_num;
	@BindView(R.id.sf_home)
	SwipeRefreshLayout sf_home;

	/**
	 * Last successful personal summary; refreshAmounts dereferences it, so it must be set before
	 * that method runs, which loadPersonData and toggleEye both ensure.
	 */
	HomePersonDataEntity personData;
	/**
	 * Registered in createContentView and unregistered in onDestroy; every "login_success"
	 * broadcast rebuilds the user section so the logged-in panel appears without a manual refresh.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadUserSection();
		}
	};
	@BindView(R.id.tv_more_notice)
	TextView tv_more_notice;
	@BindView(R.id.tv_year)
	TextView tvYear;
	@BindView(R.id.ll_home_more_product)
	LinearLayout ll_home_more_product;
	@BindView(R.id.tv_more_product_second)
	TextView tv_more_product_second;
	@BindView(R.id.tv_more_product_first)
	TextView tv_more_product_first;
	Unbinder unbinder;
	/**
	 * Id of the novice product shown in the novice card, passed to the detail screen by the invest
	 * button; 0 until loadNewInvest succeeds.
	 */
	long newInvestId;

	@Override
	public View createContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.home_fragment, null);
		unbinder = ButterKnife.bind(this, view);
		// The banner view is taken as the first child of its container rather than bound by id, so
		// the layout must keep it in that position.
		bannerView = (BannerView) llBannerview.getChildAt(0);
		// Neither the banner nor its container takes focus, so the scroll view is not moved to
		// them when the layout is set up.
		bannerView.setFocusable(false);
		llBannerview.setFocusable(false);
		// Registering here pairs with the unregister in onDestroy; if either call is moved to
		// another lifecycle step, the receiver is either leaked or unregistered twice.
		registerLoginReceiver();

		sf_home.setColorSchemeColors(0xff498fe1);
		// The spinner starts on at creation and is only switched off by the home-products
		// callbacks, so it stays visible until that request finishes, whether it succeeds or
		// fails.
		sf_home.setRefreshing(true);

		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {


		// The null check keeps a single adapter instance if initData runs again for the same
		// fragment.
		if (licaiAdapter == null) {
			licaiAdapter = new HomeBannerAdapter(activity);
		}

		setListeners();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Public sections are reloaded every time the fragment becomes visible, not only the first
		// time.
		loadPublicSections();

	}

	@Override
	public void onResume() {
		super.onResume();
		// User data changes with login state, so it is refreshed on every resume, for example
		// after returning from the login screen.
		loadUserSection();
		loadCmsBanners();//首页BANNER接口
	}

	/**
	 * Starts four independent requests; the tag request also starts the two product requests when
	 * it finishes, so the products always load after the tag map has been rebuilt.
	 */
	private void loadPublicSections() {
		loadNewPerson();
		loadJiaoBiao();
		loadPlatformStats();
		loadCmsBanners();//首页BANNER接口
	}

	/**
	 * Switches the header between the logged-in and logged-out panels from the global login flag,
	 * and decides whether the novice card is requested.
	 */
	private void loadUserSection() {
		if (SelbeTixApplication.isLogin) {

			loadPersonData();
			rlHomeUnlogin.setVisibility(View.GONE);
			llLogined.setVisibility(View.VISIBLE);
			// A verified user sees the real name; otherwise the phone number is masked as the
			// first three and last four digits, for example 13812345678 becomes 138****5678.
			if (SelbeTixApplication.userinfo.realNameOrNot == 1) {
				tvRealName.setText(SelbeTixApplication.userinfo.realName);
			} else {
				tvRealName.setText(SelbeTixApplication.userinfo.mobilePhone.substring(0, 3) + "****" + SelbeTixApplication.userinfo.mobilePhone.substring(7, 11));
			}
			// A firstInvest value of 0 hides the novice card without any request; any other value,
			// or a logged-out visitor, asks the server whether to show it.
			if (SelbeTixApplication.userinfo.firstInvest == 0) {
				view_new_bottom.setVisibility(View.GONE);
				rlNew.setVisibility(View.GONE);

			} else {
				loadNewInvest();
			}
		} else {
			tvRealName.setText("");
			rlHomeUnlogin.setVisibility(View.VISIBLE);
			llLogined.setVisibility(View.GONE);
			// The unread-message badge is hidden on logout because loadPersonData, which would
			// update it, is not called in this branch.
			tv_noticw_num.setVisibility(View.GONE);
			loadNewInvest();
		}
		// A circular-cropped avatar is loaded only when a logged-in user has a head image; in
		// every other case an empty URL is loaded, so the default head drawable shown as
		// placeholder and error image replaces any earlier avatar.
		if (SelbeTixApplication.isLogin && SelbeTixApplication.userinfo != null && !StringUtils.isNullOrEmptyString(SelbeTixApplication.userinfo.headImg)) {
			Glide.with(activity).load(SelbeTixApplication.userinfo.headImg).placeholder(R.drawable.default_head).error(R.drawable.default_head).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransformation(activity)}).into(ivHead);
		} else {
			Glide.with(activity).load("").placeholder(R.drawable.default_head).error(R.drawable.default_head).into(ivHead);
		}
	}

	private void loadPersonData() {
		sendRequest(new RequestParams2("http://app.p2p.example/auth/app_3_0/borrowInvest/homeInvestInfo", activity, null, HomePersonDataEntity.class), new ResultCallback<HomePersonDataEntity>() {
			@Override
			void onSuccess(HomePersonDataEntity obj) {
				// Responses with a code other than 1 are ignored, so the balances and badge keep
				// their previous values.
				if (obj.code == 1) {
					personData = obj;
					refreshAmounts();
					// The badge shows the unread total as text, for example 5, and is hidden
					// whenever the total is 0 or less.
					if (obj.obj.msgTotal > 0) {
						tv_noticw_num.setText("" + obj.obj.msgTotal);
						tv_noticw_num.setVisibility(View.VISIBLE);
					} else {
						tv_noticw_num.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void loadPlatformStats() {


		sendRequest(new RequestParams2("http://app.p2p.example/invest/platformstatistics", activity, null, HomePlatformEntity.class), new ResultCallback<HomePlatformEntity>() {
			@Override
			void onSuccess(HomePlatformEntity obj) {
				if (obj.code == 1) {
					tvHomePeople.setText("" + obj.obj.userCount);
					// Totals are printed with grouping separators and no decimals, for example
					// 1234567.8 becomes 1,234,568 assuming the usual rounding of the format
					// helper.
					tvHomeTotalIncome.setText(AppUtils.formatDoubleWithPattern(obj.obj.totalInterest, "###,###,###,###,###,###,###,###"));
					tvHomeTotalMoney.setText(AppUtils.formatDoubleWithPattern(obj.obj.totalAmount, "###,###,###,###,###,###,###,###"));
				}
			}

			@Override
			protected void onFail() {
				super.onFail();
			}
		});
	}

	private void loadCmsBanners() {
		sendRequestOnce(new RequestParams2("http://app.p2p.example/appcms/cmsunlogin", activity, null, LoginCmsEntity.class), new ResultCallback<LoginCmsEntity>() {
			@Override
			void onSuccess(LoginCmsEntity obj) {
				// The response is handed to showCms, which also handles the failure code by
				// showing the server message.
				showCms(obj);
			}
		});
	}

	private void loadNewInvest() {
		sendRequestOnce(new RequestParams2("http://app.p2p.example/invest/noviceSub", activity, null, HomeNewBIaoEntity.class), new ResultCallback<HomeNewBIaoEntity>() {
			@Override
			void onSuccess(HomeNewBIaoEntity obj) {
				// The card is hidden on any unsuccessful code, a missing body, or an
				// isShowNewBorrow value of 0; otherwise its id is stored for the invest button and
				// the rate, minimum and lock period are filled.
				if (obj.code == 1 && obj.obj != null) {
					if (obj.obj.isShowNewBorrow == 0) {
						rlNew.setVisibility(View.GONE);
						view_new_bottom.setVisibility(View.GONE);
					} else {
						newInvestId = obj.obj.id;
						rlNew.setVisibility(View.VISIBLE);
						view_new_bottom.setVisibility(View.VISIBLE);
						// The rate arrives as a fraction and is shown as a percentage with one
						// decimal, for example 0.085 becomes 8.5.
						tvNewRate.setText(AppUtils.formatDoubleWithPattern(obj.obj.apr * 100, "##0.0"));
						tvNewBegin.setText(AppUtils.formatDoubleWithPattern(obj.obj.minAmount, "#######") + "元起");
						// An isDayLoan value of 1 means the periods value is counted in days;
						// every other value appends the month suffix instead.
						if (obj.obj.isDayLoan == 1) {
							tvNewTime.setText(obj.obj.periods + "天锁定期");
						} else {
							tvNewTime.setText(obj.obj.periods + "个月锁定期");
						}
					}
				} else {
					rlNew.setVisibility(View.GONE);
					view_new_bottom.setVisibility(View.GONE);
				}
			}

			@Override
			protected void onFail() {
				rlNew.setVisibility(View.GONE);
			}
		});

	}

	private void loadNewPerson() {
		sendRequest(new RequestParams2("http://app.p2p.example/appcms/noviceAct", activity, null, NewpersonEntity.class), new ResultCallback<NewpersonEntity>() {
			@Override
			void onSuccess(NewpersonEntity obj) {
				// Only the first campaign entry is used, for both the image and the link; an empty
				// list leaves the image and the previous link unchanged.
				if (obj.code == 1 && obj.obj != null && obj.obj.size() > 0) {
					newPersonHref = obj.obj.get(0).targetHref;
					// The Glide call is wrapped so that an exception thrown while starting the
					// load, such as one caused by the fragment's state, is logged instead of
					// crashing the callback.
					try {
						Glide.with(activity).load(obj.obj.get(0).imageSrc).error(R.drawable.sy_banner).placeholder(R.drawable.sy_banner).into(ivNew);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			protected void onFail() {
				super.onFail();
			}
		});
	}

	private void loadJiaoBiao() {
		// Request parameters for the tag text lookup: platform set to 1 and indexs set to 0.
		HashMap<String, String> map = new HashMap<>();
		map.put("platform", "1");
		map.put("indexs", "0");

		sendRequestOnce(new RequestParams2("http://app.p2p.example/activity/getIndexText", activity, map, JiaoBiaoEntity.class), new ResultCallback<JiaoBiaoEntity>() {
			@Override
			void onSuccess(JiaoBiaoEntity obj) {
				// The shared map is cleared before the code is checked, so tags from an earlier
				// response never survive an unsuccessful one.
				SelbeTixApplication.jiaoBiaoMap.clear();
				if (obj.code == 1) {
					if (obj.obj != null && obj.obj.data != null) {
						for (int i = 0; i < obj.obj.data.size(); i++) {
							// Each entry maps its indexs value to its display text; a later
							// duplicate indexs overwrites an earlier one.
							SelbeTixApplication.jiaoBiaoMap.put(obj.obj.data.get(i).indexs, obj.obj.data.get(i).text);
						}
					}
				}
				// The product requests are started from inside both callbacks, so setAddRate
				// always reads a map that has just been rebuilt or cleared.
				loadSpecialProducts();//特别推荐
				loadHomeProducts();//首页两个推荐标
			}

			@Override
			protected void onFail() {
				super.onFail();
				// On failure the map is left empty, so every tag text view ends up hidden by
				// setTextOrHide.
				SelbeTixApplication.jiaoBiaoMap.clear();
				loadSpecialProducts();//特别推荐
				loadHomeProducts();//首页两个推荐标
			}
		});
	}

	final void loadSpecialProducts() {
		sendRequestOnce(new RequestParams2("http://app.p2p.example/invest/specialProductMaxAprNew", activity, null, HomeJXEntity.class), new ResultCallback<HomeJXEntity>() {
			@Override
			void onSuccess(HomeJXEntity obj) {
				if (obj.code == 1) {
					// An empty or missing list leaves the pager exactly as it was, including any
					// adapter set by an earlier response.
					if (obj.obj != null && obj.obj.size() > 0) {
						licaiAdapter.setEntity(obj);
						vpLicai.setAdapter(licaiAdapter);
						vpLicai.setOffscreenPageLimit(2);
						vpLicai.setPageTransformer(false, new ZoomOutPageTransformer());
						vpLicai.setPageMargin(-5);
						// With more than one entry the pager starts at size times 100, for example
						// item 300 for 3 entries; with exactly one entry it starts at item 1.
						if (obj.obj.size() > 1) {
							vpLicai.setCurrentItem(obj.obj.size() * 100);
						} else {
							vpLicai.setCurrentItem(obj.obj.size());
						}
					}
				}
			}
		});
	}

	final void loadHomeProducts() {
		sendRequestOnce(new RequestParams2("http://app.p2p.example/invest/homePageInvestInfoNew", activity, null, HomeJXEntity.class), new ResultCallback<HomeJXEntity>() {
			@Override
			void onSuccess(HomeJXEntity obj) {
				// Both callbacks stop the spinner that was switched on in createContentView and by
				// pull-to-refresh.
				sf_home.setRefreshing(false);
				if (obj.code == 1) {
					showProducts(obj);
				}
			}

			@Override
			protected void onFail() {
				super.onFail();
				sf_home.setRefreshing(false);
			}
		});
	}

	/**
	 * A code of 1 stores the payload and fills the banner and notice ticker when their lists are
	 * non-empty; any other code only shows the server message, leaving the stored payload as it
	 * was.
	 */
	public void showCms(LoginCmsEntity obj) {
		if (obj.code == 1) {
			cmsVo = obj.obj;
			if (obj.obj.bannerList != null && obj.obj.bannerList.size() != 0) {
				cmsVo = obj.obj;
				ArrayList<String> networkUrls = new ArrayList<String>();
				for (int i = 0; i < obj.obj.bannerList.size(); i++) {
					networkUrls.add(obj.obj.bannerList.get(i).imageSrc);
				}
				// A new adapter is built from the image URLs in list order, so a banner position
				// matches the same index in cmsVo.bannerList, which onBannerItemClick relies on.
				bannerAdapter = new BannerAdapter(networkUrls);
				bannerView.setAdapter(bannerAdapter);
				bannerView.startAutoScroll();
				bannerView.setOnBannerClickListener(this::onBannerClick);
			}
			if (obj.obj.articleTitleList != null && obj.obj.articleTitleList.size() != 0) {
				// Notice titles are copied in list order, so the index passed to onNoticeClick is
				// also an index into articleTitleList.
				String[] ss = new String[obj.obj.articleTitleList.size()];
				for (int i = 0; i < ss.length; i++) {
					ss[i] = obj.obj.articleTitleList.get(i).title;
				}
				tvNotice.setMsg(ss);
				tvNotice.startRoll();
				tvNotice.setOnItemClickListener(this::onNoticeClick);
			}
		} else {
			ToastUtils.showToast(activity, obj.msg);
		}
	}

	void onBannerClick(BannerView view, int position) {
		onBannerItemClick(position);
	}

	final void onNoticeClick(int i) {
		// The index is checked against the stored list because the ticker may still hold titles
		// from an earlier, longer response.
		if (cmsVo != null && cmsVo.articleTitleList != null && i < cmsVo.articleTitleList.size()) {
			IntentLauncher.startWithData(getActivity(), WebViewActivity.class, cmsVo.articleTitleList.get(i).href);
		}

	}

	private void onBannerItemClick(int position) {
		// Positions outside the stored banner list, or a missing payload, are ignored instead of
		// throwing.
		if (cmsVo == null || cmsVo.bannerList == null || position >= cmsVo.bannerList.size()) {
			return;
		}
		// Only banners with a target value of 1 open anything; an activeType of 1 opens the invite
		// screen and any other value opens the general web view with the same link.
		if (cmsVo.bannerList.get(position).target == 1) {
			LogUtil.verbose("netutil", "是不是邀请活动1是0不是：" + cmsVo.bannerList.get(position).activeType);
			if (cmsVo.bannerList.get(position).activeType == 1) {
				IntentLauncher.startWithData(getActivity(), InviteActivity.class, cmsVo.bannerList.get(position).targetHref);
			} else {
				IntentLauncher.startWithData(getActivity(), WebViewActivity.class, cmsVo.bannerList.get(position).targetHref);
			}
		}
	}

	/**
	 * Fills the two product rows from the first and second list entries independently, hiding each
	 * row whose entry is missing or null.
	 */
	private void showProducts(HomeJXEntity obj) {
		if (obj.obj == null || obj.obj.size() < 1 || obj.obj.get(0) == null) {
			ll_home_more_product.setVisibility(View.GONE);
		} else {
			firstProductId = obj.obj.get(0).id;
			ll_home_more_product.setVisibility(View.VISIBLE);
			tv_more_product_first.setText(obj.obj.get(0).title);
			// The highest rate is shown as a percentage with one decimal, for example a maxApr of
			// 0.12 becomes 12.0.
			tvHomeHqRate.setText(AppUtils.formatDoubleWithPattern(obj.obj.get(0).maxApr * 100, "##0.0"));
			tvHomeHqBegin.setText(AppUtils.formatNumberString((obj.obj.get(0).minAmount) + "", "#######"));

			// An investType of 1 hides the unit and shows fixed text; every other type shows the
			// periods value with a month unit when isDayLoan is 0 and a day unit otherwise.
			if (obj.obj.get(0).investType == 1) {
				tvHomeHqUnit.setVisibility(View.GONE);
				tvHomeHqTime.setText("随存随取");
			} else {
				tvHomeHqTime.setText(obj.obj.get(0).periods + "");
				tvHomeHqUnit.setVisibility(View.VISIBLE);
				if (obj.obj.get(0).isDayLoan == 0) {
					tvHomeHqUnit.setText("个月");
				} else {
					tvHomeHqUnit.setText("天");
				}
			}
			// Only investType 2 fills the left rate copy and the tag looked up by period; for
			// other types both views keep whatever they showed before.
			if (obj.obj.get(0).investType == 2) {
				tvFirstAddRateLeft.setText(AppUtils.formatDoubleWithPattern(obj.obj.get(0).maxApr * 100, "##0.0"));
				setAddRate(obj.obj.get(0).periods, tvFirstAddRate);
			}
		}
		if (obj.obj == null || obj.obj.size() < 2 || obj.obj.get(1) == null) {
			ll_home_more_second_product.setVisibility(View.GONE);
		} else {
			secondProductId = obj.obj.get(1).id;
			ll_home_more_second_product.setVisibility(View.VISIBLE);
			tv_more_product_second.setText(obj.obj.get(1).title);
			tvHomeDqRate.setText(AppUtils.formatDoubleWithPattern(obj.obj.get(1).maxApr * 100, "##0.0"));
			tvHomeDqBegin.setText(AppUtils.formatNumberString((obj.obj.get(1).minAmount) + "", "#######"));


			if (obj.obj.get(1).investType == 1) {
				tvHomeDqUnit.setVisibility(View.GONE);
				tvHomeDqTime.setText("随存随取");
			} else {
				tvHomeDqTime.setText(obj.obj.get(1).periods + "");
				tvHomeDqUnit.setVisibility(View.VISIBLE);
				if (obj.obj.get(1).isDayLoan == 0) {
					tvHomeDqUnit.setText("个月");
				} else {
					tvHomeDqUnit.setText("天");
				}
			}
			if (obj.obj.get(1).investType == 2) {
				tvSecondAddRateLeft.setText(AppUtils.formatDoubleWithPattern(obj.obj.get(1).maxApr * 100, "##0.0"));
				setAddRate(obj.obj.get(1).periods, tvSecondAddRate);
			}
		}
	}

	/**
	 * Maps a period to a tag key: 3 to 1, 6 to 2, 12 to 3 and 24 to 4. Any other period leaves the
	 * text view untouched, so it keeps its current text and visibility.
	 */
	private void setAddRate(int periods, TextView textView) {
		switch (periods) {
			case 3:
				setTextOrHide(SelbeTixApplication.jiaoBiaoMap.get(1), textView);
				break;
			case 6:
				setTextOrHide(SelbeTixApplication.jiaoBiaoMap.get(2), textView);
				break;
			case 12:
				setTextOrHide(SelbeTixApplication.jiaoBiaoMap.get(3), textView);
				break;
			case 24:
				setTextOrHide(SelbeTixApplication.jiaoBiaoMap.get(4), textView);
				break;
			default:
				break;
		}
	}

	/**
	 * Uses INVISIBLE rather than GONE, so an empty tag still takes up its space and the row layout
	 * does not shift.
	 */
	private void setTextOrHide(String text, TextView textview) {
		if (!StringUtils.isNullOrEmptyString(text)) {
			textview.setVisibility(View.VISIBLE);
			textview.setText(text);
		} else {
			textview.setVisibility(View.INVISIBLE);
		}
	}


	private void registerLoginReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("login_success");
		// The receiver is registered on the host activity, so getActivity must be non-null here
		// and again in onDestroy.
		getActivity().registerReceiver(loginReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(loginReceiver);
	}

	@OnClick({R.id.tv_real_name, R.id.tv_home_new, R.id.tv_home_safe, R.id.tv_home_friend, R.id.tv_home_score, R.id.iv_eye, R.id.bt_login, R.id.fl_notice, R.id.iv_head, R.id.tv_more_notice, R.id.iv_new, R.id.bt_new_invest, R.id.tv_more_product, R.id.tv_home_info, R.id.tv_home_report, R.id.tv_home_opinion, R.id.ll_home_more_first_product, R.id.ll_home_more_second_product})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_eye:
				toggleEye();
				break;
			case R.id.fl_notice:
				// Messages, account, score and feedback each open only for a logged-in user;
				// otherwise the same tap opens the login screen.
				if (SelbeTixApplication.isLogin) {
					IntentLauncher.start(activity, MessageListActivity.class);
				} else {
					IntentLauncher.start(activity, LoginActivity.class);
				}
				break;
			case R.id.bt_login:
				IntentLauncher.start(activity, LoginActivity.class);
				break;
			case R.id.iv_head:
			case R.id.tv_real_name:
				if (SelbeTixApplication.isLogin) {
					IntentLauncher.start(activity, UserAccountActivity.class);
				} else {
					IntentLauncher.start(activity, LoginActivity.class);
				}
				break;
			case R.id.tv_home_new:
				startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("data", "http://app.p2p.example/wap/app/noviceGuide?termType=1"));
				break;
			case R.id.tv_home_safe:
				startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("data", "http://m.p2p.example/others/safety"));
				break;
			case R.id.tv_home_friend:
				IntentLauncher.startWithData(getActivity(), InviteActivity.class, "http://app.p2p.example/wap/app/invitationActivity?termType=1");
				break;
			case R.id.tv_home_score:
				if (SelbeTixApplication.isLogin) {
					IntentLauncher.start(getActivity(), MyScoreActivity.class);
				} else {
					IntentLauncher.start(getActivity(), LoginActivity.class);
				}
				break;
			case R.id.tv_more_notice:
				// The report screen gets 2 as its data extra here and 1 from the report entry
				// further down; this value is all that tells the two entry points apart.
				startActivity(new Intent(getActivity(), ReportActivity.class).putExtra("data", 2));
				break;
			case R.id.iv_new:
				if (!StringUtils.isNullOrEmptyString(newPersonHref)) {
					IntentLauncher.startWithData(getActivity(), WebViewActivity.class, newPersonHref);
				}
				break;
			case R.id.bt_new_invest:
				// The product id comes from the last successful novice-offer or product response
				// and is 0 if none has arrived.
				IntentLauncher.startWithLong(activity, TargetDetailActivity.class, newInvestId);
				break;
			case R.id.ll_home_more_first_product:
				IntentLauncher.startWithLong(activity, TargetDetailActivity.class, firstProductId);
				break;
			case R.id.ll_home_more_second_product:
				IntentLauncher.startWithLong(activity, TargetDetailActivity.class, secondProductId);
				break;
			// Assumes the host activity is a MainActivity and switches it to tab 1; any other host
			// would throw a ClassCastException.
			case R.id.tv_more_product:
				((MainActivity) getActivity()).selectTab(1);
				break;
			case R.id.tv_home_info:

				Intent intent = new Intent(getActivity(), PDFWebViewActivity.class);
				intent.putExtra("isOneKeyFinish", true);
				intent.putExtra("title", "信息披露");
				intent.putExtra("data", "http://m.p2p.example/others/Aboutus");
				startActivity(intent);
				break;
			case R.id.tv_home_report:
				startActivity(new Intent(getActivity(), ReportActivity.class).putExtra("data", 1));
				break;
			case R.id.tv_home_opinion:
				if (SelbeTixApplication.isLogin) {
					startActivity(new Intent(getActivity(), FeedbackActivity.class));
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;
		}
	}

	private void setListeners() {
		sf_home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// Pull-to-refresh reruns both public and user loading, and loadHomeProducts
				// switches the spinner off again once the chained product request ends.
				loadPublicSections();
				loadUserSection();
			}
		});
		sv_home.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// fade the title bar in over the first 200px of scrolling
				int progress = 255;
				// Clamping to 200 makes the fade finish at 200 pixels: a scrollY of 100 gives 100
				// / 200.0 * 255 = 127.5, cast to 127, and any scroll past 200 gives the full 255.
				if (scrollY > 200) {
					progress = 200;
				} else {
					progress = scrollY;
				}
				progress = (int) (progress / 200.0 * 255);
				tv_home_title.setBackgroundColor(Color.argb(progress, 0xff, 0xff, 0xff));
				tv_home_title.setTextColor(Color.argb(progress, 0x33, 0x33, 0x33));
				// The divider line under the title is hidden only at alpha 0, which happens when
				// the view is scrolled to the very top.
				if (progress > 0) {
					view_line.setVisibility(View.VISIBLE);
				} else {
					view_line.setVisibility(View.GONE);
				}
			}
		});
	}

	private void toggleEye() {
		eyeOpen = !eyeOpen;
		iv_eye.setImageResource(eyeOpen ? R.drawable.home_eye_open : R.drawable.home_eye_close);
		// The new state is saved before refreshAmounts runs because that method reads the
		// preference back rather than using the field.
		SpUtils.putBoolean(activity, "isOpenEye", eyeOpen);
		if (personData != null) {
			refreshAmounts();
		}
	}

	final void refreshAmounts() {
		// The default of true shows amounts the first time, before the user has ever toggled the
		// eye.
		eyeOpen = SpUtils.getBoolean(activity, "isOpenEye", true);
		iv_eye.setImageResource(eyeOpen ? R.drawable.home_eye_open : R.drawable.home_eye_close);
		// Visible amounts use grouping and two decimals, for example 1234.5 becomes 1,234.50;
		// hidden amounts are replaced by a fixed mask so the real figures never reach the views.
		tvIncomeYesterday.setText(eyeOpen ? AppUtils.formatDoubleWithPattern(personData.obj.yesterdayInterest, "###,###,###,###,###,###,##0.00") : "****");
		tv_home_user_invest_money.setText(eyeOpen ? AppUtils.formatDoubleWithPattern(personData.obj.nowAmount, "###,###,###,###,###,###,##0.00") : "****");
		tv_home_user_total_money.setText(eyeOpen ? AppUtils.formatDoubleWithPattern(personData.obj.assets, "###,###,###,###,###,###,##0.00") : "****");
	}
}
