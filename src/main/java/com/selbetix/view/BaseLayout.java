/*
 * Builds a page as a RelativeLayout with a title bar pinned to the top, a network-error view below
 * it, and the page content. The first constructor also adds a translucent gray overlay and a
 * shadow image under the title, both hidden. Children are added in a fixed order, and
 * RelativeLayout draws later children above earlier ones, so the overlay covers the content but
 * never the title bar. The setters show or hide each part of the title bar: a null argument hides
 * the part, and anything else shows it with the new value.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.R;

public class BaseLayout extends RelativeLayout {

	public LinearLayout header_bar;
	public ImageView iv_left;
	public ImageView iv_right;
	public TextView tv_header;

	public TextView tv_loaning_again;

	public View netError;
	public ImageView iv_title_pic;
	private ProgressBar web_progressbar;

	private View grayview;

	private ImageView iv_head_down;   //标题底部的阴影
    private TextView tv_title_right;
    public LinearLayout ll_title_right;

	/**
	 * Inflates the content from a layout resource and adds the children in this order: title,
	 * error view, content, overlay, shadow.
	 */
	public BaseLayout(Context context, int resourceid) {
		super(context);

		this.setBackgroundColor(Color.WHITE);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout is inflated with no parent, so its root gets no layout params from the XML;
		// addView supplies them below.
		header_bar = (LinearLayout) inflater.inflate(R.layout.titilebar, null);

		// The BELOW rules in errorParams, grayParams and arrowParams find the title bar through this id.
		header_bar.setId(R.id.ll_title);

		iv_left = (ImageView) header_bar.findViewById(R.id.iv_back);
		iv_right = (ImageView) header_bar.findViewById(R.id.iv_finish);
		tv_header = (TextView) header_bar.findViewById(R.id.tv_title);
        tv_title_right = (TextView) header_bar.findViewById(R.id.tv_title_right);
		ll_title_right = (LinearLayout) header_bar.findViewById(R.id.ll_title_right);
		iv_title_pic = (ImageView) header_bar.findViewById(R.id.iv_title_pic);
		web_progressbar = (ProgressBar) header_bar.findViewById(R.id.my_progress);

		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(header_bar, headerParams);

		// The error view fills everything below the title bar and sits under the content, which is
		// added after it.
		netError = inflater.inflate(R.layout.net_error, null);

		tv_loaning_again = (TextView) netError
				.findViewById(R.id.tv_loaning_again);

		LayoutParams errorParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		errorParams.addRule(RelativeLayout.BELOW, R.id.ll_title);
		this.addView(netError, errorParams);

		View view = inflater.inflate(resourceid, null);

		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The content is anchored below the sibling whose id is ll_error, which RelativeLayout
		// looks up among its children.
		contentParams.addRule(RelativeLayout.BELOW, R.id.ll_error);
		this.addView(view, contentParams);

		grayview = new View(context);
		grayview.setBackgroundColor(0x66000000);
		LayoutParams grayParams = new LayoutParams(   //灰色透明视图
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		grayParams.addRule(RelativeLayout.BELOW, R.id.ll_title);
		// The overlay is added after the content so it is drawn over it, and its BELOW rule leaves
		// the title bar uncovered.
		addView(grayview, grayParams);

		grayview.setVisibility(View.GONE);

		iv_head_down = new ImageView(context);
		iv_head_down.setImageResource(R.drawable.main_up);
		LayoutParams arrowParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		arrowParams.addRule(RelativeLayout.BELOW, R.id.ll_title);
		// Added last, the shadow lies above the overlay along the top edge of the area under the
		// title bar.
		addView(iv_head_down, arrowParams);

		iv_head_down.setVisibility(View.GONE);

	}

	/**
	 * Takes a view the caller has already built. With headflag false no title bar is inflated, and
	 * the title fields stay null. This constructor creates neither the overlay, the shadow nor the
	 * progress bar.
	 */
	public BaseLayout(Context context, View view, boolean headflag) {
		super(context);

		this.setBackgroundColor(Color.WHITE);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		if (headflag) {
			header_bar = (LinearLayout) inflater.inflate(R.layout.titilebar,
					null);

			header_bar.setId(R.id.ll_title);

			iv_left = (ImageView) header_bar.findViewById(R.id.iv_back);
			iv_right = (ImageView) header_bar.findViewById(R.id.iv_finish);
			tv_header = (TextView) header_bar.findViewById(R.id.tv_title);
			tv_title_right = (TextView) header_bar.findViewById(R.id.tv_title_right);
			ll_title_right = (LinearLayout) header_bar.findViewById(R.id.ll_title_right);
			iv_title_pic = (ImageView) header_bar.findViewById(R.id.iv_title_pic);

			headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			this.addView(header_bar, headerParams);
		}

		netError = inflater.inflate(R.layout.net_error, null);

		tv_loaning_again = (TextView) netError
				.findViewById(R.id.tv_loaning_again);

		LayoutParams errorParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		errorParams.addRule(RelativeLayout.BELOW, R.id.ll_title);
		this.addView(netError, errorParams);

		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		contentParams.addRule(RelativeLayout.BELOW, R.id.ll_error);
		this.addView(view, contentParams);

	}

	/**
	 * A null title hides the text view. Any other string, even an empty one, makes it visible.
	 */
	public void setTitle(String headname) {
		if (headname != null) {
			tv_header.setVisibility(View.VISIBLE);
			tv_header.setText(headname);
		} else {
			tv_header.setVisibility(View.GONE);
		}
	}

	public void setRightText(String str) {
		if (str != null) {
			tv_title_right.setVisibility(View.VISIBLE);
			tv_title_right.setText(str);
		} else {
			tv_title_right.setVisibility(GONE);
		}
	}
	

	/**
	 * The image setters follow the same rule: a null drawable hides the image, and a non-null one
	 * shows it.
	 */
	public void setRightPic(Drawable pic) {
		if (pic == null) {
			iv_right.setVisibility(View.GONE);
		} else {
			iv_right.setVisibility(View.VISIBLE);
			iv_right.setImageDrawable(pic);
		}
	}

	public void setLeftPic(Drawable pic) {
		if (pic == null) {
			iv_left.setVisibility(View.GONE);
		} else {
			iv_left.setVisibility(View.VISIBLE);
			iv_left.setImageDrawable(pic);
		}
	}

	public void setTitlePic(Drawable pic) {
		if (pic == null) {
			iv_title_pic.setVisibility(View.GONE);
		} else {
			iv_title_pic.setVisibility(View.VISIBLE);
			iv_title_pic.setImageDrawable(pic);
		}
	}

	public void setTitleTextColor(int color) {

		tv_header.setTextColor(color);
	}
	
	/**
	 * Expects one of the View visibility constants, such as View.VISIBLE or View.GONE.
	 */
	public void setTitleBottomVisibility(int visibility) {

		iv_head_down.setVisibility(visibility);
	}


	/**
	 * Only the first constructor looks up the progress bar, so this returns null for layouts built
	 * with the second one.
	 */
	public ProgressBar getProgressBar() {
		return web_progressbar;

	}

	/**
	 * grayview is created only by the first constructor, so the null check lets this be called on
	 * layouts built with the second.
	 */
	public void setGrayviewVibility(boolean isShow) {
		if(grayview!=null){
			grayview.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Changes the background of the whole title bar, unlike setTitleTextColor, which changes only
	 * the title text.
	 */
	public void setTitleColor(int color) {
		header_bar.setBackgroundColor(color);
	}


}
