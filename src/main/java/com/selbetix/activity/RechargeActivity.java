/*
 * Hosts a recharge form and a web view fragment in one container, showing the form first with the
 * web view added but hidden. The amount and type come from the launching intent and go to the
 * form's constructor. The title bar's back button swaps back to the form when isRecordShown is
 * true and otherwise closes the screen.
 */
package com.selbetix.activity;

import android.view.View;

import com.selbetix.R;
import com.selbetix.fragment.RechargeFragment;
import com.selbetix.fragment.WebViewFragment;
import com.selbetix.util.IntentLauncher;

public class RechargeActivity extends BaseActivity {

    private double amount;
    private int rechargeType;
    private RechargeFragment rechargeFragment;
    WebViewFragment recordFragment;
    public boolean isRecordShown;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_recharge);
        // Missing extras fall back to an amount of 0.0 and a type of 0.
        amount = getIntent().getDoubleExtra("data",0.0);
        rechargeType = getIntent().getIntExtra("type",0);
        initFragments();
    }

    private void initFragments() {
        showTitle("充值");
        setRightPic(getResources().getDrawable(R.drawable.cz_nniu));
        setRightText("充值记录");
        rechargeFragment = new RechargeFragment(amount,rechargeType);
        recordFragment = new WebViewFragment();
        addFragment(rechargeFragment);
        addFragment(recordFragment);
        // Both fragments are added in one transaction, so switching later is a show or hide rather
        // than a replace, which keeps each fragment's state.
        getSupportFragmentManager().beginTransaction().add(R.id.fl,rechargeFragment).add(R.id.fl,recordFragment).hide(recordFragment).commit();
    }

    @Override
    protected void onRightClick(View view) {
        IntentLauncher.start(this,RechargeListActivity.class);
    }

    @Override
    protected void onRetryClick() {
        // Retry only refreshes the form; the web view fragment is left as it is.
        rechargeFragment.refreshAccount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onBackClick() {
        if (isRecordShown){
            getSupportFragmentManager().beginTransaction().show(rechargeFragment).hide(recordFragment).commit();
            isRecordShown = false;
        }else {
            finish();
        }
    }


}
