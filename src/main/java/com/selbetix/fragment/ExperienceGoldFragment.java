/*
 * Shows a ListView of entries loaded 15 at a time from a request keyed by this page's status. A
 * footer row shows either a loading spinner or an end message. initData creates the adapter and
 * backing list, installs a scroll listener and asks for page 1. When scrolling stops at the bottom
 * while hasMore is set, the listener asks for the next page. Each reply appends to experiencelist
 * and sets hasMore and the footer through updateFooterState. It then attaches the adapter on page
 * 1 or refreshes it on later pages.
 */
package com.selbetix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.ExperienceGoldActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.ExperienceGoldEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;

public class ExperienceGoldFragment extends BaseFragment {
    ListView listView;
    /**
     * listview的FooterView
     */
    private View footerView;
    /**
     * 可以更多的Footer的提示TextView，只需要更新文字即可完成状态切换
     */
    private TextView footerText;
    LinearLayout emptyLayout;
    /**
     * 可以更多的Footer的ProgressBar，只需要显示和隐藏就可以完成状态切换
     */
    private ProgressBar progressBar;
    /**
     * True while the server total says more rows remain. It is cleared as soon as a next page is
     * requested and set again by updateFooterState, or by onFail for a later page, so idle events
     * at the bottom send nothing until the reply comes.
     */
    private boolean hasMore;
    /**
     * Recomputed on every scroll callback. It is true when the last adapter position, footer
     * included, is on screen.
     */
    private boolean atBottom;
    ExperienceAdapter adapter;
    /**
     * Backing list read directly by ExperienceAdapter. In this class pages are only appended to
     * it.
     */
    ArrayList<ExperienceGoldEntity.ExperienceVo> experiencelist;
    int page = 1;
    private int pageSize = 15;
    Context context;
    private int status;
    ExperienceGoldActivity activity;
    public ExperienceGoldFragment(){
    }

    /**
     * The status goes into the arguments so onAttach can read it back. context and activity are
     * taken again there as well.
     */
    public ExperienceGoldFragment(Context context,ExperienceGoldActivity activity,int staus){
        this.context=context;
        this.status=staus;
        this.activity=activity;
        Bundle args=new Bundle();
        args.putInt("status",staus);
        setArguments(args);
    }

    /**
     * A page that the system recreates comes back through the no-argument constructor, so its
     * host and status are taken again here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        this.activity=(ExperienceGoldActivity) context;
        this.status=getArguments().getInt("status");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new ExperienceAdapter();
        experiencelist = new ArrayList<>();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acting only on the idle state sends at most one request per stop at the bottom.
                // page is advanced before requestPage reads it.
                if (hasMore && atBottom && scrollState == SCROLL_STATE_IDLE) {
                    hasMore = false;
                    page++;
                    requestPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // For example, with 15 rows plus the footer there are 16 items, so a first visible
                // position of 10 with 6 items visible gives 16 and atBottom becomes true.
                atBottom = ((firstVisibleItem + visibleItemCount) == totalItemCount);
            }

        });
        requestPage();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_experence_gold_list, null);
        listView = (ListView) view.findViewById(R.id.lv_experience);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_nodata);
        // The footer is added here, before the first reply calls setAdapter, because older
        // platform versions accept addFooterView only before an adapter is set.
        footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer_view, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_running);
        progressBar = (ProgressBar) footerView.findViewById(R.id.pb_running);
        listView.addFooterView(footerView);
        return view;
    }

    /**
     * 请求当前页的体验金列表
     */
    private void requestPage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("status", status + "");
        map.put("curpage", page + "");
        map.put("rows", pageSize + "");
        sendRequestWithDialogOnce(false, false, new RequestParams2("https://app.lending.example/auth/app_3_0/borrowInvest/experenceDetail", context, map, ExperienceGoldEntity.class), new ResultCallback<ExperienceGoldEntity>() {


            @Override
            public void onSuccess(ExperienceGoldEntity result) {
                if (result.code==1){
                    if (SelbeTixApplication.userinfo.firstInvest==1){
                    }
                    int total=result.obj.total;
                    updateFooterState(page,total);
                    // Rows are appended for every page. On page 1 the adapter is attached only
                    // when rows came back; later pages just notify the adapter that is already
                    // attached.
                    experiencelist.addAll(result.obj.experienceVoList);
                    if (page==1){
                        // An empty first page hides the list and shows the empty layout instead of
                        // attaching the adapter.
                        if (result.obj.experienceVoList.size()==0){
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }else {
                            emptyLayout.setVisibility(View.GONE);
                            listView.setAdapter(adapter);
                        }

                    }else {
                        adapter.notifyDataSetChanged();

                    }
                }else{

                    // Any code other than 1 shows the server's message as a toast and leaves the
                    // list as it is.
                    MyToast.makeText(context,result.msg,MyToast.ONLY_TEXE).show();
                }
            }

            @Override
            public void onFail() {
              // A failed request goes to the activity's network-error display. A later page is
              // rolled back, so the next scroll at the bottom asks for it again.
              if (page > 1) {
                  page--;
                  hasMore = true;
              }
              activity.showNetError();

            }
        });
    }

    /**
     * Compares the rows requested so far with the server total. With 15 per page and a total of
     * 31, page 2 gives 30, which is below 31, so more remain and the spinner shows; page 3 gives
     * 45, which is at least 31, so hasMore is cleared and the spinner is hidden.
     */
    private void updateFooterState(int currentPage, int totalCount) {
        if ((pageSize * currentPage) >= totalCount) {
            hasMore = false;
            footerText.setText("没有更多了~");
            progressBar.setVisibility(View.GONE);

        } else {
            hasMore = true;
            footerText.setText("正在加载");
            progressBar.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Reads experiencelist directly, so changes show only after notifyDataSetChanged or setAdapter
     * runs.
     */
    public class ExperienceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return experiencelist.size();
        }

        @Override
        public Object getItem(int position) {
            return experiencelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ExperienceViewHolder holder;
            // A row view is inflated only when none is recycled. Its child views are cached in a
            // holder stored as the view's tag, and later calls reuse that holder.
            if (convertView == null) {
                convertView=LayoutInflater.from(context).inflate(R.layout.experience_gold_list_item,null);
                holder=new ExperienceViewHolder();
                holder.amountText= (TextView) convertView.findViewById(R.id.tv_total_experience) ;
                holder.rateText= (TextView) convertView.findViewById(R.id.tv_rate) ;
                holder.incomeText= (TextView) convertView.findViewById(R.id.tv_income) ;
                holder.timeText= (TextView) convertView.findViewById(R.id.tv_time) ;
                holder.usedIcon= (ImageView) convertView.findViewById(R.id.iv_experience_used) ;
                holder.divider=convertView.findViewById(R.id.view_line) ;

                convertView.setTag(holder);

            }else {
                holder= (ExperienceViewHolder) convertView.getTag();
            }
            if (experiencelist.get(position)!=null){
                // The rate is multiplied by 100 before formatting, so a stored 0.085 becomes 8.5
                // before the percent sign is added.
                holder.rateText.setText(AppUtils.formatDoubleWithPattern(experiencelist.get(position).rate*100,"##0.0")+"%");
                holder.timeText.setText(experiencelist.get(position).liveTime);
                holder.amountText.setText(AppUtils.formatDoubleWithPattern(experiencelist.get(position).amount,"###,###,###,###,###,###,##0.00"));
                holder.incomeText.setText(AppUtils.formatDoubleWithPattern(experiencelist.get(position).expIncomeTotal,"###,###,###,###,###,###,##0.00")+"元");
            }

        // The used icon depends only on this page's status, so every row of a status 1 list shows
        // it.
        if (status==1) {

            holder.usedIcon.setVisibility(View.VISIBLE);

        }else {
            holder.usedIcon.setVisibility(View.GONE);
        }
        // Both branches set the divider because a recycled view keeps its last visibility. Only
        // the final row hides it.
        if(position == experiencelist.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

            return convertView;

        }
        class ExperienceViewHolder{

            public TextView amountText;
            public TextView rateText;
            public TextView timeText;
            public TextView incomeText;
            private ImageView usedIcon;
            private View divider;
        }


    }
}
