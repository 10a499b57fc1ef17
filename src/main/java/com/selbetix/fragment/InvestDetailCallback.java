/*
 * Routes a holdings-list answer back to InvestInHandFragment: it stops the refresh spinner first,
 * and on code 1 writes the principal-interest figure into the host AllInvestActivity and passes
 * the result to showData; other codes show the activity's network error.
 */
package com.selbetix.fragment;

import com.selbetix.activity.AllInvestActivity;
import com.selbetix.domain.DqbInvestDetailEntity;

class InvestDetailCallback extends BaseFragment.ResultCallback<DqbInvestDetailEntity> {
    final InvestInHandFragment fragment;

    InvestDetailCallback(InvestInHandFragment investInHandFragment) {
        investInHandFragment.super();
        fragment = investInHandFragment;
    }

    @Override
    void onSuccess(final DqbInvestDetailEntity result) {
        fragment.refreshLayout.setRefreshing(false);
        if(result.code==1) {
            // Skips the update when the fragment is detached (getActivity() null) or the activity
            // has no tvInInvest view.
            if ((AllInvestActivity) fragment.getActivity() != null && ((AllInvestActivity) fragment.getActivity()).tvInInvest != null) {
                ((AllInvestActivity) fragment.getActivity()).tvInInvest.setText("" + result.obj.dqbPrinInterest);
                fragment.showData(result);

            }
        }
        else{
            ((AllInvestActivity)fragment.activity).showNetError();

        }
    }


    @Override
        protected void onFail() {
            super.onFail();
            fragment.refreshLayout.setRefreshing(false);
    }

}
