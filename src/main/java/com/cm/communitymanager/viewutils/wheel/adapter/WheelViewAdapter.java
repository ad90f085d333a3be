package com.cm.communitymanager.viewutils.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	/**
	 * get wheel item quantity
	 * @return internal represent data of WheelView,Adapter data count
	 */
	int getItemsCount();
	
	/**
	 * get view of index item
	 * @param index 
	 * @param cachedView
	 * @param parent
	 * @return
	 */
	View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * get view of an empty item
	 * @param cachedView
	 * @param parent
	 * @return the empty item view
	 */
	View getEmptyItem(View cachedView, ViewGroup parent);
	
	/**
	 * register an observer that is called when changes happen to the data used by this adapter
	 * @param observer
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * unregister an observer
	 * @param observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
