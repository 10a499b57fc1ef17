/*
 * Result screen after a withdrawal is submitted. It inflates the result layout, and initData
 * requests the latest large-withdrawal record, which WithdrawRecordCallback writes into the four
 * package-visible text views. The only click it handles is the service line, which calls
 * AppUtils.callServicePhone.
 */
package com.selbetix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.LargeWithdrawRecord;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;

/**
 * 大额提现-结果页面
 * 
 */
public class WithdrawResultFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Package-visible because WithdrawRecordCallback writes the record into them.
	 */
	TextView amountText;
	TextView bankText;
	TextView dateText;
	TextView statusText;
	private TextView serviceText;

	@Override
	public View createContentView(LayoutInflater inflater) {
		View layout = View.inflate(activity,
				R.layout.fragment_bigwithdraw_3, null);
		initViews(layout);
		return layout;
	}

	private void initViews(View layout) {
		amountText = (TextView) layout.findViewById(R.id.tv_money);
		bankText = (TextView) layout.findViewById(R.id.tv_bank);
		dateText = (TextView) layout.findViewById(R.id.tv_date);
		statusText = (TextView) layout.findViewById(R.id.tv_status);
		serviceText = (TextView) layout.findViewById(R.id.tv_kefu);
		serviceText.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle bundle) {
		sendRequestWithDialogOnce(true, true, new RequestParams2(
				"https://app.lending-service.example/auth/assetManager/largeWithdrawRecord", getActivity(), null,
				LargeWithdrawRecord.class), new WithdrawRecordCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_kefu:
			AppUtils.callServicePhone(getActivity());
			break;

		}
	}

}
