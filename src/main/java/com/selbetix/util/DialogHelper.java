/*
 * Static helpers that build and show the app's custom dialogs. Each show method inflates a layout,
 * fills its views, sizes the window through DensityUtil and wires clicks that dismiss the dialog
 * and, where given, call a ConfirmCallback, ActionCallback or GiftBagSelectListener. Some close
 * buttons use small listener classes in this package that call back into the package-private
 * dismiss methods here. Two pieces of static state outlive single calls: the loading dialog with
 * its context, reused by showProgressDialog and released by clearDialog, and the selection map
 * shared by the gift-bag dialog and its adapter.
 */
package com.selbetix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.adapter.GiftBagAdapter;
import com.selbetix.domain.OvervalueBagVoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * dialog工具类
 */
public class DialogHelper {

	/**
	 * Context the cached loading dialog was built for; compared by toString to decide whether that
	 * dialog can be reused.
	 */
	private static Context loadingContext;
	/**
	 * The one loading dialog shared by all callers until clearDialog dismisses and drops it.
	 */
	private static Dialog loadingDialog;
	/**
	 * 提供点。。。。动画的dialog 用来添加loading dialog
	 * @param context 上下文
	 * @return the dialog
	 */
	public synchronized static Dialog showProgressDialog(Context context) {

		// A fresh content view is inflated on every call, even when the dialog itself is reused.
		View dialogView = LayoutInflater.from(context).inflate(R.layout.progress, null);
		// A new Dialog is built only on the first call, after clearDialog, or when the context's
		// toString differs from the stored one; two calls from the same activity get the same
		// instance back.
		if(loadingContext==null||(loadingContext!=null&&!loadingContext.toString().equals(context.toString())))
        {
  			loadingDialog = new Dialog(context, R.style.loading_dialog);
        }
       loadingContext = context;
		loadingDialog.setCanceledOnTouchOutside(false);
		// Back can cancel it, touches outside cannot.
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 120), DensityUtil.dpToPx(context, 120)));

		// The dialog is only prepared here; the caller must call show().
		return loadingDialog;
	}

	/**
	 * 签到对话框
	 */
	public static void showSignInDialog(Activity context,String jf,int tianshu ){
		LinearLayout dialogView = (LinearLayout) View.inflate(context, R.layout.dialog_signin, null);
		ImageView clickButton = (ImageView) dialogView.findViewById(R.id.iv_chahao);
		TextView textView=(TextView)dialogView.findViewById(R.id.tv);
		// The text is built as HTML so jf appears in the highlighted span and tianshu in the
		// trailing grey span.
		textView.setText(Html.fromHtml("<font color = '#666666'>恭喜您获得</font><font color = '#e8ab08'>"+jf+"个积分</font><font color = '#666666'>，已累计签到"+tianshu+"天</font>"));
		
		final Dialog dialog = new Dialog(context, R.style.dialog_signin);
		// Width is the screen width minus 30 dp; height wraps the content.
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				DensityUtil.getScreenWidth(context)-DensityUtil.dpToPx(context, 30), LinearLayout.LayoutParams.WRAP_CONTENT));
		clickButton.setOnClickListener(DismissSignInClickListener.createListener(dialog));
		
		dialog.show();
	}
	/**
	 * Target of DismissSignInClickListener; the view argument is ignored.
	 */
	static void dismissSignInDialog(Dialog dialog, View v) {
		dialog.dismiss();
	}
	/**
	 * 通知权限dialog
	 */
	public static void showNotifyPermissionDialog(Activity mActivity, String title, String content, final ConfirmCallback confirmCallback) {
		// The close icon only dismisses, while the open button runs confirmCallback first and then
		// dismisses, so confirmCallback must not be null for that click.
		final Dialog dialog = new Dialog(mActivity, R.style.dialog_simple);
		LinearLayout dialogView = (LinearLayout) View.inflate(mActivity, R.layout.dialog_notify_permission, null);
		TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
		ImageView im_dismiss = (ImageView) dialogView.findViewById(R.id.im_dismiss);
		Button bt_open = (Button) dialogView.findViewById(R.id.bt_open);
		tv_title.setText(title);
		tv_content.setText(content);
		im_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		bt_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmCallback.onConfirm();
				dialog.dismiss();
			}
		});
		// Outside touches do not close it; back still can, since cancelable is left at the Dialog
		// default.
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}

	/**
	 * 2个按钮的dialog
	 */
	public static Dialog showTwoButtonDialog(Activity mActivity, String title, String content, String leftStr, String rightStr, int leftColor, int rightColor, final ConfirmCallback confirmCallback, final ActionCallback actionCallback) {
		final Dialog dialog = new Dialog(mActivity, R.style.dialog_simple);
		LinearLayout dialogView = (LinearLayout) View.inflate(mActivity, R.layout.ddsb_dialog, null);
		TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
		Button bt_left = (Button) dialogView.findViewById(R.id.bt_left);
		Button bt_right = (Button) dialogView.findViewById(R.id.bt_right);
		View view_line = dialogView.findViewById(R.id.view_line);
		// Title, content and each button label hide their view when
		// StringUtils.isNullOrEmptyString reports them null or empty.
		if (StringUtils.isNullOrEmptyString(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setText(title);
		}
		if (StringUtils.isNullOrEmptyString(content)) {
			tv_content.setVisibility(View.GONE);
		} else {
			tv_content.setText(content);
		}
		if (StringUtils.isNullOrEmptyString(leftStr)) {
			bt_left.setVisibility(View.GONE);
			// The divider between the buttons is hidden as soon as either button is hidden.
			view_line.setVisibility(View.GONE);
		} else {
			bt_left.setText(leftStr);
			// A color of 0 keeps the layout's text color; any other int is applied as an ARGB
			// color.
			if (leftColor != 0)
				bt_left.setTextColor(leftColor);
			bt_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The left button runs confirmCallback before dismissing; without a callback
					// it only dismisses.
					if (confirmCallback != null) {
						confirmCallback.onConfirm();
						dialog.dismiss();
					} else {
						dialog.dismiss();
					}
				}
			});
		}
		if (StringUtils.isNullOrEmptyString(rightStr)) {
			bt_right.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
		} else {
			bt_right.setText(rightStr);
			if (rightColor != 0)
				bt_right.setTextColor(rightColor);
			bt_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The right button dismisses before calling actionCallback, the reverse order
					// of the left button.
					if (actionCallback != null) {
						dialog.dismiss();
						actionCallback.onAction();
					} else {
						dialog.dismiss();
					}
				}
			});
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				DensityUtil.getScreenWidth(mActivity) - DensityUtil.dpToPx(mActivity, 50), LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.show();
		// The shown dialog is returned so the caller can dismiss it later.
		return dialog;
	}

	/**
	 * 回调接口
	 *
	 */
	public interface ConfirmCallback {
		/**
		 * dialog中确定按钮事件回调
		 */
		void onConfirm();
	}

	/**
	 * 回调接口
	 *
	 */
	public interface ActionCallback {
		/**
		 * dialog中按钮事件回调
		 */
		void onAction();
	}

	/**
	 * 特权dialog
	 */
	public static void showPrivilegeDialog(Activity mActivity, String time, String name, int accessLook, int canLookMsg, final ConfirmCallback confirmCallback) {
		LinearLayout dialogView = (LinearLayout) View.inflate(mActivity, R.layout.show_privilege_dialog, null);
		final TextView privilegedialog_text = (TextView) dialogView.findViewById(R.id.tv_privilege_dialog_title);
		TextView privilegedialog_look = (TextView) dialogView.findViewById(R.id.tv_privilege_dialog_text);
		TextView privilegedialog_msg = (TextView) dialogView.findViewById(R.id.tv_privilege_dialog_look);
		Button privilegedialog_bt = (Button) dialogView.findViewById(R.id.bt_privilege_dialog_bt);
		ImageView privilegedialog_im = (ImageView) dialogView.findViewById(R.id.im_privilege_dialog_dismiss);
		final Dialog dialog = new Dialog(mActivity, R.style.dialog_signin);
		privilegedialog_text.setText(time);
		// canLookMsg 0 hides the underlined link; any other value shows it.
		if (canLookMsg == 0) {
			privilegedialog_msg.setVisibility(View.GONE);
		} else {
			privilegedialog_msg.setText(Html.fromHtml("<u>查看特权</u>"));

		}
		// The name uses @@ as a line separator, so "A@@B" shows on two lines; name must not be
		// null.
		String str = name.replace("@@", "\n");
		privilegedialog_look.setText(str);
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The button and the close icon both only dismiss, each through its own listener class.
		privilegedialog_bt.setOnClickListener(DismissPrivilegeClickListener.createListener(dialog));
		privilegedialog_im.setOnClickListener(DismissPrivilegeIconClickListener.createListener(dialog));
		// accessLook 0 greys the link and gives it no click handler; any other value turns it
		// blue, and a click dismisses and then calls confirmCallback.
		if (accessLook == 0) {
			privilegedialog_msg.setTextColor(mActivity.getResources().getColor(R.color.c9c9c9));
		} else {
			privilegedialog_msg.setTextColor(mActivity.getResources().getColor(R.color.c4a90e2));
			privilegedialog_msg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					confirmCallback.onConfirm();
				}
			});
		}
		dialog.show();
	}

	/**
	 * Target of DismissPrivilegeClickListener; the view argument is ignored.
	 */
	static void dismissPrivilegeDialog(Dialog dialog, View v) {
		dialog.dismiss();
	}

	/**
	 * Target of DismissPrivilegeIconClickListener; the view argument is ignored.
	 */
	static void dismissPrivilegeIcon(Dialog dialog, View v) {
		dialog.dismiss();
	}

	/**
	 * Gift-bag selection state keyed by list position as a string ("0", "1", ...) and passed to
	 * GiftBagAdapter; being static, its entries persist between dialogs, and each call rewrites
	 * keys 0 through list.size()-1.
	 */
	private static Map<String,Boolean> map=new HashMap<>();

	/**
	 * 礼包选择dialog
	 */
	public static void showGiftBagDialog(Context context, String title,final List<OvervalueBagVoEntity> list, final ActionCallback confirmCallback, final GiftBagSelectListener selectListener) {
		LinearLayout dialogView = (LinearLayout) View.inflate(context, R.layout.giftbag_dialog, null);
		final TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_bag_dialog_title);
		final Button bt_left = (Button) dialogView.findViewById(R.id.bt_bag_dialog_left);
		final Button bt_right = (Button) dialogView.findViewById(R.id.bt_bag_dialog_right);
		final ListView listView = (ListView) dialogView.findViewById(R.id.lv_bag_list);
		boolean flag = true;
        // One-element array so the item listener can update the chosen position; -1 means no click
        // yet, and the default pick below never sets it, so the first click always takes the -1
        // branch.
        final int [] selectedIndex = {-1};
		//默认选中第一个可用的礼包
		for (int i=0; i<list.size(); i++){
			// Only the first item with status 1 and userBagNumber above 0 is marked true and
			// reported to selectListener; once flag is false every later item is marked false. For
			// statuses [0,1,1] with counts [1,2,2], index 1 is picked.
			if (list.get(i).status == 1 && list.get(i).userBagNumber>0 && flag){
			selectListener.onGiftBagNameSelected(list.get(i).giftBagName);
			selectListener.onGiftBagIdSelected(list.get(i).id);
			map.put(i+"",true);
			flag = false;
			}else {
				map.put(i + "", false);
			}
		}
		// When nothing qualified, the confirm button is disabled and greyed.
		if (flag){
			bt_right.setEnabled(false);
			bt_right.setBackgroundResource(R.drawable.privilege_dialog_grey);
			bt_right.setTextColor(context.getResources().getColor(R.color.c9c9c9));
		}else {
			bt_right.setEnabled(true);
			bt_right.setBackgroundResource(R.drawable.privilege_dialog_ok);
			bt_right.setTextColor(context.getResources().getColor(R.color.ffffff));
		}
		final GiftBagAdapter adapter = new GiftBagAdapter(list, map, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
				// Items whose status is not 1 ignore clicks; userBagNumber is not checked here,
				// unlike the default pick.
				if (list.get(i).status==1) {
					selectListener.onGiftBagNameSelected(list.get(i).giftBagName);
					selectListener.onGiftBagIdSelected(list.get(i).id);
					// All entries are cleared, then only the clicked position is set true.
					for (int j=0; j<list.size(); j++) {
						map.put(j+"",false);
					}
					if (selectedIndex[0] == -1){
						LogUtil.verbose("netutil", "点item选中");
						map.put(i+"",true);
						selectedIndex[0] =i;
					}else if (selectedIndex[0] == i){
						map.put(i+"",true);
						return;
					}else if (selectedIndex[0] != i){
						for (int j=0; j<list.size(); j++){
							map.put(j+"",false);
						}
						map.put(i+"",true);
						selectedIndex[0]=i;
					}
					// Redraws the list so the adapter reflects the new map.
					adapter.notifyDataSetChanged();
				}
			}
		});

		final ImageView giftBag_dialog_iv_dismiss = (ImageView) dialogView.findViewById(R.id.im_bag_dialog_dismiss);
		tv_title.setText(title+"选择");
		final Dialog dialog = new Dialog(context, R.style.dialog_signin);
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		bt_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		giftBag_dialog_iv_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// Confirm dismisses, then calls confirmCallback; the chosen item was already reported
		// through selectListener.
		bt_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				confirmCallback.onAction();
			}
		});
		dialog.show();
	}
	public interface GiftBagSelectListener {
		void onGiftBagNameSelected(String name);
		void onGiftBagIdSelected(long id);
	}
   //服务器异常弹出对话框
	public static void showServerErrorDialog(final Activity context, String content,final ConfirmCallback confirmCallback) {
		final Dialog dialog = new Dialog(context,R.style.dialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.exc_server_dialog, null);
		TextView exc_server_text=(TextView)dialogView.findViewById(R.id.tv_excserver_dialog_title);
		ImageView im=(ImageView)dialogView.findViewById(R.id.im_excserver_dialog_dismiss);
		TextView exc_server_kefu=(TextView)dialogView.findViewById(R.id.tv_excserver_kefu);
		TextView exc_server_kefu_call=(TextView)dialogView.findViewById(R.id.tv_excserver_call);
		exc_server_text.setText(content);
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				DensityUtil.getScreenWidth(context)-DensityUtil.dpToPx(context, 50), LinearLayout.LayoutParams.WRAP_CONTENT));
		// The call link dismisses and then runs confirmCallback.
		exc_server_kefu_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				confirmCallback.onConfirm();
			}
		});
		// The exc_server_kefu link dismisses and opens a fixed web page in WebViewActivity through
		// IntentLauncher.
		exc_server_kefu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				String url= "http://a1.7x24cc.com/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID";
				IntentLauncher.startWithData(context, WebViewActivity.class, url);
			}
		});
		// The close icon dismisses through DismissServerClickListener.
		im.setOnClickListener(DismissServerClickListener.createListener(dialog));
		dialog.show();
	}
	/**
	 * Target of DismissServerClickListener; the view argument is ignored.
	 */
	static void dismissServerDialog(Dialog dialog, View v) {
		dialog.dismiss();
	}

	public static void showCallKefuDialog(final Activity context) {
		final Dialog dialog = new Dialog(context,R.style.dialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_call_kefu, null);
		Button cancle = (Button) dialogView.findViewById(R.id.bt_cancel);
		Button call = (Button) dialogView.findViewById(R.id.bt_call);
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				DensityUtil.getScreenWidth(context)-DensityUtil.dpToPx(context, 50), LinearLayout.LayoutParams.WRAP_CONTENT));
		// Call dismisses and hands off to AppUtils.callServicePhone; cancel only dismisses,
		// through DismissCallClickListener.
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				AppUtils.callServicePhone(context);
			}
		});
		cancle.setOnClickListener(DismissCallClickListener.createListener(dialog));
		dialog.show();
	}
	/**
	 * Target of DismissCallClickListener; the view argument is ignored.
	 */
	static void dismissCallDialog(Dialog dialog, View v) {
		dialog.dismiss();
	}

	//获得礼包的提示框
	public static void showBagDialog(final Activity mActivity, String text, String result, int num) {
		final Dialog dialog = new Dialog(mActivity,R.style.dialog);
		View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bag, null);
		ImageView cancle = (ImageView) dialogView.findViewById(R.id.im_excserver_dialog_dismiss);
		TextView num_text= (TextView)dialogView.findViewById(R.id.tv_bag_dialog_title);
		TextView num_result= (TextView)dialogView.findViewById(R.id.tv_bag_result);
		Button onDetermine= (Button)dialogView.findViewById(R.id.bt_bag_dialog_ok);
		Button bookBagCancel= (Button)dialogView.findViewById(R.id.bt_bag_dialog_ok);
		num_text.setText(text);
		// result must be non-null and at least two characters long: "超值" is inserted before its
		// last two characters, so "ABCD" becomes "AB超值CD", and num is placed in front of it.
		StringBuffer sb=new StringBuffer(result);
        num_result.setText("恭喜您获得"+num+"个"+sb.insert(sb.length() - 2, "超值"));
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				DensityUtil.getScreenWidth(mActivity)-DensityUtil.dpToPx(mActivity, 50), LinearLayout.LayoutParams.WRAP_CONTENT));
		bookBagCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		onDetermine.setOnClickListener(DismissBagOkClickListener.createListener(dialog));
		cancle.setOnClickListener(DismissBagClickListener.createListener(dialog));
		dialog.show();
	}
	/**
	 * Target of DismissBagOkClickListener; the view argument is ignored.
	 */
	static void dismissBagOkDialog(Dialog dialog, View v) {
		dialog.dismiss();
	}
	/**
	 * Target of DismissBagClickListener; the view argument is ignored.
	 */
	static void dismissBagDialog(Dialog dialog, View v) {
		dialog.dismiss();
	}

	/**
	 * 清空对话框
	 */
	public static void clearDialog() {
		// Clearing the context first makes the next showProgressDialog build a new dialog.
		loadingContext = null;

		// With no loading dialog held, only the context is cleared.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

}
