package com.selbetix.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.CheckAllPhonesEntity;
import com.selbetix.domain.LinkmanEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.LogUtil;
import com.selbetix.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 邀请好友页面
 */
public class LinkmanActivity extends BaseActivity {
    private ListView listView;
    private EditText searchEdit;
    private ContentResolver resolver;
    private String[] projection = {
            Phone.DISPLAY_NAME,
            Phone.NUMBER
    };
    private LinkmanAdapter adapter;
    private StringBuffer phoneNumbers;
    private ArrayList<LinkmanEntity> contacts;
    private ArrayList<LinkmanEntity> searchResults;
    private boolean searching;
    private String smsBody;
    private Button sendAllButton;
    private boolean selectAllFlag;
    private TextView sendHint;
    private ArrayList<String> registeredPhones = new ArrayList<>();
    private ArrayList<Boolean> checkedStates = new ArrayList<>();
    private ArrayList<Boolean> searchCheckedStates = new ArrayList<>();

    @Override
    protected void initView() {
        initLayout(R.layout.linkman);
        showTitle("短信邀请");
        setRightText("全选");
        searchEdit = (EditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.lv_linkman);
        sendAllButton = (Button) findViewById(R.id.bt_send_all);
        sendHint = (TextView) findViewById(R.id.tv_send_hint);
        showDialog();
        bindListeners();
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        toggleSelectAll();
    }

    private void dismissDialog() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobiles",phoneNumbers.toString());
        RequestParams2 profileParam = new RequestParams2("http://api.example/validate/batchCheckMobile",
                LinkmanActivity.this, params, CheckAllPhonesEntity.class);
        requestWithCache(true, true, profileParam, new Callback() {
            @Override
            public void onSuccess(Object obj) {
                applyCheckResult((CheckAllPhonesEntity) obj);
            }

            @Override
            public void onFailed() {
                showNetError();
            }
        });
    }

    public void applyCheckResult(CheckAllPhonesEntity entity){
        if(1 == entity.code){
            registeredPhones.clear();
            registeredPhones = entity.obj.hasReg;
            for(int i = 0;i<contacts.size();i++){
                if(registeredPhones.contains(contacts.get(i).phone)){
                    contacts.get(i).isResgister=true;
                }
            }
            adapter = new LinkmanAdapter(contacts);
            listView.setAdapter(adapter);

        }
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        showDialog();
    }

    private void showDialog() {
        try {
            smsBody = getIntent().getStringExtra("data");
            phoneNumbers = new StringBuffer();
            contacts = new ArrayList<LinkmanEntity>();
            checkedStates.clear();
            searchResults = new ArrayList<LinkmanEntity>();

            resolver = getContentResolver();
            Cursor cursor = resolver.query(Phone.CONTENT_URI, projection, null,
                    null, Phone.DISPLAY_NAME);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LinkmanEntity linkmanEntity = new LinkmanEntity();
                    linkmanEntity.name = cursor.getString(0);
                    linkmanEntity.phone = cursor.getString(1);
                    contacts.add(linkmanEntity);
                    checkedStates.add(false);
                    // 将号码进行拼接为后续去注册列表中查询是否注册使用
                    phoneNumbers.append(cursor.getString(1) + ",");

                }
                cursor.close();
            }
            dismissDialog();
        } catch (Exception e) {
            MyToast.makeText(this, "关闭权限", MyToast.ONLY_TEXE).show();
        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (searching) {
                    if (!searchResults.get(position).isResgister) {
                        searchCheckedStates.set(position,
                                !searchCheckedStates.get(position));
                    }
                } else {
                    if (!contacts.get(position).isResgister) {
                        checkedStates.set(position, !checkedStates.get(position));
                    }
                }
                adapter.notifyDataSetChanged();

            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterContacts(s.toString());
            }
        });

        sendAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (searching) {
                    if (!searchCheckedStates.contains(true)) {
                        sendHint.setVisibility(View.VISIBLE);
                    } else {
                        sendHint.setVisibility(View.GONE);
                        sendSms();
                    }

                } else {
                    if (!checkedStates.contains(true)) {
                        sendHint.setVisibility(View.VISIBLE);
                    } else {
                        sendHint.setVisibility(View.GONE);
                        sendSms();
                    }
                }
            }
        });
    }

    private String buildRecipientList() {

        StringBuffer recipients = new StringBuffer();
        if (searching) {
            for (int i = 0; i < searchResults.size(); i++) {
                if (searchCheckedStates.get(i)) {
                    {
                        recipients.append(searchResults.get(i).phone + ";");
                    }
                }
            }

        } else {
            for (int i = 0; i < contacts.size(); i++) {
                if (checkedStates.get(i)) {
                    {
                        recipients.append(contacts.get(i).phone + ";");
                    }
                }
            }
        }
        recipients = recipients.deleteCharAt(recipients.length() - 1);
        LogUtil.error("info", recipients.toString());

        return recipients.toString();
    }

    private void sendSms() {
        Uri smsToUri = Uri.parse("smsto:" + buildRecipientList());
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }

    private void toggleSelectAll() {
        if (!selectAllFlag) {
            setRightText("取消全选");
        } else {
            setRightText("全选");
        }
        if (searching) {
            for (int i = 0; i < searchCheckedStates.size(); i++) {
                if (selectAllFlag) {
                    searchCheckedStates.set(i, false);
                } else {
                    if (!searchResults.get(i).isResgister) {
                        searchCheckedStates.set(i, true);
                    }
                }
            }
        } else {
            for (int i = 0; i < checkedStates.size(); i++) {
                if (selectAllFlag) {
                    checkedStates.set(i, false);
                } else {
                    if (!contacts.get(i).isResgister) {
                        checkedStates.set(i, true);
                    }
                }
            }
        }
        selectAllFlag = !selectAllFlag;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 通过所输字段模糊查询
     */
    private void filterContacts(String str) {
        if (adapter == null) {
            return;
        }
        String search = str.toString();

        if (str.length() > 0) {
            searching = true;
            Cursor cursor = resolver.query(
                    Phone.CONTENT_URI,
                    projection,
                    "display_name like ? or data1 like ?",
                    new String[]{"%" + search + "%", "%" + search + "%"}, null);

            searchResults.clear();
            searchCheckedStates.clear();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LinkmanEntity linkmanEntity = new LinkmanEntity();
                    linkmanEntity.name = cursor.getString(0);
                    linkmanEntity.phone = cursor.getString(1);
                    if (registeredPhones.contains(cursor.getString(1))) {
                        linkmanEntity.isResgister = true;
                    }
                    searchResults.add(linkmanEntity);
                    searchCheckedStates.add(false);
                }
                cursor.close();
            }
            adapter.updateData(searchResults);

        } else {
            searching = false;
            adapter.updateData(contacts);
        }
        adapter.notifyDataSetChanged();

    }

    class LinkmanAdapter extends BaseAdapter {
        private ArrayList<LinkmanEntity> items;

        public LinkmanAdapter(ArrayList<LinkmanEntity> items) {
            this.items = items;
        }

        public void updateData(ArrayList<LinkmanEntity> data) {
            items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(LinkmanActivity.this).inflate(
                        R.layout.linkman_list_item, null);
                holder.inviteButton = (Button) convertView.findViewById(R.id.bt_invite);
                holder.checkBox = (ImageView) convertView
                        .findViewById(R.id.iv_linkman_item_check);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_linkman_name);
                holder.phoneView = (TextView) convertView
                        .findViewById(R.id.tv_linkman_phone);
                holder.invitedView = (TextView) convertView
                        .findViewById(R.id.tv_invited);
                holder.itemLayout = (RelativeLayout) convertView
                        .findViewById(R.id.rl_linkman);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(items.get(position).name);
            holder.phoneView.setText(items.get(position).phone);
            /*
             * 判断是否注册，若注册则显示已邀请，否则显示邀请按钮
             */
            if (registeredPhones.contains(items.get(position).phone)) {
                holder.invitedView.setVisibility(View.VISIBLE);
                holder.inviteButton.setVisibility(View.GONE);
                holder.itemLayout.setBackgroundColor(Color
                        .rgb(249, 249, 249));
            } else {
                holder.invitedView.setVisibility(View.GONE);
                holder.inviteButton.setVisibility(View.VISIBLE);
                holder.itemLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            }

            if (searching) {
                if (searchCheckedStates.get(position) == true) {
                    holder.checkBox.setBackgroundResource(R.drawable.selected);
                } else {
                    holder.checkBox.setBackgroundResource(R.drawable.uncheck);
                }
            } else {
                if (checkedStates.get(position) == true) {
                    holder.checkBox.setBackgroundResource(R.drawable.selected);
                } else {
                    holder.checkBox.setBackgroundResource(R.drawable.uncheck);
                }
            }
            holder.inviteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Uri smsToUri = Uri.parse("smsto:"
                            + items.get(position).phone);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", smsBody);
                    startActivity(intent);
                    LinkmanActivity.this.finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView phoneView;
            Button inviteButton;
            TextView invitedView;
            ImageView checkBox;
            RelativeLayout itemLayout;

        }
    }
}
