/*
 * A home-screen tile, inflated from home_itemview, with a title, icon and rate. The two-argument
 * constructor fills them from custom XML attributes; setHome_rate updates the rate later. The
 * getters return the inflated child views.
 */
package com.selbetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.util.StringUtils;

public class HomeItemView extends LinearLayout {
    private String nameSpace = "http://schemas.android.com/apk/res-auto";
    private ImageView iv_title_icon;
    private TextView tv_title;
    private TextView tv_rate;

    public HomeItemView(Context context) {
        super( context );
        init( context );


    }

    public HomeItemView(Context context, AttributeSet attrs) {
        super( context, attrs );
        init( context );
        String title = attrs.getAttributeValue( nameSpace, "home_title" );
        tv_title.setText( title );
        // Falls back to the youyongfenqi drawable when no home_titleicon attribute is given.
        final int icon = attrs.getAttributeResourceValue( nameSpace, "home_titleicon",R.drawable.youyongfenqi );
        iv_title_icon.setImageResource( icon );
        // home_rate is read as a float, defaulting to 0, and formatted with the one-decimal
        // percent pattern.
        tv_rate.setText( StringUtils.formatFloat(attrs.getAttributeFloatValue( nameSpace, "home_rate",0 ),"##0.0%"));
    }

    /**
     * This constructor skips the attributes, leaving the inflated defaults.
     */
    public HomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        init( context );
    }

    private void init(Context context) {

        inflate( context, R.layout.home_itemview, HomeItemView.this );
        tv_title = (TextView) findViewById( R.id.tv_title );
        iv_title_icon = (ImageView) findViewById( R.id.iv_title_icon );
        tv_rate = (TextView) findViewById( R.id.tv_rate );
    }


    public ImageView getIv_title_icon() {
        return iv_title_icon;
    }

    /**
     * Replaces only the field; the view in the layout is unchanged, and later writes go to the
     * given view.
     */
    public void setIv_title_icon(ImageView iv_title_icon) {
        this.iv_title_icon = iv_title_icon;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public void setTv_title(TextView tv_title) {
        this.tv_title = tv_title;
    }

    public TextView getTv_rate() {
        return tv_rate;
    }

    public void setTv_rate(TextView tv_rate) {
        this.tv_rate = tv_rate;
    }

    public void setHome_rate(double rate) {
        tv_rate.setText( StringUtils.formatPercent(rate) );
    }
}
