/*
 * Handles the answer to a withdrawal submit: code 1 shows a success toast and swaps container
 * R.id.fl for WithdrawResultFragment, any other code shows the server's msg, and a failed request
 * shows the network-error toast.
 */
package com.selbetix.fragment;

import com.selbetix.R;
import com.selbetix.domain.Login;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;

class WithdrawSubmitCallback extends BaseFragment.ResultCallback<Login> {
	final WithdrawFragment2 fragment;
	WithdrawSubmitCallback(WithdrawFragment2 withdrawFragment2) {
		withdrawFragment2.super();
		fragment = withdrawFragment2;
	}

	@Override
	public void onSuccess(Login result) {
		if (1 == result.code) {
			MyToast.makeText(fragment.activity, "提交审核成功", MyToast.TEXT_AND_IMAGE).show();
			fragment.getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl, new WithdrawResultFragment()).commit();
		}else{
			MyToast.makeText(fragment.activity, result.msg, MyToast.TEXT_AND_IMAGE).show();
		}
	}

	@Override
	public void onFail() {
		ToastUtils.showNetworkError(fragment.activity);
	}

}
