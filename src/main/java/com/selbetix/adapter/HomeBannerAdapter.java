/*
 * Builds ViewPager pages, one per product in a HomeJXEntity. Each page shows the title, rate,
 * starting amount, lock period and an optional extra-rate label, and a tap opens a screen chosen
 * by the product's investType. setEntity must be called before the pager asks for a count, since
 * getCount reads entity.obj directly. With more than one product the count is Integer.MAX_VALUE,
 * and every lookup reduces the page index modulo the list size, so the pages repeat in a loop.
 * instantiateItem adds the page view to the container and returns it as the key; isViewFromObject
 * matches keys by identity, and destroyItem removes the same view.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.ProductListActivity;
import com.selbetix.activity.TargetDetailActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.HomeJXEntity;
import com.selbetix.util.AppUtils;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.StringUtils;

public class HomeBannerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Read by every page. setEntity replaces it without notifying the pager, so pages already
     * built keep the old product data.
     */
    private HomeJXEntity entity;


    /**
     * 构造方法
     * @param context
     */
    public HomeBannerAdapter(Context context){
        this.context=context;
    }


    // more than one item: page endlessly by wrapping the position
    @Override
    public int getCount() {
        // With 3 products, page 7 maps to product 7 % 3 = 1. With exactly one product the count is
        // 1 and the modulo always yields 0.
        return entity.obj.size() > 1 ? Integer.MAX_VALUE : entity.obj.size();
    }

    public void setEntity(HomeJXEntity entity){
        this.entity=entity;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent because container.addView below attaches it.
        final View itemView=LayoutInflater.from(context).inflate(R.layout.home_view_page_item,null);
        ImageView ivTypeIcon=(ImageView)itemView.findViewById(R.id.iv_type_icon);
        TextView tvTypeName=(TextView)itemView.findViewById(R.id.tv_type_name);
        TextView tvRate=(TextView)itemView.findViewById(R.id.tv_rate);
        TextView tvBegin=(TextView)itemView.findViewById(R.id.tv_begin);
        TextView tvTime=(TextView)itemView.findViewById(R.id.tv_time);
        TextView tvAddRate=(TextView) itemView.findViewById(R.id.tv_add_rate);
        TextView tvDayUnit=(TextView) itemView.findViewById(R.id.tv_day_unit);
        TextView tvinvestTitle=(TextView)itemView.findViewById(R.id.tv_invest_title);
        LinearLayout llLineTwo=(LinearLayout) itemView.findViewById(R.id.ll_line_two);
        // Types 5, 6, 8, 9 and 10 show a type icon, and any other type hides it; types 8, 9 and 10
        // also hide the second line. The starting amount comes from minAmount, except for type 9
        // and non-period type 8, which use minimumAmount.
        switch (entity.obj.get(position % entity.obj.size()).investType) {
            case 5:
                ivTypeIcon.setVisibility(View.VISIBLE);
                ivTypeIcon.setBackgroundResource(R.drawable.home_houseboat);
                tvBegin.setText(AppUtils.formatNumberString(entity.obj.get(position % entity.obj.size()).minAmount + "","#######"));
                break;
            case 6:
                ivTypeIcon.setVisibility(View.VISIBLE);
                ivTypeIcon.setBackgroundResource(R.drawable.home_hotal);
                tvBegin.setText(AppUtils.formatNumberString(entity.obj.get(position % entity.obj.size()).minAmount + "","#######"));
                break;
            case 8:
                ivTypeIcon.setVisibility(View.VISIBLE);
                // An isPeriod of 1 picks home_fq with minAmount; any other value picks home_mj
                // with minimumAmount.
                if(entity.obj.get(position % entity.obj.size()).isPeriod == 1) {
                    ivTypeIcon.setBackgroundResource(R.drawable.home_fq);
                    tvBegin.setText(AppUtils.formatNumberString(entity.obj.get(position % entity.obj.size()).minAmount + "","#######"));
                }else{
                    ivTypeIcon.setBackgroundResource(R.drawable.home_mj);
                    tvBegin.setText(AppUtils.formatNumberString(entity.obj.get(position % entity.obj.size()).minimumAmount + "","#######"));
                }

                llLineTwo.setVisibility(View.GONE);
                break;
            case 9:
                ivTypeIcon.setVisibility(View.VISIBLE);
                llLineTwo.setVisibility(View.GONE);
                tvBegin.setText(AppUtils.formatNumberString(entity.obj.get(position % entity.obj.size()).minimumAmount + "","#######"));
                ivTypeIcon.setBackgroundResource(R.drawable.home_yy);
                break;
            case 10:
                tvBegin.setText(AppUtils.formatNumberString(entity.obj.get(position % entity.obj.size()).minAmount + "","#######"));
                ivTypeIcon.setVisibility(View.VISIBLE);
                llLineTwo.setVisibility(View.GONE);
                ivTypeIcon.setBackgroundResource(R.drawable.home_car);
                break;
            //普通标
            default:
                tvBegin.setText(AppUtils.formatNumberString(entity.obj.get(position % entity.obj.size()).minAmount + "","#######"));
                ivTypeIcon.setVisibility(View.GONE);
        }

        tvTypeName.setText(entity.obj.get(position % entity.obj.size()).title);
        // maxApr is multiplied by 100 and shown with at least one integer digit and one decimal,
        // so 0.125 becomes 12.5.
        tvRate.setText(AppUtils.formatDoubleWithPattern(entity.obj.get(position % entity.obj.size()).maxApr*100,"##0.0"));
        tvTime.setText(AppUtils.formatNumberString(entity.obj.get(position % entity.obj.size()).periods + "","#######"));
        // An isDayLoan of 1 labels the periods as days of lock-up (天锁定期); any other value labels
        // them as months (个月锁定期).
        if(entity.obj.get(position % entity.obj.size()).isDayLoan == 1){
            tvDayUnit.setText("天锁定期");
        }else{
            tvDayUnit.setText("个月锁定期");
        }
        // The extra-rate label comes from SelbeTixApplication.jiaoBiaoMap for type 8 with isPeriod
        // 1 (key 7), type 5 (key 6) and type 6 (key 5), and from the product's own desc for other
        // type 8 products. A null or empty value makes the label INVISIBLE, which keeps its space.
        // Types other than 5, 6 and 8 leave the label as the layout sets it.
        if(entity.obj.get(position % entity.obj.size()).investType == 8){
            if(entity.obj.get(position % entity.obj.size()).isPeriod == 1){
                if(!StringUtils.isNullOrEmptyString(SelbeTixApplication.jiaoBiaoMap.get(7))) {
                    tvAddRate.setVisibility(View.VISIBLE);
                    tvAddRate.setText(SelbeTixApplication.jiaoBiaoMap.get(7));
                }else{
                    tvAddRate.setVisibility(View.INVISIBLE);
                }
            }else{
                if(!StringUtils.isNullOrEmptyString(entity.obj.get(position % entity.obj.size()).desc)) {
                    tvAddRate.setVisibility(View.VISIBLE);
                    tvAddRate.setText(entity.obj.get(position % entity.obj.size()).desc);
                }else{
                    tvAddRate.setVisibility(View.INVISIBLE);
                }
            }
        }else if(entity.obj.get(position % entity.obj.size()).investType == 5){
            if(!StringUtils.isNullOrEmptyString(SelbeTixApplication.jiaoBiaoMap.get(6))) {
                tvAddRate.setVisibility(View.VISIBLE);
                tvAddRate.setText(SelbeTixApplication.jiaoBiaoMap.get(6));
            }else{
                tvAddRate.setVisibility(View.INVISIBLE);
            }
        }else if(entity.obj.get(position % entity.obj.size()).investType == 6){
            if(!StringUtils.isNullOrEmptyString(SelbeTixApplication.jiaoBiaoMap.get(5))) {
                tvAddRate.setVisibility(View.VISIBLE);
                tvAddRate.setText(SelbeTixApplication.jiaoBiaoMap.get(5));
            }else{
                tvAddRate.setVisibility(View.INVISIBLE);
            }
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types 5 and 6 open WebViewActivity on a page whose address carries the borrow
                // type and the product id. Types 9 and 10 open ProductListActivity with the same
                // type, and type 8 opens it with 11 when isPeriod is 1 and 8 otherwise. Any other
                // type opens TargetDetailActivity with the product id.
                if(entity.obj.get(position % entity.obj.size()).investType == 5){
                    IntentLauncher.startWithData(context, WebViewActivity.class,"http://m.lender.example/invest/invest/yachtIndex?borrowType=5&termType=1&borrowId=" +
                            entity.obj.get(position % entity.obj.size()).id);
                }else if(entity.obj.get(position % entity.obj.size()).investType == 6){
                    IntentLauncher.startWithData(context, WebViewActivity.class,"http://m.lender.example/invest/invest/hotelIndex?borrowType=6&termType=1&borrowId=" +
                            entity.obj.get(position % entity.obj.size()).id);
                }else if(entity.obj.get(position % entity.obj.size()).investType == 9) {
                    IntentLauncher.startWithType(context, ProductListActivity.class, 9);
                }else if(entity.obj.get(position % entity.obj.size()).investType == 10){
                    IntentLauncher.startWithType(context, ProductListActivity.class, 10);
                }else if(entity.obj.get(position % entity.obj.size()).investType == 8){
                    if(entity.obj.get(position % entity.obj.size()).isPeriod == 1)
                        IntentLauncher.startWithType(context, ProductListActivity.class, 11);
                    else {
                        IntentLauncher.startWithType(context, ProductListActivity.class, 8);
                    }
                }else{
                    IntentLauncher.startWithLong(context,TargetDetailActivity.class,entity.obj.get(position % entity.obj.size()).id);
                }
            }
        });



        // Only type 9 replaces the rate caption, with 历史年化(最高) (historical annualized, highest);
        // other types keep the layout text.
        if(entity.obj.get(position % entity.obj.size()).investType == 9){
            tvinvestTitle.setText("历史年化(最高)");
        }

        // The page must be attached to the container before it is returned as its own key.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it detaches that page.
        container.removeView((View) object);
    }
}
