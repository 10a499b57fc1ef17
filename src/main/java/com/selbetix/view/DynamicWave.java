/*
 * Draws two filled sine waves that scroll sideways at different speeds, redrawing itself every 30
 * ms. onSizeChanged fills mYPositions with one full sine period across the width and sizes the two
 * buffers. Each onDraw rotates that table by each wave's offset into its own buffer, draws
 * vertical lines from the curve down to the bottom, advances the offsets and schedules the next
 * frame. progress lifts the water line. onSizeChanged must run before onDraw, since the arrays are
 * created there.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.selbetix.util.DensityUtil;

/**
 * 波浪view
 */
public class DynamicWave extends View {
    // 振幅
    private static final float STRETCH_FACTOR_A = 25;
    // 偏移量
    private static final int OFFSET_Y = 0;
    // 第一条水波移动速度
    private static final int TRANSLATE_X_SPEED_ONE = 3;
    // 第二条水波移动速度
    private static final int TRANSLATE_X_SPEED_TWO = 2;
    // 波浪颜色
    private static int WAVE_PAINT_COLOR = 0x88FD8D79;

    /**
     * Namespace the custom wave_color attribute is read from.
     */
    private String nameSpace = "http://schemas.android.com/apk/res-auto";

    // 水位高度（像素），从画布底部算起
    private int progress = 200;

    // 第一波移动的距离，x轴偏移量
    private int mXOneOffset;
    // 第二条波
    private int mXTwoOffset;

    // 移动速度需要的像素数
    private int mXOffsetSpeedOne;
    private int mXOffsetSpeedTwo;

    // 正弦曲线 y = A·sin(ωx) 中的 ω
    // ω=2π/週期
    private float mCycleFactorW;

    private int mTotalWidth, mTotalHeight;
    // 定义数组长度为画布宽度
    private float[] mYPositions;
    // 保存的是最终的一个经过偏移量后的点数组
    private float[] mResetOneYPositions;
    private float[] mResetTwoYPositions;

    private Paint mWavePaint;

    private DrawFilter mDrawFilter;

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 　将dp转化为px，用于控制不同分辨率上移动速度基本一致
        mXOffsetSpeedOne = DensityUtil.dipToPx(context, TRANSLATE_X_SPEED_ONE);
        // Speeds become pixels per frame. At density 3 that is 9 and 6 px per frame, so both waves
        // move about the same physical distance on any screen.
        mXOffsetSpeedTwo = DensityUtil.dipToPx(context, TRANSLATE_X_SPEED_TWO);
        // 初始绘制波浪的画笔
        mWavePaint = new Paint();
        // 去除画笔锯齿
        mWavePaint.setAntiAlias(true);

        // 设置风格为填充
        mWavePaint.setStyle(Paint.Style.FILL);

        // Reads wave_color as an int and falls back to the semi-transparent default; attrs must be
        // non-null here.
        mWavePaint.setColor(attrs.getAttributeIntValue(nameSpace, "wave_color", WAVE_PAINT_COLOR));

        // 从canvas层面去除绘制时锯齿
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Only stores the level; the self-scheduled redraw picks it up on the next frame.
     */
    public void setProgerss(int progress) {
        this.progress = progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 从canvas层面去除绘制时锯齿
        canvas.setDrawFilter(mDrawFilter);

        // Buffers must be rotated to the current offsets before the lines use them.
        resetPositonY();
        // Each column runs from height - curve - progress to the bottom. Example: height 400,
        // progress 200, curve 25 gives a line from 175 to 400, so a positive sine value raises the
        // surface.
        for (int i = 0; i < mTotalWidth; i++) {
            // 从波形上的点向画布底部画竖线，progress 决定水位高度
            canvas.drawLine(i, mTotalHeight - mResetOneYPositions[i] - progress, i, mTotalHeight, mWavePaint);
            canvas.drawLine(i, mTotalHeight - mResetTwoYPositions[i] - progress, i, mTotalHeight, mWavePaint);
        }

        // 改变两条波浪的属性
        mXOneOffset += mXOffsetSpeedOne;
        mXTwoOffset += mXOffsetSpeedTwo;

        // 如果已经移动到结尾处，则重头记录
        if (mXOneOffset >= mTotalWidth) {
            // An offset equal to the width is a full period, the same as 0.
            mXOneOffset = 0;
        }
        // Using > lets the offset equal the width for one frame. resetPositonY then copies 0 items
        // in its first step, which still gives the unshifted table.
        if (mXTwoOffset > mTotalWidth) {
            mXTwoOffset = 0;
        }
        // About 33 frames a second, continuing for as long as the view keeps being drawn.
        postInvalidateDelayed(30);
    }

    /**
     * 重置所有点的位置
     */
    private void resetPositonY() {
        // 偏移后前一段的长度（总长度 - mXOneOffset）
        int yOneInterval = mYPositions.length - mXOneOffset;
        // 使用System.arraycopy方法重新填充第一条波的数组，将mYPositions（源数组）中的值重新赋值给mResetOneYPositions
        System.arraycopy(mYPositions, mXOneOffset, mResetOneYPositions, 0, yOneInterval);

        // Wraps the table's head to the end. Example: width 100, offset 30 puts items 30..99 at
        // 0..69 and items 0..29 at 70..99.
        System.arraycopy(mYPositions, 0, mResetOneYPositions, yOneInterval, mXOneOffset);

        int yTwoInterval = mYPositions.length - mXTwoOffset;
        System.arraycopy(mYPositions, mXTwoOffset, mResetTwoYPositions, 0, yTwoInterval);
        System.arraycopy(mYPositions, 0, mResetTwoYPositions, yTwoInterval, mXTwoOffset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // w 是你当前 View 的宽, h 是你当前 View 的高
        mTotalWidth = w;
        mTotalHeight = h;
        // Offsets beyond a smaller new width are reset so the arraycopy ranges in resetPositonY
        // stay valid.
        if (mXOneOffset > mTotalWidth) {
            mXOneOffset = 0;
        }
        if (mXTwoOffset > mTotalWidth) {
            mXTwoOffset = 0;
        }

        // 将要画的点数组长度设置为画布宽度
        mYPositions = new float[mTotalWidth];
        mResetOneYPositions = new float[mTotalWidth];
        mResetTwoYPositions = new float[mTotalWidth];

        // ω=2π/週期
        mCycleFactorW = (float) (2 * Math.PI / mTotalWidth);

        // 根据波浪函数求y值，存于数组
        for (int i = 0; i < mTotalWidth; i++) {
            // Heights run from -25 to 25 pixels, not dp.
            mYPositions[i] = (float) (STRETCH_FACTOR_A * Math.sin(mCycleFactorW * i) + OFFSET_Y);
        }
    }
}
