/*
 * Callbacks a refreshable list invokes to load more items or refresh.
 */
package com.cm.communitymanager.viewutils.listrefresh;

public interface OnRefreshListener {

	/**
	 * 加载更多
	 */
	public void onLoadingMore();

	/**
	 * 下拉刷新
	 */
	public void onDownPullRefresh();

}
