/*
 * Handles the asset response for RechargeFragment. When code is 1, it stores the available balance
 * on the fragment and shows it in the tip line with grouping and two decimals; validateAmount
 * reuses that balance later. A failure leaves everything unchanged.
 */
package com.selbetix.fragment;

import com.selbetix.domain.UserAccountEntity;
import com.selbetix.util.AppUtils;
import com.selbetix.util.StringUtils;

class AssetCallback extends BaseFragment.ResultCallback<UserAccountEntity> {
    private final RechargeFragment fragment;

    AssetCallback(RechargeFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserAccountEntity parseObject) {
        if (!StringUtils.isNullOrEmptyString("" + parseObject.code)) {
            if (1 == parseObject.code) {
                fragment.availableBalance = parseObject.obj.accountAvaliableAmount;
                fragment.tvTips.setText("可用余额：" + AppUtils.formatNumberString(fragment.availableBalance, "###,###,##0.00") + "元");
            }
        }
    }

    @Override
    public void onFail() {

    }
}
