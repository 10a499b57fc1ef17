/*
 * Draws one line of text sized to its glyph bounding box instead of the font's line metrics. init
 * and the size and text setters recompute mBounds with getTextBounds, and onMeasure and onDraw
 * both use that rectangle, so every change must refresh it before layout. Color changes need only
 * a redraw.
 */
package com.selbetix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class NoBoundsTextView extends View {
    private Paint paint;
    private String text = "";
    private float size = 30;
    private int color = Color.BLACK;
    private Rect mBounds;

    public NoBoundsTextView(Context context) {
        super(context);
        init();
    }

    public NoBoundsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoBoundsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(color);
        mBounds = new Rect();
        // With the initial empty text the bounds are empty, so the measured height starts at 5 px.
        paint.getTextBounds(text, 0, text.toCharArray().length, mBounds);
    }
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // drawText takes the baseline as y, so putting it at the bounds height moves the glyphs
        // down from the top edge rather than drawing them above the view.
        int left = 0;
        int top = 0;

        //系统根据文字大小和所选的字体（AndroidStudio使用系统默认）自动生成string 的 Rect

        top += mBounds.height();
        canvas.drawText(text,left ,top,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //处理宽度
        if(widthMode != MeasureSpec.EXACTLY){
            // For a non-exact width the width is the text advance, e.g. the measured length of the
            // string at size 30 px.
            paint.setTextSize(size);
            widthSize = ((int)paint.measureText(text));
        }

        //处理高度
        if(heightMode != MeasureSpec.EXACTLY){
            paint.setTextSize(size);
            float ds = mBounds.height();
            heightSize = (int) (ds + getPaddingTop()+getPaddingBottom());
            // The final height is the bounds height plus 5 px, and padding is not part of the
            // result.
            heightSize = (int) ds+5;
        }

        setMeasuredDimension(widthSize,heightSize);
    }

    public void setText(String text) {
        this.text = text;
        paint.getTextBounds(text, 0, text.toCharArray().length, mBounds);
        // A new text can change the size, so a layout pass is requested before the redraw.
        requestLayout();
        invalidate();
    }

    public void setTextSize(float size) {
        this.size = size;
        paint.setTextSize(this.size);
        paint.getTextBounds(text, 0, text.toCharArray().length, mBounds);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        this.color = color;
        // Color does not affect the size, so only a redraw is needed.
        paint.setColor(this.color);
        invalidate();
    }
}
