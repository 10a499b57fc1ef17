/*
 * Builds toasts from the my_toast layout with a message and, depending on the type, an image, a
 * progress bar, or neither. Both makeText overloads share one static Toast, made from the
 * application context on first use. On each call they give it a fresh view, centre gravity and a
 * duration, so a later call replaces what an earlier one set. The returned Toast is not shown; the
 * caller calls show().
 */
package com.selbetix.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selbetix.R;

/**
 * 自定义toast，可控制文本和图片│图片加进度条
 *
 */
public class MyToast extends Toast {

    /**
     * Shared by both makeText overloads; created once and reused for every later call.
     */
    private static Toast toast;
    //只有文本
    public static final int ONLY_TEXE = 1;
    //文本和图片
    public static final int TEXT_AND_IMAGE = 2;
    //文本和进度条
    public static final int TEXT_AND_PROCESSBAR = 3;

    public MyToast(Context context) {
        super(context);
    }

    /**
     * 普通的toast
     *
     * @param mContext
     * @param msg
     * @param type     类型：ONLY_TEXE只有文本 TEXT_AND_IMAGE文本和图片 TEXT_AND_PROCESSBAR文本和进度条
     */
    public synchronized static Toast makeText(Context mContext, String msg, int type) {
        // Inflated with no parent, so the root's XML layout params are not applied; a new view is
        // built on every call.
        View mView = LayoutInflater.from(mContext.getApplicationContext()).inflate(
                R.layout.my_toast, null);
        TextView mTv = (TextView) mView.findViewById(R.id.tv);
        ImageView mIv = (ImageView) mView.findViewById(R.id.iv_right);
        ProgressBar mPb = (ProgressBar) mView.findViewById(R.id.pb);
        mTv.setText(msg);
        if (toast == null) {
            toast = new Toast(mContext.getApplicationContext());
        }
        //设置toast显示位置,居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        //设置toast显示时间,短时间
        toast.setDuration(Toast.LENGTH_SHORT);
        //加载到toast布局
        toast.setView(mView);
        //根据类型决定图片或进度条的显示
        if (type == ONLY_TEXE) {
            // With ONLY_TEXE both extras are hidden; a type matching none of the three constants
            // hides neither.
            mIv.setVisibility(View.GONE);
            mPb.setVisibility(View.GONE);
        } else if (type == TEXT_AND_IMAGE) {
            mPb.setVisibility(View.GONE);
        } else if (type == TEXT_AND_PROCESSBAR) {
            mIv.setVisibility(View.GONE);
        }

        // Returns the shared plain Toast, not a MyToast, with its view replaced by this call.
        return toast;
    }

    /**
     * 带时间参数的toast
     *
     * @param duration 时间
     * @param mContext
     * @param msg
     * @param type     类型：ONLY_TEXE只有文本 TEXT_AND_IMAGE文本和图片 TEXT_AND_PROCESSBAR文本和进度条
     */
    public synchronized static Toast makeText(Context mContext, String msg, int type, int duration) {
        // Works like the three-argument overload, except that the duration comes from the caller,
        // such as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        View mView = LayoutInflater.from(mContext.getApplicationContext()).inflate(
                R.layout.my_toast, null);
        TextView mTv = (TextView) mView.findViewById(R.id.tv);
        ImageView mIv = (ImageView) mView.findViewById(R.id.iv_right);
        ProgressBar mPb = (ProgressBar) mView.findViewById(R.id.pb);
        mTv.setText(msg);
        if (toast == null) {

            toast = new Toast(mContext.getApplicationContext());
        }
        //设置toast显示位置,居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        //设置toast显示时长
        toast.setDuration(duration);
        //加载到toast布局
        toast.setView(mView);
        //根据类型决定图片或进度条的显示
        if (type == ONLY_TEXE) {
            mIv.setVisibility(View.GONE);
            mPb.setVisibility(View.GONE);
        } else if (type == TEXT_AND_IMAGE) {
            mPb.setVisibility(View.GONE);
        } else if (type == TEXT_AND_PROCESSBAR) {
            mIv.setVisibility(View.GONE);
        }

        return toast;
    }
}
