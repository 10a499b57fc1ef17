package com.selbetix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbetix.R;
import com.selbetix.activity.BaseActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BaseBean;
import com.selbetix.domain.ResultEvent;
import com.selbetix.network.RequestParams2;
import com.selbetix.network.ThreadPoolManager;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.NetUtil;
import com.selbetix.view.BaseFragmentLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

/**
 * ClassName: BaseFragment<br/>
 * Function: 基础Fragment<br/>
 */
public abstract class BaseFragment extends Fragment {
	
	/**
	 * Set from getActivity() in onCreate, so it is null before onCreate and is what the loading
	 * dialog and requests are built with.
	 */
	public Context activity;
	public Context context;
	private View grayView;	//灰色视图
	public View contentView;
	private ThreadPoolManager requestExecutor; // 请求队列
	private int statusBarHeight;	//状态栏高度
	private BaseFragmentLayout layout;
	/**
	 * Counted up by the dialog's cancel listener for all requests of this fragment; a task started
	 * before that cancel that fails with an exception posts no -1.
	 */
	private volatile int cancelGeneration;

	/**
	 * 销毁加载对话框
	 */
	private void dismissLoadingDialog() {

		// Exceptions are only printed, so dismissing a dialog whose window is already gone does
		// not crash the page.
		try {
			loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 展现加载对话框
	 */
	private void showLoadingDialog() {

		try {
			loadingDialog.show();
		} catch (Exception e) {
			LogUtil.info("zhangsan", "异常啦啦啦啦啦啦");
			e.printStackTrace();
		}
	}
	/**
	 * showDialog and dismissOnResult are shared by all requests. Each sendRequestWithDialog* call
	 * overwrites them, so the latest call decides whether the handler closes the dialog for every
	 * response still in flight.
	 */
	private boolean showDialog;	//是否展示加载框
	private boolean dismissOnResult;//返回结果时是否关闭加载框
	protected Dialog loadingDialog;	//加载框

	/**
	 * <p>
	 * ClassName: ResultCallback<br/>
	 * Description: 回调的抽象类<br/>
	 */
	public abstract class ResultCallback<T> {
		public ResultCallback() {
		}

		/**
		 * <b>Function: </b>onSuccess<br/>
		 * <b>Description: </b>onSuccess<br/>
		 *
		 * @param result
		 */
		abstract void onSuccess(T result);

		/**
		 * <b>Function: </b>onFail<br/>
		 * <b>Description: </b>onFail<br/>
		 */
		protected void onFail() {

		}

	}

	/**
	 * <b>Function: </b>createContentView<br/>
	 * <b>Description: </b>创建内容布局<br/>
	 *
	 * @param inflater
	 * @return
	 */
	public abstract View createContentView(LayoutInflater inflater);

	/**
	 * <b>Function: </b>initData<br/>
	 * <b>Description: </b>初始化数据<br/>
	 *
	 * @param savedInstanceState
	 */
	public abstract void initData(Bundle savedInstanceState);

	//发送网络请求
	/**
	 * <b>Function: </b>sendRequest<br/>
	 * <b>Description: </b>发送请求<br/>
	 *
	 * @param params
	 * @param resultCallback
	 */
	protected void sendRequest(RequestParams2 params, ResultCallback resultCallback) {
		// Mode 2 makes RequestTask use NetUtil.doPost. No dialog is shown.
		requestExecutor.execute(new RequestTask(params, new ResponseHandler(resultCallback), 2));
	}

	//发送网络请求
	/**
	 * <b>Function: </b>sendRequestWithDialog<br/>
	 * <b>Description: </b>发送请求之后进行加载<br/>
	 *
	 * @param isShowDialog
	 * @param isDismiss
	 * @param params
	 * @param resultCallback
	 */
	protected void sendRequestWithDialog(boolean isShowDialog, boolean isDismiss, RequestParams2 params,
			ResultCallback resultCallback) {
		this.showDialog = isShowDialog;
		this.dismissOnResult = isDismiss;
		
		// The cancel listener is set again on each call. Cancelling the dialog counts up
		// cancelGeneration and calls NetUtil.shutdown().
		setupCancelListener();
		

		// loadingDialog is created in onCreate, so this must not be called before onCreate.
		if(!loadingDialog.isShowing() && isShowDialog){
			showLoadingDialog();
		}
		requestExecutor.execute(new RequestTask(params, new ResponseHandler(resultCallback), 2));
	}
	
	
	/**
	 *
	 * <b>Function: </b>sendRequestOnce<br/>
	 * <b>Description: </b>发送请求<br/>
	 *
	 *
	 * @param params
	 *            请求参数
	 * @param resultCallback
	 *            结果回调
	 */
	protected void sendRequestOnce(final RequestParams2 params, ResultCallback resultCallback) {
		// Mode 1 makes RequestTask use NetUtil.doGet.
		requestExecutor.execute(new RequestTask(params, new ResponseHandler(resultCallback), 1));
	}

	//发送网络请求
	/**
	 * <b>Function: </b>sendRequestWithDialogOnce<br/>
	 * <b>Description: </b>发送请求给服务器<br/>
	 *
	 * @param isShowDialog
	 * @param isDismiss
	 * @param params
	 * @param resultCallback
	 */
	public void sendRequestWithDialogOnce(boolean isShowDialog, boolean isDismiss, RequestParams2 params,
			ResultCallback resultCallback) {
		this.showDialog = isShowDialog;
		this.dismissOnResult = isDismiss;
		
		setupCancelListener();
		

		if(!loadingDialog.isShowing() && isShowDialog){
			showLoadingDialog();
		}
		requestExecutor.execute(new RequestTask(params, new ResponseHandler(resultCallback), 1));
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		context = activity;
		requestExecutor = ThreadPoolManager.getInstance();
		// Built from the activity captured on the line above, so the order of these two lines
		// matters.
		loadingDialog = DialogHelper.showProgressDialog(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		contentView = createContentView(inflater);
		// A clickable root consumes taps, so they do not fall through to views underneath, such as
		// a fragment hidden by addFragment.
		contentView.setClickable(true);
		// The wrapper layout, not contentView, is returned as the fragment's view, and the gray
		// overlay comes from that wrapper.
		layout = new BaseFragmentLayout(activity, contentView);
		grayView = layout.getGrayview();
		return layout;
	}

	/**
	 * <b>Function: </b>startActivity<br/>
	 * <b>Description: </b>页面之间的切换<br/>
	 *
	 * @param intent
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The transition must be set right after super.startActivity to apply to this launch.
		getActivity().overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.hold);
	}

	@Override
	public void onResume() {
		super.onResume();
		trackPageStart();
		onResumed();

	}

	/**
	 * <b>Function: </b>onResumed<br/>
	 * <b>Description: </b>当页面恢复的时候<br/>
	 */
	protected void onResumed() {
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so views made in createContentView already exist when
		// subclasses build their data.
		initData(savedInstanceState);
		statusBarHeight = DensityUtil.getStatusBarHeight(getActivity());
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * <b>Function: </b>addFragment<br/>
	 * <b>Description: </b>当前的界面增加一个界面<br/>
	 *
	 * @param addFragment
	 */
	protected void addFragment(Fragment addFragment) {
		// show() only works on a fragment already added to this manager. The back stack entry lets
		// Back restore this fragment.
		getActivity().getSupportFragmentManager().beginTransaction().hide(this)
				.show(addFragment).addToBackStack(null).commit();
	}

	/**
	 * <b>Function: </b>setupCancelListener<br/>
	 * <b>Description: </b>创建监听对象<br/>
	 *
	 */
	public void setupCancelListener() {
		if (loadingDialog != null) {
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelGeneration++;
					NetUtil.shutdown();
				}
			});
		}
	}



	/**
	 * Runs on the pool thread and reports through handler: what 0 means no network (nothing is
	 * sent), 200 carries the parsed result (obj may be null), -1 means an exception in a task
	 * started after the last cancel.
	 */
	class RequestTask implements Runnable {
		private RequestParams2 request;
		private BaseFragment.ResponseHandler handler;
		private Object result;
		private int mode;
		private final int generation = cancelGeneration;

		/**
		 * Creates an instance of RequestTask.
		 *
		 */
		public RequestTask(RequestParams2 request, BaseFragment.ResponseHandler handler, int mode) {
			super();
			this.request = request;
			this.handler = handler;
			this.mode = mode;
		}

		@Override
		public void run() {

			try {

				if (!NetUtil.isNetworkConnected(activity)) {
					Message msg = Message.obtain();
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					if (mode == 2) {
						result = NetUtil.doPost(request);
					} else {
						result = NetUtil.doGet(request);
					}
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 200;

					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// For a task started before a cancel the failure is swallowed, so the callback hears
				// nothing for this request.
				if (generation == cancelGeneration) {
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
					e.printStackTrace();
				}

			}

		}
	}


	/**
	 * Created with the no-arg Handler constructor, so it binds to the Looper of the constructing
	 * thread. Requests must be started from the main thread for callbacks to touch views.
	 */
	protected class ResponseHandler extends Handler {
		private BaseFragment.ResultCallback callback;


		/**
		 * Creates an instance of ResponseHandler.
		 *
		 * @param callback
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public ResponseHandler(BaseFragment.ResultCallback callback) {
			super();
			this.callback = callback;

		}



		@Override
		public void handleMessage(android.os.Message msg) {
			// Only closes here when dismissOnResult is set. The -99, null and error branches below
			// close it regardless.
			if(loadingDialog != null && loadingDialog.isShowing() && dismissOnResult){
				dismissLoadingDialog();
			}
			switch (msg.what) {
				case 200:
					if(getActivity() instanceof  BaseActivity) {
						((BaseActivity) getActivity()).hideNetError();
					}
					BaseBean baseBean = (BaseBean)msg.obj;
					if(baseBean != null) {
						// -99 ends the session. Login state is cleared and LoginActivity opened,
						// and the callback is not called. The 2000 ms window stops a burst of -99
						// replies from opening login more than once: one at lunchTime + 1500 ms is
						// ignored.
						if(baseBean.code == -99){
							if(loadingDialog.isShowing()){
								dismissLoadingDialog();
							}
							if(System.currentTimeMillis() - SelbeTixApplication.lunchTime > 2000) {
								SelbeTixApplication.isLogin = false;
								SelbeTixApplication.userinfo.userId = "";
								SelbeTixApplication.userinfo.token = "";
								IntentLauncher.start(getActivity(), LoginActivity.class);
								SelbeTixApplication.lunchTime = System.currentTimeMillis();
							}
						} else {
							callback.onSuccess(msg.obj);
						}
					}else{
						if(loadingDialog.isShowing()){
							dismissLoadingDialog();
						}
						callback.onFail();
					}
					break;
				case 0:
					if(loadingDialog.isShowing()){
						dismissLoadingDialog();
					}

					callback.onFail();
					break;
				case -1:
					if(loadingDialog.isShowing()){
						dismissLoadingDialog();
					}
					callback.onFail();
					break;

				// Any other what value is ignored, and the callback is never called.
				default:
					break;
			}

		}
	}

	/*
    接收通知事件
     */
	public void onEvent(ResultEvent event) {

	}



	@Override
	public void onDestroy() {
		super.onDestroy();

		/**
		 * 销毁所有的对话框
		 */
		DialogHelper.clearDialog();
	}

	/**
	 * The page name is the simple class name. It pairs with trackPageEnd in onPause.
	 */
	public void trackPageStart() {
		LogUtil.error("lisi", "className == " + getClass().getSimpleName());
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}


	public void trackPageEnd() {
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		trackPageEnd();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Called from both onDestroyView and onDetach. Setting it to null twice is harmless.
		clearChildFragmentManager();

	}

	/**
	 * <b>Function: </b>setGrayVisible<br/>
	 * <b>Description: 是否显示灰色视图层</b><br/>
	 *
	 * @param visible
	 */
	public void setGrayVisible(boolean visible) {
		// grayView is null until onCreateView has run, so calls before that are ignored.
		if (grayView != null) {
            grayView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		clearChildFragmentManager();
	}

	private void clearChildFragmentManager(){
		// Reflection on the support Fragment's private field. Any failure, including a missing
		// field, is only logged.
		try {
			// 通过反射清空子FragmentManager
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (Exception e){
			LogUtil.error("zhangsan", "BaseFragment onDetach Exception");
		}
	}
}
