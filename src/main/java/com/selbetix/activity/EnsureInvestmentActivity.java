/*
 * Hosts two fragments in one container. The investment fragment is visible at start and the
 * product web view is hidden. `onBackClick` checks the public `fragmentShown` flag, which nothing
 * here sets to true. When the flag is true, back restores the investment fragment instead of
 * closing the screen. Retry is passed to the investment fragment according to its type.
 */
package com.selbetix.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selbetix.R;
import com.selbetix.fragment.EnsureInvestFragment;
import com.selbetix.fragment.WebViewFragment;
import com.selbetix.util.LogUtil;

public class EnsureInvestmentActivity extends BaseActivity {

    public boolean fragmentShown;
    private EnsureInvestFragment investmentFragment;
    private WebViewFragment productFragment;

    @Override
    protected void initView() {
        initLayout(R.layout.ensure_investment_activity);
        showTitle("加入确认");
        setTitleBottomVisibility(View.GONE);
        productFragment = new WebViewFragment();
        investmentFragment = new EnsureInvestFragment();
        addFragment(productFragment);
        addFragment(investmentFragment);

        FragmentTransaction fragmentTransaction;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both fragments share one container, and hiding the product fragment in the same
        // transaction means only the investment fragment is ever displayed at first.
        fragmentTransaction.add(R.id.ll_fragment, productFragment);
        fragmentTransaction.add(R.id.ll_fragment, investmentFragment);
        fragmentTransaction.hide(productFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onRetryClick() {
        // Retry reloads the current-deposit detail for type 1 and the product detail otherwise.
        if (1 == investmentFragment.type) {
            investmentFragment.loadHqbDetail();
        } else {
            investmentFragment.loadBorrowDetail();
        }
    }

    @Override
    public void onPause() {
        LogUtil.error("info", "onPause");
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onBackClick() {
        // When the product fragment is showing, back swaps the two fragments back and clears the
        // flag; only a second back press finishes the activity.
        if (fragmentShown) {
            getSupportFragmentManager().beginTransaction().show(investmentFragment).hide
                    (productFragment).commit();
            fragmentShown = false;
        } else {
            finish();
        }
    }
}
