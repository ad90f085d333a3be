/*
 * Base for fragments that build their view through initView and fetch their data through lazyLoad.
 * lazyLoad runs once when the host activity has been created. It runs again each time the fragment
 * becomes visible while its view exists. isViewReady gates the visibility path: onActivityCreated
 * sets it and onDestroyView clears it. The gotoAct helpers start activities from the host
 * activity, optionally with extras or a request code.
 */
package com.cm.communitymanager.owner.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.percentlayout.PercentRelativeLayout;

/**
 * 所有Fragment的基类：创建视图、延迟加载、页面跳转
 * 延迟加载：视图创建完成后调用一次 lazyLoad()；在 ViewPager 中切换到本页（setUserVisibleHint(true)）时再调用
 */
public abstract class CommonFragment extends Fragment {

	/**
	 * Stays null when the no-argument constructor is used.
	 */
	protected String columnCode;
	protected View mContentView;
	protected Context mContext;// 宿主Activity
	protected CommonLoadingProgress mLoadingProgress;
	protected PercentRelativeLayout mTitleBarBg;
	/** 是否对用户可见（由 ViewPager 通过 setUserVisibleHint 设置） */
	protected boolean isVisible;
	// 视图是否已创建并加入容器
	private boolean isViewReady;

	public CommonFragment() {
	}

	public CommonFragment(String columnCode) {
		this.columnCode = columnCode;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mContentView = initView(inflater);
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 视图已加入容器，加载一次
		isViewReady = true;
		// Called whatever isVisible holds, so subclasses can read isVisible to tell a visible load
		// from a hidden one.
		lazyLoad();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that visibility changes while the view is gone do not call lazyLoad. The next
		// onActivityCreated loads again.
		isViewReady = false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// 视图创建前的可见通知只记录状态，视图创建后由 onActivityCreated 加载
		if (isVisibleToUser && isViewReady) {
			lazyLoad();
		}
	}

	/** 创建并返回视图（赋给 mContentView） */
	protected abstract View initView(LayoutInflater inflater);

	/** 加载数据 */
	protected abstract void lazyLoad();

	public void gotoAct(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	public void gotoAct(Bundle bundle, Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** 结果回到本Fragment的 onActivityResult */
	public void gotoActForResult(Bundle bundle, Class<?> cls, int requestCode) {
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtras(bundle);
		// With the support Fragment, requestCode must fit in the lower 16 bits, that is 0 to
		// 65535.
		startActivityForResult(intent, requestCode);
	}
}
