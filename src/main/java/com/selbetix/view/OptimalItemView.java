/*
 * A product card with a main layout and an alternate "other" layout cross-faded by alpha.
 * setBorrowInfo fills the texts and picks one style set when periods is 0 and another otherwise.
 * onSizeChange turns a scale factor into that alpha using getMinScale, which depends on two
 * dimension resources and on the item count. isCurrent switches fully between the two layouts.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.BorrowDetail;
import com.selbetix.util.StringUtils;

/**
 * desc   : 标的列表的提示View
 */
public class OptimalItemView extends LinearLayout {

    private TextView tv_period, tv_rate, tv_addapr, tv_lookdetail,
            tv_other, tv_title, tv_investpeople;
    private RelativeLayout rl_bg, rl_main, rl_other;

    private String nameSpace = "http://schemas.android.com/apk/res-auto";
    private boolean isCurrent = false;
    private Context context;
    private ImageView iv_title_icon;

    public OptimalItemView(Context context) {
        super(context);
        init(context);
    }

    public OptimalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptimalItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    public TextView getTv_lookdetail() {
        return tv_lookdetail;
    }

    public TextView getTv_other() {
        return tv_other;
    }

    private void init(Context context) {
        // Inflates into this view so the findViewById calls below find the children.
        View.inflate(context, R.layout.dq_loopview_item, this);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_rate = (TextView) findViewById(R.id.tv_apr);
        tv_period = (TextView) findViewById(R.id.tv_period);
        tv_lookdetail = (TextView) findViewById(R.id.tv_lookditail);
        tv_addapr = (TextView) findViewById(R.id.tv_addapr);

        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_other = (RelativeLayout) findViewById(R.id.rl_other);
    }

    /**
     * 显示定期 活期底层View
     */
    public void setBorrowInfo(BorrowDetail.Borrow borrow) {
        String interest = StringUtils.formatPercent(borrow.apr);
        rl_bg.setBackgroundResource(borrow.periods == 0 ? R.drawable.huoqi_background : R.drawable.dingqi_background);

        tv_other.setText(borrow.periods == 0 ? "活期" : borrow.periods + "个月");
        tv_other.setBackgroundResource(borrow.periods == 0 ? R.drawable.shape_loopitembg_blue : R.drawable.shape_loopitembg_pink);
        tv_other.setTextColor(borrow.periods == 0 ? 0xff7bba9f : 0xffc29f85);
        tv_rate.setText(interest.substring(0, interest.length()));
        tv_period.setText(borrow.periods == 0 ? "随存随取" : borrow.periods + "个月");
        // Shows the extra rate with a "%" suffix, hidden but keeping its space when addRate is
        // exactly 0.0.
        tv_addapr.setText("已加息" + StringUtils.formatPercent(borrow.addRate) + "%");
        tv_addapr.setVisibility(borrow.addRate == 0.0 ? View.INVISIBLE : View.VISIBLE);
        tv_addapr.setBackgroundResource(borrow.periods == 0 ? R.drawable.shape_optimalplanfragment_jiaxibg : R.drawable.shape_optimalplanfragment_jiaxibg_red);
        tv_lookdetail.setTextColor(borrow.periods == 0 ? 0xff3fc88c : 0xffff732e);
        Drawable right = getResources().getDrawable(borrow.periods == 0 ? R.drawable.green_arrow_right : R.drawable.red_arrow);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
        // size or it would draw with empty bounds.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        tv_lookdetail.setCompoundDrawables(null, null, right, null);
    }

    public void isCurrent(boolean current) {
        // Hard switch: the current card shows only the main layout and the others show only the
        // "other" layout.
        rl_main.setAlpha(current ? 1 : 0);
        rl_other.setAlpha(!current ? 1 : 0);
    }

    /**
     * 设置主要的layout的透明度
     */
    public void setMainLayoutGone(float alpha) {
        // Alpha 0 leaves the main layout opaque with "other" GONE; alpha 1 fades the main layout
        // out and shows "other" fully.
        rl_main.setAlpha(1 - alpha);
        rl_other.setAlpha(alpha);
        rl_other.setVisibility(alpha == 0 ? View.GONE : View.VISIBLE);
    }

    public void onSizeChange(float scale, int size) {
        if (scale > 1.0 && scale < getMinScale(size)) return;
        float alpha = getAlpha(scale, size);
        setMainLayoutGone(alpha);
    }

    /**
     * 获取最小的缩放大小
     */
    public float getMinScale(int size) {
        float r = getResources().getDimension(R.dimen.loopview_R);
        // With angle θ = 360/size, computed by integer division so size 7 gives 51, cos(180°+θ) =
        // -cos θ, so l = distance + R·cos θ. Example: size 4 gives θ = 90, l ≈ distance and a
        // result of distance/(R+distance).
        float l = getResources().getDimension(R.dimen.loopview_distance) - r * (float) Math.cos(Math.toRadians(180 + 360 / size));
        return l / (r + getResources().getDimension(R.dimen.loopview_distance));
    }

    public float getAlpha(float scale, int size) {
        // Linear map: scale equal to getMinScale gives alpha 1 and scale 1 gives 0; with a minimum
        // of 0.5, scale 0.75 gives 0.5.
        return 1 - (scale - getMinScale(size)) / (1 - getMinScale(size));
    }
}
