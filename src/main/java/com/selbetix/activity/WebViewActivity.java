/*
 * Shows a page from an intent-supplied address inside a WebView, or hands an address ending in
 * ".pdf" to another app and closes. initView reads the extras, styles the title bar, normalises
 * the address, configures the WebView through setupWebView and then loads either that address or a
 * fixed news page. The session cookie is rebuilt from the application's values before the first
 * load and on every onResumeLoad. File pickers opened by the page report back through
 * onActivityResult, keyed by request code 1 or 2. Back handling walks the WebView history and
 * finishes once the starting address is reached.
 */
package com.selbetix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.application.WebViewJsBridge;
import com.selbetix.util.LogUtil;
import com.selbetix.util.StringUtils;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Normalised start address; back handling compares it with webView.getUrl() to decide whether
     * to finish instead of going back.
     */
    private String url = "";

    /**
     * When true, the title-bar back button closes the activity without walking the WebView
     * history.
     */
    private boolean isOneKeyFinish;

    public WebView webView;

    private ProgressBar progressBar;

    private Intent intent;

    private long borrowId;

    private String title;

    /**
     * Pending single-Uri callback from openFileChooser, answered and cleared in onActivityResult
     * under request code 2.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * Pending array callback from onShowFileChooser, answered and cleared in onActivityResult
     * under request code 1.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private RelativeLayout emptyLayout;

    /**
     * -1 when the extra is absent; the value 1 adds the right-hand lending-records button.
     */
    public int from;

    private TextView reloadText;

    /**
     * Public flag consumed by onResumeLoad: when set and the user is logged in, the page reloads
     * once and the flag is cleared.
     */
    public boolean isLeave = false;

    /**
     * Set when the fixed news page is loaded, so that onResume reloads it with the current login
     * flag.
     */
    private boolean isNewsPage;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // May be null; it is replaced by "" below before any string method is called on it.
        url = intent.getStringExtra("data");
        LogUtil.verbose("netutil", "url1=" + url);
        from = intent.getIntExtra("from", -1);
        borrowId = intent.getLongExtra("borrowId", 0);
        isOneKeyFinish = intent.getBooleanExtra("isOneKeyFinish", false);
        title = intent.getStringExtra("title");
        // Both branches inflate the same layout; the changeTitle branch only recolours the title
        // bar and swaps the back icon.
        if (intent.getBooleanExtra("changeTitle", false)) {
            titleColor = R.color.score_statusBarColor;
            initLayout(R.layout.activity_webview_new);
            setTitleTextColor(R.color.ffffff);
            setTitleColor(R.color.score_statusBarColor);
            setLeftPic(getResources().getDrawable(R.drawable.srcoe_back));
        } else {
            initLayout(R.layout.activity_webview_new);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        bindViews();
        // Reused as the launch intent by onRightClick.
        this.intent = new Intent();
        showTitle(StringUtils.isEmpty(title) ? "" : title);
        if (from == 1) {
            setRightPic(getResources().getDrawable(R.drawable.ht));
            setRightText("出借记录");
        }
        if (url == null) {
            url = "";
        }
        // Addresses ending in ".pdf" go to whatever app handles ACTION_VIEW, and the activity
        // finishes whether or not that succeeds. bindViews never runs on this path, so webView
        // stays null, which is why onResumeLoad and onDestroy check it.
        if (url.endsWith(".pdf")) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent1);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            if (!TextUtils.isEmpty(url) && url.contains("http")) {
                if (url.startsWith("https")) {
                    url = "http" + url.substring(5);
                }
            } else {
                url = "http://" + url;
            }
            // Must run after bindViews, which sets webView and progressBar, and after url is
            // final, because it syncs cookies for url.
            setupWebView();
            // Any address containing the news path is replaced by a fixed news address whose query
            // carries the current login flag.
            if (url.contains("/wap/app/news")) {
                webView.loadUrl("http://app.lending.example/wap/app/news?termType=1&isLogin=" + SelbeTixApplication.isLogin);
                isNewsPage = true;
            } else {
                LogUtil.verbose("netutil", "url2=" + url);
                webView.loadUrl(url);
            }
        }
        LogUtil.error("netutil", "webview url  == " + url);
    }

    /**
     * Re-installs the session cookie on each resume. The page reloads only when the user is logged
     * in and isLeave is set, and clearing the flag limits this to one reload per time the flag is
     * set.
     */
    @Override
    protected void onResumeLoad() {
        super.onResumeLoad();
        syncCookies(url);
        LogUtil.info("zhangsan", "login：" + SelbeTixApplication.isLogin + " isLeave:" + isLeave);
        if (webView != null && SelbeTixApplication.isLogin && isLeave) {
            webView.reload();
            isLeave = false;
        }
    }

    /**
     * Turns on JavaScript, zoom without on-screen controls, DOM storage and no-cache loading. It
     * also installs clients that route links, drive the progress bar, derive the title and relay
     * file choosers. A JavaScript bridge is exposed under the name "ddsb".
     */
    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocus();// 获取网页焦点
        webSettings.setJavaScriptEnabled(true);// 设置WebView支持或者不支持Javascript
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 设置WebView的滚动条的风格
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // 文字样式
        webSettings.setDefaultTextEncodingName("utf-8");
        // 允许文件读写权限
        webSettings.setAllowFileAccess(true);

        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        syncCookies(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);

                    if (url.contains("/business/riskResult1")) {
                        setLeftPic(null);
                    } else {
                        setLeftPic(ContextCompat.getDrawable(context, R.drawable.fh));
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is shown in onPageStarted and hidden here; onProgressChanged
                // fills it in between.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String mTitle) {
                super.onReceivedTitle(view, mTitle);
                if (!StringUtils.isNotEmpty(title)) {
                    if (mTitle.contains("404")) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        if (mTitle.length() > 13) {
                            showTitle(mTitle.substring(0, 13) + "...");
                        } else {
                            showTitle(mTitle);
                        }
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                WebViewActivity.this.filePathCallback = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
                return true;
            }

            // Not part of the public WebChromeClient API, so it carries no @Override. It offers
            // images only and returns the pick under request code 2.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                WebViewActivity.this.uploadMessage = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), 2);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        // The bridge receives this activity and the WebView; onDestroy removes it under the same
        // name.
        webView.addJavascriptInterface(createJsBridge(), "ddsb");
        webView.clearCache(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker answers any pending callback with null before the request-code
        // branches run.
        if (resultCode == RESULT_CANCELED && filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        if (resultCode == RESULT_CANCELED && uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
        }

        if (requestCode == 1) {
            if (filePathCallback != null) {
                if (data == null) {
                    return;
                }
                // A one-element array whose element is null unless resultCode is RESULT_OK; the
                // callback is then cleared so the next chooser starts fresh.
                Uri[] dataUris = new Uri[] { data == null || resultCode != RESULT_OK ? null : data.getData() };
                filePathCallback.onReceiveValue(dataUris);
                filePathCallback = null;
            }
        } else if (requestCode == 2) {
            if (uploadMessage != null) {
                if (data == null) {
                    return;
                }
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }

    }

    /**
     * Clears all cookies, then sets a single JSESSIONID cookie for the given address from
     * appHandle. For example, session "abc", domain "d" and path "/" give
     * "JSESSIONID=abc;domain=d;path=/". Any exception is only logged.
     */
    private void syncCookies(String url) {
        try {
            // 创建cookie管理器
            CookieSyncManager.createInstance(context);
            // 获取cookie管理器的实例
            CookieManager cookieManager = CookieManager.getInstance();
            // 发送网络请求时一并发送该cookie信息
            cookieManager.setAcceptCookie(true);
            // Removing first leaves the cookie built below as the only one present.
            cookieManager.removeSessionCookie();// 移除
            cookieManager.removeAllCookie();
            // 格式拼接 JSESSIONID=XXXX;domain=XXXX;path=XXXX
            String cookie = String.format("JSESSIONID=%s", SelbeTixApplication.appHandle.sessionId) + String.format(";domain=%s", SelbeTixApplication.appHandle.domain) + String.format(";path=%s", SelbeTixApplication.appHandle.path);
            cookieManager.setCookie(url, cookie);
            // 同步cookie
            CookieSyncManager.getInstance().sync();

        } catch (Exception e) {
            LogUtil.error("Nat: webView.syncCookie failed", e.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history present, back from the start address finishes and from any other page steps
        // back one page; true consumes the key. Without history the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (url.equals(webView.getUrl())) {
                finish();
            } else {
                webView.goBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.tbswebview);
        // The progress bar comes from the base layout holder, not from this layout's ids.
        progressBar = layout.getProgressBar();
        emptyLayout = (RelativeLayout) findViewById(R.id.ll_nodata);
        reloadText = (TextView) findViewById(R.id.tv_reload);
        // The reload text sits in the empty layout shown for 404 titles; its clicks go to onClick.
        reloadText.setOnClickListener(this);
    }

    @Override
    protected void onRightClick(View view) {
        // 跳转出借详情
        intent.setClass(this, InvestmentActivity.class);
        // borrowId travels as a long under the "data" extra.
        intent.putExtra("data", borrowId);
        startActivity(intent);
    }

    @Override
    protected void onBackClick() {
        // Uses the same start-address rule as onKeyDown, except that isOneKeyFinish or an empty
        // history finishes at once.
        if (!webView.canGoBack() || isOneKeyFinish) {
            finish();
        } else {
            if (url.equals(webView.getUrl())) {
                finish();
            } else {
                webView.goBack();
            }
        }

    }

    private Object createJsBridge() {
        return new WebViewJsBridge(this, webView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // A reload whose new title lacks "404" hides the empty layout again through
        // onReceivedTitle.
        case R.id.tv_reload:
            if (webView != null) {
                webView.reload();
            }
            break;
        }
    }

    /**
     * Set by each onPause and cleared only when onResume reloads the news page.
     */
    private boolean paused;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused && isNewsPage) {
            // Reloading rebuilds the address so that the isLogin parameter reflects the login
            // state at resume time.
            webView.loadUrl("http://app.lending.example/wap/app/news?termType=1&isLogin=" + SelbeTixApplication.isLogin);
            paused = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The bridge is removed and the WebView destroyed before the base teardown; the null check
        // covers the ".pdf" path.
        if (webView != null) {
            webView.removeJavascriptInterface("ddsb");
            webView.destroy();
        }
        super.onDestroy();
        LogUtil.error("lisi", "ondestroy == ");
    }

}
