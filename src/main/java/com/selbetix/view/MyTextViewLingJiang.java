/*
 * Shows one digit from 0 to 9 in a TextSwitcher and rolls it up or down with slide animations,
 * wrapping between 9 and 0. Background threads only sleep and send messages. The Handler, made on
 * the constructing thread, does every step by calling setText(int), which moves currentPosition
 * through changeText and records the digit in startNum. startRoll sends a forward tick every time
 * ms until stopRoll clears flag, setMsg jumps to a digit at once, and scrollToNum steps one digit
 * per 100 ms from startNum to a target.
 */
package com.selbetix.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selbetix.R;

import java.util.ArrayList;

/**
 * 用户领奖视图
 *
 */
public class MyTextViewLingJiang extends TextSwitcher implements ViewSwitcher.ViewFactory {
    //记录当前的位置
    private int currentPosition = 0;
    //记录数据的循环动画频率
    private int time = 1000;
    //控制方向
    public static final int UP = 0;
    public static final int DOWN = 1;
    private Context context;
    /**
     * The ten digits, each at the index of its own value, so currentPosition equals the digit on
     * screen.
     */
    private String[] args = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Keeps the startRoll thread looping; stopRoll sets it false.
     */
    private boolean flag;
    private ArrayList<String> builderlist;
    private MyTextViewLingJiang.OnItemClickListener mOnItemClickListener;
    /**
     * The digit on screen as text, updated by changeText and setMsg and parsed by scrollToNum as
     * the start of a scroll.
     */
    private String startNum = "0";
    private int startNumInt;

    public MyTextViewLingJiang(Context context) {
        super(context);
        init(context);
    }

    public MyTextViewLingJiang(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        this.context = context;
        setFactory(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // currentPosition equals the digit shown, so the listener receives that digit.
                    mOnItemClickListener.onItemClickListener(currentPosition);
                }
            }
        });
    }


    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        t.setTextColor(0xfffc5b3d);
        t.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        t.setGravity(Gravity.CENTER_VERTICAL);
        // This END ellipsizing is replaced by MARQUEE in changeTextViewParam below.
        t.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        t.setText("");
        t.setSingleLine();
        changeTextViewParam(t);
        return t;
    }

    public void setText(CharSequence text, int type) {
        // 设置该控件的打开动画
        // 两个控件轮换的时候，第一个控件方向参看第一个方法，第二个控件方向和第一个控件方向一致。
        if (type == UP) {
            setInAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.view_transition_in_down));
            setOutAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.view_transition_out_top));
            changeText(-1);
        } else if (DOWN == type) {
            setInAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.view_transition_in_top));
            setOutAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.view_transition_out_down));
            changeText(1);
        }
    }

    /**
     * Called by the handler: DOWN (1) moves forward one digit and UP (0) back one. The animation
     * pairs are the reverse of those setText(CharSequence, int) uses for the same type.
     */
    public void setText(int type) {
        // 设置该控件的打开动画
        // 两个控件轮换的时候，第一个控件方向参看第一个方法，第二个控件方向和第一个控件方向一致。
        if (type == UP) {
            setInAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.view_transition_in_top));
            setOutAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.view_transition_out_down));
            changeText(-1);
        } else if (DOWN == type) {
            setInAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.view_transition_in_down));
            setOutAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.view_transition_out_top));
            changeText(1);
        }
    }

    /**
     * 轮播的内容为数字0-9，故直接加方向
     */
    private void changeText(int num) {
        if (args.length != 0) {
            currentPosition = currentPosition + num;
            // Wraps around: from 9 a forward step reaches 10 and goes back to 0, and from 0 a
            // backward step goes to 9.
            if (currentPosition < 0) {
                currentPosition = args.length - 1;
            }
            if (currentPosition >= args.length) {
                currentPosition = 0;
            }
            super.setText(args[currentPosition]);
            // startNum follows each step, so a later scrollToNum starts from the digit shown.
            startNum = args[currentPosition];
        }
    }

    public void setMsg(int position) {
        // Positions 10 and above are ignored. The digit is shown through TextSwitcher's
        // one-argument setText with the animations last set, and currentPosition jumps there
        // without stepping.
        if (position < 10) {
            setText(args[position]);
            startNum = args[position];
            currentPosition = position;
        }
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void startRoll() {
        flag = true;
        new Thread() {
            @Override
            public void run() {
                // Clears ticks still queued from an earlier roll before sending new ones.
                handler.removeMessages(0);
                // flag is checked only after each sleep and send, so a tick already sleeping when
                // stopRoll runs is still sent once.
                while (flag) {
                    SystemClock.sleep(time);
                    handler.sendEmptyMessage(0);
                }

            }
        }.start();
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * view, and every text change runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 (a startRoll() tick) and what 1 step forward one digit, and what 2 steps
            // back. Any other value only invalidates.
            switch (msg.what) {
                case 0:
                case 1:
                    setText(1);
                    break;
                case 2:
                    setText(0);
                    break;
                default:
                    break;
            }
            MyTextViewLingJiang.this.invalidate();
        }
    };

    /**
     * 滚动到指定数字
     *
     * @param num 目标数字
     */
    public void scrollToNum(final int num) {
        // startNum holds a digit string from args, so parsing gives a start between 0 and 9.
        startNumInt = Integer.parseInt(startNum);
        final int from = startNumInt;
        // Sends num - from forward messages, one per 100 ms: from 3 to 7 is four messages, showing
        // 4, 5, 6, then 7. Equal values send nothing.
        if (num > startNumInt) {
            new Thread() {
                @Override
                public void run() {
                    // Drops queued startRoll ticks so they do not mix with the counted steps.
                    handler.removeMessages(0);
                    int step = from;
                    while (num != step) {
                        SystemClock.sleep(100);
                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessage(message);
                        step++;
                    }
                    startNum = args[currentPosition];
                }
            }.start();
        } else if (num < Integer.parseInt(startNum)) {
            new Thread() {
                @Override
                public void run() {
                    handler.removeMessages(0);
                    int step = from;
                    while (num != step) {
                        SystemClock.sleep(100);
                        Message message = Message.obtain();
                        message.what = 2;
                        handler.sendMessage(message);
                        step--;

                    }
                    startNum = args[currentPosition];
                }
            }.start();
        }
    }

    public void stopRoll() {
        flag = false;
    }

    public void setOnItemClickListener(MyTextViewLingJiang.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int index);
    }

    private void changeTextViewParam(TextView textView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        textView.setLayoutParams(params);
        // Marquee scrolling runs only while the TextView is focused or selected, which the
        // focusable flags below allow. The wrap-content, centred params replace the ones set in
        // makeView.
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
    }

}
