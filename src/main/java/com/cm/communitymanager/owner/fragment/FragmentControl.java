/*
 * Swaps the visible fragment in the owner_fragment container by hiding the outgoing one and adding
 * or showing the incoming one, so hidden fragments stay in the manager and are shown again rather
 * than recreated. The two methods differ only in slide direction; the three static fields hold
 * fragment references any class can reach.
 */
package com.cm.communitymanager.owner.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cm.communitymanager.R;

public class FragmentControl {

	public static  MeFragment meFragment = null;
	public static  MoreFragment moreFragment = null;
	public static HomeFragment homeFragment = null;

	public static void switchContent(FragmentManager mFragmentMan,
			Fragment from, Fragment to) {
		// Passing the same instance as both from and to does nothing, so no transaction or
		// animation runs.
		if (from != to) {
			FragmentTransaction fragtrans = mFragmentMan.beginTransaction().setCustomAnimations(
							R.anim.in_from_left, R.anim.out_to_right);
			// A fragment added before is only shown again, because adding it a second time would
			// fail.
			if (!to.isAdded()) { // 先判断是否被add过
				fragtrans.hide(from).add(R.id.owner_fragment, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				fragtrans.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}
	
	
	public static void switchContentToRight(FragmentManager mFragmentMan,
			Fragment from, Fragment to) {
		if (from != to) {
			FragmentTransaction fragtrans = mFragmentMan.beginTransaction().setCustomAnimations(
							R.anim.in_from_right, R.anim.out_to_left);
			if (!to.isAdded()) { // 先判断是否被add过
				fragtrans.hide(from).add(R.id.owner_fragment, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				fragtrans.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

}
