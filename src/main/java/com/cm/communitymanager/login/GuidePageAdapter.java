/*
 * Serves prepared views as pager pages, adding each one to the container on demand and removing it
 * when the pager discards it.
 */
package com.cm.communitymanager.login;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器：直接使用传入的列表，之后加入的页面调用 notifyDataSetChanged 即可显示
 */
public class GuidePageAdapter extends PagerAdapter {

	private List<View> views;

	public GuidePageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
