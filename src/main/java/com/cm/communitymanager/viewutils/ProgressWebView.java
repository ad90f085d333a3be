/*
 * A WebView that adds a thin horizontal ProgressBar as a child. Its own WebChromeClient drives the
 * bar, and each scroll moves the bar so it stays at the visible top edge.
 */
package com.cm.communitymanager.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView；进度由内部的WebChromeClient更新，加载完成后隐藏
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context) {
		super(context);
		init(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// This is 3dp in pixels, so at density 2 the bar is 6 px high.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density);
		// AbsoluteLayout params are used because WebView subclasses AbsoluteLayout; x and y place
		// the bar in content coordinates.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		addView(progressbar);
		// Calling setWebChromeClient elsewhere replaces this client and stops the progress
		// updates.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100 and shows again when a new load reports less.
				progressbar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
				progressbar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 页面滚动时进度条保持在可见区域顶部
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
		// Setting x and y to the scroll offset keeps the bar at the top of what is visible.
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
