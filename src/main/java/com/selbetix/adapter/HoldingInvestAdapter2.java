/*
 * Feeds a RecyclerView list of a user's current holdings. The rows are followed by one footer row
 * that shows either a loading indicator or a no-more-records message; when the list is empty and
 * showEmpty is set, a single empty-state row with an invest button takes the footer's place.
 * Callers load the first batch through setItems and later batches through addItems, and call
 * setNoMore when nothing further arrives; each of these triggers a full rebind. A position's view
 * type comes from showEmpty, the list size and whether it is the last position, and
 * onCreateViewHolder and onBindViewHolder pick the layout and holder from that type.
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

public class HoldingInvestAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The footer, row and empty-page view types are 10000, 10001 and 10002; onCreateViewHolder
     * compares viewType against these values.
     */
    private static int footerType = 10000;
    private static int itemType = footerType+1;
    private static int emptyType = itemType+1;
    /**
     * Created empty by the constructor and changed only through setItems and addItems, which copy
     * the given entries in.
     */
    private ArrayList<DqbInvestDetailEntity.HqbInvestVo> items;
    public HoldingInvestAdapter2(Context context)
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
            view = LayoutInflater.from(context).inflate(R.layout.myinvest_chiyou_item,parent,false);
            viewHolder =new HoldingViewHolder(view);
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
        // A batch of fewer than 15 entries is taken as the whole list, so the footer shows the
        // no-more text. For example, 8 entries set noMore, while 15 entries clear it and keep the
        // loading footer.
        if(items.size()<15)
        {
            noMore = true;
        }else
        {
            noMore = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Ends paging after later batches; the footer switches to the no-more text on the rebind.
     */
    public void setNoMore()
    {
        noMore = true;
        notifyDataSetChanged();

    }
    private boolean noMore;
    private  boolean showEmpty;

    /**
     * Only stores the flag and does not notify, so the empty page appears at the next
     * notifyDataSetChanged or rebind.
     */
    public void setShowEmpty(boolean showEmptyPage)
    {
        showEmpty = showEmptyPage;
    }

    @Override
    public int getItemViewType(int position) {
        boolean ismEmpty = showEmpty && (items.size()==0);

        // With three entries the count is 4, so positions 0 to 2 are rows and 3 is the footer.
        // With no entries the count is 1, and position 0 is the empty page if showEmpty is set and
        // a footer otherwise.
        return ismEmpty?emptyType:position+1==getItemCount()?footerType:itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof RunningViewHolder )
        {
            RunningViewHolder viewHolder  = (RunningViewHolder) holder;
            if(noMore)
            {
                // 暂无更多记录 reads "no more records" and hides the spinner; 正在加载 reads "loading" and
                // shows it.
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
            // Only row positions reach here, and those are below items.size(), so position indexes
            // items directly.
            HoldingViewHolder viewHolder = (HoldingViewHolder) holder;
            viewHolder.tvInvest.setText(AppUtils.formatAmount(items.get(position).amount));
            viewHolder.tvDate.setText(items.get(position).createTime);
            // When hasInterest is zero, the interest shows a grey dash and the yesterday line is
            // hidden; otherwise the interest is red and the line reads 昨日 (yesterday) plus
            // interestIncome. Both branches set visibility because holders are reused between
            // rows.
            if(items.get(position).hasInterest==0)
        {
           viewHolder.tvHasInterest.setTextColor(0xff999999);
            viewHolder.tvHasInterest.setText("--");
            viewHolder.tvInterestIncome.setVisibility(View.GONE);
        }else
        {
            viewHolder.tvHasInterest.setTextColor(0xffff6363);
            viewHolder.tvHasInterest.setText(AppUtils.formatAmount(items.get(position).hasInterest));
            viewHolder.tvInterestIncome.setVisibility(View.VISIBLE);
            viewHolder.tvInterestIncome.setText("昨日："+AppUtils.formatAmount(items.get(position).interestIncome));
        }
            // Codes -1 to 4 map to labels for failed, subscribing, locked, transferring out,
            // transferred out and settled; any other code leaves the label empty.
            String status = "";
            switch (items.get(position).status)
            {
                case  -1:
                    status="失败";
                    break;
                case 0:
                    status="申购中";
                    break;
                case 1:
                    status="锁定中";
                    break;
                case 2:
                    status="转出中";
                    break;
                case  3:
                    status="转出";
                    break;
                case 4:
                    status="已结清";
                    break;
                default:
                    break;
            }
            // Status 3 gets a blue label and every other status gets grey.
            if(items.get(position).status==3)
            {
                viewHolder.tvStatus.setTextColor(0xff498fe1);
            }else
            {
                viewHolder.tvStatus.setTextColor(0xffbababa);
            }
            viewHolder.tvStatus.setText(status);
            viewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the tapped row's borrowId and, under the key
                    // "data", its borrowInvestId.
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
        // Adds one slot, which is the footer or, when showEmpty is set and the list is empty, the
        // empty page.
        return items.size()+1;
    }

    /**
     * Looks up the views of one holding row once, so binding reuses them instead of searching the
     * layout again.
     */
    class HoldingViewHolder extends  RecyclerView.ViewHolder  {
        private TextView tvInvest;
        private TextView tvDate;
        private TextView tvHasInterest;
        private TextView tvInterestIncome;
        private TextView tvStatus;
        private RelativeLayout rlItem;

        public HoldingViewHolder(View itemView) {
            super(itemView);
            tvInvest = (TextView)itemView.findViewById(R.id.tv_invest);
            tvDate=(TextView)itemView.findViewById(R.id.tv_date);
            tvHasInterest = (TextView)itemView.findViewById(R.id.tv_hasInterest);
            tvInterestIncome=(TextView)itemView.findViewById(R.id.tv_interestIncome);
            tvStatus=(TextView)itemView.findViewById(R.id.tv_status);
            rlItem = (RelativeLayout)itemView.findViewById(R.id.rl_item);
        }
    }


}
