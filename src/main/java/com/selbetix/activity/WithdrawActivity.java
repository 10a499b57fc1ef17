/*
 * Hosts a withdraw form fragment and a web page fragment in the same container, with the web
 * fragment added hidden. The right title button opens WithDrawListActivity rather than switching
 * fragments. onBackClick reads the public showingRecords flag. When it is true, back shows the
 * form, hides the web fragment and clears the flag; otherwise it finishes. Nothing in this class
 * sets the flag to true.
 */
package com.selbetix.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.selbetix.R;
import com.selbetix.fragment.WebViewFragment;
import com.selbetix.fragment.WithdrawFragment;
import com.selbetix.util.IntentLauncher;

public class WithdrawActivity extends BaseActivity {

    public boolean showingRecords;

    private WithdrawFragment withdrawFragment;

    private WebViewFragment recordFragment;

    private FragmentManager fragmentManager;

    private FragmentTransaction transaction;

    @Override
    protected void initView() {
        initLayout(R.layout.withdraw_activity);
        showTitle("提现");
        setRightPic(ContextCompat.getDrawable(this, R.drawable.cz_nniu));
        setRightText("提现记录");
        withdrawFragment = new WithdrawFragment();
        recordFragment = new WebViewFragment();
        addFragment(withdrawFragment);
        addFragment(recordFragment);
        fragmentManager = this.getSupportFragmentManager();
        // Both fragments are added in one transaction, so the record fragment is hidden from the
        // first frame.
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.ll_fragment, withdrawFragment);
        transaction.add(R.id.ll_fragment, recordFragment).hide(recordFragment);
        transaction.commit();
    }

    @Override
    protected void onRightClick(View view) {
        IntentLauncher.start(this, WithDrawListActivity.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onBackClick() {
        if (showingRecords) {
            // A committed FragmentTransaction cannot be reused, so each switch begins a new one.
            transaction = fragmentManager.beginTransaction();
            transaction.show(withdrawFragment);
            transaction.hide(recordFragment);
            transaction.commit();
            showingRecords = false;
        } else {
            finish();
        }
    }
}
