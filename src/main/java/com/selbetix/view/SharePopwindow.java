/*
 * Builds a bottom share sheet and a full-screen QR-code popup from an InviteEntity. Every tap goes
 * through one onClick, which closes the sheet and then starts a ShareSDK share to WeChat friends,
 * WeChat Moments or QQ, opens the QR popup, or starts LinkmanActivity with the message link. The
 * constructor copies a bundled icon to external storage for QQ, inflates both layouts, reads the
 * share fields, starts loading the QR image and builds the sheet. Callers then show the sheet with
 * showSharePop. The QR path casts the context to Activity.
 */
package com.selbetix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selbetix.R;
import com.selbetix.activity.LinkmanActivity;
import com.selbetix.domain.InviteEntity;
import com.selbetix.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class SharePopwindow implements View.OnClickListener {

	/**
	 * 弹出窗
	 */
	private PopupWindow popupWindow;

	private Context context;

	private TextView tv_friend, tv_weixin, tv_qq, tv_erweima, tv_ems,bt_cancel;

	private ImageView iv_erweima, iv_close;

	private Button bt_register;

	/**
	 * 相应控件的view
	 */
	private View invitePopView, EWMePopView;

	/**
	 * 分享二维码 弹窗
	 */
	private PopupWindow ewmPopupWindow;

	/**
	 * Anchor for the QR popup's drop-down display, handed in by the caller.
	 */
	private View view;

	private String shareTitle; // 分享标题
	private String shareDescription;// 分享的描述
	private String shareLink; // 分享的链接
	
	private String ewmUrl; // 二维码图片
	/**
	 * Sent to LinkmanActivity as the "data" extra when the message option is tapped.
	 */
	private String emsShare;
	private String path = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	 /**
	  * Local copy of the bundled icon that saveIcon writes and shareToQQ passes as the image path.
	  */
	 private String imagePath = path + "/ddsb/res/cache/new_icon.jpg";


	public SharePopwindow(Context context, InviteEntity share, View view) {
		this.context = context;
		// Runs first so the icon file exists before any QQ share. Later constructions skip the
		// copy once the file is present.
		saveIcon();
		invitePopView = LayoutInflater.from(context).inflate(
				R.layout.invite_pop_window, null);
		tv_friend = (TextView) invitePopView.findViewById(R.id.tv_friend);
		tv_weixin = (TextView) invitePopView.findViewById(R.id.tv_weixin);
		tv_qq = (TextView) invitePopView.findViewById(R.id.tv_qq);
		tv_erweima = (TextView) invitePopView.findViewById(R.id.tv_erweima);
		tv_ems = (TextView) invitePopView.findViewById(R.id.tv_ems);
		bt_cancel = (TextView) invitePopView.findViewById(R.id.bt_cancel);

		EWMePopView = LayoutInflater.from(context).inflate(
				R.layout.share_erweima, null);
		iv_erweima = (ImageView) EWMePopView.findViewById(R.id.iv_erweima);
		bt_register = (Button) EWMePopView.findViewById(R.id.bt_register);
		iv_close = (ImageView) EWMePopView.findViewById(R.id.close);

		this.view = view;

		// A null share or share.obj throws a NullPointerException here, before any popup is built.
		shareTitle = share.obj.activity_desc;
		shareDescription = share.obj.android_desc;
		shareLink = share.obj.android_link;
		ewmUrl = share.obj.androidImg;
		emsShare = share.obj.sendmsgUrl;
		// Loading starts now so the image is ready when the QR popup opens. With no disk cache,
		// each new instance fetches it again. Any exception is only printed.
		try {
			Glide.with(context).load(ewmUrl)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(iv_erweima);

		} catch (Exception e) {
			e.printStackTrace();
		}

		initPopWindow();
		registerListener();
	}

	/**
	 * 显示分享的pop
	 * 
	 * @param v
	 */
	public void showSharePop(View v) {
		// v only supplies the window to attach to; the sheet is pinned to that window's bottom
		// edge.
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 注册监听
	 */
	private void registerListener() {

		tv_friend.setOnClickListener(this);
		tv_weixin.setOnClickListener(this);
		tv_qq.setOnClickListener(this);
		tv_erweima.setOnClickListener(this);
		tv_ems.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
	}

	/**
	 * 弹出窗
	 */
	private void initPopWindow() {
		// The width fills the screen and the height wraps the sheet's content.
		popupWindow = new PopupWindow(invitePopView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());// 要为popupWindow设置一个背景才有效
		// 设置PopupWindow弹出窗体的动画效果
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// The second call replaces this mode, so only ADJUST_RESIZE stays set.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Builds a new full-screen popup on every call and shows it. The window attributes are cast
	 * from the context, which must therefore be an Activity.
	 */
	private void initEWMPopWindow() {
		ewmPopupWindow = new PopupWindow(EWMePopView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ewmPopupWindow.setOutsideTouchable(true);
		ewmPopupWindow.setFocusable(true);
		ewmPopupWindow.setBackgroundDrawable(new ColorDrawable());// 要为popupWindow设置一个背景才有效
		// 设置PopupWindow弹出窗体的动画效果
		ewmPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		ewmPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		ewmPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置显示
		ewmPopupWindow.showAsDropDown(this.view);
		// 设置背景透明度
		WindowManager.LayoutParams params = ((Activity) context).getWindow()
				.getAttributes();
		// Only the attributes object is changed here; setAttributes is not called until dismissal.
		params.alpha = 0.2f;
		((Activity) context).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		ewmPopupWindow.showAtLocation(this.bt_register, Gravity.BOTTOM, 0, 0);
		// 监听关闭的事件
		ewmPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// On dismissal the window alpha is set back to 1.0 and applied with setAttributes.
				WindowManager.LayoutParams params = ((Activity) context).getWindow()
						.getAttributes();
				params.alpha = 1.0f;
				((Activity) context).getWindow().setAttributes(params);
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		// The sheet closes on every tap, including taps on the QR popup's buttons. That is why the
		// cancel case needs no more work.
		popupWindow.dismiss();
		switch (v.getId()) {
		case R.id.bt_cancel:
			popupWindow.dismiss();
			break;

		case R.id.tv_friend: // 微信朋友圈
			
			shareToWeChatMoment();
			
			break;
		case R.id.tv_weixin: // 微信好友
			shareToWechat();

			break;
		case R.id.tv_qq:// 分享到qq好友
			shareToQQ();
			break;
		case R.id.tv_erweima: // 二维码分享
			
			// Each tap creates and shows a fresh QR popup, replacing the reference to any earlier
			// one.
			initEWMPopWindow();
			
			break;
		case R.id.tv_ems: // 短邮件
			context.startActivity(new Intent(context,LinkmanActivity.class).putExtra("data", emsShare));
			break;
		case R.id.bt_register: // 通过微信好友分享二维码
			shareEWMToWeChat();
			break;
		case R.id.close: // 关闭二维码的弹窗
			// ewmPopupWindow is only set after the QR option is tapped. The close button lives in
			// that popup, so it can only be reached afterwards.
			ewmPopupWindow.dismiss();
			break;

		}

	}

	/**
	 * qq分享
	 */
	private void shareToQQ() {
		// QQ takes the local icon file by path and the link as the title URL. The WeChat paths use
		// a decoded bitmap and setUrl instead.
		LogUtil.info("share_debug", "titile:" + shareTitle + " 描述："
				+ shareDescription + " ");
		// The SDK is initialised on every share call, not once per instance.
		ShareSDK.initSDK(context);
		cn.sharesdk.tencent.qq.QQ.ShareParams sp = new cn.sharesdk.tencent.qq.QQ.ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareDescription);
		sp.setImagePath(imagePath);
		sp.setTitleUrl(shareLink);

		Platform platform = ShareSDK
				.getPlatform(cn.sharesdk.tencent.qq.QQ.NAME);
		// Each outcome shows a short toast; the handlers do nothing else.
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {

				MyToast.makeText(context, "数据异常，请稍后再试",
						MyToast.ONLY_TEXE).show();
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {

				MyToast.makeText(context, "分享成功", MyToast.ONLY_TEXE)
						.show();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				MyToast.makeText(context, "分享取消", MyToast.ONLY_TEXE)
						.show();

			}
		});

		platform.share(sp);

	}

	
	/**
	 * 微信分享
	 */
	private void shareToWechat() {

		ShareSDK.initSDK(context);

		Platform.ShareParams sp = new Platform.ShareParams();

		// shareToWechat and shareToWeChatMoment set identical parameters and differ only in the
		// platform name passed to getPlatform.
		sp.setShareType(4);
		sp.setTitle(shareTitle);
		sp.setText(shareDescription);
		// The bitmap is decoded from resources anew on each share.
		sp.setImageData(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.share_icon));
		sp.setUrl(shareLink);

		Platform platform = ShareSDK
				.getPlatform(Wechat.NAME);
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {

				MyToast.makeText(context, "数据异常，请稍后再试",
						MyToast.ONLY_TEXE).show();
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {

				MyToast.makeText(context, "分享成功", MyToast.ONLY_TEXE)
						.show();
			}

			@Override
			public void onCancel(Platform platform, int action) {
			MyToast.makeText(context, "分享取消", MyToast.ONLY_TEXE)
						.show();
			}
		});

		platform.share(sp);

	}

	/**
	 * 微信朋友圈 
	 */
	private void shareToWeChatMoment() {

		ShareSDK.initSDK(context);

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle(shareTitle);
		sp.setText(shareDescription);
		sp.setImageData(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.share_icon));
		sp.setUrl(shareLink);

		Platform platform = ShareSDK
				.getPlatform(WechatMoments.NAME);
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {

				MyToast.makeText(context, "数据异常，请稍后再试",
						MyToast.ONLY_TEXE).show();
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {

				MyToast.makeText(context, "分享成功", MyToast.ONLY_TEXE)
						.show();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				MyToast.makeText(context, "分享取消", MyToast.ONLY_TEXE)
						.show();
			}
		});

		platform.share(sp);

	}

	/**
	 * 微信好友的二维码分享
	 */
	private void shareEWMToWeChat() {
		ShareSDK.initSDK(context);
		Platform.ShareParams sp = new Platform.ShareParams();
		// Only the QR image URL is sent, with no title, text or link.
		sp.setShareType(2);
		sp.setImageUrl(ewmUrl);
		Platform platform = ShareSDK
				.getPlatform(Wechat.NAME);
		platform.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				MyToast.makeText(context, "数据异常，请稍后再试",
						MyToast.ONLY_TEXE).show();
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				
				MyToast.makeText(context, "分享成功", MyToast.ONLY_TEXE)
						.show();
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				
				MyToast.makeText(context, "分享取消", MyToast.ONLY_TEXE)
						.show();
			}
		});
		platform.share(sp);
	}

	/**
	 * 保存从assets文件夹下到相关图片
	 */
	private void saveIcon() {
		// Copies asset ic_2.png to imagePath in 1 KB chunks, creating parent folders first, and
		// only when the file is missing. An IOException is printed, the copy stops there, the
		// streams are closed and any partial file is removed.
		File file;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			file = new File(imagePath);
			// An existing file counts as done, so the asset is copied at most once per path.
			if (file.exists() == false) {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				inputStream = context.getResources().getAssets()
						.open("ic_2.png");
				fileOutputStream = new FileOutputStream(file);
				byte[] readBuffer = new byte[1024];
				int readCount;
				while (-1 != (readCount = inputStream.read(readBuffer))) {
					fileOutputStream.write(readBuffer, 0, readCount);
				}
				inputStream.close();
				fileOutputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Deleting the partial file makes the existence check fail next time, so a later
			// construction retries the copy.
			new File(imagePath).delete();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ignored) {
			}
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException ignored) {
			}
		}

	}

}
