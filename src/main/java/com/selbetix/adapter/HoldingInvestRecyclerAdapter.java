/*
 * RecyclerView adapter for holding-investment rows followed by one footer row that reports the
 * loading state, with a placeholder row, offering a button to the main screen, in place of
 * everything when the list is empty. getItemCount is always one more than the number of items, and
 * getItemViewType decides which slot is the footer or placeholder. Paging is driven by the caller:
 * setItems loads the first page and decides from its size whether more may follow, addItems
 * appends later pages, and markNoMore ends loading. Tapping a row opens a detail activity picked
 * by investType, with the item's ids and period as extras.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.HashMap;

public class HoldingInvestRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<DqbInvestDetailEntity.DqbInvestVo> invests;
    /**
     * Status code to label; get returns null for a code that was never put here, such as 3.
     */
    private HashMap<Integer, String> statusLabels;

    //列表尾View的Type
    private static int footerViewType = 10000;
    //列表项View的Type
    private static int itemViewType = footerViewType + 1;
    //列表项没有记录View的Type
    private static int noDataViewType = itemViewType + 1;

    /**
     * When true the footer reads "暂无更多记录" and hides its progress bar; when false it shows "正在加载"
     * with the bar.
     */
    private boolean noMoreData;

    /**
     * Only read in the row click listener, where 5 and 6 select the hotel detail screen.
     */
    private int investType;
    private int period;
    /**
     * Read only in getItemViewType; setNoDataVisible does not notify, so a change shows at the
     * next notifying call or rebind.
     */
    private boolean showNoData;

    public HoldingInvestRecyclerAdapter(Context context, int investType, int period) {
        this.context = context;
        this.investType = investType;
        this.period = period;
        invests = new ArrayList<>();

        statusLabels = new HashMap<>();
        // Each label ends with a space, which is part of the displayed text.
        statusLabels.put(-1, "失败 ");
        statusLabels.put(1, "出借中 ");
        statusLabels.put(2, "还款中 ");
        statusLabels.put(0, "申购中 ");
        statusLabels.put(4, "已结清 ");
    }

    /**
     * Used when a later page comes back empty or short, so the footer stops showing the loading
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
     * Replaces all items with the first page; the list must be non-null, since addAll would throw
     * on null.
     */
    public void setItems(ArrayList<DqbInvestDetailEntity.DqbInvestVo> newItems) {
        invests.clear();
        invests.addAll(newItems);

        // 15 is the page size this check assumes: a first page of 12 items sets noMoreData so the
        // footer says there is no more, while exactly 15 keeps the loading footer.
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
        // With 3 items the count is 4, so positions 0 to 2 are items and 3 is the footer. With no
        // items the count is 1: position 0 is the placeholder if showNoData is set, otherwise the
        // footer.
        return ((showNoData) && (invests.size() == 0)) ? noDataViewType : (position + 1 == getItemCount()) ? footerViewType : itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The last branch handles noDataViewType, and any other type that is neither item nor
        // footer.
        if (viewType == itemViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.myinvest_chiyou_item, parent, false);
            holder = new HoldingInvestRecyclerHolder(view);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The case is picked by the holder's class, which onCreateViewHolder chose from the view
        // type.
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
            // A new listener is set on each bind, so a recycled placeholder never keeps a stale
            // one.
            buttonHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentLauncher.startWithIntData(context, MainActivity.class, 1);
                }
            });
        } else {
            HoldingInvestRecyclerHolder investHolder = (HoldingInvestRecyclerHolder) holder;
            // Only item positions reach here, so position is always a valid index into invests.
            investHolder.dateView.setText(invests.get(position).createTime);

            investHolder.investView.setText(AppUtils.formatAmount(invests.get(position).amount));

            investHolder.interestView.setTextColor(0xff333333);
            investHolder.interestView.setText("" + AppUtils.formatAmount(invests.get(position).expectIncome));

            // A missing endTime shows a padded dash placeholder instead of an empty field.
            investHolder.incomeView.setText(invests.get(position).endTime == null ? "   ---    " : invests.get(position).endTime);

            // A non-zero repayment swaps the status label for the repayment block and arrow; a
            // zero repayment shows the label from statusLabels and hides the block, so each bind
            // fixes all three visibilities.
            if (invests.get(position).repayment != 0) {
                investHolder.statusView.setVisibility(View.GONE);
                investHolder.statusLayout.setVisibility(View.VISIBLE);
                investHolder.arrowView.setVisibility(View.VISIBLE);
                investHolder.repaymentView.setText(AppUtils.formatAmount(invests.get(position).repayment));
                investHolder.repayDateView.setText(invests.get(position).repayDate);
            } else {
                investHolder.statusView.setVisibility(View.VISIBLE);
                investHolder.statusLayout.setVisibility(View.GONE);
                investHolder.arrowView.setVisibility(View.GONE);
                investHolder.statusView.setText(statusLabels.get(invests.get(position).status));
            }

            // The last item hides its divider line, since the footer follows directly below it.
            if (position == invests.size() - 1) {
                investHolder.lineView.setVisibility(View.GONE);
            } else {
                investHolder.lineView.setVisibility(View.VISIBLE);
            }

            // The listener reads invests at the position captured during this bind.
            investHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailinfo = new Intent();

                    // investType 5 or 6 opens HotelInvestdetailActivity, any other value opens
                    // InvestdetailActivity; both get the same three extras.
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
        // The extra slot is the footer, or the placeholder when the list is empty and showNoData
        // is set.
        return invests.size() + 1;
    }

    /**
     * Looks up all views of an item row once, when the holder is created.
     */
    class HoldingInvestRecyclerHolder extends RecyclerView.ViewHolder {
        private TextView investView;
        private TextView dateView;
        private TextView interestView;
        private TextView incomeView;
        private TextView statusView;
        private LinearLayout statusLayout;
        private TextView repaymentView;
        private TextView repayDateView;
        private ImageView arrowView;
        private View lineView;
        private RelativeLayout itemLayout;

        public HoldingInvestRecyclerHolder(View itemView) {
            super(itemView);
            investView = (TextView) itemView.findViewById(R.id.tv_invest);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            interestView = (TextView) itemView.findViewById(R.id.tv_hasInterest);
            incomeView = (TextView) itemView.findViewById(R.id.tv_interestIncome);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            statusLayout = (LinearLayout) itemView.findViewById(R.id.ll_status);
            repaymentView = (TextView) itemView.findViewById(R.id.tv_repayment);
            repayDateView = (TextView) itemView.findViewById(R.id.tv_repayDate);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            lineView = itemView.findViewById(R.id.view_line);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }
}
