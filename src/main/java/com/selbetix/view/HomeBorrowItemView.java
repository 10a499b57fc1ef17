/*
 * A card for one loan product, inflated from fragment_item_product: icon, rate, period, investor
 * count, action button and an optional look-more link. The two-argument constructor fills it from
 * custom XML attributes. Otherwise callers use the setters, and setBorrowInfo maps a
 * BorrowDetail.Borrow onto them. init must run first, since every setter uses the child views it
 * looks up.
 */
package com.selbetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.BorrowDetail;
import com.selbetix.util.StringUtils;

public class HomeBorrowItemView extends LinearLayout {
    /**
     * Namespace for the custom attributes read in the two-argument constructor.
     */
    private String nameSpace = "http://schemas.android.com/apk/res-auto";

    private ImageView iv_title_icon;

    private Button button;
    private TextView tv_rate;
    private TextView tv_period;
    private TextView tv_investpeople;

    private TextView tv_title;
    private Context context;
    private TextView tv_right;

    private TextView tv_lookmore;

    public HomeBorrowItemView(Context context) {
        super( context );
        init( context );


    }

    /**
     * Exposes the link view so callers can change it beyond visibility and click.
     */
    public TextView getTv_lookmore() {
        return tv_lookmore;
    }

    public HomeBorrowItemView(Context context, AttributeSet attrs) {
        super( context, attrs );
        init( context );
        // Falls back to the xinshoubiao drawable when no icon attribute is given.
        int home_borrow_icon = attrs.getAttributeResourceValue( nameSpace, "home_borrow_icon", R.drawable.xinshoubiao );
        String home_borrow_rate = attrs.getAttributeValue( nameSpace, "home_borrow_rate" );
        String home_borrow_period = attrs.getAttributeValue( nameSpace, "home_borrow_period" );
        String home_borrow_investpeople = attrs.getAttributeValue( nameSpace, "home_investpeople" );
        boolean lookmore = attrs.getAttributeBooleanValue( nameSpace, "lookmore", false );
        // The default 0 is not 2, so the button shows the sold-out style unless the attribute says
        // 2.
        int buttonclickable = attrs.getAttributeIntValue( nameSpace, "buttonclickable", 0 );
        iv_title_icon.setImageResource( home_borrow_icon );
        tv_rate.setText( home_borrow_rate );
        tv_period.setText( home_borrow_period + "" );
        tv_investpeople.setText( "已投人数：" + home_borrow_investpeople + "人" );
        tv_lookmore.setVisibility( lookmore ? VISIBLE : GONE );
        setButtonclickable( buttonclickable );
    }

    /**
     * Unlike the two-argument constructor, this one reads no attributes, leaving the inflated
     * defaults.
     */
    public HomeBorrowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        this.context = context;
        init( context );

    }

    public void setHome_borrow_icon(int resId) {
        iv_title_icon.setImageResource( resId );
    }

    public void setHome_borrow_rate(double rate) {
        tv_rate.setText( StringUtils.formatPercent( rate ) );
    }

    public void setHome_borrow_period(String period) {
        tv_period.setText( period );
    }

    public void setHome_investpeople(int peoplecount) {
        tv_investpeople.setText( "已投人数：" + StringUtils.formatWithThousands( peoplecount ) + "人" );
    }

    /**
     * Only status 2 gets the active selector and "立即加入"; any other value gets the inactive shape
     * and "已抢光". The click listener is left as it is.
     */
    public void setButtonclickable(int status) {

        button.setBackgroundResource( status == 2 ? R.drawable.selector_home_bt : R.drawable.shape_home_ensure_no );
        button.setText( status == 2 ? "立即加入" : "已抢光" );
    }

    public void setLookmore(boolean lookmore) {
        tv_lookmore.setVisibility( lookmore ? VISIBLE : GONE );
    }

    public void setButtonOnclick(OnClickListener onclick) {
        button.setOnClickListener( onclick );
    }

    public void setLookMoreClick(OnClickListener onclick) {
        tv_lookmore.setOnClickListener( onclick );
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children directly into this
        // LinearLayout.
        inflate( context, R.layout.fragment_item_product, HomeBorrowItemView.this );
        tv_right = (TextView) findViewById( R.id.tv_right );
        tv_rate = (TextView) findViewById( R.id.tv_rate );

        tv_period = (TextView) findViewById( R.id.tv_period );
        tv_investpeople = (TextView) findViewById( R.id.tv_investpeople );
        iv_title_icon = (ImageView) findViewById( R.id.iv_title_icon );
        tv_lookmore = (TextView) findViewById( R.id.tv_lookmore );
        button = (Button) findViewById( R.id.bt );
    }

    public void setBorrowInfo(BorrowDetail.Borrow b){
        setButtonclickable(b.status);
        // Only sets the icon when isNew is 1; otherwise whatever icon was last set stays.
        if (b.isNew == 1) {
            setHome_borrow_icon( R.drawable.xinshoubiao);
        }

        // Period 0 shows "随存随取". Otherwise, periods 3 with isDayLoan 0 gives "3个月", and any
        // non-zero isDayLoan gives "3天".
        if (b.periods == 0) {
            setHome_borrow_period( "随存随取");
        } else
            setHome_borrow_period(b.periods + (b.isDayLoan == 0 ? "个月" : "天"));
        setHome_borrow_rate(b.apr);


        // The count is wrapped in the "已投人数：…人" label by setHome_investpeople.
        setHome_investpeople(b.investPeopleCount);

    }

}
