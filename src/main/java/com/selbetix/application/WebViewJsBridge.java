/*
 * Turns calls made by page JavaScript inside a WebView into native navigation, user-state updates,
 * page loads and WeChat sharing. Script calls the annotated public methods; most of them read the
 * shared login and user-info state on SelbeTixApplication and then start an activity through
 * IntentLauncher or an Intent. The private open*Page helpers check the user's state in a fixed
 * order: logged in, then real-name status, then bound bank card, and for investing, risk rank.
 * Only the first unmet step is shown. Several methods cast the context to Activity or
 * WebViewActivity, so the bridge must be built with the hosting WebViewActivity.
 */
package com.selbetix.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selbetix.activity.AllInvestActivity;
import com.selbetix.activity.BindBackCardActivity;
import com.selbetix.activity.EnsureInvestmentActivity;
import com.selbetix.activity.FeedbackActivity;
import com.selbetix.activity.InviteActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.ProductListActivity;
import com.selbetix.activity.QuestionaActivity;
import com.selbetix.activity.RechargeActivity;
import com.selbetix.activity.RegisterActivity;
import com.selbetix.activity.ScoreExchangeActivity;
import com.selbetix.activity.SetnameActivity;
import com.selbetix.activity.TargetDetailActivity;
import com.selbetix.activity.UserAccountNextActivity;
import com.selbetix.activity.VipUserActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.activity.WithdrawActivity;
import com.selbetix.util.AppUtils;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;

import java.util.HashMap;

public class WebViewJsBridge {
    /**
     * One Intent is reused by the startAppPage cases, startRegularPage and startFeaturePage.
     * setClass replaces the target each time, but extras are only replaced when the same key is
     * put again, so keys from an earlier call such as "thirdpara" stay on the Intent.
     */
    private final Intent intent;
    /**
     * Cast to Activity for finish() and to WebViewActivity for isLeave, from and dialogs, so it
     * must be the hosting WebViewActivity.
     */
    private Context context;
    private WebView webView;

    public WebViewJsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        intent = new Intent();
    }

    /**
     * Maps a numeric page code from script to a native screen. Codes not listed here, such as 16,
     * 18 or 19, fall to default and do nothing. For example, flag 6 starts MainActivity with
     * data=1 and secondpara=1; flags 7 and 13 differ only in secondpara (2 and 0).
     */
    @JavascriptInterface
    public void startAppPage(int flag) {
        switch (flag) {
            case 1:// 注册页面
                IntentLauncher.startWithIntData(context, RegisterActivity.class, 0);
                break;
            case 2:
                // 去登录
                ((WebViewActivity) context).isLeave = true;
                IntentLauncher.start(context, LoginActivity.class);
                break;
            case 3:
                // Logged-in users with realNameOrNot == 1 go to the account screen with type 1.
                // Any other value goes to real-name setup. Logged-out users go to login.
                if (SelbeTixApplication.isLogin) {
                    if (SelbeTixApplication.userinfo.realNameOrNot == 1) {// 实名
                        intent.setClass(context, UserAccountNextActivity.class);
                        intent.putExtra("type", 1);
                        context.startActivity(intent);
                    } else {// 未实名
                        IntentLauncher.start(context, SetnameActivity.class);
                    }
                } else {
                    IntentLauncher.start(context, LoginActivity.class);
                }
                break;
            case 4:// 去充值
                openRechargePage();
                break;
            case 5:
                IntentLauncher.startWithIntData(context, MainActivity.class, 0);
                break;
            case 6:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("data", 1);
                intent.putExtra("secondpara", 1);
                context.startActivity(intent);
                break;
            case 7:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("data", 1);
                intent.putExtra("secondpara", 2);
                context.startActivity(intent);
                break;
            case 8:
                // A from value of 999 on the hosting activity makes this code just close the
                // WebView page. Any other value opens MainActivity with int data 3.
                if (((WebViewActivity) context).from != 999) {
                    IntentLauncher.startWithIntData(context, MainActivity.class, 3);
                } else {
                    ((Activity) context).finish();
                }
                break;
            case 9:
                IntentLauncher.startWithIntData(context, MainActivity.class, 2);
                break;
            case 10:// 邀请好友
                if (SelbeTixApplication.isLogin) {
                    IntentLauncher.startWithData(context, InviteActivity.class, "http://app.lender.example/wap/app/invitationActivity?termType=1");
                } else {
                    IntentLauncher
                            .start(context, LoginActivity.class);
                }
                break;
            case 11:// 提现
                openWithdrawPage(0);
                break;
            case 12:// 账户信息
                openAccountPage();
                break;
            case 13:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("data", 1);
                intent.putExtra("secondpara", 0);
                context.startActivity(intent);
                break;
            case 14:
                intent.setClass(context, ProductListActivity.class);
                intent.putExtra("type", 9);
                context.startActivity(intent);
                break;
            case 15:
                intent.setClass(context, ProductListActivity.class);
                intent.putExtra("type", 8);
                context.startActivity(intent);
                break;
            case 17:
                IntentLauncher.start(context, VipUserActivity.class);
                ((Activity) context).finish();
                break;
            case 20:
                intent.setClass(context, ProductListActivity.class);
                intent.putExtra("type", 11);
                context.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 打开妙界app，未安装时打开传入的地址
     */
    @JavascriptInterface
    public void startMiaojieApp(String host) {
        // getLaunchIntentForPackage returns null when the package is not installed. That null case
        // is what sends the user to the given address instead.
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage("com.selbetix.miaojie");
        if (mIntent != null) {
            context.startActivity(mIntent);
        } else {
            Intent start = new Intent();
            start.setAction(Intent.ACTION_VIEW);
            // ACTION_VIEW with the parsed address lets the system pick a handler, usually a
            // browser. A malformed address still parses, but may find no handler.
            start.setData(Uri.parse(host));
            context.startActivity(start);
        }
    }

    /**
     * 打开妙界app，未安装时跳转应用市场
     */
    @JavascriptInterface
    public void startMiaojieApp() {
        // Same launch check as the one-argument overload, except that a missing app leads to the
        // app store listing for that package.
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage("com.selbetix.miaojie");
        if (mIntent != null) {
            context.startActivity(mIntent);
        } else {
            AppUtils.openAppStore(context, "com.selbetix.miaojie");
        }
    }

    /**
     * 下载app
     */
    @JavascriptInterface
    public void startApplicationMarket(String applicationName) {
        AppUtils.openAppStore(context, applicationName);
    }

    /**
     * Builds the same Intent as startAppPage flag 6 and adds the script's flag as "thirdpara".
     */
    @JavascriptInterface
    public void startRegularPage(int flag) {
        intent.setClass(context, MainActivity.class);
        intent.putExtra("data", 1);
        intent.putExtra("secondpara", 1);
        intent.putExtra("thirdpara", flag);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void startFeaturePage(int flag) {
        intent.setClass(context, MainActivity.class);
        intent.putExtra("data", 1);
        intent.putExtra("secondpara", 0);
        // The flag goes on the application-level handle, not in the Intent, and is set before
        // startActivity so it is already in place when MainActivity opens.
        SelbeTixApplication.appHandle.featurepara = flag;
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void startInvestRecordPage(int flag) {
        // The flag is passed unchanged as the int data for the investment-record screen.
        // Logged-out users get login instead.
        if (SelbeTixApplication.isLogin) {
            IntentLauncher.startWithIntData(context, AllInvestActivity.class, flag);
        } else {
            IntentLauncher.start(context, LoginActivity.class);
        }
    }

    /**
     * 打开经典问答
     */
    @JavascriptInterface
    public void startQuestion() {
        IntentLauncher.start(context, QuestionaActivity.class);
    }

    /**
     * 打开意见反馈页面
     */
    @JavascriptInterface
    public void startFeedback() {
        if (SelbeTixApplication.isLogin) {
            IntentLauncher.start(context, FeedbackActivity.class);
        } else {
            IntentLauncher.start(context, LoginActivity.class);
        }
    }

    /**
     * 积分兑换商品
     */
    @JavascriptInterface
    public void toExchange(String goodID) {
        // Logs the raw goods id before the login check, so it is recorded even when login is
        // required.
        LogUtil.error("sam", "goodID = " + goodID);
        if (SelbeTixApplication.isLogin) {
            IntentLauncher.startWithData(context, ScoreExchangeActivity.class, goodID);
        } else {
            IntentLauncher.start(context, LoginActivity.class);
        }
}


    /**
     * 进入商品兑换列表页
     */
    @JavascriptInterface
    public void toGoodsListWebview() {
        // A local Intent that hides the shared field, so the field's extras are neither used nor
        // changed by this call.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("data", "http://app.lender.example/wap/app/productList?termType=1&islist=1");
        intent.putExtra("changeTitle", true);
        context.startActivity(intent);
    }

    /**
     * 风险测试页面点击关闭
     */
    @JavascriptInterface
    public void riskBack(String riskResult, int riskRank, int from) {
        // Writes the new risk result into the shared user info before navigating, so a later
        // openInvestPage sees the new rank. For example, riskRank 2 lets investing go past both
        // rank dialogs.
        SelbeTixApplication.userinfo.riskResult = riskResult;
        SelbeTixApplication.userinfo.riskRank = riskRank;
        LogUtil.error("sam", "from == " + from);
        // from == 1 returns to MainActivity with int data 1. Every other value just closes this
        // page.
        if (from == 1) {
            IntentLauncher.startWithIntData(context, MainActivity.class, 1);
        } else {
            ((Activity) context).finish();
        }

    }

    // 风险测试页面，设置用户的风险测试等级
    @JavascriptInterface
    public void setRiskRank(String riskResult, int riskRank) {
        // Same update as riskBack, without any navigation, so the page stays open.
        SelbeTixApplication.userinfo.riskResult = riskResult;
        SelbeTixApplication.userinfo.riskRank = riskRank;
    }

    /**
     * 跳转到妙金分期列表
     */
    @JavascriptInterface
    public void openMJInstallment() {
        // Opens the product list with type 11, the same list type as startAppPage flag 20 but
        // through startWithType, then closes this page.
        IntentLauncher.startWithType(context, ProductListActivity.class, 11);
        ((Activity) context).finish();
    }

    @JavascriptInterface
    public void startRechargePage(double para) {
        // Passes para straight to openWithdrawPage, where 0 means no preset amount.
        openWithdrawPage(para);
    }

    /**
     * 跳转到app的页面
     *
     * @param flag     页面类型
     * @param para     参数1
     * @param longpara 长整形参数
     */
    @JavascriptInterface
    public void startAppPage(int flag, int para, long longpara) {
        // Only flag 12 is handled: it opens the detail screen with longpara as its long argument.
        // para is not read, and other flags do nothing.
        switch (flag) {
            // 跳页到某个标的详情页
            case 12:
                IntentLauncher.startWithLong(context, TargetDetailActivity.class, longpara);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到投资页面
     */
    @JavascriptInterface
    public void goToInvest(int type, long id) {
        LogUtil.info("alex", "id:" + id);
        // Delegates to openInvestPage, which checks the user's state before the investment screen
        // can open.
        openInvestPage(type,id);
    }


    /**
     * 在WebView中加载网址或字符串
     *
     * @param mode 为0，读入网址 否则读入字符串
     * @param para 网址或者字符串
     */
    @JavascriptInterface
    public void loadData(final int mode, final String para) {
        // WebView只能在主线程中调用
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Mode 0 treats para as an address. Any other mode, including negative values,
                // renders para as an HTML string encoded as UTF-8.
                if (mode == 0) {
                    webView.loadUrl(para);
                } else {
                    webView.loadData(para, "text/html", "UTF-8");
                }
            }
        });
    }

    /**
     * Closes the hosting activity. The cast means the context must be an Activity.
     */
    @JavascriptInterface
    public void finish() {
        ((Activity) context).finish();
    }

    @JavascriptInterface
    public void showToast(String message) {
        // Any exception from showing the toast is dropped, so the script call returns normally
        // even if the toast fails.
        try {
            ToastUtils.showToast(context, message);
        } catch (Exception e) {
        }
    }

    /**
     * 代扣授权结果回调
     *
     * @param resultSpi 代扣授权状态
     */
    @JavascriptInterface
    public void onHandleWithholdAuthorityResult(int resultSpi) {
        // Stores the authorization status in the shared user info, then closes the page so the
        // previous screen can read the new value.
        SelbeTixApplication.userinfo.isWithholdAuthorize = resultSpi;
        ((Activity) context).finish();
    }

    /**
     * 分享到微信好友或朋友圈
     */
    @JavascriptInterface
    public void shareWeChat(int type, String title, String content,
                            String targetUrl, String imgUrl) {
        LogUtil.error("info", "sharetype =" + type + "  shareTitle = " + title + "  shareDescription = " + content + "  shareLink = " + targetUrl);
        // The SDK is initialized on every call, before any platform is looked up.
        ShareSDK.initSDK(context);
        Platform.ShareParams mShareParams = new Platform.ShareParams();
        mShareParams.setShareType(Platform.SHARE_WEBPAGE);
        mShareParams.setTitle(title);
        mShareParams.setText(content);
        mShareParams.setImageUrl(imgUrl);
        mShareParams.setUrl(targetUrl);
        Platform wechat;
        // Type 0 shares to a WeChat chat. Any other value, such as 1, shares to Moments.
        if (type == 0) {
             wechat = ShareSDK.getPlatform(Wechat.NAME);
        } else{
            wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        }
        // Each outcome shows its own toast: failure, success or cancel. The listener must be set
        // before share() so the result is reported.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                MyToast.makeText(context, "数据异常，请稍后再试", MyToast.ONLY_TEXE).show();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> data) {
                MyToast.makeText(context, "分享成功", MyToast.ONLY_TEXE).show();

            }

            @Override
            public void onCancel(Platform platform, int i) {
                MyToast.makeText(context, "分享取消", MyToast.ONLY_TEXE).show();
            }
        });
        // The share type is SHARE_WEBPAGE, so title, text, image address and target address
        // together make up a link card.
        wechat.share(mShareParams);


    }

    /**
     * 打开账户页面
     */
    private void openAccountPage() {
        // Checks in order: login, real name, bank card. Only the first unmet step opens a screen.
        // A real-named user with a card reaches the account screen with int data 3.
        if (!SelbeTixApplication.isLogin) {
            IntentLauncher.start(context, LoginActivity.class);
        } else {
            if (SelbeTixApplication.userinfo.realNameOrNot == 0) {
                IntentLauncher.startWithIntData(context, SetnameActivity.class, 2);
            } else {
                // A null bankCard is treated as no card bound, so card binding opens with int data
                // 0.
                if (SelbeTixApplication.userinfo.bankCard == null) {
                    IntentLauncher.startWithIntData(context, BindBackCardActivity.class, 0);
                } else {
                    IntentLauncher.startWithIntData(context, UserAccountNextActivity.class, 3);
                }
            }
        }
    }

    /**
     * 打开默认的充值页面
     */
    private void openRechargePage() {
        // Checks in order: login, then the denyWithdraw flag, then account types 1 and 5, which
        // only get a toast, then real name, then bank card. For example, a logged-in type-5 user
        // without a card sees the toast and is never sent to card binding.
        if (SelbeTixApplication.isLogin) {
            if (SelbeTixApplication.userinfo.denyWithdraw == 1) {
                // The toast shows the denial message taken from user info, not a fixed message.
                ToastUtils.showToast(context, SelbeTixApplication.userinfo.denyWithdrawMsg);
            } else if (SelbeTixApplication.userinfo.userAccountType == 1 || SelbeTixApplication.userinfo.userAccountType == 5) {
                ToastUtils.showToast(context, "企业用户（基本户）请通过PC电脑充值，APP暂不支持~");
            } else {
                if (SelbeTixApplication.userinfo.realNameOrNot == 0) {
                    IntentLauncher.startWithIntData(context, SetnameActivity.class, 3);
                } else if (SelbeTixApplication.userinfo.bankCard == null) {
                    IntentLauncher.startWithIntData(context, BindBackCardActivity.class, 2);
                } else {
                    IntentLauncher.start(context, RechargeActivity.class);
                }
            }
        } else {
            IntentLauncher.start(context, LoginActivity.class);
        }
    }

    /**
     * 打开提现页面
     *
     * @param para 带入提现金额
     */
    private void openWithdrawPage(double para) {
        // Same order as openRechargePage, without the account-type check. The int data for
        // real-name setup is 4 here and 3 for recharge, which lets that screen tell the flows
        // apart.
        if (!SelbeTixApplication.isLogin) {
            IntentLauncher.start(context, LoginActivity.class);
        } else {
            if (SelbeTixApplication.userinfo.denyWithdraw == 1) {
                ToastUtils.showToast(context, SelbeTixApplication.userinfo.denyWithdrawMsg);
            } else if (SelbeTixApplication.userinfo.realNameOrNot == 0) {
                IntentLauncher.startWithIntData(context, SetnameActivity.class, 4);
            } else {
                if (SelbeTixApplication.userinfo.bankCard == null) {
                    IntentLauncher.startWithIntData(context, BindBackCardActivity.class, 3);
                } else {
                    // An exact 0 opens withdrawal with no preset amount. Any other value, such as
                    // 100.0, is passed as a double extra.
                    if (para == 0) {
                        IntentLauncher.start(context, WithdrawActivity.class);
                    } else {
                        IntentLauncher.startWithDouble(context, WithdrawActivity.class, para);
                    }
                }
            }
        }
    }

    /**
     * 打开投资页面，未完成风险测评时先提示测评
     */
    private void openInvestPage(int type,final long borrowId) {
        // The rank checks run only after login, real name and bank card are confirmed. Rank 0 and
        // rank 1 each show a dialog with its own message, and any other rank opens the investment
        // confirmation screen.
        LogUtil.info("alex", "borrowId:" + borrowId);
        if (SelbeTixApplication.isLogin) {
            if (SelbeTixApplication.userinfo.realNameOrNot == 0) {
                IntentLauncher.startWithIntData(context, SetnameActivity.class, 3);
            } else if (SelbeTixApplication.userinfo.bankCard == null) {
                IntentLauncher.startWithIntData(context, BindBackCardActivity.class, 2);
            } else if (SelbeTixApplication.userinfo.riskRank == 0) {
                // The dialog needs the WebViewActivity cast. Its callback reloads this same
                // WebView with the risk assessment page instead of opening a new screen.
                DialogHelper.showTwoButtonDialog((WebViewActivity) context, "提示", "您还未进行风险承受能力测评，\n测评之后才可以进行出借哦~", "取消", "去测评", 0, 0, null, new DialogHelper.ActionCallback() {
                    @Override
                    public void onAction() {
                        // The logged address leaves out the token that the loaded address
                        // includes.
                        LogUtil.verbose("kim", "http://app.lender.example/business/beforRisk?termType=1&userId=" + SelbeTixApplication.userinfo.userId + "&version=" + DensityUtil.getVersion(context));
                        // The callback may not run on the UI thread, so webView.post moves loadUrl
                        // onto the WebView's thread.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("http://app.lender.example/business/beforRisk?termType=1&userId=" + SelbeTixApplication.userinfo.userId + "&token=" + SelbeTixApplication.userinfo.token + "&version=" + DensityUtil.getVersion(context));
                            }
                        });

                    }
                });
            } else if (SelbeTixApplication.userinfo.riskRank == 1) {
                // Same assessment load as the rank-0 case, with a message saying the rank is too
                // low for this product.
                DialogHelper.showTwoButtonDialog((WebViewActivity) context, "提示", "您的风险测评级别太低，不能进行该产品的出借\n建议您重新进行\"出借人风险测评\"", "取消", "去测评", 0, 0, null, new DialogHelper.ActionCallback() {
                    @Override
                    public void onAction() {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("http://app.lender.example/business/beforRisk?termType=1&userId=" + SelbeTixApplication.userinfo.userId + "&token=" + SelbeTixApplication.userinfo.token + "&version=" + DensityUtil.getVersion(context));
                            }
                        });

                    }
                });
            } else {
                // A new local Intent, so extras on the shared field cannot leak in. type goes in
                // as an int and borrowId as a long under "data".
                Intent intent = new Intent(context, EnsureInvestmentActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("data", borrowId);
                context.startActivity(intent);
            }
        } else {
            // Logged-out users are sent to login before any other check runs.
            IntentLauncher.start(context, LoginActivity.class);
        }
    }
}
