/*
 * Builds the V+ member screen from server responses: a user header, a banner carousel, a rolling
 * announcement line and a list of privileges. initData fires the user-class, privilege and banner
 * requests, then attaches PrivilegeAdapter, which reads the same privileges list that the
 * privilege response refills. The user-class response sets classType and only then requests
 * announcements, so showAnnounces already knows the member class when it picks what to roll.
 * Tapping a privilege row opens a dialog whose confirm, like the row's look button, dispatches on
 * the entry's menuType. The gift-bag branch chains three steps: a bag list request, a choice kept
 * in selectedId and amount, and a select request.
 */
package com.selbetix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.selbetix.R;
import com.selbetix.activity.InviteActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.MyTicketActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.adapter.BannerAdapter;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.ArticleTitleVoEntity;
import com.selbetix.domain.OvervalueBagListEntity;
import com.selbetix.domain.OvervalueBagVoEntity;
import com.selbetix.domain.PrivilegeEntity;
import com.selbetix.domain.VipPrivilegeBannerOrText;
import com.selbetix.domain.VipPrivilegeListEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.CircleCropTransformation;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyTextView;
import com.selbetix.view.ScrollListView;
import com.selbetix.view.bannerView.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipUserFragment extends BaseFragment {

    private View rootView;
    Unbinder binder;
    @BindView(R.id.im_vip_head)
    ImageView imVipHead;
    @BindView(R.id.tv_vip_name)
    TextView tvVipName;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.tv_vip_text)
    TextView tvVipText;
    @BindView(R.id.bt_vip_uplevel)
    Button btVipUplevel;
    @BindView(R.id.ll_vip_uplevel)
    LinearLayout llVipUplevel;
    @BindView(R.id.bt_vip_privilege_ok_exp)
    Button btVipPrivilegeOkExp;
    @BindView(R.id.tv_vip_scrolltext)
    MyTextView tvVipScrolltext;
    @BindView(R.id.ll_bag_bannerview)
    LinearLayout llBagBannerview;

    /**
     * Not bound by ButterKnife; createContentView takes it as the first child of llBagBannerview.
     */
    private BannerView bannerView;
    private BannerAdapter bannerAdapter;
    @BindView(R.id.lv_vip_privilegelist)
    ScrollListView lvVipPrivilegelist;
    PrivilegeAdapter privilegeAdapter;
    /**
     * Shared with PrivilegeAdapter, so an index into this list is the row position used by the
     * dialogs and click listeners.
     */
    List<PrivilegeEntity> privileges = new ArrayList<>();
    List<OvervalueBagVoEntity> overvalueBags = new ArrayList<>();
    List<ArticleTitleVoEntity> banners = new ArrayList<>();
    List<ArticleTitleVoEntity> articles = new ArrayList<>();
    /**
     * Filled from banners in the same order, so carousel position i maps back to banners.get(i) in
     * onBannerClick.
     */
    private ArrayList<String> bannerImages = new ArrayList<>();
    /**
     * Keyed by the boxed list index, for example key 0 holds the first privilege's name; filled
     * alongside privileges.
     */
    Map<Object, String> privilegeNames = new HashMap<>();
    Map<Object, String> privilegeTexts = new HashMap<>();
    /**
     * Stays -1 until the user-class response arrives; 0, 1 and 2 are the cases handled in
     * loadUserClass.
     */
    int classType = -1;
    /**
     * Id of the bag picked in the gift-bag dialog; 0 means nothing picked, and selectBag resets it
     * to 0 after a successful selection.
     */
    long selectedId;
    /**
     * Text reported by the gift-bag dialog, shown later in the result dialog from selectBag.
     */
    String amount;
    @BindView(R.id.sl_vuser)
    ScrollView sl_layout;
    @BindView(R.id.im_vip_scrolltext)
    ImageView im_scrolltext;

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_vip, null);
        // Must run before any bound field is read, including llBagBannerview on the next line.
        binder = ButterKnife.bind(this, rootView);
        // The cast expects the layout to put a BannerView as the first child of this container.
        bannerView = (BannerView) llBagBannerview.getChildAt(0);
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The three requests start here, but the adapter is attached right after them; results
        // reach the list through the shared privileges list and notifyDataSetChanged.
        loadUserClass();
        loadPrivileges();
        loadBanners();
        privilegeAdapter = new PrivilegeAdapter(privileges);
        lvVipPrivilegelist.setAdapter(privilegeAdapter);
    }

    final void showBanners() {
        // With no banners nothing is attached and auto scroll never starts.
        if (banners.size() != 0) {
            for (int i = 0; i < banners.size(); i++) {
                bannerImages.add(banners.get(i).imageSrc);
            }
            bannerAdapter = new BannerAdapter(bannerImages);
            bannerView.setAdapter(bannerAdapter);
            bannerView.startAutoScroll();
            bannerView.setOnBannerClickListener(new BannerView.OnBannerClickListener() {

                @Override
                public void click(BannerView view, int position) {
                    onBannerClick(view, position);
                }
            });
        }
    }

    // Only banners with target 1 open their link; invite activities go to InviteActivity
    void onBannerClick(BannerView view, int position) {
        if (banners.get(position).target == 1) {
            LogUtil.verbose("netutil", "是不是邀请活动1是0不是：" + banners.get(position).activeType);
            if (banners.get(position).activeType == 1) {
                IntentLauncher.startWithData(getActivity(), InviteActivity.class, banners.get(position).targetHref);
            } else {
                IntentLauncher.startWithData(getActivity(), WebViewActivity.class, banners.get(position).targetHref);
            }
        }
    }

    final void showAnnounces() {
        // A non-member sees one fixed message with the icon hidden and no roll; members get the
        // fetched article titles.
        if (classType == 0) {
            String[] strings = {"成为V+用户，专享五大特权，多重福利乐享不停!"};
            tvVipScrolltext.setMsg(strings);
            im_scrolltext.setVisibility(View.GONE);
        } else {
            if (articles.size() != 0) {
                // Titles keep the order of articles, so the tapped position indexes articles
                // directly in openArticle.
                String[] strings = new String[articles.size()];
                for (int i = 0; i < articles.size(); i++) {
                    strings[i] = articles.get(i).title;
                }
                tvVipScrolltext.setMsg(strings);
                tvVipScrolltext.startRoll();
                tvVipScrolltext.setOnItemClickListener(new MyTextView.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position) {
                        openArticle(position);
                    }
                });
            }
        }
    }

    final void openArticle(int position) {
        IntentLauncher.startWithData(getActivity(), WebViewActivity.class, articles.get(position).href);
    }

    @OnClick(R.id.bt_vip_uplevel)
    public void onViewClicked() {
        // Opens MainActivity with the int extra 1.
        IntentLauncher.startWithIntData(activity, MainActivity.class, 1);
    }

    /**
     * Despite its name, the first argument receives a privilege's menuType (0 to 4), while id is
     * that privilege's index in the privileges list; any other menuType does nothing.
     */
    private void onPrivilegeClick(int position, int id) {
        switch (position) {
            case 0: //礼券
                IntentLauncher.start(getActivity(), MyTicketActivity.class);
                break;
            case 1:
                // Passes the list index on so the gift-bag dialog can show this privilege's name.
                loadOvervalueBags(id);
                break;
            case 2:
                // Appends termType=1 as the query string to the entry's returnUrl.
                IntentLauncher.startWithData(getActivity(), WebViewActivity.class, privileges.get(id).returnUrl + "?termType=1");
                break;
            case 3:
                Intent intent = new Intent(activity, WebViewActivity.class);
                // Opens a fixed page and sets changeTitle so WebViewActivity receives that flag.
                intent.putExtra("data", "http://m.service.example/activity/integralDisc");
                intent.putExtra("changeTitle", true);
                startActivity(intent);
                break;
            case 4:
                // Shows the privilege name in a dialog whose confirm opens the call dialog.
                DialogHelper.showServerErrorDialog(getActivity(), privileges.get(id).privilegeName, new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        DialogHelper.showCallKefuDialog(getActivity());
                    }
                });
                break;
        }
    }


    /**
     * Holds the row's list index so a tap on any of the row's parts opens the detail dialog for
     * the right entry.
     */
    private class PrivilegeClickListener implements View.OnClickListener {
        int position;

        public PrivilegeClickListener(int position) {
            this.position = position;
            LogUtil.verbose("netutil", "当前" + position);
        }

        @Override
        public void onClick(View v) {
            // Only the four row views that getView wires up are handled; clicks from any other id
            // are ignored.
            switch (v.getId()) {
                case R.id.ll_privilege_list_layout:
                case R.id.im_vip_privilege_list_icon:
                case R.id.tv_vip_privilege_list_title:
                case R.id.im_vip_privilege_list_help:
                    LogUtil.verbose("netutil", "点击了" + position);
                    // Passes lightStatus and 1 through to the dialog along with the entry's name
                    // and text.
                    DialogHelper.showPrivilegeDialog(getActivity(), privileges.get(position).privilegeName, privileges.get(position).privilegeText, privileges.get(position).lightStatus, 1, new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Confirming follows the same menuType dispatch as the look button.
                            onPrivilegeClick(privileges.get(position).menuType, position);
                        }
                    });
                    break;
            }
        }
    }

    private void loadPrivileges() {
        // The privilege query sends no parameters.
        Map map = new HashMap();
        sendRequestWithDialogOnce(true, true, new RequestParams2("http://app.service.example/vUser/queryPrivilege", activity, map, VipPrivilegeListEntity.class), new ResultCallback<VipPrivilegeListEntity>() {
            @Override
            void onSuccess(VipPrivilegeListEntity vipPrivilegeListEntity) {
                // Any other code leaves the list, the adapter and both maps as they were.
                if (vipPrivilegeListEntity.code == 1) {
                    privileges.clear();
                    privileges.addAll(vipPrivilegeListEntity.obj.privilegeList);
                    // The adapter reads this same list, so notifying after clear and addAll
                    // redraws the new entries.
                    privilegeAdapter.notifyDataSetChanged();
                    for (int i = 0; i < privileges.size(); i++) {
                        // Integer keys box into the Object-keyed maps, so lookups need an Integer
                        // index.
                        privilegeNames.put(i, privileges.get(i).privilegeName);
                        privilegeTexts.put(i, privileges.get(i).privilegeText);
                    }
                }
            }

            @Override
            protected void onFail() {
                super.onFail();
                ToastUtils.showNetworkError(activity);
            }
        });
    }

    /**
     * The position argument is a list index, used to title the gift-bag dialog with that
     * privilege's name.
     */
    private void loadOvervalueBags(final int position) {
        sendRequestWithDialogOnce(true, true, new RequestParams2("http://app.service.example/vUser/queryOvervalueBag", activity, null, OvervalueBagListEntity.class), new ResultCallback<OvervalueBagListEntity>() {
            @Override
            void onSuccess(OvervalueBagListEntity overvalueBagListEntity) {
                if (overvalueBagListEntity.code == 1) {
                    overvalueBags.clear();
                    // Replaces rather than appends, so each dialog shows only the latest bag list.
                    overvalueBags.addAll(overvalueBagListEntity.obj);
                    DialogHelper.showGiftBagDialog(getActivity(), privileges.get(position).privilegeName, overvalueBags, new DialogHelper.ActionCallback() {
                        @Override
                        public void onAction() {
                            // The action only sends a request once a bag id has been reported;
                            // with selectedId 0 pressing it does nothing.
                            if (selectedId != 0) {
                                selectBag(selectedId, position);
                            }
                        }
                    }, new DialogHelper.GiftBagSelectListener() {
                        @Override
                        public void onGiftBagNameSelected(final String text) {
                            LogUtil.verbose("netutil", "回调的金额=" + text);
                            // Kept for the result dialog shown after a successful selection.
                            amount = text;
                        }

                        @Override
                        public void onGiftBagIdSelected(final long id) {
                            LogUtil.verbose("netutil", "回调的id=" + id);
                            selectedId = id;
                        }
                    });
                }
            }

            @Override
            protected void onFail() {
                super.onFail();
                ToastUtils.showNetworkError(activity);
            }
        });
    }

    private void selectBag(long id, final int position) {
        Map map = new HashMap();
        // The id is sent as a string, for example 42 becomes "42".
        map.put("id", "" + id);
        sendRequestWithDialogOnce(true, true, new RequestParams2("http://app.service.example/vUser/selectOvervalueBag", activity, map, VipPrivilegeListEntity.class), new ResultCallback<VipPrivilegeListEntity>() {
            @Override
            void onSuccess(VipPrivilegeListEntity vipPrivilegeListEntity) {
                if (vipPrivilegeListEntity.code == 1) {
                    // Clears the choice so the next dialog's action does nothing until a new bag
                    // is picked.
                    selectedId = 0;
                    // Combines the amount from the earlier choice with the number from this
                    // response.
                    DialogHelper.showBagDialog(getActivity(), "提示", amount, vipPrivilegeListEntity.obj.number);
                } else {
                    // A non-1 code shows the server's msg and keeps selectedId.
                    ToastUtils.showToast(activity, vipPrivilegeListEntity.msg);
                }
            }

            @Override
            protected void onFail() {
                ToastUtils.showNetworkError(activity);
            }
        });
    }

    /**
     * Called only from the user-class response, so classType is already set when showAnnounces
     * runs.
     */
    final void loadAnnounces() {
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", "vAnnounce");
        sendRequestWithDialogOnce(true, true, new RequestParams2("http://app.service.example/appcms/arcitleListData", activity, params, VipPrivilegeBannerOrText.class), new ResultCallback<VipPrivilegeBannerOrText>() {
            @Override
            void onSuccess(VipPrivilegeBannerOrText vipPrivilegeBannerOrText) {
                if (vipPrivilegeBannerOrText.code == 1) {
                    // Appends without clearing, so each successful response adds its titles after
                    // those already held.
                    articles.addAll(vipPrivilegeBannerOrText.obj);
                    showAnnounces();
                }
            }
        });
    }

    /**
     * Requests the banner list for the vBannerApp category; on code 1 the entries are appended and
     * shown.
     */
    private void loadBanners() {
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", "vBannerApp");
        sendRequestWithDialogOnce(true, true, new RequestParams2("http://app.service.example/cms/getLinkImage", activity, params, VipPrivilegeBannerOrText.class), new ResultCallback<VipPrivilegeBannerOrText>() {
            @Override
            void onSuccess(VipPrivilegeBannerOrText vipPrivilegeBannerOrText) {
                if (vipPrivilegeBannerOrText.code == 1) {
                    banners.addAll(vipPrivilegeBannerOrText.obj);
                    showBanners();
                }
            }
        });
    }

    private void loadUserClass() {
        sendRequestWithDialog(true, true, new RequestParams2("http://app.service.example/vUser/queryUserClass", activity, null, VipPrivilegeListEntity.class), new ResultCallback<VipPrivilegeListEntity>() {
            @Override
            void onSuccess(VipPrivilegeListEntity vipPrivilegeListEntity) {
                // Needs both code 1 and a non-null obj; otherwise no header field changes and
                // announcements are never requested.
                if (vipPrivilegeListEntity.code == 1 && vipPrivilegeListEntity.obj != null) {
                    classType = vipPrivilegeListEntity.obj.classType;
                    // With real-name status 1 the real name is shown; otherwise the masked phone
                    // number.
                    if (SelbeTixApplication.userinfo != null && SelbeTixApplication.userinfo.realNameOrNot == 1) {
                        tvVipName.setText(SelbeTixApplication.userinfo.realName);
                    } else if (SelbeTixApplication.userinfo != null) {
                        // Keeps characters 0 to 2 and 7 to 10 and puts four asterisks between
                        // them, so the phone string needs at least 11 characters.
                        tvVipName.setText(SelbeTixApplication.userinfo.mobilePhone.substring(0, 3) + "****" + SelbeTixApplication.userinfo.mobilePhone.substring(7, 11));
                    }
                    // A circle-cropped avatar loads only for a logged-in user with a non-empty
                    // headImg; otherwise the default head drawable is shown.
                    if (SelbeTixApplication.isLogin && SelbeTixApplication.userinfo != null && !StringUtils.isNullOrEmptyString(SelbeTixApplication.userinfo.headImg)) {
                        Glide.with(activity).load(SelbeTixApplication.userinfo.headImg).placeholder(R.drawable.default_head).error(R.drawable.default_head).transform(new CircleCropTransformation(activity)).into(imVipHead);
                    } else {
                        Glide.with(activity).load("").placeholder(R.drawable.default_head).error(R.drawable.default_head).into(imVipHead);
                    }
                    // Html.fromHtml renders the day count in a white font span inside the label.
                    tvVipTime.setText(Html.fromHtml("您的V+累积天数:" + "<font color='#ffffff'>" + vipPrivilegeListEntity.obj.cumulativeDays + "</font>" + "天"));
                    // For classes 1 and 2 the status button changes only when status is 1; other
                    // status values leave it as the layout set it.
                    switch (vipPrivilegeListEntity.obj.classType) {
                        case 0: //未成为会员
                            llVipUplevel.setVisibility(View.VISIBLE);
                            btVipPrivilegeOkExp.setVisibility(View.GONE);
                            break;
                        case 1: //会员
                            if (vipPrivilegeListEntity.obj.status == 1) {
                                btVipPrivilegeOkExp.setText("特权生效中");
                                btVipPrivilegeOkExp.setBackgroundResource(R.drawable.privilege_ok);
                            }
                            break;
                        case 2: //体验会员
                            if (vipPrivilegeListEntity.obj.status == 1) {
                                // Shows the remaining trial days inside the button text.
                                btVipPrivilegeOkExp.setText("体验特权生效中(剩余" + vipPrivilegeListEntity.obj.tryoutDays + "天)");
                                btVipPrivilegeOkExp.setBackgroundResource(R.drawable.privilege_exp);
                            }
                            break;
                    }
                    // Started here so the announcement choice sees the member class just set.
                    loadAnnounces();
                }
            }

            @Override
            protected void onFail() {
                ToastUtils.showNetworkError(activity);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super; from here on every bound view field is null.
        binder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info("netutil","置顶");
        // Scrolls the page back to the top each time the fragment resumes.
        sl_layout.fullScroll(View.FOCUS_UP);
    }

    /**
     * Draws one row per privilege and wires each row's taps to the dialog and dispatch code above.
     */
    class PrivilegeAdapter extends BaseAdapter {
        List<PrivilegeEntity> privileges = new ArrayList<>();

        public PrivilegeAdapter(List<PrivilegeEntity> privileges) {
            // Points at the fragment's own list rather than keeping a separate copy, so changes
            // made in loadPrivileges show after notifyDataSetChanged.
            this.privileges = VipUserFragment.this.privileges;
        }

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
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated and their views cached in a ViewHolder tag; recycled rows
            // reuse the cached lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_vip_privilege, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_vip_privilege_list_title);
                holder.iconView = (ImageView) convertView.findViewById(R.id.im_vip_privilege_list_icon);
                holder.helpView = (ImageView) convertView.findViewById(R.id.im_vip_privilege_list_help);
                holder.lookButton = (TextView) convertView.findViewById(R.id.bt_vip_privilege_look);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_privilege_list_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(privileges.get(position).privilegeName);
            // The tag records which entry the row now shows, since rows are recycled.
            holder.layout.setTag(position);
            // A lightStatus of 0 greys out the look button and disables it; any other value
            // enables it and attaches the click.
            if (privileges.get(position).lightStatus == 0) {
                holder.lookButton.setBackgroundResource(R.drawable.look_privilege_grey);
                holder.lookButton.setEnabled(false);
            } else {
                holder.lookButton.setEnabled(true);
                holder.lookButton.setBackgroundResource(R.drawable.look_privilege);
                holder.lookButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLookClick(position, v);
                    }
                });
            }
            // menuType 0 to 4 picks one of five icons; any other value keeps whatever icon a
            // recycled row showed.
            switch (privileges.get(position).menuType) {
                case 0:
                    holder.iconView.setImageResource(R.drawable.privilege_icon1);
                    break;
                case 1:
                    holder.iconView.setImageResource(R.drawable.privilege_icon2);
                    break;
                case 2:
                    holder.iconView.setImageResource(R.drawable.privilege_icon3);
                    break;
                case 3:
                    holder.iconView.setImageResource(R.drawable.privilege_icon4);
                    break;
                case 4:
                    holder.iconView.setImageResource(R.drawable.privilege_icon5);
                    break;
            }
            // New listeners are made on every bind so a recycled row carries its current position,
            // not the position it was first drawn for.
            holder.helpView.setOnClickListener(new PrivilegeClickListener(position));
            holder.titleView.setOnClickListener(new PrivilegeClickListener(position));
            holder.iconView.setOnClickListener(new PrivilegeClickListener(position));
            holder.layout.setOnClickListener(new PrivilegeClickListener(position));
            return convertView;
        }

        /**
         * Forwards the entry's menuType and list index, matching the argument order
         * onPrivilegeClick expects.
         */
        final void onLookClick(int position, View view) {
            onPrivilegeClick(privileges.get(position).menuType, position);
        }

        class ViewHolder {
            TextView titleView;
            ImageView iconView;
            ImageView helpView;
            TextView lookButton;
            LinearLayout layout;
        }
    }
}
