/*
 * Shows a swipeable, zoomable gallery of images whose paths come in the "data" extra, opening on
 * the one equal to the "path" extra. Each page is a ZoomImageView loaded by Glide, and tapping an
 * image toggles the title bar. A counter shows the position as current/total. When no list
 * arrives, only a toast is shown and no views are bound, the back button included.
 */
package com.selbetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selbetix.R;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.ZoomImageView;

import java.util.List;

public class PreViewSfzActivity extends Activity implements
		View.OnClickListener {

	private RelativeLayout titleBar;
	private ImageView backButton;
	private TextView processText;

	private ViewPager viewPager;
	private List<String> imagePaths;

	int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previewsfz);
		Intent intent = getIntent();
		imagePaths = (List<String>) intent.getSerializableExtra("data");
		String path = intent.getStringExtra("path");

		if (imagePaths != null) {
			// There is no break, so the last equal entry wins: with [a, b, a] and path a the start
			// index is 2, while no match leaves 0.
			for (int i = 0; i < imagePaths.size(); i++) {
				if (imagePaths.get(i).equals(path)) {
					currentIndex = i;
				}
			}
			initViews();
			// The jump skips animation. The counter is set right after because selecting the page
			// already at index 0 does not fire onPageSelected.
			viewPager.setCurrentItem(currentIndex, false);
			processText.setText((currentIndex + 1) + "/" + imagePaths.size());
		} else {
			ToastUtils.showToast(this, "未获取到图片列表！");
		}

	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		titleBar = (RelativeLayout) findViewById(R.id.rl_title);
		backButton = (ImageView) findViewById(R.id.iv_back);
		processText = (TextView) findViewById(R.id.tv_process);

		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return imagePaths.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new view is built for every instantiated position and removed again in
				// destroyItem.
				ZoomImageView imageView = new ZoomImageView(getApplicationContext());
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(lp);
				// Images bypass Glide's disk cache and show a placeholder until loaded.
				Glide.with(PreViewSfzActivity.this).load(imagePaths.get(position))
						.placeholder(R.drawable.iv_default).diskCacheStrategy(
								DiskCacheStrategy.NONE).into(imageView);
				container.addView(imageView);
				imageView.setOnClickListener(new ZoomImageView.OnClickListener() {
					@Override
					public void onClick() {
						// INVISIBLE rather than GONE keeps the title bar's space while it is
						// hidden.
						titleBar.setVisibility(titleBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
					}
				});
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Counts from 1, so the first of 4 images shows 1/4.
				processText.setText((position + 1) + "/"
						+ imagePaths.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
