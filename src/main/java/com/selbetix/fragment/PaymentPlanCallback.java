/*
 * Handles the payment-plan response for a PaymentPlanFragment by writing straight into its
 * package-visible fields. On success it fills the totals and appends one page of items. On failure
 * it rolls back the page counter so that paging can retry.
 */
package com.selbetix.fragment;

import android.view.View;

import com.selbetix.activity.BaseActivity;
import com.selbetix.domain.PaymentPlanEntity;
import com.selbetix.util.AppUtils;
import com.selbetix.util.ToastUtils;

class PaymentPlanCallback extends BaseFragment.ResultCallback<PaymentPlanEntity> {
    final PaymentPlanFragment fragment;

    PaymentPlanCallback(PaymentPlanFragment paymentPlanFragment){
        // ResultCallback is an inner class of BaseFragment, so the fragment must be given as its
        // enclosing instance.
        paymentPlanFragment.super();
        fragment = paymentPlanFragment;
    }

    @Override
    public void onSuccess(PaymentPlanEntity paymentPlanEntity) {
        // BaseFragment's handler only calls onSuccess with a non-null entity whose code is not
        // -99; code 1 is success, and any other code shows the server message.
        if(paymentPlanEntity.code == 1) {
            if(paymentPlanEntity.obj != null && paymentPlanEntity.obj.paymentVoList != null && paymentPlanEntity.obj.paymentVoList.size() != 0) {
                fragment.hasDataLayout.setVisibility(View.VISIBLE);
                fragment.emptyLayout.setVisibility(View.GONE);
                fragment.shouldRepayText.setText("¥" + AppUtils.formatAmount(Double.valueOf(paymentPlanEntity.obj.shouldRepay)));
                fragment.pendingRepayText.setText("¥" + AppUtils.formatAmount(Double.valueOf(paymentPlanEntity.obj.pendingRepay)));
                fragment.hasRepayText.setText("¥" + AppUtils.formatAmount(Double.valueOf(paymentPlanEntity.obj.hasRepay)));
                // Page 1 is a first load or a pull-to-refresh. It clears old rows, stores the
                // total count that updateFooter compares against, and stops the refresh spinner.
                if (fragment.pageNumber == 1) {
                    fragment.paymentItems.clear();
                    fragment.totalCount = paymentPlanEntity.obj.total;
                    fragment.refreshLayout.setRefreshing(false);
                }
                if(fragment.listView.getFooterViewsCount() == 0){
                    fragment.listView.addFooterView(fragment.footerView);
                }

                fragment.updateFooter(fragment.pageNumber, fragment.totalCount);
                fragment.paymentItems.addAll(paymentPlanEntity.obj.paymentVoList);
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.hasDataLayout.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                fragment.refreshLayout.setRefreshing(false);
            }
        } else {
            ToastUtils.showToast(fragment.activity, paymentPlanEntity.msg);
            fragment.refreshLayout.setRefreshing(false);
            ((BaseActivity) fragment.activity).showNetError();
        }
    }

    @Override
    public void onFail() {
        fragment.refreshLayout.setRefreshing(false);
        // Undoes the increment made by the scroll listener and restores hasMore, so the next
        // scroll to the bottom asks for the same page again; page 1 is left as it is.
        if (fragment.pageNumber > 1) {
            fragment.pageNumber--;
            fragment.hasMore = true;
        }
        ((BaseActivity)fragment.activity).showNetError();
    }
}
