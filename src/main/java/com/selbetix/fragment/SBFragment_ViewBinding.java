/*
 * Binds the views of the SBFragment layout to that fragment's fields and forwards taps on its
 * three "more" views to onViewClicked. ButterKnife.bind in SBFragment.createContentView finds this
 * class by the fragment's class name. The constructor resolves every id in the inflated source, so
 * a layout that lacks any of them fails at bind time rather than on first use. unbind clears the
 * same fields, detaches the three click listeners and then drops its own target, so a second
 * unbind throws.
 */
package com.selbetix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;
import com.selbetix.view.GrayBgTextView;
import com.selbetix.view.ScrollListView;

/**
 * The type bound lets the same binding fill the fields of SBFragment or any subclass of it.
 */
public class SBFragment_ViewBinding<T extends SBFragment> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are held here as plain Views, so their listeners can be removed
     * after the target's typed fields are set to null.
     */
    private View tvMoreMjView;

    private View tvMoreMjFqView;

    private View tvMoreSbView;

    @UiThread
    public SBFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts the view. The quoted description appears in
        // the exception if the id is missing or the view has another type.
        target.lvMj = Utils.findRequiredViewAsType(source, R.id.lv_mj, "field 'lvMj'", ScrollListView.class);
        View view;
        // Views that have a click handler are found and cast in two steps, so the same plain View
        // can be stored for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_more_mj, "field 'tvMoreMj' and method 'onViewClicked'");
        target.tvMoreMj = Utils.castView(view, R.id.tv_more_mj, "field 'tvMoreMj'", TextView.class);
        tvMoreMjView = view;
        // Debouncing drops a repeat tap that arrives before the previous one has been handled on
        // the main thread, so a double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lvMjFq = Utils.findRequiredViewAsType(source, R.id.lv_mj_fq, "field 'lvMjFq'", ScrollListView.class);
        view = Utils.findRequiredView(source, R.id.tv_more_mj_fq, "field 'tvMoreMjFq' and method 'onViewClicked'");
        target.tvMoreMjFq = Utils.castView(view, R.id.tv_more_mj_fq, "field 'tvMoreMjFq'", TextView.class);
        tvMoreMjFqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lvSb = Utils.findRequiredViewAsType(source, R.id.lv_sb, "field 'lvSb'", ScrollListView.class);
        view = Utils.findRequiredView(source, R.id.tv_more_sb, "field 'tvMoreSb' and method 'onViewClicked'");
        target.tvMoreSb = Utils.castView(view, R.id.tv_more_sb, "field 'tvMoreSb'", TextView.class);
        tvMoreSbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_mj_add_rate = Utils.findRequiredViewAsType(source, R.id.tv_mj_add_rate, "field 'tv_mj_add_rate'", TextView.class);
        // createContentView sets sf_sb's colour scheme right after bind returns, so this field
        // must already be filled by the time this constructor finishes.
        target.sf_sb = Utils.findRequiredViewAsType(source, R.id.sf_sb, "field 'sf_sb'", SwipeRefreshLayout.class);
        target.ll_mj = Utils.findRequiredViewAsType(source, R.id.ll_mj, "field 'll_mj'", LinearLayout.class);
        target.ll_mj_fq = Utils.findRequiredViewAsType(source, R.id.ll_mj_fq, "field 'll_mj_fq'", LinearLayout.class);
        target.ll_sb = Utils.findRequiredViewAsType(source, R.id.ll_sb, "field 'll_sb'", LinearLayout.class);
        target.tv_mj_title = Utils.findRequiredViewAsType(source, R.id.tv_mj_title, "field 'tv_mj_title'", GrayBgTextView.class);
        target.tv_mj_content = Utils.findRequiredViewAsType(source, R.id.tv_mj_content, "field 'tv_mj_content'", GrayBgTextView.class);
        target.tv_mj_fq_title = Utils.findRequiredViewAsType(source, R.id.tv_mj_fq_title, "field 'tv_mj_fq_title'", GrayBgTextView.class);
        target.tv_mj_fq_content = Utils.findRequiredViewAsType(source, R.id.tv_mj_fq_content, "field 'tv_mj_fq_content'", GrayBgTextView.class);
        target.tv_mj_fq_add_rate = Utils.findRequiredViewAsType(source, R.id.tv_mj_fq_add_rate, "field 'tv_mj_fq_add_rate'", TextView.class);
        target.tv_sb_title = Utils.findRequiredViewAsType(source, R.id.tv_sb_title, "field 'tv_sb_title'", GrayBgTextView.class);
        target.tv_sb_content = Utils.findRequiredViewAsType(source, R.id.tv_sb_content, "field 'tv_sb_content'", GrayBgTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lvMj = null;
        target.tvMoreMj = null;
        target.lvMjFq = null;
        target.tvMoreMjFq = null;
        target.lvSb = null;
        target.tvMoreSb = null;
        target.tv_mj_add_rate = null;
        target.sf_sb = null;
        target.ll_mj = null;
        target.ll_mj_fq = null;
        target.ll_sb = null;
        target.tv_mj_title = null;
        target.tv_mj_content = null;
        target.tv_mj_fq_title = null;
        target.tv_mj_fq_content = null;
        target.tv_mj_fq_add_rate = null;
        target.tv_sb_title = null;
        target.tv_sb_content = null;

        // Clearing each listener removes the reference that the view holds, through the anonymous
        // class, back to the fragment.
        tvMoreMjView.setOnClickListener(null);
        tvMoreMjView = null;
        tvMoreMjFqView.setOnClickListener(null);
        tvMoreMjFqView = null;
        tvMoreSbView.setOnClickListener(null);
        tvMoreSbView = null;
        this.target = null;
    }
}
