/*
 * Base class for the app's screens. onCreate locks portrait, restores the saved user into the
 * shared application state, registers the activity and builds the loading dialog before calling
 * the subclass's initView, which is expected to call initLayout to install the title-bar layout.
 * The request methods run a RequestTask on the thread pool, and it posts its outcome to a
 * ResponseHandler that hides the dialog and calls the Callback on the requesting thread.
 * Cancelling the dialog bumps cancelGeneration so older tasks fail silently. Lifecycle hooks add
 * analytics page tracking, Tinker patch pausing, push-URL handling and slide transitions.
 */
package com.selbetix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BaseBean;
import com.selbetix.domain.Login;
import com.selbetix.network.RequestParams2;
import com.selbetix.network.ThreadPoolManager;
import com.selbetix.tinker.util.TinkerUtils;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.NetUtil;
import com.selbetix.util.StatusBarUtils;
import com.selbetix.util.StringUtils;
import com.selbetix.view.BaseLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AutoLayoutActivity {
    protected BaseLayout layout;
    public Context context;

    private ThreadPoolManager requestManager;
    public Dialog loadingDialog;
    private List<Fragment> fragments;
    /**
     * Bumped by onDialogCancel; each RequestTask records the value when it is built and compares
     * it when it fails, and volatile makes the UI-thread increment visible to pool threads.
     */
    private volatile int cancelGeneration;
    /**
     * When false, handlePushUrl does not open the pending push URL, but it still clears it.
     */
    protected boolean pushEnabled = true;
    private boolean cancelOnDialogDismiss;
    private boolean cancelOnBack;
    /**
     * Set only from saved state in onCreate, and copied into SelbeTixApplication.userinfo when
     * present.
     */
    private Login.UserInfo userInfo;
    /**
     * Holds a color resource id, not a color value; applyStatusBar compares it with the white
     * default to choose a light status bar, so subclasses change it before initLayout runs.
     */
    public int titleColor = R.color.ffffffff;

    /**
     * Shared by every title-bar view wired in initLayout; it sends each click to an overridable
     * hook by view id and ignores ids not listed.
     */
    View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    //左边返回按钮点击事件
                    onBackClick();
                    break;
                case R.id.tv_title:
                    onTitleClick();
                    break;
                case R.id.tv_loaning_again:
                    onRetryClick();
                    break;
                case R.id.iv_title_pic:
                    onTitlePicClick();
                    break;
                case R.id.ll_title_right:
                    onRightClick(layout.ll_title_right);
                    break;
                default:
                    break;
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置屏幕不旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        context = this;

        // Refills the static SelbeTixApplication.userinfo when the activity is recreated from
        // saved state.
        if (savedInstanceState != null) {
            this.userInfo = (Login.UserInfo) savedInstanceState.get("userinfo");
        }
        // userInfo stays null on a fresh start, so the static user is overwritten only when a
        // saved copy existed.
        if (userInfo != null)
            SelbeTixApplication.userinfo = userInfo;
        SelbeTixApplication.addActivity(this);
        requestManager = ThreadPoolManager.getInstance();
        // The request manager, dialog and fragment list are built before initView because
        // subclasses may start requests from it, and the request methods use the first two.
        loadingDialog = DialogHelper.showProgressDialog(context);
        fragments = new ArrayList<>();
        initView();

        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    public void startActivity(Intent intent) {
        // overridePendingTransition only takes effect when it is called right after startActivity
        // or finish, hence the call after super.
        super.startActivity(intent);

        playEnterAnimation();
    }

    @Override
    public void finish() {
        super.finish();

        playExitAnimation();
    }

    protected void playEnterAnimation() {
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.hold);
    }

    protected void playExitAnimation() {
        overridePendingTransition(R.anim.hold, R.anim.base_slide_right_out);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        try {
            // Pairs with the restore in onCreate under the same "userinfo" key; any exception is
            // printed and ignored, so saving state never aborts.
            bundle.putSerializable("userinfo", SelbeTixApplication.userinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Meant to be called from a subclass's initView; until it runs layout is null, and the title
     * and header setters below dereference it.
     */
    protected void initLayout(int resId) {
        layout = new BaseLayout(this, resId);
        setContentView(layout);
        layout.iv_left.setOnClickListener(titleClickListener);
        layout.ll_title_right.setOnClickListener(titleClickListener);
        layout.tv_header.setOnClickListener(titleClickListener);
        layout.tv_loaning_again.setOnClickListener(titleClickListener);
        layout.iv_title_pic.setOnClickListener(titleClickListener);
        // Runs after setContentView, using titleColor as it stands at this point.
        applyStatusBar();
    }

    protected abstract void initView();

    /**
     * 设置title
     */

    public void showTitle(String title) {
        layout.setTitle(title);
    }

    public View getHeaderBar() {
        return layout.header_bar;
    }

    public View getRightIcon() {
        return layout.iv_right;
    }

    /**
     * 设置右边文字
     */
    public void setRightText(String string) {
        layout.setRightText(string);
    }

    public void setRightPic(Drawable drawable) {
        layout.setRightPic(drawable);
    }

    public void setLeftPic(Drawable drawable) {
        layout.setLeftPic(drawable);
    }

    public void setTitlePic(Drawable drawable) {
        layout.setTitlePic(drawable);
    }

    /**
     * 设置title底部隐藏状态
     */

    public void setTitleBottomVisibility(int visibility) {
        layout.setTitleBottomVisibility(visibility);
    }

    /**
     * Takes a color resource id and resolves it to a color before handing it to the layout.
     */
    @Override
    public void setTitleColor(int titleColor) {
        layout.setTitleColor(ContextCompat.getColor(context, titleColor));
    }

    public void setTitleTextColor(int titleColor) {
        layout.setTitleTextColor(ContextCompat.getColor(context, titleColor));
    }

    protected void onRightClick(View rightView) {

    }

    /**
     * Default back behaviour; finish also plays the exit slide.
     */
    protected void onBackClick() {
        finish();
    }

    protected void onTitleClick() {
    }

    protected void onTitlePicClick() {
    }

    protected void onRetryClick() {
    }

    protected void setHeaderVisibility(int visibility) {
        layout.header_bar.setVisibility(visibility);
    }

    /**
     * Request type 2 makes RequestTask use NetUtil.doPost. The dialog is shown only when
     * cancelOnDialogDismiss is true and it is not already up, so overlapping requests share one
     * dialog, and the first response to arrive hides it.
     */
    protected void requestWithCache(boolean cancelOnDialogDismiss, boolean cancelOnBack, RequestParams2 request, Callback callback) {
        this.cancelOnDialogDismiss = cancelOnDialogDismiss;
        this.cancelOnBack = cancelOnBack;
        bindDialogCancel();
        if (!loadingDialog.isShowing() && cancelOnDialogDismiss)
            showDialog();
        requestManager.execute(new RequestTask(request, new ResponseHandler(callback), 2));
    }

    /**
     * Same POST request, but it neither shows the dialog nor binds its cancel listener; its
     * response still hides a dialog left open by another request.
     */
    protected void requestWithCacheQuietly(RequestParams2 request, Callback callback) {
        requestManager.execute(new RequestTask(request, new ResponseHandler(callback), 2));
    }

    /**
     * Request type 1 makes RequestTask use NetUtil.doGet; the dialog handling is the same as in
     * requestWithCache.
     */
    public void requestNoCache(boolean cancelOnDialogDismiss, boolean cancelOnBack, RequestParams2 request, Callback callback) {
        this.cancelOnDialogDismiss = cancelOnDialogDismiss;
        this.cancelOnBack = cancelOnBack;
        bindDialogCancel();
        if (!loadingDialog.isShowing() && cancelOnDialogDismiss)
            showDialog();
        requestManager.execute(new RequestTask(request, new ResponseHandler(callback), 1));
    }

    public void requestNoCacheQuietly(RequestParams2 request, Callback callback) {
        requestManager.execute(new RequestTask(request, new ResponseHandler(callback), 1));
    }

    public void showNetError() {
        if (layout != null && layout.netError != null)
            layout.netError.setVisibility(View.VISIBLE);
    }

    public void hideNetError() {
        if (layout != null && layout.netError != null)
            layout.netError.setVisibility(View.GONE);
    }

    class RequestTask implements Runnable {
        private RequestParams2 request;
        private BaseBean result;
        private ResponseHandler handler;
        private int requestType;
        /**
         * Captured when the task is built on the caller's thread, before it is queued, so a cancel
         * after submission leaves this value older than cancelGeneration.
         */
        private final int generation = cancelGeneration;

        public RequestTask(RequestParams2 request, ResponseHandler handler, int requestType) {
            this.request = request;
            this.handler = handler;
            this.requestType = requestType;
        }

        @Override
        public void run() {
            try {
                // A missing connection is reported as -1 without attempting the call, and
                // ResponseHandler turns that into onFailed.
                if (!NetUtil.isNetworkConnected(context)) {
                    Message msg = Message.obtain();
                    msg.what = -1;
                    handler.sendMessage(msg);
                    return;
                }
                // Any requestType other than 2 falls through to GET.
                if (requestType == 2)
                    result = NetUtil.doPost(request);
                else
                    result = NetUtil.doGet(request);
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = 200;
                // Success is posted without a generation check, so a request that completes
                // despite a cancel still reaches onSuccess.
                handler.sendMessage(msg);
            } catch (Exception e) {
                // For a task started before a user cancel the exception is expected, so no
                // callback is sent.
                if (generation == cancelGeneration) {
                    Message msg = Message.obtain();
                    msg.what = -1;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created with no looper argument inside the request methods, so it is bound to that thread's
     * looper and handleMessage runs there, normally the UI thread.
     */
    protected class ResponseHandler extends Handler {
        private BaseActivity.Callback callback;

        public ResponseHandler(BaseActivity.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every response hides the loading dialog, including one shown for another request
            // still in flight.
            if (loadingDialog != null && loadingDialog.isShowing())
                dismissDialog();
            switch (msg.what) {
                case 200:
                    if (layout != null && layout.netError != null)
                        layout.netError.setVisibility(View.GONE);
                    // A null result is treated as a failure in the else branch.
                    BaseBean obj = (BaseBean) msg.obj;
                    if (null != obj) {
                        // -99: 登录失效，跳转登录页
                        if (obj.code == -99) {
                            if (loadingDialog != null && loadingDialog.isShowing())
                                dismissDialog();
                            // The 2000 ms window keeps a burst of -99 responses from opening login
                            // repeatedly. A second -99 that arrives 500 ms after the first sees
                            // 500 ≤ 2000 and is dropped, because lunchTime was reset by the first.
                            // The callback is never called for -99.
                            if ((System.currentTimeMillis() - SelbeTixApplication.lunchTime) > 2000) {
                                SelbeTixApplication.isLogin = false;
                                SelbeTixApplication.userinfo.userId = "";
                                SelbeTixApplication.userinfo.token = "";
                                IntentLauncher.start(BaseActivity.this, LoginActivity.class);
                                SelbeTixApplication.lunchTime = System.currentTimeMillis();
                            }
                        } else {
                            // Only a non-null result whose code is not -99 reaches onSuccess.
                            callback.onSuccess(msg.obj);

                        }
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing())
                            dismissDialog();
                        callback.onFailed();
                    }
                    break;
                // RequestTask sends -1 when there is no connection, and when a task that a cancel
                // has not superseded throws.
                case -1:
                    if (loadingDialog != null && loadingDialog.isShowing())
                        dismissDialog();
                    callback.onFailed();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so a push URL set while the app was in the background opens on
        // return.
        handlePushUrl();
    }

    protected void onResumeLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageStart();
        // Patching is paused while the screen is in the background, and resumed here before the
        // subclass's onResumeLoad runs.
        TinkerUtils.setPatchPaused(false);
        onResumeLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        trackPageEnd();
        TinkerUtils.setPatchPaused(true);
    }

    public void trackPageStart() {
        // Compares the runtime class's simple name, so subclasses of these screens under other
        // names are still tracked.
        if (!getClass().getSimpleName().equals("SplashActivity") && !getClass().getSimpleName().equals("LockActivity")) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
            MobclickAgent.onResume(this);
        }
    }

    public void trackPageEnd() {
        if (!getClass().getSimpleName().equals("SplashActivity") && !getClass().getSimpleName().equals("LockActivity")) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
            MobclickAgent.onPause(this);
        }
    }

    /**
     * Exceptions from dismiss or show are printed and swallowed, so a failure here never breaks
     * the response path.
     */
    private void dismissDialog() {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialog() {
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public interface Callback<T> {
        void onSuccess(T t);

        void onFailed();
    }

    public void handlePushUrl() {
        // The URL is cleared after the check whether it opened or not, so each pushed URL is
        // handled by one start at most, and is dropped if that activity has pushEnabled false.
        String url = SelbeTixApplication.appHandle.pushUrl;
        if (pushEnabled && !StringUtils.isEmpty(url))
            IntentLauncher.startWithData(this, WebViewActivity.class, url);
        SelbeTixApplication.appHandle.pushUrl = "";
    }

    /**
     * Called before each dialog-backed request, so cancelling the dialog reaches this activity's
     * onDialogCancel.
     */
    public void bindDialogCancel() {
        if (loadingDialog != null)
            loadingDialog.setOnCancelListener(this::onDialogCancel);
    }

    /**
     * Cancelling the dialog shuts down NetUtil's request and counts up cancelGeneration, so the
     * tasks started before it stay silent when they fail.
     */
    void onDialogCancel(DialogInterface dialog) {
        cancelGeneration++;
        NetUtil.shutdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that onCreate registered with the application.
        SelbeTixApplication.removeActivity(this);
        DialogHelper.clearDialog();

        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }

    public void applyStatusBar() {
        StatusBarUtils.setStatusBarColor(context, titleColor);
        // A light status bar is used only while titleColor is still the white default resource.
        if (titleColor == R.color.ffffffff)
            StatusBarUtils.setLightStatusBar(this);
    }
    public BaseLayout getLayout(){
        return layout;
    }


}
