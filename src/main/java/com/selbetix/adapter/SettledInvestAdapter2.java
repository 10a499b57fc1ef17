/*
 * Feeds a RecyclerView list of settled investments using the same layout scheme as the holdings
 * list. Data rows are followed by one footer that shows a loading or no-more-records state, or by
 * a single empty-state row with an invest button when showEmpty is set and there is no data.
 * setItems replaces the list and uses its size to decide whether more pages are expected, addItems
 * appends, and setNoMore ends paging; each triggers a full rebind. Every row shows a grey settled
 * label instead of a status taken from the entry.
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
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.UserCurrentActivity;
import com.selbetix.domain.DqbInvestDetailEntity;
import com.selbetix.util.AppUtils;
import com.selbetix.util.IntentLauncher;

import java.util.ArrayList;

public class SettledInvestAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The view type codes 10000, 10001 and 10002 stand for footer, row and empty page;
     * getItemViewType returns them and onCreateViewHolder compares against them.
     */
    private static int footerType = 10000;
    private static int itemType = footerType+1;
    private static int emptyType = itemType+1;
    private ArrayList<DqbInvestDetailEntity.HqbInvestVo> items;
    public SettledInvestAdapter2(Context context)
    {
        this.context = context;
        items = new ArrayList<>();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if(viewType==itemType)
        {
            view = LayoutInflater.from(context).inflate(R.layout.myinvest_jieqing_item,parent,false);
            viewHolder =new SettledViewHolder(view);
        }else if(viewType==footerType) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_footer_view,parent,false);
            viewHolder = new RunningViewHolder(view);
        }else
        {
            view = LayoutInflater.from(context).inflate(R.layout.invest_nodata,parent,false);
            viewHolder = new InvestButtonViewHolder(view);

        }

        return viewHolder;
    }

    public void addItems(ArrayList<DqbInvestDetailEntity.HqbInvestVo> items)
    {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<DqbInvestDetailEntity.HqbInvestVo> items)
    {
        this.items.clear();
        this.items.addAll(items);
        // Fewer than 15 entries means the list is complete. For example, 9 entries set noMore so
        // the footer shows 暂无更多记录 (no more records), while 15 or more keep the loading footer.
        if(items.size()<15)
        {
            noMore = true;
        }else
        {
            noMore = false;
        }
        notifyDataSetChanged();
    }

    public void setNoMore()
    {
        noMore = true;
        notifyDataSetChanged();

    }
    private boolean noMore;
    private  boolean showEmpty;

    /**
     * Stores the flag without notifying, so the empty page appears only at the next rebind.
     */
    public void setShowEmpty(boolean showEmptyPage)
    {
        showEmpty = showEmptyPage;
    }

    @Override
    public int getItemViewType(int position) {
        boolean ismEmpty = showEmpty && (items.size()==0);

        // The last position is the footer unless the list is empty and showEmpty is set. With two
        // entries, positions 0 and 1 are rows and 2 is the footer.
        return ismEmpty?emptyType:position+1==getItemCount()?footerType:itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof RunningViewHolder )
        {
            RunningViewHolder viewHolder  = (RunningViewHolder) holder;
            if(noMore)
            {
                viewHolder.runningText.setText("暂无更多记录");
                viewHolder.progressBar.setVisibility(View.GONE);
            }else
            {
                viewHolder.runningText.setText("正在加载");
                viewHolder.progressBar.setVisibility(View.VISIBLE);
            }

        }else if(holder instanceof InvestButtonViewHolder)
        {
            InvestButtonViewHolder buttonViewHolder = (InvestButtonViewHolder) holder;
            buttonViewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentLauncher.startWithIntData(context, MainActivity.class,1);
                }
            });
        }else {
            // Row positions are below items.size(), so position indexes items directly. The status
            // text and colour are fixed because every entry here is shown as settled.
            SettledViewHolder viewHolder = (SettledViewHolder) holder;
            viewHolder.tvDate.setText(items.get(position).createTime);
            viewHolder.tvAmount.setText(AppUtils.formatAmount(items.get(position).amount));
            viewHolder.tvHasInterest.setText(AppUtils.formatAmount(items.get(position).hasInterest));
            viewHolder.tvStatus.setText("已结清");
            viewHolder.tvStatus.setTextColor(0xff999999);
            viewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the same detail screen as the holdings list, passing borrowId and,
                    // under the key "data", borrowInvestId.
                    Intent intent = new Intent(context, UserCurrentActivity.class);
                    intent.putExtra("borrowId",items.get(position).borrowId);
                    intent.putExtra("data", items.get(position).borrowInvestId);
                    context.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer or the empty page.
        return items.size()+1;
    }

    class SettledViewHolder extends  RecyclerView.ViewHolder  {
        private TextView tvDate;
        private TextView tvAmount;
        private TextView tvHasInterest;
        private TextView tvStatus;
        private RelativeLayout rlItem;

        public SettledViewHolder(View itemView) {
            super(itemView);
            tvDate=(TextView)itemView.findViewById(R.id.tv_date);
            tvAmount = (TextView)itemView.findViewById(R.id.tv_amount);
            tvHasInterest=(TextView)itemView.findViewById(R.id.tv_hasInterest);
            tvStatus=(TextView)itemView.findViewById(R.id.tv_status);
            rlItem = (RelativeLayout)itemView.findViewById(R.id.rl_item);
        }
    }


}
