/*
 * Hosts the account settings screen: an account fragment and a web view fragment share one
 * container, and only one of them is visible at a time. initView adds both in one transaction with
 * the web view hidden. While subPageShown is true, back restores the account fragment and title
 * instead of finishing the activity.
 */
package com.selbetix.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selbetix.R;
import com.selbetix.fragment.UserAccountFragment;
import com.selbetix.fragment.WebViewFragment;

public class UserAccountActivity extends BaseActivity {
    private WebViewFragment      settingFragment;
    private FragmentManager      fragmentManager;

    private UserAccountFragment  accountFragment;
    private FragmentTransaction transaction;
    /**
     * Public so other code can mark the web page as showing; only onBackClick here resets it.
     */
    public boolean subPageShown = false;

    @Override
    protected void initView() {
        initLayout(R.layout.use_account_fragment);
        showTitle("账户设置");
        setTitleBottomVisibility(View.VISIBLE);

        accountFragment = new UserAccountFragment();
        settingFragment = new WebViewFragment();
        addFragment(accountFragment);
        addFragment(settingFragment);
        fragmentManager = getSupportFragmentManager();
        // Both fragments are added at once and the web view is hidden, so later switching only
        // toggles visibility and never re-creates a fragment.
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.ll_fragment, accountFragment);
        transaction.add(R.id.ll_fragment, settingFragment);
        transaction.hide(settingFragment);
        transaction.commit();
    }


    @Override
    protected void onBackClick() {
        if (subPageShown) {
            showTitle("账户设置");
            // A new transaction is begun because a committed one cannot be used again.
            transaction = fragmentManager.beginTransaction();
            transaction.show(accountFragment).hide(settingFragment).commit();
            subPageShown = false;

        } else
            finish();
    }

}
