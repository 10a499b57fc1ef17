/*
 * Shows three lists on one swipe-to-refresh screen. Each list is filled by its own network
 * request, and tapping a row opens a detail or gather screen. initData attaches an adapter to each
 * list, shows two placeholder rows in each, starts loading and then installs the listeners.
 * loadData runs again on every resume and on each pull to refresh. Each successful response that
 * has rows is stored in sbIndex, mjIndex or mjFqIndex. The row click handlers read from those
 * stored responses, so taps on placeholder rows do nothing until data has arrived. A non-empty
 * lvMj response also triggers loadMjInterest for tv_mj_add_rate.
 */
package com.selbetix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selbetix.R;
import com.selbetix.activity.MjGatherActivity;
import com.selbetix.activity.ProductListActivity;
import com.selbetix.activity.StandradActivity;
import com.selbetix.activity.TargetDetailActivity;
import com.selbetix.adapter.BorrowListAdapter;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BorrowDetail;
import com.selbetix.domain.MjInterestEntity;
import com.selbetix.domain.SanbiaoIndex;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.GrayBgTextView;
import com.selbetix.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SBFragment extends BaseFragment {

    @BindView(R.id.lv_mj)
    ScrollListView lvMj;
    @BindView(R.id.tv_more_mj)
    TextView tvMoreMj;
    @BindView(R.id.lv_mj_fq)
    ScrollListView lvMjFq;
    @BindView(R.id.tv_more_mj_fq)
    TextView tvMoreMjFq;
    @BindView(R.id.lv_sb)
    ScrollListView lvSb;
    @BindView(R.id.tv_more_sb)
    TextView tvMoreSb;

    BorrowListAdapter sbAdapter;
    BorrowListAdapter mjAdapter;
    BorrowListAdapter mjFqAdapter;

    /**
     * Holds the last successful non-empty response for each list and stays null until one arrives.
     * The click handlers index into these by row position, so each must hold the same list that
     * its adapter shows.
     */
    SanbiaoIndex sbIndex;
    SanbiaoIndex mjIndex;
    SanbiaoIndex mjFqIndex;
    @BindView(R.id.tv_mj_add_rate)
    TextView tv_mj_add_rate;
    @BindView(R.id.sf_sb)
    SwipeRefreshLayout sf_sb;
    @BindView(R.id.ll_mj)
    LinearLayout ll_mj;
    @BindView(R.id.ll_mj_fq)
    LinearLayout ll_mj_fq;
    @BindView(R.id.ll_sb)
    LinearLayout ll_sb;
    Unbinder unbinder;
    @BindView(R.id.tv_mj_title)
    GrayBgTextView tv_mj_title;
    @BindView(R.id.tv_mj_content)
    GrayBgTextView tv_mj_content;
    @BindView(R.id.tv_mj_fq_title)
    GrayBgTextView tv_mj_fq_title;
    @BindView(R.id.tv_mj_fq_content)
    GrayBgTextView tv_mj_fq_content;
    @BindView(R.id.tv_mj_fq_add_rate)
    TextView tv_mj_fq_add_rate;
    @BindView(R.id.tv_sb_title)
    GrayBgTextView tv_sb_title;
    @BindView(R.id.tv_sb_content)
    GrayBgTextView tv_sb_content;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Depends on createContentView having already bound lvMj, lvMjFq and lvSb, because they
        // are dereferenced here.
        sbAdapter = new BorrowListAdapter(activity, 0);
        mjAdapter = new BorrowListAdapter(activity, 1);
        mjFqAdapter = new BorrowListAdapter(activity,2);
        lvMj.setAdapter(mjAdapter);
        lvMjFq.setAdapter(mjFqAdapter);
        lvSb.setAdapter(sbAdapter);
        lvMj.setFocusable(false);
        lvMjFq.setFocusable(false);
        lvSb.setFocusable(false);
        // The placeholders go in before loadData, so each list has rows to draw while the requests
        // are in flight.
        showPlaceholderRows();
        loadData();

        bindListeners();
        showMjFqAddRate();
    }
    @Override
    public View createContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_sb, null);
        unbinder = ButterKnife.bind(this, rootView);
        // sf_sb is non-null only after the ButterKnife.bind call on the line above.
        sf_sb.setColorSchemeColors(0xFF498FE1);
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Shows tv_mj_fq_add_rate with the jiaoBiaoMap entry for key 7 when that entry is non-empty.
     * Otherwise the view keeps the visibility set by the layout.
     */
    private void showMjFqAddRate() {
        if(!StringUtils.isNullOrEmptyString(SelbeTixApplication.jiaoBiaoMap.get(7))){
            tv_mj_fq_add_rate.setVisibility(View.VISIBLE);
            tv_mj_fq_add_rate.setText(SelbeTixApplication.jiaoBiaoMap.get(7));
        }
    }

    // Fills each list with two empty placeholder rows until the real data arrives
    private void showPlaceholderRows() {
        // Obj is an inner class, so a SanbiaoIndex instance is needed to create it. The two blank
        // rows match the row count of 2 that loadData requests.
        SanbiaoIndex.Obj sbObj = new SanbiaoIndex().new Obj();
        sbObj.list = new ArrayList<>();
        for (int n = 0; n < 2; n++) {
            sbObj.list.add(new BorrowDetail().new Borrow());
        }
        sbAdapter.setData(sbObj.list);


        SanbiaoIndex.Obj mjObj = new SanbiaoIndex().new Obj();
        mjObj.borrowVoList = new ArrayList<>();
        for (int n = 0; n < 2; n++) {
            mjObj.borrowVoList.add(new BorrowDetail().new Borrow());
        }
        mjAdapter.setData(mjObj.borrowVoList);

        SanbiaoIndex.Obj mjFqObj = new SanbiaoIndex().new Obj();
        mjFqObj.borrowVoList = new ArrayList<>();
        for (int n = 0; n < 2; n++) {
            mjFqObj.borrowVoList.add(new BorrowDetail().new Borrow());
        }
        mjFqAdapter.setData(mjFqObj.borrowVoList);
    }


    /**
     * Every handler reads the stored response rather than the adapter. Each returns early while
     * that response is null, which keeps placeholder rows inert.
     */
    private void bindListeners() {
        sf_sb.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
           @Override
           public void onRefresh() {
               loadData();
           }
       });

       lvMj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               if (mjIndex == null) return;
               // Rows with mjFlag 1 open MjGatherActivity with type 1 and the borrow id as a
               // string; any other flag opens TargetDetailActivity with the id as a long. For
               // example, a row with borrowId 42 and mjFlag 1 passes "42".
               if(mjIndex.obj.borrowVoList.get(position).mjFlag==1) {
                   IntentLauncher.startWithTypeAndData(activity, MjGatherActivity.class, 1, mjIndex.obj.borrowVoList.get(position).borrowId + "");
               }else{
                   IntentLauncher.startWithLong(activity, TargetDetailActivity.class, mjIndex.obj.borrowVoList.get(position).borrowId);
               }
           }
       });
       lvSb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 if (sbIndex == null) return;
                 // lvSb rows always open TargetDetailActivity, using the row position as an index
                 // into sbIndex.obj.list.
                 IntentLauncher.startWithLong(activity, TargetDetailActivity.class, sbIndex.obj.list.get(position).borrowId);
             }
         });

       lvMjFq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               if (mjFqIndex == null) return;
               // Uses the same split as lvMj but with type 2. The detail screen is started with an
               // explicit Intent so that isPeriod can be set to 1 next to the id, which goes under
               // the key data.
               if(mjFqIndex.obj.borrowVoList.get(position).mjFlag==1) {
                   IntentLauncher.startWithTypeAndData(activity, MjGatherActivity.class, 2, mjFqIndex.obj.borrowVoList.get(position).borrowId + "");
               }else{
                   Intent intent = new Intent(activity,TargetDetailActivity.class);
                   intent.putExtra("data", mjFqIndex.obj.borrowVoList.get(position).borrowId );
                   intent.putExtra("isPeriod",1);
                   startActivity(intent);
               }
           }
       });
    }

    @OnClick({R.id.tv_more_mj, R.id.tv_more_mj_fq, R.id.tv_more_sb})
    public void onViewClicked(View view) {
        // The two ProductListActivity entries differ only in the type value they pass, 8 or 11.
        switch (view.getId()) {
            case R.id.tv_more_mj:
                IntentLauncher.startWithType(activity, ProductListActivity.class, 8);
                break;
            case R.id.tv_more_mj_fq:
                IntentLauncher.startWithType(activity, ProductListActivity.class, 11);
                break;
            case R.id.tv_more_sb:
                IntentLauncher.start(activity, StandradActivity.class);
                break;
            default:
                break;
        }
    }

    private void loadData() {
        // The spinner is switched on for all three requests, but only the second and third
        // callbacks switch it off, on success or failure. It therefore stops as soon as either of
        // those two finishes.
        sf_sb.setRefreshing(true);
        // The first two requests share this map: page 1 with two rows. The map is not changed
        // after they are queued.
        Map<String, String> params = new HashMap<String, String>();
        params.put("curpage", "1");
        params.put("rows", "2");
        //散标
        sendRequestWithDialogOnce(false,false, new RequestParams2("http://app.lending.example/app_3_0/moneyManagement/theScattered", activity, params, SanbiaoIndex.class), new ResultCallback<SanbiaoIndex>() {
            @Override
            public void onSuccess(SanbiaoIndex result) {
                // A null result is ignored. Code 1 with a non-empty list fills lvSb and shows
                // ll_sb, code 1 with no rows hides the section, and any other code shows a network
                // error toast.
                if (result != null) {
                    if (1 == result.code) {
                        if (result.obj != null && result.obj.list != null && result.obj.list.size() > 0) {
                            tv_sb_title.setText("散标");
                            tv_sb_content.setText("精选散标，安全保障");
                            ll_sb.setVisibility(View.VISIBLE);
                            // Stored only for a non-empty result, so a later empty response leaves
                            // the previous sbIndex in place while ll_sb is hidden.
                            sbIndex = result;
                            sbAdapter.setData(result.obj.list);
                        } else {
                            ll_sb.setVisibility(View.GONE);
                        }

                    } else {
                        ToastUtils.showNetworkError(activity);
                    }
                }
            }
        });
        // 秒借
        sendRequestWithDialogOnce(false,false, new RequestParams2("http://app.lending.example/app_3_0/moneyManagement/secondSet", activity, params, SanbiaoIndex.class), new ResultCallback<SanbiaoIndex>() {
            @Override
            public void onSuccess(SanbiaoIndex result) {
                // Clears the spinner before checking the result, so it stops even when the result
                // is null or carries an error code.
                sf_sb.setRefreshing(false);
                if (result != null) {
                    if (1 == result.code) {
                        if (result.obj != null && result.obj.borrowVoList != null && result.obj.borrowVoList.size() > 0) {
                            tv_mj_title.setText("秒借");
                            tv_mj_content.setText("一键加入，方便快捷");
                            ll_mj.setVisibility(View.VISIBLE);
                            mjIndex = result;
                            mjAdapter.setData(result.obj.borrowVoList);
                            // The extra-rate label is fetched only once this list is known to have
                            // rows.
                            loadMjInterest();
                        } else {
                            ll_mj.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showNetworkError(activity);
                    }
                }
            }

            @Override
            protected void onFail() {
                sf_sb.setRefreshing(false);
                super.onFail();
            }
        });
        //秒借畅分期
        Map<String, String> params1 = new HashMap<>();
        // A separate map is needed because this request adds investType 8 on top of the same page
        // and row values.
        params1.put("curpage", "1");
        params1.put("rows", "2");
        params1.put("investType", "8");
        sendRequestWithDialogOnce(false,false, new RequestParams2("http://app.lending.example/instalment/gatherList", activity, params1, SanbiaoIndex.class), new ResultCallback<SanbiaoIndex>() {
            @Override
            public void onSuccess(SanbiaoIndex result) {
                sf_sb.setRefreshing(false);
                // The title and subtitle are set before the result is checked, so they appear even
                // when the request returns an error code.
                tv_mj_fq_title.setText("秒借畅分期");
                tv_mj_fq_content.setText("优质债券，灵活多选");
                if (result != null) {
                    if (1 == result.code) {
                        if (result.obj != null && result.obj.borrowVoList != null && result.obj.borrowVoList.size() > 0) {
                            ll_mj_fq.setVisibility(View.VISIBLE);
                            mjFqIndex = result;
                            mjFqAdapter.setData(result.obj.borrowVoList);
                        } else {
                            ll_mj_fq.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showNetworkError(activity);
                    }
                }
            }

            @Override
            protected void onFail() {
                sf_sb.setRefreshing(false);
                super.onFail();
            }
        });
    }

    /**
     * Sent without parameters. With code 1 and a non-null desc, the label shows that text; any
     * other outcome hides it.
     */
    final void loadMjInterest() {
        sendRequestOnce(new RequestParams2("http://app.lending.example/activity/getActiveAboutMiaoJie", activity, null, MjInterestEntity.class), new ResultCallback<MjInterestEntity>() {
            @Override
            void onSuccess(MjInterestEntity result) {
                if (result.code == 1 && result.obj != null && result.obj.desc != null) {
                    tv_mj_add_rate.setVisibility(View.VISIBLE);
                    tv_mj_add_rate.setText(result.obj.desc);
                } else {
                    tv_mj_add_rate.setVisibility(View.GONE);
                }
            }
        });
    }

}
