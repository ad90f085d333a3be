package com.cm.communitymanager.viewutils.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
    
	/**
	 * Gets items count
	 * 
	 * @return int
	 */
	public int getItemsCount();
	/**
	 * Override this method
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

	public int getMaximumLength();
}
