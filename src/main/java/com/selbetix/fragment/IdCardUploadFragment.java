/*
 * Upload step of the withdrawal flow. The commit button starts disabled and a hint is shown, with
 * part of it colored. Tapping the add picture asks pickImage for one or two pictures, depending on
 * how many are already in the picture layout. Commit posts the first two selected files with the
 * user's id and token as a multipart form. A code-1 answer stores the two returned links and
 * replaces the container with WithdrawFragment2, which is built from those links; any other answer
 * shows a toast.
 */
package com.selbetix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.UploadIdCardImage;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;

/**
 * 提现-上传身份证页面
 */
public class IdCardUploadFragment extends BaseFragment implements
		View.OnClickListener {
	private ScrollView scrollView;
	private ImageView addImage;
	private Button commitButton;
	private ArrayList<String> imagePaths;
	/**
	 * Local paths of the chosen pictures; uploadImages sends index 0 as file01 and index 1 as
	 * file02.
	 */
	private ArrayList<String> selectedFiles;
	private HttpUtils httpUtils;
	private HttpHandler<String> uploadHandler;
	/**
	 * Collects the two links the server returns after a successful upload, front first.
	 */
	private ArrayList<String> uploadedUrls;
	private LinearLayout idCardLayout;
	private TextView descText;

	@Override
	public View createContentView(LayoutInflater inflater) {
		scrollView = (ScrollView) View.inflate(activity,
				R.layout.fragment_bigwithdraw_1, null);
		addImage = (ImageView) scrollView.findViewById(R.id.iv_add);
		commitButton = (Button) scrollView.findViewById(R.id.bt_commit);
		idCardLayout = (LinearLayout) scrollView.findViewById(R.id.ll_sfziv);
		descText = (TextView) scrollView.findViewById(R.id.tv_desc);
		return scrollView;
	}

	@Override
	public void initData(Bundle bundle) {
		initListsAndListeners();
		initCommitState();
	}

	private void initListsAndListeners() {
		addImage.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		imagePaths = new ArrayList<String>();
		selectedFiles = new ArrayList<String>();
		uploadedUrls = new ArrayList<String>();
		// One HttpUtils serves every upload from this page, created with 60 * 1000 ms, one minute,
		// as its timeout.
		httpUtils = new HttpUtils(60 * 1000);

	}

	/**
	 * The commit button starts unclickable and gray until something enables it through
	 * setCommitEnabled.
	 */
	private void initCommitState() {
		setCommitEnabled(false);
		showUploadHint();
	}

	private void showUploadHint() {
		// The span from 12 to 14 (end exclusive) covers "2张" in the hint and colors it 0xFFFC5B3D;
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the color.
		SpannableStringBuilder style = new SpannableStringBuilder(
				"身份证正反面，最多可上传2张照片。长按可删除。");
		// 设置文字的前景色
		style.setSpan(new ForegroundColorSpan(0xFFFC5B3D), 12, 14,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		descText.setText(style);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			// One child in the picture layout means one more picture may be picked; any other
			// count asks pickImage for two.
			if (1 == idCardLayout.getChildCount()) {
				pickImage(1);
			} else {
				pickImage(2);
			}
			break;

		case R.id.bt_commit:
			uploadImages();
			break;

		}
	}

	private void uploadImages() {
		// Precondition: selectedFiles holds at least two paths, front first; get(1) throws
		// IndexOutOfBoundsException otherwise.
		File frontImage = new File(selectedFiles.get(0));
		File backImage = new File(selectedFiles.get(1));
		RequestParams params = new RequestParams();
		// Form fields: a fixed accessPort of 4, the app version name, and the logged-in user's id
		// and token from the application-wide userinfo.
		params.addBodyParameter("accessPort", "4");
		params.addBodyParameter("version",
				DensityUtil.getVersionName(activity));
		params.addBodyParameter("userId",
				SelbeTixApplication.userinfo.userId);
		params.addBodyParameter("token", SelbeTixApplication.userinfo.token);
		params.addBodyParameter("file01", frontImage);
		params.addBodyParameter("file02", backImage);
		uploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://app.lending-service.example/auth/assetManager/submitIdCards", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						exception.printStackTrace();
						ToastUtils.showToast(getActivity(), "上传失败，请检查网络后重试。");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The null check covers a body that Gson maps to null; only code 1 counts
						// as success.
						UploadIdCardImage uploadIdCardImage = new Gson()
								.fromJson(responseInfo.result,
										UploadIdCardImage.class);
						if (null != uploadIdCardImage && 1 == uploadIdCardImage.code) {
							ToastUtils.showCustomToast("上传成功",
									getActivity(), 2, 1);
							uploadedUrls.add(uploadIdCardImage.obj.frontImageHref);
							uploadedUrls.add(uploadIdCardImage.obj.backImageHref);
							// Swaps container R.id.fl for a withdraw page built from the two
							// returned links, which it shows as its front and back pictures.
							getActivity()
									.getSupportFragmentManager()
									.beginTransaction()
									.replace(
											R.id.fl,
											new WithdrawFragment2(
													uploadIdCardImage.obj.frontImageHref,
													uploadIdCardImage.obj.backImageHref))
									.commit();
						} else {
							// Uses the server's msg when the body parsed, else the generic retry
							// hint.
							ToastUtils.showToast(getActivity(),
									null != uploadIdCardImage ? uploadIdCardImage.msg : "上传失败，请检查网络后重试。");
						}
					}
				});
	}

	private void pickImage(int size) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Besides clickability, swaps the background between the active selector and a gray shape so
	 * the state is visible.
	 */
	private void setCommitEnabled(boolean isEnabled) {
		if (isEnabled) {
			commitButton.setClickable(true);
			commitButton.setBackgroundResource(R.drawable.selector_login);
		} else {
			commitButton.setClickable(false);
			commitButton.setBackgroundResource(R.drawable.shape_bt_gray);
		}
	}
}
