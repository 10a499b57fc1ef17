/*
 * Shows a list of VIP privileges loaded from a server request, plus a text link that opens a web
 * page. createContentView inflates the layout, binds the views and starts the request. On success,
 * the response rows replace the shared privileges list and the adapter is told to redraw.
 * PrivilegeAdapter reads that same list for its count and its rows. The binding made in
 * createContentView is released in onDestroyView.
 */
package com.selbetix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selbetix.R;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.domain.VipKnowListEntity;
import com.selbetix.domain.VipKnowPrivilegeEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.IntentLauncher;

import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeFragment extends BaseFragment {
    @BindView(R.id.lv_vip_privilege)
    ListView lvVipPrivilege;
    @BindView(R.id.tv_privilegelist_tovip)
    TextView tvPrivilegelistTovip;
    Unbinder unbinder;
    /**
     * The request callback fills this list and the adapter reads it. It starts empty, so the list
     * shows no rows until a response with code 1 arrives.
     */
    List<VipKnowPrivilegeEntity> privileges = new ArrayList<>();
    PrivilegeAdapter adapter;
    @Override
    public View createContentView(LayoutInflater inflater) {
        contentView = inflater.inflate(R.layout.fragment_privilege,null);
        // Views must be bound before anything touches them, and the returned Unbinder is kept so
        // onDestroyView can clear the bindings.
        unbinder = ButterKnife.bind(this, contentView);
        loadKnowVip();
        return contentView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The success callback calls notifyDataSetChanged on this adapter, so it has to exist by
        // the time the response arrives.
        adapter=new PrivilegeAdapter();
        lvVipPrivilege.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in createContentView; calling unbind a second time throws.
        unbinder.unbind();
    }


    @OnClick(R.id.tv_privilegelist_tovip)
    public void onViewClicked() {
        IntentLauncher.startWithData(activity, WebViewActivity.class,"http://app.platform.example/wap/app/vuserzhuanTi?termType=1");
    }

    /**
     * 知道vip
     */
    private void loadKnowVip() {
        RequestParams2 rp=new RequestParams2("http://app.platform.example/vUser/knowVuserPrivilege", activity,null, VipKnowListEntity.class);
        sendRequestWithDialog(true, true, rp, new ResultCallback<VipKnowListEntity>() {
            @Override
            void onSuccess(VipKnowListEntity result) {
                // Only code 1 adds rows; any other code leaves the list as it was. Each success
                // replaces the rows, so a repeated request shows each item once.
                if(result.code==1){
                    privileges.clear();
                    privileges.addAll(result.obj);
                    adapter.notifyDataSetChanged();
                }
            }

        });
    }


    class PrivilegeAdapter extends BaseAdapter {

        private PrivilegeAdapter() {}

        @Override
        public int getCount() {
            return privileges.size();
        }

        @Override
        public Object getItem(int position) {
            return privileges.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so an id follows the position rather than the
            // item.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so the two findViewById
            // lookups run only for newly inflated rows.
            if(convertView==null){
                convertView= LayoutInflater.from(activity).inflate(R.layout.item_vip_know_privilege,null);
                holder=new ViewHolder();
                holder.titleView= (TextView) convertView.findViewById(R.id.tv_vip_know_privilege_title);
                holder.detailView= (TextView) convertView.findViewById(R.id.tv_vip_know_privilege_detail);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            // Titles are numbered from 1, so the row at position 0 with title "A" shows "1.A".
            holder.titleView.setText((position+1)+"."+privileges.get(position).title);
            holder.detailView.setText(privileges.get(position).detail);
            return convertView;
        }

        class ViewHolder{
            TextView titleView;
            TextView detailView;
        }
    }
}
