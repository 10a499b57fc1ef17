/*
 * Opens the page named by the "data" extra in a WebView and intercepts any link ending in .pdf.
 * That file is downloaded to external storage and shown in a PDFView laid over the page.
 * isPdfShowing tracks whether the PDF view is up. Both the hardware back key and the title bar
 * back button close the PDF view first, and they finish the activity only when it is already
 * hidden.
 */
package com.selbetix.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selbetix.R;
import com.selbetix.util.LogUtil;
import com.selbetix.util.StringUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class PDFWebViewActivity extends BaseActivity {

	private String pdfUrl;
	private WebView webView;
	private PDFView pdfView;
	private String pageTitle;
	private String pdfLink;
	private boolean isPdfShowing;

	@Override
	protected void initView() {
		initLayout(R.layout.pdf_web_view);
		pdfUrl = getIntent().getStringExtra("data");
		pageTitle = getIntent().getStringExtra("title");
		// Without a title extra, a fixed default title is shown.
		if (StringUtils.isNullOrEmptyString(pageTitle)) {
			showTitle("互金课堂");
		} else {
			showTitle(pageTitle);
		}
		setupWebView();
	}

	@SuppressLint("JavascriptInterface")
	private void setupWebView() {
		webView = (WebView) findViewById(R.id.web);
		pdfView = (PDFView) findViewById(R.id.pdf_view);
		WebSettings ws = webView.getSettings();
		// A cached copy is used whenever present, even if expired; only otherwise is the network
		// used.
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		ws.setLoadsImagesAutomatically(true);
		ws.setLoadWithOverviewMode(true);
		ws.setJavaScriptEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setDomStorageEnabled(true);
		webView.loadUrl(pdfUrl);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.error("pdfweb", "url == " + url);
				// The test is case-sensitive and sees the whole URL, so a link ending in .PDF, or
				// one with a query string after .pdf, loads in the WebView instead.
				if (url.endsWith(".pdf")) {
					pdfLink = url;
					isPdfShowing = true;
					pdfView.setVisibility(View.VISIBLE);
					downloadPdf();
				} else {
					view.loadUrl(url);
				}
				// Returning true stops the WebView navigating on its own, which is why non-PDF
				// links are loaded explicitly in the else branch.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is always consumed. It hides the PDF view if that is shown, and
			// otherwise finishes.
			if (isPdfShowing) {
				pdfView.setVisibility(View.GONE);
				isPdfShowing = false;
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onBackClick() {
		if (isPdfShowing) {
			pdfView.setVisibility(View.GONE);
			isPdfShowing = false;
		} else {
			finish();
		}
	}

	/**
	 * Each call writes to a fresh path from createPdfPath, so repeated PDF links leave separate
	 * files behind.
	 */
	protected void downloadPdf() {
		HttpUtils mHttpUtils = new HttpUtils();
		// A failed download writes a log line, shows the message and hides pdfView again.
		mHttpUtils.download(pdfLink, createPdfPath(), new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				LogUtil.error("pdfweb", "onSuccess == ");
				// 载入pdf
				pdfView.fromFile(responseInfo.result).load();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.error("pdfweb", "onFailure == " + msg);
				pdfView.setVisibility(View.GONE);
				isPdfShowing = false;
				Toast.makeText(PDFWebViewActivity.this, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
		});
	}

	private String createPdfPath() {
		String cachPath = Environment.getExternalStorageDirectory() + "/" + "appfiles" + "/" + "pdf" + "/";
		// The name is the current millisecond count plus .pdf, so each download gets a new file.
		String filename = System.currentTimeMillis() + ".pdf";

		File dir = new File(cachPath);
		// mkdirs creates any missing directories on the path. Its result is ignored, so an already
		// existing directory is fine.
		dir.mkdirs();
		return cachPath + filename;
	}

}
