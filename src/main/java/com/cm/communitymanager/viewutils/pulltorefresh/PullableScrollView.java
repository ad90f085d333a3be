/*
 * A ScrollView that tells PullToRefreshLayout when it sits at the top or the bottom of its
 * content.
 */
package com.cm.communitymanager.viewutils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * PullToRefreshLayout 的内容视图：滚动到顶部时可下拉，滚动到底部时可上拉
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() <= 0;
	}

	@Override
	public boolean canPullUp() {
		View child = getChildAt(0);
		// The view is at the bottom once scrollY reaches the child height minus its own height,
		// e.g. 1500 − 800 = 700. No child, or content shorter than the view, counts as the bottom
		// at once.
		return child == null || getScrollY() >= child.getHeight() - getHeight();
	}
}
