package com.cm.communitymanager.viewutils.pulltorefresh;

/**
 *   
 * PullToRefreshLayout 的核心接口(需要根据 滑动的子视图频繁刷新  之后根据返回的结果去动态处理 父布局下的子视图)
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉，如果不需要下拉功能可以直接return false
	 * @return true如果可以下拉否则返回false
	 */
	boolean canPullDown();
	
	/**
	 * 判断是否可以上拉，如果不需要上拉功能可以直接return false
	 * @return true如果可以上拉否则返回false
	 */
	boolean canPullUp();
}
