/*
 * Builds a row of equal-width tabs from a TabAdapter and keeps their highlight in step with a
 * ViewPager both ways: a tab click moves the pager, and a page change reported by the pager
 * highlights the matching tab. The selected index is stored, so setAdapter and setViewPager may be
 * called in either order and the highlight still lands on the built tabs.
 */
package com.cm.communitymanager.viewutils.tabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的标签栏：点击标签切换页面，页面切换时高亮对应标签
 */
public class ScrollTabView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED_TEXT = 0xFFFFFFFF;
	private static final int COLOR_SELECTED_BG = 0xFF2F8FE6;
	private static final int COLOR_TEXT = 0xFF333333;
	private static final int COLOR_BG = 0xFFF2F2F2;

	private TabAdapter adapter;
	private ViewPager pager;
	/**
	 * Last highlighted position, reapplied when setAdapter rebuilds the tabs.
	 */
	private int selected;

	public ScrollTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ScrollTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public ScrollTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(TabAdapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		// The count is read once here; titles added to the adapter later show up only after
		// setAdapter is called again.
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View tab = adapter.getView(i);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedTab(position);
				}
			});
			// Width 0 with weight 1 splits the row evenly, e.g. 3 tabs in 900 px get 300 px each.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		highlight(selected);
	}

	/**
	 * 绑定ViewPager，标签与当前页同步
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// setOnPageChangeListener holds a single listener, so this replaces any listener the pager
		// had before.
		pager.setOnPageChangeListener(this);
		highlight(pager.getCurrentItem());
	}

	/**
	 * 选中标签；已绑定ViewPager时同时切换页面
	 */
	public void selectedTab(int position) {
		highlight(position);
		if (pager != null && pager.getCurrentItem() != position) {
			pager.setCurrentItem(position);
		}
	}

	private void highlight(int position) {
		selected = position;
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			boolean on = i == position;
			tab.setSelected(on);
			tab.setBackgroundColor(on ? COLOR_SELECTED_BG : COLOR_BG);
			if (tab instanceof TextView) {
				((TextView) tab).setTextColor(on ? COLOR_SELECTED_TEXT : COLOR_TEXT);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		highlight(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
