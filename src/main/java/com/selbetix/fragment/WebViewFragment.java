/*
 * Shows a web page or inline HTML in a WebView and exposes a JavaScript bridge named "ddsb" that
 * lets page scripts open native screens. createContentView calls bindViews and then setupWebView,
 * which enables JavaScript, zoom and viewport settings, installs the session cookie and ties the
 * progress bar to page start, progress and finish events. loadContent picks loadUrl or loadData
 * from the event type and records the caller fragment; the bridge's onFinish later sends that
 * fragment a ResultEvent and pops the back stack. Bridge navigation reads the login flag and user
 * info held on the application class before choosing the login, real-name, card-binding, recharge,
 * withdraw or invest screen. onDestroy removes the bridge and destroys the WebView.
 */
package com.selbetix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selbetix.R;
import com.selbetix.activity.BindBackCardActivity;
import com.selbetix.activity.EnsureInvestmentActivity;
import com.selbetix.activity.InviteActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.RechargeActivity;
import com.selbetix.activity.RegisterActivity;
import com.selbetix.activity.SetnameActivity;
import com.selbetix.activity.UserAccountNextActivity;
import com.selbetix.activity.WithdrawActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.Login;
import com.selbetix.domain.ResultEvent;
import com.selbetix.domain.WebviewEvent;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.ToastUtils;

public class WebViewFragment extends BaseFragment{

	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * Read by setupWebView as the address the session cookie is set for. It is public so a holder
	 * can assign it before the view is created.
	 */
	public String url = "";
	/**
	 * Set by loadContent. The bridge's onFinish reports the page result to this fragment.
	 */
	public BaseFragment callerFragment;
	/**
	 * Shared by several bridge branches. It is replaced in setupWebView and in cases 6 and 7. The
	 * real-name branch and the two-int startAppPage add extras to whichever instance is current.
	 */
	private Intent intent;
	/**
	 * Created with no looper argument, so it posts to the thread that constructs the fragment.
	 * loadData uses it to move WebView calls off the bridge thread.
	 */
	private Handler handler = new Handler();
	
	private RelativeLayout rootLayout ;
	
	@Override
	public View createContentView(LayoutInflater inflater) {
		// Inflated with no parent. bindViews and setupWebView both look up views in rootLayout, so
		// it must be assigned before they run.
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_webview, null);
		bindViews();
		setupWebView();
		return rootLayout;
	}
	
	/**
	 * Type 0 treats event.url as an address. Any other type treats it as HTML markup loaded as
	 * text/html in UTF-8, for example type 1 with "<p>ok</p>".
	 */
	public void loadContent(WebviewEvent event){
		if(event.type == 0){
			LogUtil.info("tester", "url:"+event.url);
			webView.loadUrl(event.url);
		}else{
			webView.loadData(event.url, "text/html", "UTF-8");
		}
		// Replaced on every call, so onFinish always answers the most recently loaded caller.
		callerFragment = event.fragment;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}
	

	private void bindViews() {

		progressBar = (ProgressBar) rootLayout.findViewById(R.id.my_progress);
		webView = (WebView) rootLayout.findViewById(R.id.wv);
	}
	

	 @SuppressLint("JavascriptInterface")
	public void   setupWebView() {
		intent = new Intent();
	    WebSettings settings = webView.getSettings();
	    webView.requestFocus();
	    // The page can reach the bridge added below only with JavaScript enabled.
	    settings.setJavaScriptEnabled(true);
	    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	    // Wide viewport together with overview mode scales pages that declare a wide layout down
	    // to fit the screen.
	    settings.setUseWideViewPort(true);
	    settings.setLoadWithOverviewMode(true);
	    // Pinch zoom is allowed, but the on-screen zoom buttons are hidden.
	    settings.setBuiltInZoomControls(true);
	    settings.setDisplayZoomControls(false);
	    settings.setDefaultTextEncodingName("utf-8");
	    
	    // Clears all existing cookies and then sets only the JSESSIONID cookie, before any page is
	    // loaded.
	    syncCookies(url);

	    webView.setWebViewClient(new WebViewClient() {
	    	@Override public void onPageFinished(WebView view, String url) {
	    		super.onPageFinished(view, url);
	    		// Together with onPageStarted, this keeps the bar visible only while a page is
	    		// loading.
	    		progressBar.setVisibility(View.GONE);
	    	}

	    	@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    		progressBar.setVisibility(View.VISIBLE);
	    		super.onPageStarted(view, url, favicon);
	    	}
	    });

	    webView.setWebChromeClient(new WebChromeClient() {
	    	@Override public void onReceivedTitle(WebView view, String title) {
	    		super.onReceivedTitle(view, title);
	    	}

	    	@Override public void onProgressChanged(WebView view, int newProgress) {
	    		// WebView reports progress from 0 to 100, which is passed straight to the bar.
	    		progressBar.setProgress(newProgress);
	    		super.onProgressChanged(view, newProgress);
	    	}
	    });
	   
	    // Page scripts call the bridge as window.ddsb. Only methods annotated with
	    // @JavascriptInterface are reachable.
	    webView.addJavascriptInterface(createJsBridge(),"ddsb");
	    // Passing true also deletes cached files on disk, not just the memory cache.
	    webView.clearCache(true);
	}

	/**
	 * Bridge methods run on a WebView background thread rather than the UI thread. That is why
	 * loadData posts through handler.
	 */
	private Object createJsBridge(){
		return new Object(){
		   @JavascriptInterface
		   public void onFinish(int type){
			   LogUtil.info("tester", "onfinishwwww");
			   callerFragment.onEvent(new ResultEvent(type, ""));
			   getActivity().getSupportFragmentManager().popBackStack(null, 0);
		   }
		   
		   @JavascriptInterface
		   public void startAppPage(int type){
			   switch (type) {
			   case 1:
				   IntentLauncher.start(getActivity(), RegisterActivity.class);
				   break;
			   case 2:
				   //用户登录
				   if(SelbeTixApplication.isLogin){
					   ToastUtils.showToast(getActivity(), "您已经是登录状态了");
				   }else{
					   IntentLauncher.start(getActivity(), LoginActivity.class);
				   }
				   break;
			   case 3:
				   //实名认证
				   if(!SelbeTixApplication.isLogin){
					   IntentLauncher.start(getActivity(), LoginActivity.class);
				   }else{
					   // A value of 1 opens UserAccountNextActivity with extra type 1. Any other
					   // value opens SetnameActivity.
					   if(SelbeTixApplication.userinfo.realNameOrNot == 1){
						   intent.setClass(getActivity(), UserAccountNextActivity.class);
						   intent.putExtra("type", 1);
						   startActivity(intent);
					   }else{
						   IntentLauncher.start(getActivity(), SetnameActivity.class);
					   }
				   }
				   break;
			   case 4:
				   //充值页面
				   startRecharge();
				   break;
			   case 5:
				   IntentLauncher.startWithIntData(getActivity(), MainActivity.class, 0);
				   break;
			   case 6:
				   // A fresh Intent keeps extras from earlier branches out of this launch.
				   intent = new Intent();
				   intent.setClass(getActivity(), MainActivity.class);
				   intent.putExtra("data",1);
				   intent.putExtra("secondpara",0);
				   startActivity(intent);
				   break;
			   case 7:
				   intent = new Intent();
				   intent.setClass(getActivity(), MainActivity.class);
				   intent.putExtra("data",1);
				   intent.putExtra("secondpara",1);
				   startActivity(intent);
				   break;
			   case 8:
				   IntentLauncher.startWithIntData(getActivity(), MainActivity.class,3);
				   break;
			   case 9:
				   IntentLauncher.startWithIntData(getActivity(), MainActivity.class, 2);
				   break;
			   case 10:
					if (SelbeTixApplication.isLogin) {
						IntentLauncher.startWithData(activity, InviteActivity.class,
								"http://app.finance.example/wap/app/invitationActivity?termType=1");
					} else {
						IntentLauncher.start(getActivity(), LoginActivity.class);
					}
				   break;
			   case 11:
				   // An amount of 0.0 makes startWithdraw open WithdrawActivity without an amount
				   // extra.
				   startWithdraw(0.0);
				   break;
			   default:
				   break;
			}
		   }
		   
		   @JavascriptInterface
		   public void startAppPage(int type,int secondpara){
			   switch (type) {
			   case 6:
				   intent.setClass(getActivity(), MainActivity.class);
				   intent.putExtra("data",1);
				   intent.putExtra("secondpara",0);
				   intent.putExtra("thirdpara",secondpara);
				   startActivity(intent);
				   break;
			   default:
				   break;
			   }
		   
		   }
		   @JavascriptInterface
		   public void startAppPage(int type,double secondpara){
			   if (type == 6) {
				   startAppPage(type, (int) secondpara);
				   return;
			   }
			   startWithdraw(secondpara);
		   }
		   
		   @JavascriptInterface
		   public void goToInvest(int id, long total){
			   startInvest(id, total);
		   }
		   @JavascriptInterface
		   public void loadData(final int id, final String url){
			   // Posting runs the load on the handler's thread, because WebView methods must not
			   // run on the bridge thread.
			   handler.post(new Runnable() {
				
				@Override
				public void run() {
					// Same rule as loadContent: 0 means address, anything else means HTML markup.
					if(id == 0){
						webView.loadUrl(url);
					}else{
						webView.loadData(url, "text/html", "UTF-8");
					}
				}
			});
		   }
		};
	}
	
	private void syncCookies(String url) {
		try {
			// CookieSyncManager must exist before sync() at the end is called.
			CookieSyncManager.createInstance(activity);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();
			cookieManager.removeAllCookie();
			// With sessionId "abc", domain "d" and path "/", the cookie string is
			// "JSESSIONID=abc;domain=d;path=/".
			cookieManager.setCookie(url, String.format("JSESSIONID=%s", SelbeTixApplication.appHandle.sessionId)
					+ String.format(";domain=%s", SelbeTixApplication.appHandle.domain	)
					+ String.format(";path=%s", SelbeTixApplication.appHandle.path));
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			// Any exception is logged and swallowed, and setup continues without the cookie.
			LogUtil.error("Nat: webView.syncCookie failed", e.toString());
		}
	}
	
	/**
	 * 提现前检查登录、实名及银行卡状态
	 */
	private void startWithdraw(double amount) {
		// Returns before userinfo is read, so the checks below run only for a logged-in user.
		if (!SelbeTixApplication.isLogin) {
			IntentLauncher.start(getActivity(), LoginActivity.class);
			return;
		}

		Login.UserInfo userInfo = SelbeTixApplication.userinfo;
		// The first failing check decides: blocked withdrawal, then missing real-name, then
		// missing bank card. Only then does the withdraw screen open. These screens get codes 4
		// and 3, while recharge uses 3 and 2.
		if (userInfo.denyWithdraw == 1) {
			ToastUtils.showToast(getActivity(), userInfo.denyWithdrawMsg);
		} else if (userInfo.realNameOrNot == 0) {
			IntentLauncher.startWithIntData(getActivity(), SetnameActivity.class, 4);
		} else if (userInfo.bankCard == null) {
			IntentLauncher.startWithIntData(getActivity(), BindBackCardActivity.class, 3);
		} else {
			// An amount of 0 opens the screen plainly; any other amount is passed along as a
			// double.
			if (amount == 0) {
				IntentLauncher.start(getActivity(), WithdrawActivity.class);
			} else {
				IntentLauncher.startWithDouble(getActivity(), WithdrawActivity.class, amount);
			}
		}
	}

	/**
	 * 充值
	 */
	private void startRecharge() {
		if (!SelbeTixApplication.isLogin) {
			IntentLauncher.start(getActivity(), LoginActivity.class);
			return;
		}
		Login.UserInfo userInfo = SelbeTixApplication.userinfo;
		if (userInfo.denyRecharge == 1) {
			ToastUtils.showToast(getActivity(), userInfo.denyRechargeMsg);
		} else {
			// Account types 1 and 5 get a toast and stop here, before the real-name and card
			// checks.
			if (userInfo.userAccountType == 1 || userInfo.userAccountType == 5) {
				ToastUtils.showToast(getActivity(), "企业用户（基本户）请通过PC电脑充值，APP暂不支持~");
				return;
			}
			if (userInfo.realNameOrNot == 0) {
				IntentLauncher.startWithIntData(getActivity(), SetnameActivity.class, 3);
			} else {
				if (userInfo.bankCard == null) {
					IntentLauncher.startWithIntData(getActivity(), BindBackCardActivity.class, 2);
				} else {
					IntentLauncher.start(getActivity(), RechargeActivity.class);
				}
			}
		}
	}
	
	private void startInvest(int from, long prId) {
		if (SelbeTixApplication.isLogin) {
			if (SelbeTixApplication.userinfo.realNameOrNot == 0) {
				IntentLauncher.startWithIntData(getActivity(), SetnameActivity.class, 3);
			} else {
				if (SelbeTixApplication.userinfo.bankCard == null) {
					IntentLauncher.startWithIntData(getActivity(), BindBackCardActivity.class, 2);
				} else {
					// This local intent shadows the field, so the bridge's shared intent is not
					// touched. "data" carries prId as a long.
					Intent intent = new Intent(activity, EnsureInvestmentActivity.class);
					intent.putExtra("type", from);
					intent.putExtra("data", prId);
					activity.startActivity(intent);
				}
			}
		} else {
			IntentLauncher.start(getActivity(), LoginActivity.class);
		}
	}
	
	@Override
	public void onDestroy() {
		if (webView != null) {
			// The bridge is removed before destroy so page scripts can no longer call into this
			// fragment. The null check covers a view that was never created.
			webView.removeJavascriptInterface("ddsb");
			webView.destroy();
		}
		super.onDestroy();
	}
}
