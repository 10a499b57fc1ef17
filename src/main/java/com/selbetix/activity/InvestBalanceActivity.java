/*
 * Shows the user's interest-earning balance. It measures the screen width, fetches a balance
 * summary, and then shows one of three things: a no-data panel, a no-income message, or a list of
 * income entries drawn as horizontal bars. The success callback stores the lowest income, the
 * max-minus-min range and the entry list in fields, and only then installs BalanceAdapter, which
 * reads those fields for every row. A title-bar icon opens an explanatory dialog. The recharge
 * button runs account checks before it opens a recharge screen.
 */
package com.selbetix.activity;

import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BalanceDetail;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;

import java.util.List;

/**
 * 余额生息页面
 */
public class InvestBalanceActivity extends BaseActivity{
    private Button rechargeButton;
    private LinearLayout noDataLayout;
    private ListView balanceListView;
    private TextView totalBalanceView,noIncomeView;
    private int screenWidth;
    /**
     * Income spread (max minus min) and lowest income from the last successful response; both feed
     * the bar-width formula in BalanceAdapter.
     */
    private double balanceRange=0.00,minIncome=0.00;
    private List<BalanceDetail.BalanceIncomeVo> balanceList;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_interestbalance);
        showTitle("余额生息");
        setTitleBottomVisibility(View.VISIBLE);
        setRightPic(ContextCompat.getDrawable(context,R.drawable.balance_right));
        initViews();
        // Runs after initViews because the callback writes into the views that initViews looks up.
        loadBalanceDetail();
    }

    private void loadBalanceDetail(){
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        // The width is read again on every load, including retries from onRetryClick, so the bars
        // follow the current display width.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth=dm.widthPixels;

        RequestParams2 params=new RequestParams2("http://app.lending.example/auth/accountDetail/balanceDetail",context,null, BalanceDetail.class);
        requestNoCache(true,true, params,new Callback(){
            @Override
            public void onSuccess(Object obj) {
                showBalance((BalanceDetail)obj);
            }

            @Override
            public void onFailed() {
                showNetError();
            }
            public void showBalance(BalanceDetail balanceDetail) {
                if(balanceDetail.code==1){
                    totalBalanceView.setText(""+ AppUtils.formatAmount(balanceDetail.obj.balanceTotal));
                    // A zero total hides the list and shows the no-data layout. A non-zero total
                    // with a null or empty list shows the no-income text instead.
                    if(balanceDetail.obj.balanceTotal==0){
                        noDataLayout.setVisibility(View.VISIBLE);
                        balanceListView.setVisibility(View.GONE);
                    }else{
                        if(balanceDetail.obj.balanceList==null||balanceDetail.obj.balanceList.size()<=0){
                            noIncomeView.setVisibility(View.VISIBLE);
                            balanceListView.setVisibility(View.GONE);
                        }else{
                            noDataLayout.setVisibility(View.GONE);
                            balanceListView.setVisibility(View.VISIBLE);
                            balanceRange=balanceDetail.obj.max-balanceDetail.obj.min;
                            minIncome=balanceDetail.obj.min;
                            balanceList=balanceDetail.obj.balanceList;
                            // A new adapter is created on each successful load, after the list,
                            // min and range fields it reads have been filled.
                            balanceListView.setAdapter(new BalanceAdapter());
                        }
                    }
                }else{
                    // A response code other than 1 is handled like a network failure, which leads
                    // the user to the retry path in onRetryClick.
                    showNetError();
                }
            }
        });
    }

    private void initViews() {
        balanceListView= (ListView) findViewById(R.id.lv);
        balanceListView.setItemsCanFocus(false);
        noDataLayout=(LinearLayout)findViewById(R.id.ll_nodata);
        noIncomeView=(TextView)findViewById(R.id.tv_no_income);
        rechargeButton=(Button)findViewById(R.id.bt_to_rechange);
        totalBalanceView=(TextView)findViewById(R.id.tv_totalBalance);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_to_rechange:
                        startRecharge();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onRetryClick() {
        loadBalanceDetail();
    }

    @Override
    protected void onRightClick(View v) {
        DialogHelper.showTwoButtonDialog(this, "",
                "余额生息，是示例理财和新浪支付送给您的增值服务，账户中的闲置资金将自动购买汇添富货币基金，从此资金不再站岗，生息中的余额可以随时出借或提现。",
                "", "知道了", 0, 0, null,
                null);
    }

    /**
     * 去充值
     */
    private void startRecharge(){
        // The checks run in a fixed order: a recharge ban, then account types 1 and 5 (told to use
        // a PC), then missing real-name verification, then a missing bank card. Only a user who
        // passes all four reaches RechargeActivity. The ints 3 and 2 are passed along through
        // IntentLauncher.startWithIntData.
        if (SelbeTixApplication.userinfo.denyRecharge == 1) {// 判断用户是否已禁止充值
            showMessage(SelbeTixApplication.userinfo.denyRechargeMsg);
        } else {
            if (SelbeTixApplication.userinfo.userAccountType == 1 || SelbeTixApplication.userinfo.userAccountType == 5) {
                showMessage("企业用户（基本户）请通过PC电脑充值，APP暂不支持~");
            } else {
                if (SelbeTixApplication.userinfo.realNameOrNot == 0) {
                    IntentLauncher.startWithIntData(context, SetnameActivity.class, 3);
                } else {
                    if (SelbeTixApplication.userinfo.bankCard == null) {
                        IntentLauncher.startWithIntData(context, BindBackCardActivity.class, 2);
                    } else {
                        IntentLauncher.start(context, RechargeActivity.class);
                    }
                }
            }
        }
    }

    /**
     * Reuses the two-button dialog helper with an empty title and empty left label, and "知道了" (got
     * it) as the only label text.
     */
    public void showMessage(String msg) {
        DialogHelper.showTwoButtonDialog(this, "", msg, "", "知道了", 0,
                0, null, null);
    }

    /**
     * Reads balanceList, minIncome, balanceRange and screenWidth directly from the activity, so it
     * is only attached after the success callback has set them.
     */
    public class BalanceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return balanceList.size();
        }

        @Override
        public Object getItem(int position) {
            return balanceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder recycling: the row layout is inflated and its children looked up once,
            // then reused through the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_interestbalance,
                        null);
                holder.layoutView = (LinearLayout) convertView
                        .findViewById(R.id.view);
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.tv_date);
                holder.moneyView = (TextView) convertView
                        .findViewById(R.id.tv_money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)holder.layoutView.getLayoutParams();
            // 条形宽度按收益在最小值与最大值之间的比例伸缩
            layoutParams.width=(int)((screenWidth-DensityUtil.dip2px(context,169))*(balanceList.get(position).balanceIncome-minIncome)/balanceRange)+DensityUtil.dip2px(context,140);
            holder.layoutView.setLayoutParams(layoutParams);
            // The first row gets its own background and all other rows share another. The colour
            // is set on every bind because a recycled row may carry the other one.
            if(position==0){
                holder.layoutView.setBackgroundColor(0xFFFF6464);
            }else{
                holder.layoutView.setBackgroundColor(0xFFCCCCCC);
            }
            holder.dateView.setText(balanceList.get(position).createTime);
            holder.moneyView.setText("+"+AppUtils.formatAmount(balanceList.get(position).balanceIncome));
            return convertView;
        }

        class ViewHolder {
            LinearLayout layoutView;
            TextView dateView;
            TextView moneyView;
        }
    }
}
