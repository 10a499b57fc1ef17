/*
 * Shows a list of strings one at a time in a TextSwitcher, stepping forward or back with slide
 * animations and wrapping at either end. setMsg turns each string into a SpannableStringBuilder,
 * puts a hot image over every ★, and shows the first one. changeText then picks entries from that
 * list by currentPosition. startRoll posts runnable1 on a Handler after time ms, and runnable1
 * steps DOWN and calls startRoll again, so the roll repeats until stopRoll or onDestroy removes
 * it. A click reports the currentPosition of the entry on screen.
 */
package com.selbetix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selbetix.util.DensityUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 跑马灯效果的自定义控件
 *
 */
public class MyTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Index into args and builderlist of the entry shown. setMsg resets it to 0, and changeText
     * keeps it within 0..args.length-1 while args is non-empty.
     */
    private int currentPosition = 0;
    /**
     * Delay in milliseconds between automatic steps, read each time startRoll posts runnable1.
     */
    private int time = 5000;
    public static final int UP = 0;
    public static final int DOWN = 1;
    private Context context;
    private String[] args;
    private Handler handler;
    /**
     * Styled copies of args in the same order and length, built by setMsg; changeText shows
     * entries from here, not from args.
     */
    private ArrayList<SpannableStringBuilder> builderlist;
    private MyTextView.OnItemClickListener mOnItemClickListener;
    //textview默认颜色
    private int textColor = 0xff999999;

    public MyTextView(Context context) {
        super(context);
        init(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.selbetix.R.styleable.MyTextView);//获取自定义属性的一系列属性值的集合
        // Index 0 is the first attribute of the MyTextView styleable; when it is unset, the same
        // grey as the field default is used.
        textColor = typedArray.getColor(0, 0xff999999);// 第二个参数：如果没有设置，返回的默认值
        typedArray.recycle();
        // Runs after textColor is set because setFactory inside init calls makeView at once for
        // both child TextViews, which take their color from that field.
        init(context);
    }

    private void init(Context context) {
        this.context = context.getApplicationContext();
        setFactory(this);
        setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClickListener(currentPosition);
            }
        });
        // The Handler binds to the looper of the thread running the constructor, so runnable1 runs
        // on that thread.
        handler = new Handler();
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        t.setTextColor(textColor);
        t.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setText("");
        t.setSingleLine();
        // Replaces the WRAP_CONTENT params set above with MATCH_PARENT ones and adds end
        // ellipsizing, so long text is cut on its single line.
        changeTextViewParam(t);
        return t;
    }

    /**
     * UP steps back one entry and DOWN steps forward one; any other type does nothing. The
     * animation pairs are the reverse of those setText(int) uses for the same type.
     */
    public void setText(CharSequence text, int type) {
        // 设置该控件的打开动画
        // 两个控件轮换的时候，第一个控件方向参看第一个方法，第二个控件方向和第一个控件方向一致。
        if (type == UP) {
            setInAnimation(AnimationUtils.loadAnimation(context,
                    com.selbetix.R.anim.view_transition_in_down));
            setOutAnimation(AnimationUtils.loadAnimation(context,
                    com.selbetix.R.anim.view_transition_out_top));
            changeText(-1);
        } else if (DOWN == type) {
            setInAnimation(AnimationUtils.loadAnimation(context,
                    com.selbetix.R.anim.view_transition_in_top));
            setOutAnimation(AnimationUtils.loadAnimation(context,
                    com.selbetix.R.anim.view_transition_out_down));
            changeText(1);
        }
    }

    /**
     * The step used by runnable1: DOWN moves forward one entry, sliding in with the down animation
     * and out to the top, and UP moves back one with the opposite pair.
     */
    public void setText(int type) {
        // 设置该控件的打开动画
        // 两个控件轮换的时候，第一个控件方向参看第一个方法，第二个控件方向和第一个控件方向一致。
        if (type == UP) {
            setInAnimation(AnimationUtils.loadAnimation(context,
                    com.selbetix.R.anim.view_transition_in_top));
            setOutAnimation(AnimationUtils.loadAnimation(context,
                    com.selbetix.R.anim.view_transition_out_down));
            changeText(-1);
        } else if (DOWN == type) {
            setInAnimation(AnimationUtils.loadAnimation(context,
                    com.selbetix.R.anim.view_transition_in_down));
            setOutAnimation(AnimationUtils.loadAnimation(context,
                    com.selbetix.R.anim.view_transition_out_top));
            changeText(1);
        }
    }

    /**
     * 按方向切换到上一条或下一条内容，循环轮播
     */
    private void changeText(int num) {
        // With no messages there is nothing to show, so the step is skipped and currentPosition
        // stays put.
        if (args != null && args.length != 0) {
            currentPosition += num;
            // Wraps around: with 3 entries, stepping -1 from 0 gives 2, and stepping +1 from 2
            // gives 3, which the next check turns into 0.
            if (currentPosition < 0) {
                currentPosition = args.length - 1;
            }
            if (currentPosition >= args.length) {
                currentPosition = 0;
            }
            // TextSwitcher's setText puts the text in the hidden child and shows it with the
            // current in and out animations.
            super.setText(builderlist.get(currentPosition));
        }
    }

    public void setMsg(String[] args) {
        this.args = args;
        // args must be non-null, since its length is read; an empty array leaves builderlist empty
        // and shows nothing.
        currentPosition = 0;
        builderlist = new ArrayList<SpannableStringBuilder>();
        for (int i = 0; i < args.length; i++) {
            String text = args[i];
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            // Each ★ match gets its own image span over that one character, so the text keeps its
            // length and indexes.
            Matcher m = Pattern.compile("★").matcher(text);
            while (m.find()) {
                setImage(stringBuilder, m);
            }
            builderlist.add(stringBuilder);
        }
        if (args.length > 0) {
            // Shows entry 0 through TextSwitcher's one-argument setText, which animates with
            // whatever in and out animations were last set.
            setText(builderlist.get(0));
        }
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void startRoll() {
        // onDestroy nulls the handler, so a new one is made here, bound to the calling thread's
        // looper.
        if (handler == null) {
            handler = new Handler();
        }
        // Removing first keeps repeated calls from queuing several runnable1 posts and speeding up
        // the roll.
        handler.removeCallbacks(runnable1);
        handler.postDelayed(runnable1, time);
    }

    public void stopRoll() {
        if (handler != null) {
            handler.removeCallbacks(runnable1);
        }
    }

    /**
     * One tick: step forward, redraw, then schedule the next tick through startRoll.
     */
    Runnable runnable1 = () -> {

        setText(DOWN);
        MyTextView.this.invalidate();
        startRoll();
    };

    public void setOnItemClickListener(MyTextView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int index);
    }

    private void changeTextViewParam(TextView textView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void setImage(SpannableStringBuilder stringBuilder, Matcher m) {
        // Each ★ gets its own Drawable, sized 15 by 20 dp converted to pixels and drawn on the
        // text baseline.
        Drawable drawable = getResources().getDrawable(com.selbetix.R.drawable.hot);
        drawable.setBounds(0, 0,
                DensityUtil.dp2px(context, 15.0F), DensityUtil.dp2px(context, 20.0F));
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted right before or after the star outside the image
        // span.
        stringBuilder.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable1);
            // After this, a later startRoll builds a new Handler.
            handler = null;
        }
    }

}
