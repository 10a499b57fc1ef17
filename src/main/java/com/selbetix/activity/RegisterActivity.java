/*
 * Hosts a three-step registration flow, with one fragment per step swapped inside the register
 * container by FragmentTabHelper. showStep records the current index and selects that fragment.
 * Going back, from the title bar or the hardware back key, moves to the previous step and detaches
 * the step being left. The screen closes only when back is pressed on the first step.
 */
package com.selbetix.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.selbetix.R;
import com.selbetix.fragment.RegisterStepOneFragment;
import com.selbetix.fragment.RegisterStepThreeFragment;
import com.selbetix.fragment.RegisterStepTwoFragment;
import com.selbetix.util.FragmentTabHelper;

import java.util.ArrayList;

public class RegisterActivity extends BaseActivity {
	public RegisterStepOneFragment stepOneFragment;
	public RegisterStepTwoFragment stepTwoFragment;
	public RegisterStepThreeFragment stepThreeFragment;
	public String phoneNumber;
	public String verifyCode;
	public String inviteCode;
	public String smsCode;
	private FragmentTabHelper fragmentPagerHelper;
	/**
	 * Zero-based index into stepFragments: 0, 1 or 2.
	 */
	private int currentStep;
	public int type;
	private ArrayList<Fragment> stepFragments;

	@Override
	protected void initView() {
		initLayout(R.layout.register);
		showTitle("");
		ButterKnife.bind(this);
		type = getIntent().getIntExtra("data",0);
		initFragments();
	}

	private void initFragments() {
		type = getIntent().getIntExtra("data",0);
		// The list order fixes the index used by showStep and goBack: step one is 0, step two is
		// 1, step three is 2.
		stepFragments = new ArrayList<>();
		stepOneFragment = new RegisterStepOneFragment();
		stepTwoFragment = new RegisterStepTwoFragment();
		stepThreeFragment = new RegisterStepThreeFragment();
		stepFragments.add(stepOneFragment);
		stepFragments.add(stepTwoFragment);
		stepFragments.add(stepThreeFragment);
		fragmentPagerHelper = new FragmentTabHelper(getSupportFragmentManager(),stepFragments,R.id.fl_register);
	}

	/**
	 * Public so that other classes can move the flow forward; step must be a valid index into
	 * stepFragments.
	 */
	public void showStep(int step) {

		currentStep = step;
		fragmentPagerHelper.selectTab(step);
	}

	// steps back one page, or closes the screen on the first step
	private void goBack() {

		if(currentStep == 0) {
			finish();
		} else {
			// For example, going back from step 2 shows step 1 and then detaches fragment 2.
			currentStep--;
			showStep(currentStep);
			fragmentPagerHelper.detachFragment(currentStep+1);
		}
	}

	@Override
	protected void onBackClick() {

		goBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key, so the default handling cannot close the screen
		// while a later step is showing.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


}
