/*
 * Fills a list of BorrowDetail.Borrow entries, using one item_featurelist row per entry through
 * MyViewHolder. The holder picks one of two panels by mjFlag. A value of 1 shows the
 * collection-package panel, and any other value shows the single-loan panel. Only the visible
 * panel's texts are filled in. openTargetDetail and openGatherPage start TargetDetailActivity or
 * MjGatherActivity for a given entry.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selbetix.R;
import com.selbetix.activity.MjGatherActivity;
import com.selbetix.activity.TargetDetailActivity;
import com.selbetix.domain.BorrowDetail;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.StringUtils;
import com.selbetix.view.CircleProgressbar;

public class FeatureListAdapter extends BaseListAdapter<BorrowDetail.Borrow> {

    public FeatureListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_featurelist;
    }

    @Override
    public ItemHolder createHolder(int position) {
        return new MyViewHolder();
    }

    /**
     * The first eight fields belong to the single-loan panel and the last eight to the
     * collection-package panel.
     */
    public class MyViewHolder extends ItemHolder<BorrowDetail.Borrow> {
        @BindView(R.id.ll_mj)
        View llMj;
        @BindView(R.id.tv_apr)
        TextView tvApr;
        @BindView(R.id.tv_addapr)
        TextView tvAddpar;
        @BindView(R.id.iv_isNew)
        ImageView ivIsNew;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_period)
        TextView tvPeriod;
        @BindView(R.id.progressBar)
        CircleProgressbar progressbar;

        @BindView(R.id.ll_jh)
        View llJh;
        @BindView(R.id.tv_jhtitle)
        TextView tvJhTitile;
        @BindView(R.id.tv_jhremainAmount)
        TextView tvJhRemainAmount;
        @BindView(R.id.tv_jhlookdetail)
        TextView tvJhLookDetail;
        @BindView(R.id.tv_jhapr)
        TextView tvJhApr;
        @BindView(R.id.tv_jhperiod)
        TextView tvJhPeriod;
        @BindView(R.id.tv_jhamount)
        TextView tvJhAmount;
        @BindView(R.id.jhprogressBar)
        CircleProgressbar tvJhProgressBar;

        @Override
        public void bind(BorrowDetail.Borrow data, int position) {
            // The two panels always get opposite visibility, so exactly one shows per row.
            llJh.setVisibility(data.mjFlag == 1 ? View.VISIBLE : View.GONE);
            llMj.setVisibility(data.mjFlag == 1 ? View.GONE : View.VISIBLE);
            if (data.mjFlag != 1) {//single loan item
                // The base rate is shown without the bonus. For example, apr 10.5 with addRate 1.5
                // passes 9.0 to formatPercent, and the bonus appears in its own label, hidden when
                // addRate is 0.
                tvApr.setText(StringUtils.formatPercent(data.apr - data.addRate));
                tvAddpar.setVisibility(data.addRate != 0 ? View.VISIBLE : View.GONE);
                tvAddpar.setText("+" + StringUtils.formatPercentWithSign(data.addRate));

                ivIsNew.setVisibility(data.isNew == 1 ? View.VISIBLE : View.INVISIBLE);
                // Only status 2 shows the joinable text in blue; every other status shows the grey
                // sold-out text.
                tvStatus.setText(data.status == 2 ? "可加入" : "已抢光");
                tvStatus.setTextColor(data.status == 2 ? 0xff498fe1 : 0xffaaaaaa);
                tvAmount.setText(StringUtils.formatMoney(Double.valueOf(data.amount)) + "元");
                tvPeriod.setText(data.periods + (data.isDayLoan == 0 ? "个月" : "天"));
                // process is a percentage, so 75 becomes 0.75 for the progress bar.
                progressbar.setProcess(data.process / 100.0);
                // A new listener capturing this holder and the current data is made on each bind,
                // so a recycled holder acts on its current row.
                llMj.setOnClickListener(FeatureBorrowClickListener.create(this, data)
                );
            } else {//collection package item
                if (data.isPeriod == 1) {//isPeriod==1分期
                    tvJhTitile.setText("秒借畅分期集合包");
                } else {//isPeriod不等于1非分期
                    tvJhTitile.setText("秒借集合包");
                }
                tvJhRemainAmount.setText("剩余金额：" + StringUtils.formatMoney(Double.valueOf(data.remainAmount)) + "元");
                String jhapr;
                // Equal rates show one value. Otherwise two formatted values are joined by "~",
                // for example the formatted 8 and 12.
                if (data.apr == data.maxApr) {
                    jhapr = StringUtils.formatPercent(data.apr);
                } else {
                    jhapr = StringUtils.formatPercent(data.apr) +
                            "~" +
                            StringUtils.formatPercent(data.maxApr);
                }
                tvJhApr.setText(jhapr);
                String jhperiod;
                // The same applies to lockup: 3 and 6 give "3~6", followed by a month or day unit
                // chosen by isDayLoan.
                if (data.lockupPeriod == data.maxLockupPeriod) {
                    jhperiod = data.lockupPeriod + "";
                } else {
                    jhperiod = data.lockupPeriod
                            + "~" +
                            data.maxLockupPeriod;
                }
                tvJhPeriod.setText(jhperiod + (data.isDayLoan == 0 ? "个月" : "天"));
                tvJhAmount.setText(StringUtils.formatMoney(Double.valueOf(data.amount)) + "元");
                tvJhLookDetail.setText(data.status == 2 ? "可加入" : "已抢光");
                tvJhLookDetail.setTextColor(data.status == 2 ? 0xff498fe1 : 0xffaaaaaa);
                tvJhProgressBar.setProcess(data.process / 100.0);
                llJh.setOnClickListener(FeatureBorrowDetailClickListener.create(this, data));
            }
        }

        final void openTargetDetail(BorrowDetail.Borrow borrow, View view) {
            // Installment loans (isPeriod 1) get an explicit Intent carrying the id under "data"
            // and isPeriod 1. All others pass only the id through startWithLong.
            if (borrow.isPeriod == 1) {
                Intent intent = new Intent(context, TargetDetailActivity
                        .class);
                intent.putExtra("data", borrow.borrowId);
                intent.putExtra("isPeriod", 1);//isPeriod==1分期
                context.startActivity(intent);
            } else {
                IntentLauncher.startWithLong(context, TargetDetailActivity
                        .class, borrow.borrowId);
            }
        }

        void openGatherPage(BorrowDetail.Borrow borrow, View view){
            // Installment packages open MjGatherActivity with type 2 and the id as text; others
            // pass only the id as text.
            if (borrow.isPeriod == 1) {//isPeriod==1分期
                IntentLauncher.startWithTypeAndData(context,
                        MjGatherActivity.class, 2, borrow.borrowId + "");
            } else {
                IntentLauncher.startWithData(context,
                        MjGatherActivity.class, borrow.borrowId + "");
            }
        }
    }
}
