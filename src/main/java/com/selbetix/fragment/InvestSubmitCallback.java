/*
 * Handles the reply to submitInvest. Code 1 with type 20 shows a success toast, logs an analytics
 * event and closes the screen. Code 1 for other types switches to the activity's web view fragment
 * and loads the returned content. Code -2 shows the server message and reloads details, -3 offers
 * a dialog leading home, other codes show the message, and a failed request shows a network toast.
 */
package com.selbetix.fragment;

import com.selbetix.domain.EnsureInvestEntity;
import com.selbetix.domain.WebviewEvent;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;
import com.umeng.analytics.MobclickAgent;

class InvestSubmitCallback extends BaseFragment.ResultCallback<EnsureInvestEntity> {
    final EnsureInvestFragment fragment;

    InvestSubmitCallback(EnsureInvestFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(EnsureInvestEntity ensureInvestEntity) {
        if (1 == ensureInvestEntity.code) {
            if (this.fragment.type == 20) {
                ToastUtils.showToast(this.fragment.activity, "加入成功");
                MobclickAgent.onEvent(this.fragment.activity, "miaojieBiaoInvestSuccess");
                this.fragment.investmentActivity.finish();
                return;
            }
            this.fragment.investmentActivity.fragmentShown = true;
            // Index 0 of the activity's fragments is cast to WebViewFragment and index 1 to
            // EnsureInvestFragment. Any other order raises a ClassCastException.
            WebViewFragment webview = (WebViewFragment) this.fragment.investmentActivity.getFragments().get(0);
            this.fragment.addFragment(webview);
            webview.loadContent(new WebviewEvent(0, (String) ensureInvestEntity.obj, (EnsureInvestFragment)this.fragment.investmentActivity.getFragments().get(1)));
        } else if (-2 == ensureInvestEntity.code) {
            MyToast.makeText(this.fragment.activity, ensureInvestEntity.msg, MyToast.ONLY_TEXE).show();
            // The reload recomputes limits and the amount view from fresh data; type 1 uses the
            // demand detail.
            if (this.fragment.type==1)
                this.fragment.loadHqbDetail();
            else
                this.fragment.loadBorrowDetail();
        } else if (-3 == ensureInvestEntity.code) {
            DialogHelper.showTwoButtonDialog(this.fragment.getActivity(), "加入失败", "出借人热情高涨，项目抢光了~", "", "去首页看看", 0, 0, null, new GoHomeListener(this));
        } else {
            MyToast.makeText(this.fragment.activity, ensureInvestEntity.msg, MyToast.ONLY_TEXE).show();
        }
    }

    @Override
    public void onFail() {
        ToastUtils.showNetworkError(this.fragment.activity);
    }
}
