/*
 * Connects MyScoreActivity's annotated fields and its onclick handler to the views under a given
 * root. ButterKnife.bind finds this class by its name. The constructor looks up each required view
 * by id, casts it and stores it in the target. For the five clickable views it also keeps a
 * reference and installs a listener that forwards to target.onclick. unbind reverses all of this
 * and clears target, so a second call throws.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selbetix.R;
import com.selbetix.view.MyTextView;

public class MyScoreActivity_ViewBinding<T extends MyScoreActivity> implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Click views are kept only so unbind can remove their listeners.
     */
    private View closeView;

    private View signRuleView;

    private View scoreRecordView;

    private View exchangeRecordView;

    private View scoreExplainView;

    @UiThread
    public MyScoreActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has the wrong type. The
        // string names the field for that error message.
        target.tvMytextview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_mytextview, "field 'tvMytextview'", MyTextView.class);
        // Fetched as a plain View first because the same view is needed both as a field and as a
        // click source.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onclick'");
        target.ivClose = butterknife.internal.Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        // The debouncing listener drops repeat clicks that arrive before the first one has been
        // handled.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners forward to the same onclick, which switches on the view id.
                target.onclick(v);
            }
        });
        target.llScoreNotice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_score_notice, "field 'llScoreNotice'", LinearLayout.class);
        target.tvDays = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_sing_rule, "field 'tvSingRule' and method 'onclick'");
        target.tvSingRule = butterknife.internal.Utils.castView(view, R.id.tv_sing_rule, "field 'tvSingRule'", TextView.class);
        signRuleView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.tvMyScore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_my_score, "field 'tvMyScore'", TextView.class);
        target.tvScoreNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_score_num, "field 'tvScoreNum'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_score_record, "field 'tvScoreRecord' and method 'onclick'");
        target.tvScoreRecord = butterknife.internal.Utils.castView(view, R.id.tv_score_record, "field 'tvScoreRecord'", TextView.class);
        scoreRecordView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_score_exchange_record, "field 'tvScoreExchangeRecord' and method 'onclick'");
        target.tvScoreExchangeRecord = butterknife.internal.Utils.castView(view, R.id.tv_score_exchange_record, "field 'tvScoreExchangeRecord'", TextView.class);
        exchangeRecordView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_score_explain, "field 'tvScoreExplain' and method 'onclick'");
        target.tvScoreExplain = butterknife.internal.Utils.castView(view, R.id.tv_score_explain, "field 'tvScoreExplain'", TextView.class);
        scoreExplainView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // The WebView and the sign-in row have no click handler, so only their fields are set.
        target.wvScore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.wv_score, "field 'wvScore'", WebView.class);
        target.llSing = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_sing, "field 'llSing'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails loudly instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields lets the activity let go of its views.
        target.tvMytextview = null;
        target.ivClose = null;
        target.llScoreNotice = null;
        target.tvDays = null;
        target.tvSingRule = null;
        target.tvMyScore = null;
        target.tvScoreNum = null;
        target.tvScoreRecord = null;
        target.tvScoreExchangeRecord = null;
        target.tvScoreExplain = null;
        target.wvScore = null;
        target.llSing = null;

        // Listeners are removed because each one holds the target.
        closeView.setOnClickListener(null);
        closeView = null;
        signRuleView.setOnClickListener(null);
        signRuleView = null;
        scoreRecordView.setOnClickListener(null);
        scoreRecordView = null;
        exchangeRecordView.setOnClickListener(null);
        exchangeRecordView = null;
        scoreExplainView.setOnClickListener(null);
        scoreExplainView = null;

        // Marks this binding as finished.
        this.target = null;
    }
}
