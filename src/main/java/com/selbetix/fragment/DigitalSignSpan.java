/*
 * Clickable span over the first agreement title in the consent text. Tapping it opens the
 * digital-signature authorization page in the in-app web view, and the overridden drawing removes
 * the default link underline.
 */
package com.selbetix.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selbetix.activity.WebViewActivity;
import com.selbetix.util.IntentLauncher;

class DigitalSignSpan extends ClickableSpan {
    /**
     * Owning fragment; its activity is the launch context for the web view.
     */
    final EnsureInvestFragment fragment;

    DigitalSignSpan(EnsureInvestFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        IntentLauncher.startWithData(this.fragment.activity, WebViewActivity.class, "http://m.lendapp.example/Contents/template/digitalSign.html");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
