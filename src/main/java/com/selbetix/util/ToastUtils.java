/*
 * Shows messages either through one shared Toast or through a custom view added directly to the
 * WindowManager. showToast and showNetworkError reuse the same static Toast, built from the first
 * caller's application context, so a new message replaces the current text instead of queuing.
 * showCustomToast inflates a fresh layout on each call and schedules its removal after the given
 * delay.
 */
package com.selbetix.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selbetix.R;

/**
 * @Purpose:Toast信息提示封装
 */
@SuppressWarnings("unused")
public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        }
        // Gravity stays on the shared toast, so a later showNetworkError also appears centered.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(text);
        toast.show();
    }

    public static void showNetworkError(Context context) {
        // With a null context and no toast yet, nothing is shown.
        if (toast == null && context != null) {
            toast = Toast.makeText(context.getApplicationContext(), "网络请求失败，请检查网络设置", Toast.LENGTH_SHORT);
        }
        if (toast != null) {
            toast.setText("网络请求失败，请检查网络设置");
            toast.show();
        }
    }

    private static WindowManager manager;
    private static View view;

    /**
     * @Purpose:自定义Toast
     */
    public static void showCustomToast(String text, Context context, int icon, int time) {
        if (manager == null) {
            manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        view = View.inflate(context, R.layout.my_toast, null);
        TextView tv = view.findViewById(R.id.tv);
        ImageView ivRight = view.findViewById(R.id.iv_right);
        ProgressBar pb = view.findViewById(R.id.pb);
        tv.setText(text);
        // Any other icon value leaves both the right icon and the progress bar visible.
        if (icon == 1) {//隐藏图标和ProgressBar
            ivRight.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);
        } else if (icon == 2) {//隐藏ProgressBar
            pb.setVisibility(View.GONE);
        } else if (icon == 3) {//隐藏右侧图标
            ivRight.setVisibility(View.GONE);
        }
        //自定义显示toast的参数，布局的长宽等属性
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Sizes are in pixels, so the box's physical size varies with screen density.
        params.height = 250;
        params.width = 400;
        params.gravity = Gravity.CENTER;
        /**
         * FLAG_KEEP_SCREEN_ON:显示期间保持屏幕常亮
         * FLAG_NOT_FOCUSABLE:该Window不需要获取焦点，也不需要接收各种"输入"事件，但是可以放置到整个Window可视化区域的任何部分，这些事件将由其他能够获得焦点的Window来处理
         * FLAG_NOT_TOUCHABLE:此标志使得该Window不接收touch事件，但是照样可以使用键盘事件，同时touch事件可以传递给其他Window
         */
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        //使用透明UI,toast用来覆盖在activity的上方
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = R.style.toast_anim_style;
        //toast实质上是系统层的view
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        manager.addView(view, params);
        // Captures this call's view, because the static field may be replaced by a later call
        // before the delay ends.
        final View shown = view;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; time is in milliseconds.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    manager.removeView(shown);
                } catch (Exception e) {
                    // Removal errors, e.g. when the view is already gone, are only printed.
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, time);
    }
}
