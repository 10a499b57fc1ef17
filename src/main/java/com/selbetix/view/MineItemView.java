/*
 * Builds a horizontal row in code: an icon and a title read from android:src and android:text, a
 * value TextView exposed through getTv_right, and a right-pointing chevron drawn in onDraw. The
 * title takes all spare width, which pushes the value text to the right, and the default right
 * padding leaves room for the chevron.
 */
package com.selbetix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings row: icon (android:src), title (android:text), a right-hand value text and an arrow.
 */
public class MineItemView extends LinearLayout {
    private final TextView tv_right;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The display density, multiplied by dp values to get pixels.
     */
    private final float dp;

    public MineItemView(Context context) {
        this(context, null);
    }

    public MineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // LinearLayout skips onDraw by default; this makes the chevron get drawn.
        setWillNotDraw(false);
        setClickable(true);
        // The default padding applies only when neither side padding is set; its 30 dp on the
        // right keeps the value text clear of the chevron, which is drawn 18 dp from the edge.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding((int) (15 * dp), (int) (14 * dp), (int) (30 * dp), (int) (14 * dp));
        }
        // Indices 0 and 1 follow this array's order; a missing attribute yields a null drawable or
        // text, which leaves the icon or the title empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(a.getDrawable(0));
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = (int) (10 * dp);
        addView(icon, iconParams);
        TextView title = new TextView(context);
        title.setText(a.getText(1));
        title.setTextColor(0xff333333);
        title.setTextSize(15);
        // Width 0 with weight 1 lets the title fill the remaining width.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        a.recycle();
        tv_right = new TextView(context);
        tv_right.setTextColor(0xff666666);
        tv_right.setTextSize(14);
        addView(tv_right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        paint.setColor(0xffbbbbbb);
        paint.setStrokeWidth(1.5f * dp);
        paint.setStyle(Paint.Style.STROKE);
    }

    public TextView getTv_right() {
        return tv_right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The tip of the chevron is at (x + s, y); at density 3 that is 4 dp = 12 px wide and 24
        // px above and below the centre line.
        float x = getWidth() - 18 * dp, y = getHeight() / 2f, s = 4 * dp;
        canvas.drawLine(x - s, y - 2 * s, x + s, y, paint);
        canvas.drawLine(x + s, y, x - s, y + 2 * s, paint);
    }
}
