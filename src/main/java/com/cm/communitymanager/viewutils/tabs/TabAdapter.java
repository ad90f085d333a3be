/*
 * Contract ScrollTabView reads: a tab count and one view per position.
 */
package com.cm.communitymanager.viewutils.tabs;

import android.view.View;

/**
 * ScrollTabView 的数据接口：每个标题对应一个标签View
 */
public interface TabAdapter {

	void add(String title);

	int getCount();

	View getView(int position);
}
