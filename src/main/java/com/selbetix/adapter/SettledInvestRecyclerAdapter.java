/*
 * RecyclerView adapter for settled-investment rows followed by one footer row with the loading
 * state, or a placeholder row with a button to the main screen when the list is empty and the
 * placeholder is enabled. getItemCount is the item count plus one, and getItemViewType gives the
 * last slot to the footer, or every slot to the placeholder. The caller pages in data: setItems
 * loads the first page and sets noMoreData from its size, addItems appends, markNoMore ends
 * loading. Tapping a row opens a detail activity picked by investType.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.HotelInvestdetailActivity;
import com.selbetix.activity.InvestdetailActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.domain.DqbInvestDetailEntity;
import com.selbetix.util.AppUtils;
import com.selbetix.util.IntentLauncher;

import java.util.ArrayList;

public class SettledInvestRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created with the adapter, so getItemCount and addItems work before any setItems call.
     */
    private ArrayList<DqbInvestDetailEntity.DqbInvestVo> invests = new ArrayList<>();
    private Context context;

    //列表尾View的Type
    private static int footerViewType = 10000;
    //列表项View的Type
    private static int itemViewType = footerViewType + 1;
    //列表项没有记录View的Type
    private static int noDataViewType = itemViewType + 1;

    /**
     * Picks the footer text: "暂无更多记录" without progress bar when true, "正在加载" with the bar when
     * false.
     */
    private boolean noMoreData;

    /**
     * Only read by the row click listener, where 5 and 6 select the hotel detail screen.
     */
    private int investType;
    private int period;
    /**
     * Read only in getItemViewType; setNoDataVisible does not notify, so the change shows at the
     * next notifying call.
     */
    private boolean showNoData;

    public SettledInvestRecyclerAdapter(Context context, int investType, int period) {
        this.context = context;
        this.investType = investType;
        this.period = period;
    }

    /**
     * Call when a later page comes back empty or short, so the footer stops showing the loading
     * state.
     */
    public void markNoMore() {
        noMoreData = true;
        this.notifyDataSetChanged();
    }

    public void addItems(ArrayList<DqbInvestDetailEntity.DqbInvestVo> newItems) {
        invests.addAll(newItems);
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list with the first page; a null argument would make addAll throw.
     */
    public void setItems(ArrayList<DqbInvestDetailEntity.DqbInvestVo> newItems) {
        invests.clear();
        invests.addAll(newItems);

        // A first page smaller than 15 means there are no later pages: 9 items set noMoreData,
        // while exactly 15 keeps the loading footer.
        if (newItems.size() < 15)
            noMoreData = true;
        else
            noMoreData = false;

        this.notifyDataSetChanged();
    }

    public void setNoDataVisible(boolean visibility) {
        this.showNoData = visibility;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 items positions 0 and 1 are rows and 2 is the footer; with none, position 0 is
        // the placeholder when showNoData is set, else the footer.
        return ((showNoData) && (invests.size() == 0)) ? noDataViewType : (position + 1 == getItemCount()) ? footerViewType : itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The last branch inflates the placeholder for noDataViewType and any other type.
        if (viewType == itemViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.myinvest_jieqing_item, parent, false);
            holder = new SettledInvestRecyclerHolder(view);
        } else if (viewType == footerViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.listview_footer_view, parent, false);
            holder = new RunningViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.invest_nodata, parent, false);
            holder = new InvestButtonViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder class chosen in onCreateViewHolder for this position's view type.
        if (holder instanceof RunningViewHolder) {
            RunningViewHolder runningHolder = (RunningViewHolder) holder;
            if (noMoreData) {
                runningHolder.runningText.setText("暂无更多记录");
                runningHolder.progressBar.setVisibility(View.GONE);
            } else {
                runningHolder.runningText.setText("正在加载");
                runningHolder.progressBar.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof InvestButtonViewHolder) {
            InvestButtonViewHolder buttonHolder = (InvestButtonViewHolder) holder;
            // The listener is set again on every bind of the placeholder.
            buttonHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentLauncher.startWithIntData(context, MainActivity.class, 1);
                }
            });
        } else {
            SettledInvestRecyclerHolder settledHolder = (SettledInvestRecyclerHolder) holder;
            // Only item positions reach this branch, so position indexes invests directly.
            settledHolder.dateView.setText(invests.get(position).createTime);
            settledHolder.amountView.setText(AppUtils.formatAmount(invests.get(position).amount));
            // interestIncome fills the interest column here, while the list-view version uses
            // hasInterest.
            settledHolder.interestView.setText(AppUtils.formatAmount(invests.get(position).interestIncome));

            // Every row gets the same settled label, with its trailing space, in grey; the item's
            // own status is not read.
            String status = "已结清 ";
            settledHolder.statusView.setText(status);
            settledHolder.statusView.setTextColor(0xff999999);

            // The last item hides its divider, since the footer row follows.
            if (position == invests.size() - 1) {
                settledHolder.lineView.setVisibility(View.GONE);
            } else {
                settledHolder.lineView.setVisibility(View.VISIBLE);
            }

            // The listener reads invests at the position captured during this bind.
            settledHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailinfo = new Intent();
                    // investType 5 or 6 opens HotelInvestdetailActivity, any other value
                    // InvestdetailActivity; both get borrowId, period and borrowInvestId as
                    // extras.
                    if (investType == 5 || investType == 6) {
                        detailinfo.setClass(context, HotelInvestdetailActivity.class);
                    } else {
                        detailinfo.setClass(context, InvestdetailActivity.class);
                    }
                    detailinfo.putExtra("data", invests.get(position).borrowId);
                    detailinfo.putExtra("isPeriod", period);
                    detailinfo.putExtra("borrowInvestId", invests.get(position).borrowInvestId);
                    context.startActivity(detailinfo);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, or the placeholder when the list is empty and showNoData
        // is set.
        return invests.size() + 1;
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    class SettledInvestRecyclerHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView amountView;
        private TextView interestView;
        private TextView statusView;
        private View lineView;
        private RelativeLayout itemLayout;

        public SettledInvestRecyclerHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            interestView = (TextView) itemView.findViewById(R.id.tv_hasInterest);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            lineView = itemView.findViewById(R.id.view_line);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }
}
