/*
 * Binds the views of RegisterStepOneFragment to its fields and routes clicks on seven views to its
 * onViewClicked, using ButterKnife's Utils lookups. The constructor finds each view by id in
 * source and stores it on the target, and it keeps the clickable views in private fields so unbind
 * can detach their listeners. unbind clears every target field and listener and can succeed only
 * once; a second call throws.
 */
package com.selbetix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

import pl.droidsonroids.gif.GifImageView;

public class RegisterStepOneFragment_ViewBinding<T extends RegisterStepOneFragment> implements Unbinder
{
	/**
	 * The fragment whose fields are filled; it is set to null by unbind, which is how a repeated
	 * unbind is detected.
	 */
	protected T target;

	/**
	 * These seven views are kept only so unbind can remove the click listeners set in the
	 * constructor.
	 */
	private View picCodeClickView;
	private View nextClickView;
	private View xieyiClickView;
	private View loginClickView;
	private View phoneClearClickView;
	private View codeClearClickView;
	private View inviteClearClickView;

	/**
	 * Each required lookup throws if source lacks the id or the view has the wrong type, so the
	 * layout must contain all seventeen bound ids.
	 */
	@UiThread
	public RegisterStepOneFragment_ViewBinding(final T target, View source)
	{
		this.target = target;

		target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
		target.etPicCode = Utils.findRequiredViewAsType(source, R.id.et_pic_code, "field 'etPicCode'", EditText.class);
		// The description names both the field and the method, so a missing-view error says which
		// members depend on it.
		View picCodeView = Utils.findRequiredView(source, R.id.iv_pic_code, "field 'ivPicCode' and method 'onViewClicked'");
		target.ivPicCode = Utils.castView(picCodeView, R.id.iv_pic_code, "field 'ivPicCode'", ImageView.class);
		picCodeClickView = picCodeView;
		// DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so rapid
		// taps on bt_next don't start the request chain twice.
		picCodeView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.etInviteNumber = Utils.findRequiredViewAsType(source, R.id.et_invite_number, "field 'etInviteNumber'", EditText.class);
		View nextView = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
		target.btNext = Utils.castView(nextView, R.id.bt_next, "field 'btNext'", TextView.class);
		nextClickView = nextView;
		nextView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		View xieyiView = Utils.findRequiredView(source, R.id.tv_xieyi, "field 'tvXieyi' and method 'onViewClicked'");
		target.tvXieyi = Utils.castView(xieyiView, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
		xieyiClickView = xieyiView;
		xieyiView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
		View loginView = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
		target.tvLogin = Utils.castView(loginView, R.id.tv_login, "field 'tvLogin'", TextView.class);
		loginClickView = loginView;
		loginView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		View phoneClearView = Utils.findRequiredView(source, R.id.iv_chahao_phone, "field 'ivChahaoPhone' and method 'onViewClicked'");
		target.ivChahaoPhone = Utils.castView(phoneClearView, R.id.iv_chahao_phone, "field 'ivChahaoPhone'", ImageView.class);
		phoneClearClickView = phoneClearView;
		phoneClearView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		View codeClearView = Utils.findRequiredView(source, R.id.iv_chahao_yzm, "field 'ivChahaoYzm' and method 'onViewClicked'");
		target.ivChahaoYzm = Utils.castView(codeClearView, R.id.iv_chahao_yzm, "field 'ivChahaoYzm'", ImageView.class);
		codeClearClickView = codeClearView;
		codeClearView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		View inviteClearView = Utils.findRequiredView(source, R.id.iv_chahao_yq, "field 'ivChahaoYq' and method 'onViewClicked'");
		target.ivChahaoYq = Utils.castView(inviteClearView, R.id.iv_chahao_yq, "field 'ivChahaoYq'", ImageView.class);
		inviteClearClickView = inviteClearView;
		inviteClearView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.ll_xieyi = Utils.findRequiredViewAsType(source, R.id.ll_xieyi, "field 'll_xieyi'", LinearLayout.class);
		target.ll_login = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'll_login'", LinearLayout.class);
		target.ll_invite = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'll_invite'", LinearLayout.class);
		// view_invite is only shown or hidden by the fragment, so a plain View lookup is enough.
		target.view_invite = Utils.findRequiredView(source, R.id.view_invite, "field 'view_invite'");
		target.gf_loading = Utils.findRequiredViewAsType(source, R.id.gf_loading, "field 'gf_loading'", GifImageView.class);
		target.cb_read = Utils.findRequiredViewAsType(source, R.id.cb_read, "field 'cb_read'", CheckBox.class);
	}

	/**
	 * Must run at most once per binding; afterwards the fragment's view fields are null, which its
	 * focus listeners check for.
	 */
	@Override
	@CallSuper
	public void unbind()
	{
		T target = this.target;
		if (target == null)
		{
			// A second call lands here because target is cleared at the end of the first.
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.etPhoneNumber = null;
		target.etPicCode = null;
		target.ivPicCode = null;
		target.etInviteNumber = null;
		target.btNext = null;
		target.tvXieyi = null;
		target.tv_title = null;
		target.tvLogin = null;
		target.ivChahaoPhone = null;
		target.ivChahaoYzm = null;
		target.ivChahaoYq = null;
		target.ll_xieyi = null;
		target.ll_login = null;
		target.ll_invite = null;
		target.view_invite = null;
		target.gf_loading = null;
		target.cb_read = null;

		// Listeners are removed from the stored views rather than the target's fields, because
		// those fields were already set to null above.
		picCodeClickView.setOnClickListener(null);
		picCodeClickView = null;
		nextClickView.setOnClickListener(null);
		nextClickView = null;
		xieyiClickView.setOnClickListener(null);
		xieyiClickView = null;
		loginClickView.setOnClickListener(null);
		loginClickView = null;
		phoneClearClickView.setOnClickListener(null);
		phoneClearClickView = null;
		codeClearClickView.setOnClickListener(null);
		codeClearClickView = null;
		inviteClearClickView.setOnClickListener(null);
		inviteClearClickView = null;

		// Clearing target last marks the binding as spent, so any later unbind call throws.
		this.target = null;
	}
}
