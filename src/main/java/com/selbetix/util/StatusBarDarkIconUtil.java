/*
 * Switches status bar icons between dark and light on two vendor systems, using reflection on
 * vendor-only fields and methods. Each method returns true only when the flag was written. If a
 * field or method is missing, the exception is caught and false is returned.
 */
package com.selbetix.util;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 \* 状态栏图标变色工具类
 */

public class StatusBarDarkIconUtil {

	/**
	 \* 设置魅族状态栏图标是否为深色
	 */
	public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
		boolean result = false;

		if (window != null) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				// Reads the bit constant statically with getInt(null). It then sets or clears that
				// bit in this window's meizuFlags.
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				// The change takes effect only once the edited attributes are written back to the
				// window.
				window.setAttributes(lp);
				result = true;
			} catch (Exception e) {
				// 非魅族系统，忽略
			}
		}
		return result;
	}

	/**
	 \* 设置小米状态栏图标是否为深色
	 */
	public static boolean setMiuiStatusBarDarkIcon(Window window, boolean dark) {
		boolean result = false;

		// On API 23 and above this returns false at once and leaves the window untouched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			return result;

		if (window != null) {
			Class clazz = window.getClass();
			try {
				Class layoutParams = Class
						.forName("android.view.MiuiWindowManager$LayoutParams");
				int darkModeFlag = 0;
				Field field = layoutParams
						.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags",
						int.class, int.class);
				// setExtraFlags takes a value and a mask. Passing the flag as both sets it, and
				// passing 0 with the flag as mask clears it.
				if (dark) {
					// 状态栏黑色字体
					extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
				} else {
					// 状态栏白色字体
					extraFlagField.invoke(window, 0, darkModeFlag);
				}
				result = true;
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}
}
