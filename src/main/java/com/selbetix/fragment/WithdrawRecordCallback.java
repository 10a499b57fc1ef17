/*
 * Fills the withdrawal result page from the large-withdrawal record: the amount with a ¥ sign, the
 * bank name with the card number, the creation time and the status text. A null result, or one
 * without obj, is handled as a failure, which asks the host activity to show its network error.
 */
package com.selbetix.fragment;

import com.selbetix.activity.BaseActivity;
import com.selbetix.domain.LargeWithdrawRecord;

class WithdrawRecordCallback extends BaseFragment.ResultCallback<LargeWithdrawRecord> {
    final WithdrawResultFragment fragment;

    WithdrawRecordCallback(WithdrawResultFragment withdrawResultFragment) {
        withdrawResultFragment.super();
        fragment = withdrawResultFragment;
    }

    @Override
    public void onSuccess(LargeWithdrawRecord result) {
        if (result == null || result.obj == null) {
            onFail();
            return;
        }
        fragment.amountText.setText("¥" + result.obj.amount);
        fragment.bankText.setText(result.obj.bankName + "(" + result.obj.cardNo + ")");
        fragment.dateText.setText(result.obj.createTime);
        fragment.statusText.setText(result.obj.status);
    }
    @Override
    public void onFail() {
        ((BaseActivity) fragment.getActivity()).showNetError();
    }

}
