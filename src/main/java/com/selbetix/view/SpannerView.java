/*
 * An endlessly looping, auto-advancing image banner. A ViewPager's adapter reports
 * Integer.MAX_VALUE pages and maps each position onto a small list of Glide-loaded ImageViews by
 * modulo, with a row of CircleView indicators kept in step. Callers must pass a non-empty URL list
 * through initUrlList before calling initView, which builds the images and indicators, centres the
 * pager and starts a Handler runnable that moves one page forward every switchTime milliseconds.
 * Touching the view pauses that timer and releasing it restarts it, as does every page selection.
 * onDestory stops the timer for good.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selbetix.R;

import java.util.ArrayList;
import java.util.List;

public class SpannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private List<ImageView> imageViewList;
    private List<String> imageDescriptions;
    private List<String> urllist;
    private List<CircleView> pointlist;
    private ViewPager mViewPager;
    private TextView tvImageDescription;
    private LinearLayout llPointGroup;
    /**
     * Delay in milliseconds between automatic page advances, also used whenever the timer is
     * restarted after a touch or a page change.
     */
    private int switchTime = 3000;
    private boolean isStop = false;
    private Handler handler = new Handler();
    private ImageClickListener imageClickListener;
    private Runnable runnable;
    private int downX = 0;
    private int downY = 0;
    private Context context;
    private boolean isLogin = false;
    private SwipeRefreshLayout sw;
    /**
     * The URLs actually shown, which may be copies of urllist padded out so the pager has enough
     * separate views.
     */
    private ArrayList<String> trueList;
    /**
     * Tells the click handler how to map a padded view index back to a real URL index: 1 for a
     * single URL, 2 for two or three URLs, and it stays 0 for four or more.
     */
    private int trueSize = 0;

    public SpannerView(Context context) {
        super(context);
        this.context = context.getApplicationContext();
    }

    public SpannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
    }

    public SpannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void initUrlList(List<String> urllist) {
        this.urllist = urllist;
    }

    public void initUrlList(List<String> urllist, SwipeRefreshLayout sw) {
        this.urllist = urllist;
        this.sw = sw;
    }

    public void initImageDesc(List<String> imageDescriptions) {
        this.imageDescriptions = imageDescriptions;
    }

    /**
     * 处理图片滑动的过程中产生的事件冲突。
     * 当图片正在滑动的过程中，父控件（swipreLayout）也会监听到移动事件。
     * 需要去除父控件的监听事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asked on every event, so a parent such as a scrolling or refresh layout cannot take over
        // a horizontal swipe on the banner.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Holding a finger on the banner pauses autoplay until the finger is lifted.
                if(handler!=null && runnable!=null){
                    handler.removeCallbacks(runnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(handler!=null){
                    handler.removeCallbacks(runnable);
                    // Removing first keeps only one pending advance, so the next auto-swipe comes
                    // a full switchTime after release.
                    handler.postDelayed(runnable, switchTime);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 描述：抽取初始化View和事件
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ad_spanner, this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        llPointGroup = (LinearLayout) findViewById(R.id.ll_point_group);

        initData();
        MyAdapter adapter = new MyAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);

        if (sw != null) {
            // Returns false so the pager still handles the touch itself, and this listener only
            // switches the refresh layout on and off.
            mViewPager.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        sw.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        sw.setEnabled(false);
                        break;
                }
                return false;
            });
        }
        // The start index below is a multiple of the image count, so the first page shown is image
        // 0 and its indicator is lit up front.
        pointlist.get(0).start();
        //设置当前的item为最大值/2,也就是中间值，这样我们下滑就变成了无限轮播
        int index = Integer.MAX_VALUE / 2;
        //这里顺便做一下优化，之前刚开始是显示的第一个前一个是最后一个，后一个是第二个
        //这样下面就变成显示第一个,并且前一个会划到最后一个对于用户体验不好
        //因此这里直接取中间集合最大值的中间值÷图片数量
        //余数就是要开始展示的第一个-1(有余数的情况下,如果没有余数直接展示第一张即0)
        index = index - index % imageViewList.size();
        // Worked example with 4 images: 2147483647 / 2 = 1073741823, and 1073741823 % 4 = 3, so
        // the index is 1073741820, which maps to image 0 and leaves about a billion pages on each
        // side.
        mViewPager.setCurrentItem(index);

        // Advances by one page with animation; onPageSelected then reposts this runnable, so it
        // keeps looping without posting itself again.
        runnable = () -> mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        handler.postDelayed(runnable, switchTime);
    }

    private void initData() {
        //虚拟集合赋值为原数据（如果数据大于3，则直接进行使用）
        trueList = new ArrayList<>();
        imageViewList = new ArrayList<>();
        trueList.addAll(urllist);

        // A single URL becomes 5 copies and two or three URLs are doubled (2 to 4, 3 to 6), so the
        // current page and its neighbours map to different ImageView instances. The padded count
        // is always a multiple of urllist.size(), which keeps image and indicator positions in
        // step.
        if (urllist.size() == 1) {
            trueList.addAll(urllist);
            trueList.addAll(urllist);
            trueList.addAll(urllist);
            trueList.addAll(urllist);
            trueSize = 1;
        } else if (urllist.size() < 4) {
            trueList.addAll(urllist);
            trueSize = 2;
        }

        for (int i = 0; i < trueList.size(); i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext().getApplicationContext());
            //设置图片铺满控件
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            try {
                Glide.with(getContext().getApplicationContext())
                        .load(trueList.get(i))
                        .error(R.drawable.sy_banner)
                        .placeholder(R.drawable.sy_banner)
                        .into(imageView);
            } catch (Exception e) {

            }

            imageView.setOnClickListener(view -> {
                // For two URLs padded to four views, view 3 reports 3 % 2 = 1. With four or more
                // URLs there is no padding and the view index is already the URL index.
                switch (trueSize) {
                    case 1:
                        imageClickListener.onImageClick(0);
                        break;
                    case 2:
                        imageClickListener.onImageClick(index % (urllist.size()));
                        break;
                    default:
                        imageClickListener.onImageClick(index);
                        break;
                }
            });
            imageViewList.add(imageView);
        }

        initPoint();

    }

    /**
     * 描述：初始化小圆点
     */
    private void initPoint() {
        // LinearLayout的宽高都没有确定如何设置margin
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object is shared by every indicator, giving each the same left margin.
        params.leftMargin = (int) getResources().getDimension(R.dimen.indicator_margin);
        pointlist = new ArrayList<>();

        // One indicator per real URL, not per padded copy, so the indicator count matches what the
        // user sees.
        for (int i = 0; i < urllist.size(); i++) {
            pointlist.add(new CircleView(context, getResources().getDimension(R.dimen.indicator_hight), getResources().getDimension(R.dimen.indicator_width)));
            llPointGroup.addView(pointlist.get(i));
            pointlist.get(i).setLayoutParams(params);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With 3 URLs, position 1073741825 gives 1073741825 % 3 = 2, so the third indicator starts
        // and the others reset.
        int pointNum = position % urllist.size();
        for (int i = 0; i < urllist.size(); i++) {
            if (i == pointNum) {
                pointlist.get(i).start();
            } else {
                pointlist.get(i).reset();
            }

        }

        // Restarting here means a manual swipe also resets the countdown, and it is how the
        // autoplay runnable gets scheduled again.
        if(handler!=null){
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, switchTime);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    public void setdata(List<Bitmap> bitmapList, List<String> imageDescription) {
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A near-unbounded count lets the user swipe in either direction practically forever;
            // instantiateItem folds positions back into the real list.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //根据position对于集合进行取余操作
            ImageView child = imageViewList.get(position % imageViewList.size());
            //如果父控件不为空，那么子控件必须将父控件移除
            ViewGroup parent = (ViewGroup) child.getParent();
            // Neighbouring positions share the same ImageView instances, so a view may still be
            // attached from an earlier position and must be detached before it is added again.
            if (parent != null) {
                parent.removeView(child);
            }

            container.addView(child);

            return child;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public void setOnImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public interface ImageClickListener {
        void onImageClick(int i);
    }

    /**
     * Nulling the handler makes the touch and page callbacks skip rescheduling, so autoplay stays
     * stopped after this call.
     */
    public void onDestory() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }

}
