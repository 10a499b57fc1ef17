/*
 * Fills a ReceivedPaymentsFragment from the received-payments response. On code 1 it sets the
 * three total texts and passes the whole entity to the calendar adapter; otherwise it shows the
 * server message.
 */
package com.selbetix.fragment;

import com.selbetix.domain.ReceivedPaymentsEntity;
import com.selbetix.util.ToastUtils;

class ReceivedPaymentsCallback extends BaseFragment.ResultCallback<ReceivedPaymentsEntity>{
    final ReceivedPaymentsFragment fragment;

    ReceivedPaymentsCallback(ReceivedPaymentsFragment receivedPaymentsFragment){
        receivedPaymentsFragment.super();
        fragment = receivedPaymentsFragment;
    }

    @Override
    public void onSuccess(ReceivedPaymentsEntity receivedPaymentsEntity) {
        if(receivedPaymentsEntity.code == 1){
            fragment.firstText.setText(receivedPaymentsEntity.obj.shouldRepay);
            fragment.secondText.setText(receivedPaymentsEntity.obj.hasRepay);
            fragment.thirdText.setText(receivedPaymentsEntity.obj.pendingRepay);
            fragment.adapter.setRepayments(receivedPaymentsEntity);
        } else {
            ToastUtils.showToast(fragment.activity, receivedPaymentsEntity.msg);
        }
    }

    @Override
    public void onFail() {
        // Reached when there is no network, the request throws, or the result is null; the error
        // view belongs to the host activity.
        fragment.paymentsActivity.showNetError();
    }
}
