/*
 * Shows and edits the signed-in user's account settings, reading the shared
 * SelbeTixApplication.userinfo and relabelling each row on every resume. Taps on rows open other
 * activities or dialogs, or ask the server for a pay-password page address that is loaded into the
 * host activity's WebViewFragment. An avatar change runs camera or gallery, then the system crop,
 * then compression to about 100 KB and a multipart upload, chained through request codes 1, 2 and
 * 3 in onActivityResult. Logout calls the server, then clearLoginInfo blanks in-memory and stored
 * credentials, broadcasts "login_success" and finishes the host. createContentView must build the
 * views before onResumed relabels them, and initData may start a pay-password flow straight away.
 */
package com.selbetix.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selbetix.R;
import com.selbetix.activity.BindBackCardActivity;
import com.selbetix.activity.LockActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.ResetLoginPasswordActivity;
import com.selbetix.activity.SetnameActivity;
import com.selbetix.activity.UserAccountActivity;
import com.selbetix.activity.UserAccountNextActivity;
import com.selbetix.activity.UserAddressActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.CheckPhone;
import com.selbetix.domain.GetPayPasswordURL;
import com.selbetix.domain.SetPaypasswordURL;
import com.selbetix.domain.UploadHeadEntity;
import com.selbetix.domain.WebviewEvent;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.CircleCropTransformation;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.SpUtils;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MineItemView;
import com.selbetix.view.MyToast;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * 个人设置
 */
public class UserAccountFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Greeting line, filled in showAccountInfo with the masked phone number or a bare "hi".
     */
    private TextView tvUserName;
    private TextView tvRealName;
    private MineItemView realNameItem;
    private MineItemView bindPhoneItem;
    private MineItemView bindCardItem;
    private MineItemView payPasswordItem;
    private MineItemView loginPasswordItem;
    private MineItemView handPasswordItem;
    private MineItemView addressItem;
    private MineItemView riskItem;
    private Button exitButton;
    /**
     * Bottom sheet with the three avatar options; viewBg is a backdrop view shown only while it is
     * open.
     */
    private PopupWindow photoPopup;
    private View viewBg;

    private View popupView;
    private TextView getPhotoText;
    private TextView takePhotoText;
    private TextView cancelText;

    private ImageView headImage;

    /**
     * Camera output target, set in takePhoto and read back when request code 2 returns, because
     * the camera result Intent is not relied on to carry the image address.
     */
    private Uri photoUri;
    /**
     * 头像存储路径
     */
    private String imagePath;
    /**
     * Created anew for each upload, so every upload gets the 60 second timeout set in uploadImage.
     */
    private HttpUtils httpUtils;

    /**
     * 上传的图片
     */
    private File imageFile;

    /**
     * Runs on every return to the page, so changes made in the activities launched from here (real
     * name, card, gesture password) show up without rebuilding the view.
     */
    @Override
    protected void onResumed() {
        super.onResumed();
        //刷新账户信息显示
        showAccountInfo();
    }

    /**
     * Builds the avatar popup once; all three option texts report to this fragment's onClick,
     * which dismisses the popup before acting.
     */
    private void initPopup() {
        popupView = LayoutInflater.from(activity).inflate(R.layout.pop_getphoto, null);
        getPhotoText = (TextView) popupView.findViewById(R.id.tv_get_photo);
        takePhotoText = (TextView) popupView.findViewById(R.id.tv_take_photo);
        cancelText = (TextView) popupView.findViewById(R.id.tv_cancle);
        cancelText.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        getPhotoText.setOnClickListener(this);

        // Full screen width and as tall as its content.
        photoPopup = new PopupWindow(popupView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);

        // 点击外部dismiss
        photoPopup.setOutsideTouchable(true);

        // Focus plus a non-null background let the outside-touch setting dismiss the popup; on
        // older Android releases a PopupWindow with no background does not handle outside touches.
        photoPopup.setFocusable(true);
        photoPopup.setBackgroundDrawable(new ColorDrawable());
        // Every way of closing the popup (an option, cancel or an outside touch) ends here, so the
        // backdrop never stays visible after the sheet is gone.
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewBg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示PopupWindow
     */

    private void showPopup() {
        // The backdrop is shown before the sheet and hidden again by the dismiss listener.
        viewBg.setVisibility(View.VISIBLE);
        // The anchor row only supplies a window token; Gravity.BOTTOM with zero offsets puts the
        // sheet at the bottom edge of the window.
        photoPopup.showAtLocation(handPasswordItem, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Both are copied from the host activity's Intent in initData and only decide whether a
     * pay-password flow starts on entry.
     */
    private boolean hasDataExtra;
    private int fromSource;
    /**
     * Set in initData; the pay-password callbacks and the upload use it for the title, the
     * fragment list, the error view and the loading dialog.
     */
    UserAccountActivity accountActivity;

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.user_account, null);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvRealName = ((TextView) view.findViewById(R.id.tv_user_real_name));
        realNameItem = (MineItemView) view.findViewById(R.id.mv_realname);
        bindPhoneItem = (MineItemView) view.findViewById(R.id.mv_bind_phone);
        bindCardItem = (MineItemView) view.findViewById(R.id.mv_bind_card);
        payPasswordItem = (MineItemView) view.findViewById(R.id.mv_pay_password);
        loginPasswordItem = (MineItemView) view.findViewById(R.id.mv_login_password);
        handPasswordItem = (MineItemView) view.findViewById(R.id.mv_hand_password);
        addressItem = (MineItemView) view.findViewById(R.id.mv_my_address);
        riskItem = (MineItemView) view.findViewById(R.id.mv_hand_fenxian);
        exitButton = (Button) view.findViewById(R.id.bt_exit);
        headImage = (ImageView) view.findViewById(R.id.iv_account_heard);
        viewBg = view.findViewById(R.id.view_bg);

        // A stored head URL is loaded and circle-cropped; without one an empty address is loaded
        // so Glide falls back to the default head drawable, still cropped to a circle.
        if (SelbeTixApplication.userinfo != null && !StringUtils.isNullOrEmptyString(SelbeTixApplication.userinfo.headImg)) {
            Glide.with(activity).load(SelbeTixApplication.userinfo.headImg).placeholder(R.drawable.default_head).error(R.drawable.default_head)
                    .transform(new BitmapTransformation[]{new CircleCropTransformation(activity)}).into(headImage);
        } else {
            Glide.with(activity).load("").placeholder(R.drawable.default_head).error(R.drawable.default_head)
                    .transform(new BitmapTransformation[]{new CircleCropTransformation(activity)}).into(headImage);
        }

        // The popup must exist before the head image gets its listener, since tapping the head
        // calls showPopup.
        initPopup();
        bindListeners();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast assumes this fragment is only hosted by UserAccountActivity; any other host
        // fails here.
        accountActivity = (UserAccountActivity) getActivity();

        hasDataExtra = accountActivity.getIntent().getBooleanExtra("data", false);
        fromSource = accountActivity.getIntent().getIntExtra("from", 0);
        // Only "from" equal to 1 starts a pay-password flow on entry: a "data" extra of true
        // requests the set page, false the modify page; every other value just shows the settings
        // page.
        if (fromSource == 1) {
            if (hasDataExtra) {
                setPayPassword();
            } else {
                modifyPayPassword();
            }
        }
    }

    private void bindListeners() {
        realNameItem.setOnClickListener(this);
        bindPhoneItem.setOnClickListener(this);
        bindCardItem.setOnClickListener(this);
        payPasswordItem.setOnClickListener(this);
        loginPasswordItem.setOnClickListener(this);
        handPasswordItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        riskItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the popup options and the page rows, so the ids of both layouts
        // share this switch.
        switch (v.getId()) {
            case R.id.tv_take_photo:
                photoPopup.dismiss();
                // Only checks the permission; when it is missing a toast is shown and nothing
                // launches, but the popup is already closed.
                if (checkStoragePermission()) {
                    takePhoto();
                }
                break;
            case R.id.tv_get_photo:
                photoPopup.dismiss();
                if (checkStoragePermission()) {
                    pickImageFromGallery();
                }
                break;
            case R.id.tv_cancle:
                photoPopup.dismiss();
                break;
            case R.id.iv_account_heard:
                showPopup();
                break;

            // 设置姓名
            case R.id.tv_user_real_name:
                startActivity(new Intent(activity, SetnameActivity.class));
                break;

            case R.id.mv_realname:
                //实名制认证
                if (1 == SelbeTixApplication.userinfo.realNameOrNot) {
                    startActivity(new Intent(activity,
                            UserAccountNextActivity.class).putExtra("type", 1));
                } else {
                    startActivity(new Intent(activity, SetnameActivity.class).putExtra("type", 0));
                }
                break;
            case R.id.mv_bind_phone:
                startActivity(new Intent(activity,
                        UserAccountNextActivity.class).putExtra("type", 2));
                break;
            case R.id.mv_bind_card://绑定银行卡
                // 账户类型为1或5的企业用户不支持在APP绑卡，只给出提示
                if (1 == SelbeTixApplication.userinfo.userAccountType
                        || 5 == SelbeTixApplication.userinfo.userAccountType) {
                    DialogHelper.showTwoButtonDialog(getActivity(), "",
                            "企业用户（基本户）请通过PC电脑操作，APP暂不支持", "", "知道了", 0, 0, null, null);
                } else {
                    // Order of checks: a card already bound opens its details (type 3); a verified
                    // user without a card goes to binding (type 4); an unverified user must first
                    // verify, via SetnameActivity with data 2.
                    if (SelbeTixApplication.userinfo.bankCard != null) {
                        startActivity(new Intent(activity,
                                UserAccountNextActivity.class).putExtra("type", 3));
                    } else if (1 == SelbeTixApplication.userinfo.realNameOrNot) {// 已实名认证
                        startActivity(new Intent(activity,
                                UserAccountNextActivity.class).putExtra("type", 4));
                    } else {
                        startActivity(new Intent(activity,
                                SetnameActivity.class).putExtra("data", 2));
                    }
                }

                break;
            case R.id.mv_pay_password:
                // Prerequisites are checked in order: real name first, then bank card, then
                // isSetPayPwd picks set (0) or modify (1); any other isSetPayPwd value does
                // nothing.
                if (0 == SelbeTixApplication.userinfo.realNameOrNot) {
                    showRealNameDialog();
                } else if (SelbeTixApplication.userinfo.bankCard == null) {
                    showBindCardDialog();
                } else if (0 == SelbeTixApplication.userinfo.isSetPayPwd) {
                    setPayPassword();
                } else if (1 == SelbeTixApplication.userinfo.isSetPayPwd) {
                    modifyPayPassword();
                }
                break;

            case R.id.mv_hand_fenxian: //实名认证后才能风险等级测评

                if (1 == SelbeTixApplication.userinfo.realNameOrNot) {
                    // riskRank 0 is the unrated state (shown as not assessed in showAccountInfo)
                    // and opens the questionnaire page; any other value opens the result page.
                    // Both addresses carry userId, token and the app version as query parameters.
                    if (SelbeTixApplication.userinfo.riskRank == 0) {
                        IntentLauncher.startWithData(getActivity(), WebViewActivity.class,
                                "http://app.finance.example/business/beforRisk?termType=1&userId=" + SelbeTixApplication.userinfo.userId
                                        + "&token=" + SelbeTixApplication.userinfo.token + "&version=" + DensityUtil.getVersionName(activity) + "&from=1");
                    } else {
                        IntentLauncher.startWithData(getActivity(), WebViewActivity.class,
                                "http://app.finance.example/business/riskResult?termType=1&userId=" + SelbeTixApplication.userinfo.userId
                                        + "&token=" + SelbeTixApplication.userinfo.token + "&version=" + DensityUtil.getVersionName(activity) + "&from=1");
                    }
                } else {
                    // Unverified users are sent to verify their real name before any risk test.
                    startActivity(new Intent(activity, SetnameActivity.class));
                }
                break;

            case R.id.mv_login_password:
                startActivity(new Intent(activity, ResetLoginPasswordActivity.class));
                break;


            case R.id.mv_hand_password:
                // The gesture flag is stored per user under the key prefix plus userId, the same
                // key showAccountInfo reads; "from" 12 opens LockActivity to modify and 11 to set
                // a new gesture.
                if (SpUtils.getBoolean(activity, LockActivity.hasGesturePasswordKey + SelbeTixApplication.userinfo.userId)) {
                    //修改手势密码
                    startActivity(new Intent(activity, LockActivity.class).putExtra("from", 12));
                } else {
                    startActivity(new Intent(activity, LockActivity.class).putExtra("from", 11));
                }
                break;

            case R.id.mv_my_address:
                startActivity(new Intent(activity, UserAddressActivity.class));
                break;
            case R.id.bt_exit: //退出登录
                showLogoutDialog();
                break;
        }
    }

    /**
     * Masks the phone by keeping characters 0–2 and 7–10, e.g. "13812345678" becomes
     * "138****5678"; substring(7, 11) requires at least 11 characters.
     */
    private void showAccountInfo() {
        if (SelbeTixApplication.userinfo != null && SelbeTixApplication.userinfo.mobilePhone != null) {
            tvUserName.setText("hi,"
                    + SelbeTixApplication.userinfo.mobilePhone.substring(0, 3) + "****"
                    + SelbeTixApplication.userinfo.mobilePhone.substring(7, 11));
        } else {
            tvUserName.setText("hi");
        }
        // 判断是否实名
        if (1 == SelbeTixApplication.userinfo.realNameOrNot) {
            tvRealName.setText(SelbeTixApplication.userinfo.realName);
            realNameItem.getTv_right().setText("已认证");
            realNameItem.getTv_right().setTextColor(Color.rgb(102, 102, 102));
        } else {
            // The real-name text becomes clickable only here, in the unverified branch, which
            // routes to SetnameActivity through onClick.
            tvRealName.setOnClickListener(this);
            realNameItem.getTv_right().setText("设置");
            // Across this method blue (0x30, 0xad, 0xf2) marks an action still to do ("设置") and
            // grey 102 marks a completed or changeable item.
            realNameItem.getTv_right().setTextColor(Color.rgb(0x30, 0xad, 0xf2));
            tvRealName.setText("未实名认证>");
        }

        if (SelbeTixApplication.userinfo != null && SelbeTixApplication.userinfo.mobilePhone != null) {
            //这里直接显示手机号
            bindPhoneItem.getTv_right().setText(SelbeTixApplication.userinfo.mobilePhone.substring(0, 3) + "****"
                    + SelbeTixApplication.userinfo.mobilePhone.substring(7, 11));
        } else {
            bindPhoneItem.getTv_right().setText("");
        }


        // A non-null bankCard object is the only test for a bound card, the same test onClick
        // uses.
        if (SelbeTixApplication.userinfo.bankCard != null) {
            bindCardItem.getTv_right().setText("修改");
            bindCardItem.getTv_right().setTextColor(Color.rgb(102, 102, 102));
        } else {
            bindCardItem.getTv_right().setText("设置");
            bindCardItem.getTv_right().setTextColor(Color.rgb(0x30, 0xad, 0xf2));
        }
        //已经设置支付密码
        if (1 == SelbeTixApplication.userinfo.isSetPayPwd) {
            payPasswordItem.getTv_right().setText("修改");
            payPasswordItem.getTv_right().setTextColor(Color.rgb(102, 102, 102));
            //还没有设置支付密码
        } else {
            payPasswordItem.getTv_right().setText("设置");
            payPasswordItem.getTv_right().setTextColor(Color.rgb(0x30, 0xad, 0xf2));
        }
        //最新风险等级
        if (SelbeTixApplication.userinfo.riskRank == 0) {
            riskItem.getTv_right().setText("未测评");
        } else {
            // Once rated, the server's risk result text is shown as is.
            riskItem.getTv_right().setText(SelbeTixApplication.userinfo.riskResult);
        }
        //所有用户都默认可以修改登陆密码
        loginPasswordItem.getTv_right().setText("修改");
        loginPasswordItem.getTv_right().setTextColor(Color.rgb(102, 102, 102));

        //手势密码
        if (SpUtils.getBoolean(activity, LockActivity.hasGesturePasswordKey + SelbeTixApplication.userinfo.userId)) {
            //修改手势密码
            handPasswordItem.getTv_right().setText("修改");
            handPasswordItem.getTv_right().setTextColor(Color.rgb(102, 102, 102));
        } else {
            //设置手势密码
            handPasswordItem.getTv_right().setText("设置");
            handPasswordItem.getTv_right().setTextColor(Color.rgb(0x30, 0xad, 0xf2));
        }

    }

    /**
     * 显示实名认证dialog
     */
    private void showRealNameDialog() {
        // Only a confirm button is given text; confirming opens SetnameActivity with data 2, the
        // same screen the bind-card row uses for unverified users.
        DialogHelper.showTwoButtonDialog(getActivity(), "",
                "亲~请先完成实名认证，再设置支付密码。", "", "去认证", 0, 0, null,
                new DialogHelper.ActionCallback() {

                    @Override
                    public void onAction() {
                        startActivity(new Intent(activity,
                                SetnameActivity.class).putExtra("data", 2));
                    }
                });
    }

    /**
     * 显示绑卡dialog
     */
    private void showBindCardDialog() {
        // Confirming opens BindBackCardActivity with data 0.
        DialogHelper.showTwoButtonDialog(getActivity(), "",
                "亲~请先完成绑卡，再设置支付密码。", "", "去绑卡", 0, 0, null,
                new DialogHelper.ActionCallback() {

                    @Override
                    public void onAction() {
                        startActivity(new Intent(activity,
                                BindBackCardActivity.class).putExtra("data", 0));
                    }
                });
    }

    /**
     * 设置支付密码
     */
    private void setPayPassword() {
        // Asks the server for the page address used to set a pay password; this response keeps its
        // code and address under a nested results object.
        RequestParams2 params = new RequestParams2("http://app.finance.example/auth/accountDetail/setPayPassword", activity, null,
                SetPaypasswordURL.class);
        sendRequestWithDialog(true, true, params, new ResultCallback<SetPaypasswordURL>() {

            @Override
            public void onSuccess(SetPaypasswordURL result) {
                // Code 1 is success; any other code shows the server's message and stays on this
                // page.
                if (1 == result.results.code) {
                    // Marks on the host that a sub page is showing and retitles it before swapping
                    // in the web page.
                    accountActivity.subPageShown = true;
                    accountActivity.showTitle("设置支付密码");
                    // Relies on the host's fragment list holding the WebViewFragment at index 1
                    // and this account fragment at index 0; the event pairs the returned address
                    // with that account fragment.
                    WebViewFragment webFragment = (WebViewFragment) accountActivity
                            .getFragments().get(1);
                    addFragment(webFragment);
                    webFragment.loadContent(new WebviewEvent(result.results.obj, (UserAccountFragment) (accountActivity.getFragments().get(0))));
                } else {
                    MyToast.makeText(activity, result.msg, MyToast.ONLY_TEXE).show();
                }
            }

            @Override
            public void onFail() {
                // A request failure shows the host's network error view instead of a toast.
                accountActivity.showNetError();
            }
        });
    }

    /**
     * 修改支付密码
     */
    private void modifyPayPassword() {
        // Same flow as setPayPassword, but this response carries code and address at the top
        // level.
        RequestParams2 params = new RequestParams2("http://app.finance.example/auth/accountDetail/modifyPayPassword", activity, null,
                GetPayPasswordURL.class);
        sendRequestWithDialog(true, true, params, new ResultCallback<GetPayPasswordURL>() {

            @Override
            public void onSuccess(GetPayPasswordURL result) {
                if (1 == result.code) {
                    accountActivity.showTitle("修改支付密码");
                    accountActivity.subPageShown = true;
                    WebViewFragment webFragment = (WebViewFragment) accountActivity
                            .getFragments().get(1);
                    addFragment(webFragment);
                    webFragment.loadContent(new WebviewEvent(result.obj, (UserAccountFragment) (accountActivity.getFragments().get(0))));
                } else {
                    MyToast.makeText(activity, result.msg, MyToast.ONLY_TEXE).show();
                }
            }

            @Override
            public void onFail() {
                accountActivity.showNetError();
            }
        });
    }

    private void showLogoutDialog() {
        // 0xff0075ff is an opaque ARGB colour applied to both dialog buttons.
        DialogHelper.showTwoButtonDialog(getActivity(), "退出登录", "您确定要退出当前账号吗？", "取消",
                "确定", 0xff0075ff, 0xff0075ff, null,
                new DialogHelper.ActionCallback() {

                    @Override
                    public void onAction() {
                        logout();
                    }
                });
    }

    private void logout() {
        sendRequestWithDialog(true, true, new RequestParams2("http://app.finance.example/auth/logout", activity, null,
                CheckPhone.class), new ResultCallback<CheckPhone>() {

            @Override
            public void onSuccess(CheckPhone result) {
                // A null result is ignored with no message.
                if (result != null) {
                    if (1 == result.code) {
                        SelbeTixApplication.isLogin = false;
                        // Ends the signed-in profile in the analytics library before local state
                        // is cleared.
                        MobclickAgent.onProfileSignOff();
                        clearLoginInfo();
                    } else {
                        MyToast.makeText(activity, result.msg, MyToast.ONLY_TEXE).show();
                    }

                }

            }

            @Override
            public void onFail() {
                ToastUtils.showNetworkError(activity);
            }
        });
    }

    /**
     * 清除登录信息并关闭页面
     */
    final void clearLoginInfo() {
        // Blanks rather than nulls the ids, token and session fields in memory and in preferences,
        // so code reading them later gets empty strings instead of null.
        SelbeTixApplication.isLogin = false;
        SelbeTixApplication.userinfo.userId = "";
        SelbeTixApplication.userinfo.token = "";
        SelbeTixApplication.appHandle.path = "";
        SelbeTixApplication.appHandle.sessionId = "";
        SelbeTixApplication.appHandle.domain = "";
        SpUtils.putString(activity, "userId", "");
        SpUtils.putString(activity, "token", "");

        //退出登录，停止服务
        if (MainActivity.patternServiceIntent != null) {
            getActivity().stopService(MainActivity.patternServiceIntent);
        }

        // Sent after the state is cleared so receivers see the logged-out user; the avatar upload
        // sends the same action after a new head image is stored.
        Intent intent = new Intent("login_success");
        getActivity().sendBroadcast(intent);
        // Closing the host ends the settings screen along with this fragment.
        getActivity().finish();
    }


    /**
     * 从Gallery获取图片
     */
    private void pickImageFromGallery() {
        // Picks one image from external media; the result returns with request code 1 and its
        // address in data.getData().
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
        photoPickerIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(photoPickerIntent, 1);

    }

    private void takePhoto() {
        // Request code 2; the camera writes into the file created below instead of returning a
        // thumbnail.
        Intent intent = new Intent(
                "android.media.action.IMAGE_CAPTURE");

        // Asks for high quality capture (value 1).
        intent.putExtra("android.intent.extra.videoQuality", 1);

        // The empty file is created first so the camera has a concrete path to write into.
        File file = new File(createImagePath());
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Kept in the field because onActivityResult for code 2 crops from this address.
        photoUri = Uri.fromFile(file);
        //图片的uri在sd卡的图片库刷新
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));

        // With EXTRA_OUTPUT set the full image goes to the file, which is why the result Intent is
        // not read for code 2.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 2);

    }

    /**
     * Builds a unique path under a fixed folder on external storage, named by the current
     * millisecond time with a .jpg suffix; mkdirs creates missing folders and its result is not
     * checked.
     */
    private String createImagePath() {
        String dir = Environment.getExternalStorageDirectory()
                + "/miaojie/image/";
        String fileName = System.currentTimeMillis() + ".jpg";
        new File(dir).mkdirs();
        return dir + fileName;
    }

    /**
     * Asks the system crop screen for a square 1:1 crop scaled to 1600 by 1600 pixels; with
     * return-data false the result is written to imageFile rather than sent back in the Intent.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1600);
        intent.putExtra("outputY", 1600);
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // imagePath and imageFile set here are what compressAndUploadImage reads when request code
        // 3 returns, so a crop must run before any upload.
        imagePath = createImagePath();
        imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        //图片的uri在sd卡的图片库刷新
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
        startActivityForResult(intent, 3);
    }

    /**
     * Returns false and shows a toast when write access to external storage is not granted; it
     * never asks the user for the permission.
     */
    private boolean checkStoragePermission() {
        boolean result = true;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            result = false;
            ToastUtils.showToast(activity, "请先授权读取sd卡权限");
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which ends the avatar chain at that step.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: // get image from Gallery
                    // Gallery (1) and camera (2) results both go to the crop, whose result (3)
                    // triggers compression and upload.
                    cropImage(data.getData());
                    break;
                case 2:   //take photo
                    cropImage(photoUri);
                    break;
                case 3:     //crop image
                    compressAndUploadImage();
                    break;
            }
        }
    }

    /**
     * Loops down JPEG quality until size / 1024 is at most 100; integer division lets up to 103423
     * bytes pass. For example 250 KB at quality 100, then 140 KB at 90, then 95 KB at 80 stops the
     * loop.
     */
    public void compressAndUploadImage() {
        //压缩图片至100KB以内后上传
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        while (baos.toByteArray().length / 1024 > 100) {
            // Clearing the stream before each attempt keeps every size measured from one
            // compression, not the sum of several.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        FileOutputStream fos = null;
        try {
            // The compressed bytes overwrite the crop output file, and that same file is what
            // uploadImage sends.
            fos = new FileOutputStream(imageFile);
            fos.write(baos.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        uploadImage();
    }

    private void uploadImage() {
        // The host's loading dialog is shown only if it exists and is not already showing; every
        // callback path below dismisses it.
        if (accountActivity.loadingDialog != null && !accountActivity.loadingDialog.isShowing()) {
            accountActivity.loadingDialog.show();
        }
        // Timeout of 60 * 1000 = 60000 ms.
        httpUtils = new HttpUtils(60 * 1000);
        RequestParams params = new RequestParams();
        // Sent as a multipart form with the user's id and token beside the image file part.
        params.addBodyParameter("accessPort", "4");
        params.addBodyParameter("version", DensityUtil.getVersionName(activity));
        params.addBodyParameter("userId", SelbeTixApplication.userinfo.userId);
        params.addBodyParameter("token", SelbeTixApplication.userinfo.token);
        params.addBodyParameter("file", imageFile);

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.finance.example/auth/app_3_0/borrowInvest/uploadPicture", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                //网络失败
                ToastUtils.showToast(getActivity(), "上传失败，请检查网络后重试。");
                if (accountActivity.loadingDialog != null && accountActivity.loadingDialog.isShowing()) {
                    accountActivity.loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (accountActivity.loadingDialog != null && accountActivity.loadingDialog.isShowing()) {
                    accountActivity.loadingDialog.dismiss();
                }
                // JSON parse errors or a missing field are caught and only printed, leaving the
                // old head image in place.
                try {
                    LogUtil.info("netutil", "上传图片" + responseInfo.result);
                    Gson gson = new Gson();
                    UploadHeadEntity uploadHeadEntity = gson.fromJson(responseInfo.result, UploadHeadEntity.class);
                    if (uploadHeadEntity.code == 1) {
                        LogUtil.error("uploadHead", "uploadHeadEntity.obj == " + uploadHeadEntity.obj);
                        // Storing the returned address in the shared userinfo lets
                        // createContentView load the new head next time the page is built.
                        SelbeTixApplication.userinfo.headImg = uploadHeadEntity.obj;
                        if (accountActivity.loadingDialog != null && accountActivity.loadingDialog.isShowing()) {
                            accountActivity.loadingDialog.dismiss();
                        }

                        // Tells receivers of "login_success" to refresh user details, the same
                        // action logout sends.
                        Intent intent = new Intent("login_success");
                        activity.sendBroadcast(intent);

                        // Reloads the head view at once with the same placeholder and circle crop
                        // as createContentView.
                        Glide.with(activity).load(SelbeTixApplication.userinfo.headImg).placeholder(R.drawable.default_head).error(R.drawable.default_head)
                                .transform(new BitmapTransformation[]{new CircleCropTransformation(activity)}).into(headImage);

                    } else {
                        // A non-success code shows the server's message; the dialog was already
                        // dismissed above.
                        ToastUtils.showToast(activity, uploadHeadEntity.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
