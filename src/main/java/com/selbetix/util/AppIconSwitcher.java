/*
 * Turns one of five launcher components on and the other four off, then stops the background
 * processes of every installed home-screen app. All the work is in setLauncherAlias; the five
 * select methods only pass it a fixed index. Each component's class name is the app's package name
 * plus one of the suffixes ".default", ".01", ".02", ".03" or ".04". The PackageManager changes
 * are made first and the process kills afterwards, within the same call.
 */
package com.selbetix.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Iterator;
import java.util.List;

public class AppIconSwitcher {
	/**
	 * Marks the component as enabled; DONT_KILL_APP keeps the calling app's own process running
	 * after the state change.
	 */
	private static void enableComponent(PackageManager packageManager,
			ComponentName componentName) {
		packageManager.setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Same as enableComponent but sets the disabled state, again with DONT_KILL_APP so the caller
	 * is not stopped.
	 */
	private static void disableComponent(PackageManager packageManager,
			ComponentName componentName) {
		packageManager.setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Index 0 selects ".default" and 1 to 4 select ".01" to ".04", e.g. with package name
	 * com.selbetix, select 2 enables com.selbetix.02. Each case enables its target before
	 * disabling the other four. Any other index matches no case, so no component changes, but the
	 * home-app loop below still runs.
	 */
	public static void setLauncherAlias(Context context, int select) {
		switch (select) {
		case 0:
			enableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".default"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".01"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".02"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".03"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".04"));
			break;
		case 1:
			enableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".01"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".02"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".03"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".04"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".default"));
			break;

		case 2:
			enableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".02"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".01"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".03"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".04"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".default"));
			break;

		case 3:
			enableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".03"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".01"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".02"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".04"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".default"));
			break;

		case 4:
			enableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".04"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".01"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".02"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".03"));
			disableComponent(context.getPackageManager(), new ComponentName(
					context.getApplicationContext(), context.getPackageName()
							+ ".default"));
			break;
		}
		// The query matches activities declaring MAIN with both HOME and DEFAULT categories, which
		// is how home-screen apps register; flags 0 applies no extra filtering.
		PackageManager localPackageManager = context.getPackageManager();
		Intent localIntent = new Intent("android.intent.action.MAIN");
		localIntent.addCategory("android.intent.category.HOME");
		localIntent.addCategory("android.intent.category.DEFAULT");
		List localList = localPackageManager.queryIntentActivities(localIntent,
				0);
		Iterator localIterator = localList.iterator();
		// The loop's only exit is the return once the iterator is exhausted; an empty result
		// returns at once.
		while (true) {
			if (!localIterator.hasNext())
				return;
			ResolveInfo localResolveInfo = (ResolveInfo) localIterator.next();
			// Entries without activityInfo are skipped. For the rest, the package is passed to
			// ActivityManager.killBackgroundProcesses, which requires the
			// KILL_BACKGROUND_PROCESSES permission.
			if (localResolveInfo.activityInfo == null)
				continue;
			((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE))
					.killBackgroundProcesses(
							localResolveInfo.activityInfo.packageName);
		}
	}

	/**
	 * The four selectAlias methods and selectDefaultAlias are fixed shortcuts for the indexes 1 to
	 * 4 and 0.
	 */
	public static void selectAlias01(Context context) {
		setLauncherAlias(context, 1);
	}

	public static void selectAlias02(Context context) {
		setLauncherAlias(context, 2);
	}

	public static void selectAlias03(Context context) {
		setLauncherAlias(context, 3);
	}

	public static void selectAlias04(Context context) {
		setLauncherAlias(context, 4);
	}

	public static void selectDefaultAlias(Context context) {
		setLauncherAlias(context, 0);
	}
}
