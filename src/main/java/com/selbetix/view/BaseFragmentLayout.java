/*
 * Wraps a caller's view in a white FrameLayout and stacks a hidden, translucent black overlay of
 * full size on top of it. Callers get the overlay through getGrayview and make it visible when
 * they want the content dimmed.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class BaseFragmentLayout extends FrameLayout{

	private View grayview;

	public View getGrayview() {
		return grayview;
	}


	public BaseFragmentLayout(Context context,View view) {
		super(context );
		this.setBackgroundColor(Color.WHITE);

		this.addView(view);

		grayview = new View(context);
		grayview.setBackgroundColor(0x66000000);
		this.addView(grayview, new LayoutParams(   //灰色透明视图
			     LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		grayview.setVisibility(View.GONE);
		
	}
	
	
}
