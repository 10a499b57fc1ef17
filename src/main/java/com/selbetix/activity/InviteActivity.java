/*
 * Hosts an H5 invite page in a WebView and exposes this activity to the page's JavaScript under
 * the name "ddsb", so the page can open native screens, share to WeChat, load new content and
 * report results back. initView reads the start URL from the "data" extra, binds views and
 * configures the WebView, then either hands a .pdf URL to an external viewer or loads it in place.
 * The session cookie is rebuilt from the application's sessionId, domain and path before the first
 * load and again in onResumeLoad. Most navigation helpers check the user in the same order: login,
 * then real-name status, then bank card, then the target screen.
 */
package com.selbetix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.GetPayPasswordURL;
import com.selbetix.domain.InviteEntity;
import com.selbetix.domain.SetPaypasswordURL;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;
import com.selbetix.view.SharePopwindow;

import java.util.HashMap;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	/**
	 * Start URL taken from the intent; syncCookie sets the cookie for it, and onKeyDown compares
	 * the current page against it to decide when back should close the activity.
	 */
	private String url = "";
	private LinearLayout noDataLayout;
	private TextView reloadText;
	/**
	 * Guards the invite request: toShare only starts a request while this is true, dismissDialog
	 * clears it, and every outcome of that request sets it back, so repeated taps during one
	 * request are ignored.
	 */
	private boolean shareEnabled = true;
	/**
	 * Set before opening login (bridge code 2) or the pay-password flow (code 16), so the page
	 * reloads when the user comes back; nothing here clears it, so once set, every later onResume
	 * reloads.
	 */
	public boolean needReload = false;
	/**
	 * View the share popup is anchored to and shown from.
	 */
	private View shareAnchorView;
	private SharePopwindow sharePop;
	/**
	 * Pending result callback from the page's file input; it is held until onActivityResult
	 * answers request code 1.
	 */
	private ValueCallback<Uri[]> fileCallback;

	/**
	 * One Intent reused by several bridge calls; each use changes its target class and adds
	 * extras, and extras added by earlier calls stay on it.
	 */
	private Intent jumpIntent = new Intent();

	@Override
	protected void initView() {
		initLayout(R.layout.invite);
		showTitle("邀请好友");		
		// The URL is read once here and reused by syncCookie, onResumeLoad and onKeyDown.
		url = getIntent().getStringExtra("data");
		LogUtil.verbose("netutil", "传过来的url=" + url);
		bindViews();
		// The WebView must be configured, and the cookie set, before the first loadUrl below;
		// otherwise the first request goes out without the session cookie.
		configureWebView();

		// A URL ending in ".pdf" is passed to whatever app handles ACTION_VIEW, and this screen
		// then closes. If startActivity throws, the exception is printed, finish is skipped and
		// nothing is loaded.
		if (url.endsWith(".pdf")) {
			try {
				Uri uri = Uri.parse(url);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onResumeLoad() {
		super.onResumeLoad();
		// Rebuilds the cookie on each call, so the WebView uses whatever sessionId the application
		// holds at that moment.
		syncCookie(url);
	}

	/**
	 * 配置WebView
	 */
	@SuppressLint("JavascriptInterface")
	private void configureWebView() {
		WebSettings settings = webView.getSettings();
		webView.requestFocus();
		settings.setJavaScriptEnabled(true); // 启用JS
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// 自适应网页显示宽度
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setAllowFileAccess(true); // 设定支持文件访问
		// Caching is turned off here and the cache is cleared at the end of this method, so each
		// load goes to the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存

		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true); // 开启DOM
		settings.setDatabaseEnabled(true);
		// Runs before any client is attached or any page is loaded, so the start URL already has
		// the session cookie.
		syncCookie(url);
		// 设置监听
		webView.setWebViewClient(new WebViewClient() {
			// 打电话
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every URL is consumed (the method returns true): tel: links go to the system
				// handler, http and https links load in this same WebView, and any other scheme is
				// dropped.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Any title containing "404", such as "Error 404", hides the WebView and shows the
				// no-data layout; every other title becomes the screen title.
				if (title.contains("404")) {
					noDataLayout.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
				} else {
					showTitle(title);
				}
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				// The callback is stored so onActivityResult can hand the picked files back to the
				// page under request code 1.
				fileCallback = filePathCallback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
				return true;
			}
		});
		// Public methods of this activity marked @JavascriptInterface become callable from page
		// scripts as ddsb.methodName(...).
		webView.addJavascriptInterface(this, "ddsb");

		webView.clearCache(true); // 清除缓存
	}

	/**
	 * 绑定View
	 */
	private void bindViews() {
		webView = (WebView) findViewById(R.id.invite_web);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
		reloadText = (TextView) findViewById(R.id.tv_reload);
		shareAnchorView = findViewById(R.id.view);
		reloadText.setOnClickListener(this);
	}

	/**
	 * 同步cookie
	 */
	private void syncCookie(String url) {
		try {
			// The old manager must exist before sync is called at the end; all existing cookies
			// are removed first, so only the rebuilt JSESSIONID cookie is left for the URL.
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			cookieManager.removeSessionCookie();// 移除
			cookieManager.removeAllCookie();

			// Builds "JSESSIONID=<sessionId>;domain=<domain>;path=<path>" from the values the
			// application holds.
			String cookieStr = String.format("JSESSIONID=%s", SelbeTixApplication.appHandle.sessionId) + String.format(";domain=%s", SelbeTixApplication.appHandle.domain) + String.format(";path=%s", SelbeTixApplication.appHandle.path);
			cookieManager.setCookie(url, cookieStr);

			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			LogUtil.error("Nat: webView.syncCookie failed", e.toString());
		}
	}

	@JavascriptInterface
	public void toShare() {
		LogUtil.verbose("netutil", "js调用了2");

		// Bridge calls arrive on a background thread; the check and the request run on the UI
		// thread, so shareEnabled is read and written on one thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (shareEnabled) {
					dismissDialog();
				}
			}
		});
	}

	/**
	 * get invite martial
	 */
	public void dismissDialog() {
		// Fetches share material for the current user instead of closing a dialog. On a response
		// with code 1 it shows the share popup; on any other code it shows the message; on failure
		// it shows a network error. Every path sets shareEnabled back to true.
		shareEnabled = false;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", SelbeTixApplication.userinfo.userId);
		RequestParams2 requestParams = new RequestParams2("http://app.lending.example/activity/shareInvest", this, params, InviteEntity.class);
		requestNoCache(true, true, requestParams, new Callback() {

			@Override
			public void onSuccess(Object data) {
				InviteEntity entity = (InviteEntity) data;
				handleInviteEntity(entity);
			}

			public void handleInviteEntity(InviteEntity entity) {
				if (1 == entity.code) {
					sharePop = new SharePopwindow(InviteActivity.this, entity, shareAnchorView);
					sharePop.showSharePop(shareAnchorView);
					shareEnabled = true;
				} else {
					MyToast.makeText(InviteActivity.this, entity.msg, MyToast.ONLY_TEXE).show();
					shareEnabled = true;
				}
			}

			@Override
			public void onFailed() {
				ToastUtils.showNetworkError(context);
				shareEnabled = true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needReload) {
			// Reloads the page when needReload was set by an earlier bridge call.
			webView.reload();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 comes from the file chooser. parseResult turns a cancelled or empty
		// result into null for the page, and the callback is cleared so it is answered only once.
		if (requestCode == 1 && fileCallback != null) {
			fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			fileCallback = null;
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The bridge is removed and the WebView destroyed before super.onDestroy, while the
			// view still exists.
			webView.removeJavascriptInterface("ddsb");
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onRetryClick() {
		super.onRetryClick();
	}

	@Override
	public void onClick(View v) {
		// Only the reload text is registered with this listener in bindViews.
		switch (v.getId()) {
		case R.id.tv_reload:
			if (webView != null) {
				webView.reload();
			}
			break;
		}
	}

	/**
	 * 重写此方法的目的是：在APP中H5点击返回按钮，返回的是上次加载的网页，而不是返回上一级Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled;
		// Back only goes through the WebView history when there is history. If the current page is
		// the start URL, the activity closes instead of going back. For example, a start URL that
		// redirected to itself would otherwise go back to the same address. With no history, the
		// key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			LogUtil.verbose("netutil", "能再后退页面");
			if (url.equals(webView.getUrl())) {
				finish();
			} else {
				webView.goBack();
			}
			isHandled = true;
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	/***
	 * 重写返回按钮用以回滚H5的页面
	 */
	@Override
	protected void onBackClick() {
		// The base back handling runs first; then the WebView steps back one page, or the screen
		// closes when there is no history.
		super.onBackClick();
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@JavascriptInterface
	public void startAppPage(final int para) {
		// Maps numeric codes from the page to native screens. Codes 3, 4, 10, 11, 12 and 16 check
		// login first; 2 and 16 set needReload; unknown codes do nothing. Cases 6, 7 and 13 open
		// MainActivity with "data" 1 and "secondpara" 2, 1 and 0 in order, through the shared
		// jumpIntent.
		switch (para) {
		case 1:// 注册
			IntentLauncher.startWithIntData(context, RegisterActivity.class, 1);
			break;
		case 2:// 登录
			needReload = true;
			IntentLauncher.start(context, LoginActivity.class);
			break;

		case 3:// 绑卡
			if (SelbeTixApplication.isLogin) {
				// A realNameOrNot value of 1 opens the account screen with type 1; any other value
				// goes to real-name verification.
				if (SelbeTixApplication.userinfo.realNameOrNot == 1) {
					jumpIntent.setClass(context, UserAccountNextActivity.class);
					jumpIntent.putExtra("type", 1);
					context.startActivity(jumpIntent);
				} else {
					// 该用户已登录但未实名认证>>>>>>实名认证页面
					IntentLauncher.start(context, SetnameActivity.class);
				}
			} else {
				// 游客访问>>>>>>登录页面
				IntentLauncher.start(context, LoginActivity.class);
			}
			break;

		case 4:// 充值
			startRecharge();
			break;

		case 5:// 投资（首页）
			IntentLauncher.startWithIntData(context, MainActivity.class, 0);
			break;

		case 6:// 查看充值记录
			jumpIntent.setClass(context, MainActivity.class);
			jumpIntent.putExtra("data", 1);
			jumpIntent.putExtra("secondpara", 1);
			context.startActivity(jumpIntent);
			break;

		case 7:// 查看提现记录页面
			jumpIntent.setClass(context, MainActivity.class);
			jumpIntent.putExtra("data", 1);
			jumpIntent.putExtra("secondpara", 2);
			context.startActivity(jumpIntent);
			break;

		case 8:// 发现
			IntentLauncher.startWithIntData(context, MainActivity.class, 3);
			break;
		case 9:// 产品类
			IntentLauncher.startWithIntData(context, MainActivity.class, 2);
			break;
		case 10:// 邀请好友
			if (SelbeTixApplication.isLogin) {
				IntentLauncher.startWithData(context, InviteActivity.class, "http://app.lending.example/wap/app/invitationActivity?termType=1");
			} else {
				IntentLauncher.start(context, LoginActivity.class);
			}

			break;

		case 11:// 提现
			// Zero means the withdraw screen opens with no amount filled in.
			startWithdraw(0.00);

			break;

		case 12:
			showDialog();
			break;
		case 13:// 查看投资记录页面
			jumpIntent.setClass(context, MainActivity.class);
			jumpIntent.putExtra("data", 1);
			jumpIntent.putExtra("secondpara", 0);
			context.startActivity(jumpIntent);
			break;
		case 14:// 打开新手之选列表
			jumpIntent.setClass(context, ProductListActivity.class);
			jumpIntent.putExtra("type", 9);
			context.startActivity(jumpIntent);
			break;
		case 15:// 打开神秘体验金列表
			jumpIntent.setClass(context, ProductListActivity.class);
			jumpIntent.putExtra("type", 8);
			context.startActivity(jumpIntent);
			break;
		case 16:// 打开去设置支付密码
			needReload = true;
			openPayPassword();
			break;
		default:
			break;
		}
	}

	/**
	 * 启动秒借
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void startMiaojieApp(String url) {
		// Opens the installed app for the package if it has a launcher entry; otherwise the given
		// URL is opened with ACTION_VIEW.
		Intent i = context.getPackageManager().getLaunchIntentForPackage("com.selbetix.miaojie");
		if (i != null) {
			context.startActivity(i);
		} else {
			Intent downloadIntent = new Intent();
			downloadIntent.setAction(android.content.Intent.ACTION_VIEW);
			downloadIntent.setData(Uri.parse(url));
			context.startActivity(downloadIntent);
		}
	}

	@JavascriptInterface
	public void startMiaojieApp() {
		// Same check as the one-argument overload, but falls back to the app store page for the
		// package.
		Intent i = context.getPackageManager().getLaunchIntentForPackage("com.selbetix.miaojie");
		if (i != null) {
			context.startActivity(i);
		} else {
			AppUtils.openAppStore(context, "com.selbetix.miaojie");
		}
	}

	/**
	 * 跳转到应用市场Market
	 * 
	 * @param pkg
	 */
	@JavascriptInterface
	public void startApplicationMarket(String pkg) {
		AppUtils.openAppStore(context, pkg);
	}

	/**
	 * 跳转到app定期列表
	 * 
	 * @param borrowType
	 *            标的类型
	 */
	@JavascriptInterface
	public void startRegularPage(int borrowType) {
		jumpIntent.setClass(context, MainActivity.class);
		jumpIntent.putExtra("data", 1);
		jumpIntent.putExtra("secondpara", 1);
		// Same target as bridge code 6 (data 1, secondpara 1), plus the loan type in "thirdpara".
		jumpIntent.putExtra("thirdpara", borrowType);
		context.startActivity(jumpIntent);
	}

	/**
	 * 跳转到app定期,定期头部背景图下部分列表 比如活动专区列表
	 * 
	 * @param featurePara
	 */
	@JavascriptInterface
	public void startFeaturePage(int featurePara) {
		jumpIntent.setClass(context, MainActivity.class);
		jumpIntent.putExtra("data", 1);
		jumpIntent.putExtra("secondpara", 0);
		// The feature value goes through the application's shared appHandle, not through the
		// intent, so the target screen has to read it from there.
		SelbeTixApplication.appHandle.featurepara = featurePara;
		context.startActivity(jumpIntent);
	}

	/**
	 * 跳转到查看投资记录
	 */
	@JavascriptInterface
	public void startInvestRecordPage(int type) {
		if (SelbeTixApplication.isLogin) {
			IntentLauncher.startWithIntData(context, MyInvestActivity.class, type);
		} else {
			IntentLauncher.start(context, LoginActivity.class);
		}
	}

	/**
	 * 兑换界面
	 * 
	 * goodId:商品ID
	 */
	@JavascriptInterface
	public void toExchange(String goodId) {
		LogUtil.error("tyl", "goodID = " + goodId);
		IntentLauncher.startWithData(context, ScoreExchangeActivity.class, goodId);
	}

	/**
	 * 跳转到惠享商城的商品列表页面
	 */
	@JavascriptInterface
	public void toGoodsListWebview() {
		Intent intentGoodsList = new Intent(context, WebViewActivity.class);
		intentGoodsList.putExtra("data", "http://app.lending.example/wap/app/productList?termType=1&islist=1");
		intentGoodsList.putExtra("changeTitle", true);
		context.startActivity(intentGoodsList);
	}

	/**
	 * 提现
	 * 
	 * @param amount
	 *            提现金额,如果为0，只进入提现页面，否则带上该金额进入提现页面
	 */
	@JavascriptInterface
	public void startRechargePage(double amount) {
		// Forwards the amount to startWithdraw, so 0 opens the withdraw screen empty and any other
		// value opens it with that amount.
		startWithdraw(amount);
	}

	/**
	 * 跳转招募详情
	 * @param pageId
	 * @param data
	 */
	@JavascriptInterface
	public void startAppPage(int pageId,int data,String id){
	    // Only pageId 12 has any effect. The id string is parsed with Long.valueOf, so a
	    // non-numeric id throws NumberFormatException.
	    if(pageId == 12){//跳转招募详情
    		Intent intent = new Intent(context, BorrowDetailActivity.class);
    		intent.putExtra("type", data);
    		intent.putExtra("data", Long.valueOf(id));
    		context.startActivity(intent);
		}
	}
	
	  /**
     * 跳转投资或者加息详情
     * @param borrowId
     */
    @JavascriptInterface
    public void goToInvest(int type,long borrowId){
    	LogUtil.info("lisi", "id:"+borrowId);
        // Passes straight to startInvest, which applies the login, real-name and bank-card checks.
        startInvest(type,borrowId);
    }
    /**
     * 加载H5的html代码
     * @param mode 0:为url方式加载，1:为html代码方式加载
     * @param content 网页url地址或者一段html代码
     */
    @JavascriptInterface
    public void loadData(final int mode,final String content) {
        // JS接口运行在后台线程，WebView必须在主线程操作
        Handler handler = new Handler(Looper.getMainLooper());
        // Mode 0 loads content as a URL; any other mode loads it as inline HTML in UTF-8.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mode == 0) {
                    webView.loadUrl(content);
                } else {
                    webView.loadData(content, "text/html", "UTF-8");
                }
            }
        });
    }
    /**
     * Web端调用Toast
     */
    @JavascriptInterface
    public void showToast(final String text){
        try {
            // Any exception from showing the toast is caught and dropped, so it never reaches the
            // page's script.
            ToastUtils.showToast(context, text);
        } catch (Exception e) {
        }
    }
    /**
     * 存管银行授权结果回调处理
     * @param status
     */
    @JavascriptInterface
    public void onHandleWithholdAuthorityResult(int status){
        // Writes the status into the shared user info that other screens read, then closes this
        // page.
        SelbeTixApplication.userinfo.isWithholdAuthorize = status;
        finish();
    }
    /**
     * 分享到微信（WebView可用）
     * @param shareFlag		0:代表分享给朋友，其他:代表分享到朋友圈
     * @param shareTitle	要分享的标题
     * @param shareText		要分享的内容
     * @param shareUrl		要分享的url地址
     * @param shareImgUrl	要分享的图片链接
     */
    @JavascriptInterface
    public void shareWeChat(int shareFlag,String shareTitle,String shareText,
            String shareUrl,String shareImgUrl){
        LogUtil.error("info", "sharetype =" + shareFlag + "  shareTitle = " + shareTitle +
                "  shareDescription = " + shareText + "  shareLink = " + shareUrl);
        // A flag of 0 shares to a chat, and any other value shares to moments. The type is a
        // webpage built from the given title, text, image URL and link. Success, error and cancel
        // each show a toast.
        ShareSDK.initSDK(context);
        Platform.ShareParams oks = new Platform.ShareParams();
        oks.setShareType(Platform.SHARE_WEBPAGE);
        oks.setTitle(shareTitle);
        oks.setText(shareText);
        oks.setImageUrl(shareImgUrl);
        oks.setUrl(shareUrl);
        Platform platform = null;
        if(shareFlag == 0){
            platform  = ShareSDK.getPlatform(Wechat.NAME);
        }else{
            platform = ShareSDK.getPlatform(WechatMoments.NAME); 
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                MyToast.makeText(InviteActivity.this.context, "数据异常，请稍后再试", MyToast.ONLY_TEXE).show();
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                    HashMap<String, Object> arg2) {
                MyToast.makeText(InviteActivity.this.context, "分享成功", MyToast.ONLY_TEXE).show();

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                MyToast.makeText(InviteActivity.this.context, "分享取消", MyToast.ONLY_TEXE).show();

            }
        });
        platform.share(oks);
    }

	public void showDialog() {
		// Gate order: not logged in opens login; realNameOrNot 0 opens real-name setup with 2; a
		// null bank card opens card binding with 0; otherwise the account screen opens with 3.
		if (!SelbeTixApplication.isLogin) {
			IntentLauncher.start(context, LoginActivity.class);
		} else if (SelbeTixApplication.userinfo.realNameOrNot == 0) {
			IntentLauncher.startWithIntData(context, SetnameActivity.class, 2);
		} else if (null == SelbeTixApplication.userinfo.bankCard) {
			IntentLauncher.startWithIntData(context, BindBackCardActivity.class, 0);
		} else {
			IntentLauncher.startWithIntData(context, UserAccountNextActivity.class, 3);

		}
	}

	/**
	 * 打开充值页面
	 */
	public void startRecharge() {
		if (SelbeTixApplication.isLogin) {
			// Checks run in this order: frozen account (shows its message), enterprise account
			// types 1 and 5 (recharge is refused in the app), real-name status, bank card, then
			// the recharge screen.
			if (SelbeTixApplication.userinfo.denyWithdraw == 1) {// 账户是否被冻结
				ToastUtils.showToast(context, SelbeTixApplication.userinfo.denyWithdrawMsg);
			} else if (SelbeTixApplication.userinfo.userAccountType == 1 || SelbeTixApplication.userinfo.userAccountType == 5) {// 判断是否为企业用户
				ToastUtils.showToast(context, "企业用户（基本户）请通过PC电脑充值，APP暂不支持~");
			} else {
				if (SelbeTixApplication.userinfo.realNameOrNot == 0) {// 该用户已登录但未实名认证
					// >>>>>>实名认证页面
					IntentLauncher.startWithIntData(context, SetnameActivity.class, 3);
				} else {
					if (null == SelbeTixApplication.userinfo.bankCard) {// 是否绑卡
						IntentLauncher.startWithIntData(context, BindBackCardActivity.class, 2);
					} else {
						// 已绑定银行卡
						IntentLauncher.start(context, RechargeActivity.class);
					}
				}
			}
		} else {
			// 游客访问>>>>>>登录页面
			IntentLauncher.start(context, LoginActivity.class);
		}
	}

	/**
	 * 打开提现页面
	 */
	public void startWithdraw(double balance) {
		// Same order as startRecharge without the enterprise check. The int passed to real-name
		// setup (4) and card binding (3) differs from the recharge values (3 and 2).
		if (!SelbeTixApplication.isLogin) {
			IntentLauncher.start(context, LoginActivity.class);
		} else if (SelbeTixApplication.userinfo.denyWithdraw == 1) {// 账户是否被冻结
			ToastUtils.showToast(context, SelbeTixApplication.userinfo.denyWithdrawMsg);
		} else if (SelbeTixApplication.userinfo.realNameOrNot == 0) {// 该用户已登录但未实名认证
			// >>>>>>实名认证页面
			IntentLauncher.startWithIntData(context, SetnameActivity.class, 4);
		} else {
			if (null == SelbeTixApplication.userinfo.bankCard) {// 是否绑卡
				IntentLauncher.startWithIntData(context, BindBackCardActivity.class, 3);
			} else {
				// 已绑定银行卡
				if (balance == 0.00) {
					IntentLauncher.start(context, WithdrawActivity.class);
				} else {
					IntentLauncher.startWithDouble(context, WithdrawActivity.class, balance);
				}
			}
		}
	}

	/**
	 * 打开投资页面
	 */
	public void startInvest(int type, long borrowId) {
		LogUtil.info("lisi", "borrowId:"+borrowId);
		// Uses the same real-name (3) and card-binding (2) values as startRecharge. Only a
		// logged-in, verified user with a card reaches the confirm screen, with type and borrowId
		// as extras.
		if (SelbeTixApplication.isLogin) {
			if (SelbeTixApplication.userinfo.realNameOrNot == 0) {// 该用户已登录但未实名认证
																// >>>>>>实名认证页面
				IntentLauncher.startWithIntData(context, SetnameActivity.class, 3);
			} else {
				if (null == SelbeTixApplication.userinfo.bankCard) {// 是否绑卡
					IntentLauncher.startWithIntData(context, BindBackCardActivity.class, 2);
				} else {
					// 已绑定银行卡>>>>>>确认投资页面
					Intent intent = new Intent(context, EnsureInvestmentActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("data", borrowId);
					context.startActivity(intent);
				}
			}
		} else {
			// 游客访问>>>>>>登录页面
			IntentLauncher.start(context, LoginActivity.class);
		}
	}

	/***
	 * 开通支付和修改支付密码的请求接口
	 */
	public void openPayPassword() {
		// Can be reached from the bridge thread through code 16. The checks are read directly, but
		// the final branch is posted to the UI thread because it starts network requests.
		if (!SelbeTixApplication.isLogin) {
			IntentLauncher.start(context, LoginActivity.class);
		} else if (SelbeTixApplication.userinfo.realNameOrNot == 0) {
			// 该用户已登录但未实名认证>>>>>>实名认证页面
			IntentLauncher.startWithIntData(context, SetnameActivity.class, 6);
		} else if (null == SelbeTixApplication.userinfo.bankCard) {
			// 是否绑卡
			IntentLauncher.startWithIntData(context, BindBackCardActivity.class, 5);
		} else {
			// 该处需要分为两种情况：
			// 1、开通支付：当isSetPayPwd==0：需要请求开通接口
			// 2、修改支付密码：当 isSetPayPwd==1
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// isSetPayPwd 0 requests the set-password page and 1 requests the modify page;
					// any other value does nothing.
					if (SelbeTixApplication.userinfo.isSetPayPwd == 0) {
						openSetPayPassword();
					} else if (1 == SelbeTixApplication.userinfo.isSetPayPwd) {
						openModifyPayPassword();
					}
				}
			});
		}
	}

	private void openSetPayPassword() {
		// Sends no parameters. Success is read from results.code, and on code 1 the URL in
		// results.obj opens in WebViewActivity with "from" 999.
		RequestParams2 requestParams = new RequestParams2("http://app.lending.example/auth/accountDetail/setPayPassword", context, null, SetPaypasswordURL.class);
		requestWithCache(true, true, requestParams, new Callback() {
			@Override
			public void onSuccess(Object data) {
				SetPaypasswordURL url = (SetPaypasswordURL) data;
				handleSetPayPasswordResult(url);
			}

			public void handleSetPayPasswordResult(SetPaypasswordURL url) {
				if (1 == url.results.code) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("data", url.results.obj);
					intent.putExtra("from", 999);
					startActivity(intent);
				} else {
					MyToast.makeText(context, url.msg, MyToast.ONLY_TEXE).show();
				}
			}

			@Override
			public void onFailed() {
				ToastUtils.showNetworkError(context);
			}
		});
	}

	private void openModifyPayPassword() {
		// Same flow as openSetPayPassword, but this response has code and obj at the top level
		// rather than under results.
		RequestParams2 requestParams = new RequestParams2("http://app.lending.example/auth/accountDetail/modifyPayPassword", context, null, GetPayPasswordURL.class);
		requestWithCache(true, true, requestParams, new Callback() {
			@Override
			public void onSuccess(Object data) {
				GetPayPasswordURL url = (GetPayPasswordURL) data;
				handleGetPayPasswordResult(url);
			}

			public void handleGetPayPasswordResult(GetPayPasswordURL url) {
				if (1 == url.code) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("data", url.obj);
					intent.putExtra("from", 999);
					startActivity(intent);
				} else {
					MyToast.makeText(context, url.msg, MyToast.ONLY_TEXE).show();
				}
			}

			@Override
			public void onFailed() {
				ToastUtils.showNetworkError(context);
			}
		});
	}

}
