/*
 * Shows a web page in a WebView: createContentView finds the view, and initData, which needs it,
 * enables JavaScript and zooming without on-screen buttons, fits the page to the screen width and
 * loads the url given to the constructor.
 */
package com.selbetix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selbetix.R;

public class WebDetailFragment extends BaseFragment {
    public WebView webView;
    private String url;

    /**
     * Leaves url null.
     */
    public WebDetailFragment() {

    }

    @SuppressLint("ValidFragment")
    public WebDetailFragment(String url) {
        this.url = url;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocus();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Does nothing before createContentView has set webView.
     */
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_more_detail_web_view, null);
        webView = (WebView) view.findViewById(R.id.wv_detail);
        return view;
    }

}
