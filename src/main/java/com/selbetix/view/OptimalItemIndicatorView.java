/*
 * One marker in a row of period indicators: a period label, a dot image and left and right
 * connector lines from an inflated layout. The setters return this so calls can be chained, and
 * the hide methods use INVISIBLE so the dot keeps its position.
 */
package com.selbetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.R;

/**
 * desc   : 标的列表的指示器view
 */
public class OptimalItemIndicatorView extends LinearLayout {
    private TextView tv_period;
    private View     line_left, line_right;
    private ImageView iv_indicator;
    private Context   context;

    public OptimalItemIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    public OptimalItemIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptimalItemIndicatorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which lets findViewById find them next.
        View.inflate(context, R.layout.item_optimalplan_indicator, this);
        tv_period = (TextView) findViewById(R.id.tv_period);
        line_left = findViewById(R.id.line_left);
        line_right = findViewById(R.id.line_right);

        iv_indicator = (ImageView) findViewById(R.id.iv_indicator);
    }

    /**
     * 设置产品期限
     */
    public OptimalItemIndicatorView setBorrowInfo(int period) {
        // A period of 0 shows "活期"; otherwise, for example, 6 shows "6个月".
        tv_period.setText(period == 0 ? "活期" : period + "个月");
        return this;
    }

    /**
     * 设置是不是当前标的
     */
    public OptimalItemIndicatorView setCurrent(boolean current) {
        iv_indicator.setImageResource(current ? R.drawable.yuandian_btn : R.drawable.yuandian_btn_gray);
        // The current item gets the blue ARGB text color and the other items gray.
        tv_period.setTextColor(current ? 0xff498fe1 : 0xff999999);
        return this;
    }

    /**
     * 隐藏左侧的Line
     */
    public OptimalItemIndicatorView setMissLeftLine() {
        // INVISIBLE keeps the line's space, so the dot and label stay aligned with the other
        // markers.
        line_left.setVisibility(View.INVISIBLE);
        return this;
    }

    /**
     * 隐藏右侧的line
     */
    public OptimalItemIndicatorView setMissRightLine() {
        line_right.setVisibility(View.INVISIBLE);
        return this;
    }
}
