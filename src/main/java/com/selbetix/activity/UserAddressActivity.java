/*
 * Lists the user's delivery addresses and lets the user add, edit, delete or mark one as default.
 * The list is fetched on every onResume and after each successful delete or default change. Each
 * reply replaces the contents of the addresses list that the inner AddressAdapter renders. Every
 * row's buttons capture their row position and act on addresses at that index when clicked. Adding
 * is refused on the client once 12 addresses are held, matching the page size requested from the
 * server.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.domain.AddressListEntity;
import com.selbetix.domain.BaseBean;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 管理收货地址
 */
public class UserAddressActivity extends BaseActivity {
    @BindView(R.id.ll_address)
    ListView llAddress;
    @BindView(R.id.bt_new_address)
    Button btNewAddress;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Backing list for the adapter; filled only in handleAddressList and read by position in the
     * row click handlers.
     */
    private ArrayList<AddressListEntity.Address> addresses;
    private AddressAdapter adapter;

    @Override
    protected void initView() {

        initLayout(R.layout.activity_address);
        showTitle("选择地址");
        // Binding runs after initLayout so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        adapter = new AddressAdapter();
        // Created before setAdapter because the adapter's getCount reads this list.
        addresses = new ArrayList<>();
        llAddress.setAdapter(adapter);

    }



    @Override
    public void onResume() {
        super.onResume();

        // Reloading here also refreshes the list when the user comes back from the create or edit
        // screen.
        loadAddresses();
    }

    @OnClick(R.id.bt_new_address)
    public void onclick() {
        // 12 is both the client cap and the page size loadAddresses asks for, so a full page means
        // the limit is reached. A null list is treated as room to add.
        if(null != addresses && addresses.size() >= 12){
            ToastUtils.showToast(context, "地址个数已达上限,请删除后添加");
        }else {

            // The new-address path passes 1 and no id, while the row edit link passes 2 under
            // "data" together with the address id.
            IntentLauncher.startWithIntData(context,CreatEditAddressActivity.class,1);

        }
    }

    /**
     * 从网络加载收货地址列表
     */
    private void loadAddresses() {

        HashMap<String, String> params = new HashMap<>();
        // Asks for the first page only, 12 rows, so at most 12 addresses are shown.
        params.put("rows", "12");
        params.put("curpage", "1");
        RequestParams2 requestParams2 = new RequestParams2("https://app.lending.example/auth/memberPoints/consigneeAddressList", context, params, AddressListEntity.class);
        requestNoCache(true, true, requestParams2, new Callback() {
            @Override
            public void onSuccess(Object object) {
                AddressListEntity result = (AddressListEntity) object;
                handleAddressList(result);
            }

            @Override
            public void onFailed() {
                showNetError();
            }

            public void handleAddressList(AddressListEntity result) {
                // Only code 1 with non-null obj and data counts as a usable reply; every other
                // shape shows the network error view. An empty data list shows the empty panel and
                // hides the list instead.
                if (1 == result.code) {
                    if (result.obj != null) {
                        if (result.obj.data != null) {
                            if (result.obj.data.size() > 0) {
                                // Clear then addAll keeps the same list object the adapter reads,
                                // and notifyDataSetChanged redraws the rows from it.
                                addresses.clear();
                                addresses.addAll(result.obj.data);
                                adapter.notifyDataSetChanged();
                                llEmpty.setVisibility(View.GONE);
                                llAddress.setVisibility(View.VISIBLE);
                            } else {
                                llEmpty.setVisibility(View.VISIBLE);
                                llAddress.setVisibility(View.GONE);
                            }
                        } else {
                            showNetError();
                        }
                    } else {
                        showNetError();
                    }
                } else {
                    showNetError();
                }
            }
        });
    }

    /**
     * 删除地址网络请求
     */
    private void deleteAddress(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // Deletes by address id. Success triggers a full reload rather than removing the row
        // locally, so the shown list is rebuilt from the server reply.
        RequestParams2 requestParams2 = new RequestParams2("https://app.lending.example/auth/memberPoints/delConsigneeAddress", context, params, BaseBean.class);
        requestWithCache(true, true, requestParams2, new Callback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean result = (BaseBean) object;
                handleDeleteResult(result);
            }

            @Override
            public void onFailed() {
                ToastUtils.showNetworkError(context);
            }

            public void handleDeleteResult(BaseBean result) {
                if (1 == result.code) {
                    loadAddresses();
                } else {
                    ToastUtils.showToast(context, result.msg);
                }
            }
        });


    }

    /**
     * 设置默认地址网络请求
     */
    private void setDefaultAddress(int position) {
        HashMap<String, String> params = new HashMap<>();
        // Resends every field of the chosen address as it was loaded, with isMain set to 1;
        // postal_code goes out under the key postalCode.
        params.put("address", addresses.get(position).address);
        params.put("consignee", addresses.get(position).consignee);
        params.put("mobile", addresses.get(position).mobile);
        params.put("isMain", "1");
        params.put("postalCode", addresses.get(position).postal_code);
        params.put("id", addresses.get(position).id);
        RequestParams2 requestParams2 = new RequestParams2("https://app.lending.example/auth/memberPoints/upConsigneeAddress", context, params, BaseBean.class);
        // Uses the quiet request variant. Code 1 reloads the list so the checked icon moves to the
        // new default; any other code shows msg as a toast.
        requestWithCacheQuietly(requestParams2, new Callback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean result = (BaseBean) object;
                handleSetDefaultResult(result);
            }

            public void handleSetDefaultResult(BaseBean result) {
                if (1 == result.code) {
                    loadAddresses();
                } else {
                    ToastUtils.showToast(context, result.msg);
                }
            }

            @Override
            public void onFailed() {

            }
        });

    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        // The retry action from the error view repeats the same first-page load.
        loadAddresses();
    }

    /**
     * Adapter with one row per entry in addresses; getItemId is just the position.
     */
    class AddressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int i) {
            return addresses.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            ViewHolder holder;

            // Inflates only when no recycled row is offered, and caches the child views in a
            // ViewHolder tag so later calls skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.address_list_item, null);
                holder = new ViewHolder();
                holder.statusView = (ImageView) view.findViewById(R.id.iv_address_status);
                holder.nameView = (TextView) view.findViewById(R.id.tv_address_name);
                holder.phoneView = (TextView) view.findViewById(R.id.tv_address_phone);
                holder.codeView = (TextView) view.findViewById(R.id.tv_address_code);
                holder.addressView = (TextView) view.findViewById(R.id.tv_address);
                holder.defaultView = (TextView) view.findViewById(R.id.tv_default_address);
                holder.writeView = (TextView) view.findViewById(R.id.tv_write);
                holder.deleteView = (TextView) view.findViewById(R.id.tv_address_delete);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.nameView.setText(addresses.get(position).consignee);
            holder.phoneView.setText(addresses.get(position).mobile);
            holder.codeView.setText(addresses.get(position).postal_code);
            holder.addressView.setText(addresses.get(position).address);

            // is_main equal to 1 marks the default address with the checked icon; any other value
            // shows the unchecked one.
            if(addresses.get(position).is_main == 1){
                holder.statusView.setImageResource(R.drawable.checked_address);
            }else {
                holder.statusView.setImageResource(R.drawable.uncheked_address);
            }


            // Listeners are set again on every bind because a recycled row may now show a
            // different position. Each one captures the final position and reads addresses at
            // click time.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAddress(addresses.get(position).id);
                }
            });


            holder.writeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CreatEditAddressActivity.class);
                    intent.putExtra("id", addresses.get(position).id);
                    intent.putExtra("data", 2);
                    startActivity(intent);

                }
            });


            holder.defaultView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setDefaultAddress(position);
                }
            });

            return view;
        }

        /**
         * Holds one row's child views so getView can refill a recycled row without searching its
         * layout again.
         */
        class ViewHolder {
            public TextView nameView;
            public TextView phoneView;
            public TextView codeView;
            public TextView addressView;
            public TextView defaultView;
            public TextView writeView;
            public TextView deleteView;
            public ImageView statusView;
        }
    }
}
