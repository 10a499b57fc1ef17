/*
 * A dialog built with the given theme that shows the given layout resource and stays open when the
 * user touches outside it.
 */
package com.selbetix.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义对话框
 */
public class BaseDialog extends Dialog {

	private int res;

	public BaseDialog(Context context, int theme, int res) {
		super(context, theme);
        setContentView(res);
        this.res = res;
        setCanceledOnTouchOutside(false);
	}

}
