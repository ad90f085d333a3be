/*
 * Supplies ScrollTabView with one centered TextView per added title, made fresh on each getView
 * call; add notifies nobody, so titles must be in place before the adapter is handed to the view.
 */
package com.cm.communitymanager.viewutils.tabs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个标题一个TextView标签
 */
public class ScrollTabsAdapter implements TabAdapter {

	private final Activity activity;
	private final List<String> titles = new ArrayList<String>();

	public ScrollTabsAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void add(String title) {
		titles.add(title);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public View getView(int position) {
		TextView tab = new TextView(activity);
		tab.setText(titles.get(position));
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(16);
		// 10 dp turned into pixels: density 1.5 gives 15 px of padding on each side.
		int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
		tab.setPadding(pad, pad, pad, pad);
		return tab;
	}
}
