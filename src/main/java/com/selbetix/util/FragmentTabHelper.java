/*
 * Switches between a fixed list of support-library fragments in one container, showing the chosen
 * one and hiding the rest. The constructor selects tab 0 at once. selectTab adds a fragment on
 * first use, reattaches it if detached, or calls its onStart and onResume directly if already
 * added, then commits one show or hide transaction per fragment. currentIndex skips reselecting
 * the same tab, and visibleIndex is what getCurrentFragment reads.
 */
package com.selbetix.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentTabHelper {

	private OnTabChangeListener listener;
	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private int containerId;
	/**
	 * Starts at -1 so the constructor's selectTab(0) is never skipped.
	 */
	private int currentIndex = -1;
	private int visibleIndex;

	public interface OnTabChangeListener {

	}

	public FragmentTabHelper(FragmentManager fragmentManager, List<Fragment> fragments, int containerId) {
		this(fragmentManager, fragments, containerId, null);
	}

	public FragmentTabHelper(FragmentManager fragmentManager, List<Fragment> fragments, int containerId,
							 OnTabChangeListener listener) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
		this.listener = listener;

		selectTab(0);
	}

	public void selectTab(int index) {
		if (index == currentIndex) {
			return;
		}
		currentIndex = index;
		Fragment targetFragment = fragments.get(index);
		FragmentTransaction fragmentTransaction = beginTransaction(index);
		Fragment fragment = getCurrentFragment();
		// The previously visible fragment gets onStop called by hand; on the first call this is
		// fragment 0 itself, since visibleIndex starts at 0.
		if (fragment.isAdded()) {
			fragment.onStop();
		}
        /*
         *
         *  第一步：检查是否第一次使用，如果不是，转向第二步，否则进行初始化
         *  第二步：检查是否需要恢复，如果需要，调用fragment的onStart和onResume，
         *  不会调用重新createView，在按标签切换的时候存在这种可能性
         *  第三步: 如果是第一次使用且不需要恢复，那么添加到容器中
         */
		if (targetFragment.isAdded()) {

            /*
             * 第二步中的分支, 此fragment需要重新显示并恢复
             */
			targetFragment.onStart();
			targetFragment.onResume();
		} else if (targetFragment.isDetached()) {
            /*
             * 第二步中的分支
             */
			LogUtil.error("tyl", "isDetached");
			fragmentTransaction.attach(targetFragment);
			fragmentTransaction.commitAllowingStateLoss();
		} else {
            /*
             * 第三步中的分支
             */
			fragmentTransaction.add(containerId, targetFragment);
			fragmentTransaction.commitAllowingStateLoss(); // 此时会调用重新创建这个view
		}
		updateVisibility(index);
	}

	/**
	 * 更新显示状态
	 * 
	 */
	private void updateVisibility(int index) {
		// Each fragment gets its own transaction, committed with state loss allowed so a switch
		// after onSaveInstanceState does not throw.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction transaction = beginTransaction(index);
			if (index == i) {
				transaction.show(fragment);
			} else {
				transaction.hide(fragment);
			}
			transaction.commitAllowingStateLoss();
		}
		visibleIndex = index;
	}

	private FragmentTransaction beginTransaction(int index) {
		return fragmentManager.beginTransaction();
	}

	public Fragment getCurrentFragment() {
		return fragments.get(visibleIndex);
	}

	/**
	 * currentIndex is left unchanged, so selecting the detached index again while it is current
	 * returns early.
	 */
	public void detachFragment(int index) {
		FragmentTransaction transaction = beginTransaction(index);
		Fragment fragment = fragments.get(index);
		transaction.detach(fragment);
		transaction.commitAllowingStateLoss();
	}
}
