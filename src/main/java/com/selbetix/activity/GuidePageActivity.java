/*
 * Shows four full-screen guide images in a ViewPager locked to portrait, with a translucent status
 * bar from API 19 on. GuideAdapter inflates one page per image, shows the start button only on the
 * last page, and wires every page's skip button and the start button to goToMain. goToMain opens
 * MainActivity and finishes this screen.
 */
package com.selbetix.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selbetix.R;
import com.selbetix.util.IntentLauncher;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 引导页界面
 */
public class GuidePageActivity extends AutoLayoutActivity {
    private ViewPager viewPager;
    /**
     * The array length is the page count, and a page's position picks its image.
     */
    private int[] guideImages = new int[]{R.drawable.qdy_01, R.drawable.qdy_02,
            R.drawable.qdy_03, R.drawable.qdy_04};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A translucent status bar lets the guide images draw under it; the flag is applied only
        // on API 19 and later.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new GuideAdapter());
    }

    private void goToMain() {
        IntentLauncher.start(GuidePageActivity.this, MainActivity.class);
        // Finishing means Back from the main screen does not return to the guide.
        finish();
    }

    class GuideAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout guide = (RelativeLayout) View.inflate(GuidePageActivity.this, R.layout.item_guide, null);
            ImageView iv = (ImageView) guide.findViewById(R.id.iv);
            Button btTiao = (Button) guide.findViewById(R.id.bt_tiao);
            Button btGoin = (Button) guide.findViewById(R.id.bt_goin);
            iv.setBackgroundResource(guideImages[position]);
            // Index 3 is the last of the four images, so only that page shows the start button.
            if (position == 3) {
                btGoin.setVisibility(View.VISIBLE);
            } else {
                btGoin.setVisibility(View.GONE);
            }

            btTiao.setOnClickListener(this::onSkipClicked);
            btGoin.setOnClickListener(this::onStartClicked);
            // The inflated page is added to the container and returned as the page key;
            // isViewFromObject compares that key by identity.
            container.addView(guide);
            return guide;
        }

        final void onSkipClicked(View view) {
            goToMain();

        }
        final void onStartClicked(View view) {
            goToMain();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
