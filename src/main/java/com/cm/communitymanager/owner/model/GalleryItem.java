/*
 * Supplies sample content for a gallery screen using only static state: drawable ids for the
 * picture and the two dot states, a title, and the two map keys. getGalleryTestData reads that
 * state through the static getters. Any setter call therefore changes every list built after it,
 * across the whole process.
 */
package com.cm.communitymanager.owner.model;

import com.cm.communitymanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName 画廊界面数据填充类
 */
public class GalleryItem {

	/**
	 * Public and not final, so reassigning it also changes the key under which getGalleryTestData
	 * stores each image id.
	 */
	public static String img_name = "img_name"; // 标记存储图片的关键字

	public static String txt_name = "txt_name"; // 标记存储标题的关键字

	/** 图片资源Id */
	public static int cm_gallery_img = R.drawable.gallery_img;

	/** 图片点 */
	public static int cm_gallery_point = R.drawable.ic_focus; // 未选中状态点

	public static int cm_gallery_point1 = R.drawable.ic_focus_select; // 选中状态点

	private static String cm_title = "了咧祝贺光大银行正式上线"; // 标题

	public static String getImg_name() {
		return img_name;
	}

	public static String getTxt_name() {
		return txt_name;
	}

	/**
	 * @return 获取图片资源id
	 */
	public static int getCm_gallery_img() {
		return cm_gallery_img;
	}

	/**
	 * @param cm_gallery_img
	 *            设置图片资源Id
	 */
	public static void setCm_gallery_img(int cm_gallery_img) {
		GalleryItem.cm_gallery_img = cm_gallery_img;
	}

	/**
	 * @return 获取未选中状态滑动点Id
	 */
	public static int getCm_gallery_point() {
		return cm_gallery_point;
	}

	/**
	 * @param cm_gallery_point
	 *            设置未选中状态滑动点Id
	 */
	public static void setCm_gallery_point(int cm_gallery_point) {
		GalleryItem.cm_gallery_point = cm_gallery_point;
	}

	/**
	 * @return 获取选中状态滑动点Id
	 */
	public static int getCm_gallery_point1() {
		return cm_gallery_point1;
	}

	/**
	 * @param cm_gallery_point1
	 *            设置选中状态滑动点Id
	 */
	public static void setCm_gallery_point1(int cm_gallery_point1) {
		GalleryItem.cm_gallery_point1 = cm_gallery_point1;
	}

	/**
	 * @return 获取标题
	 */
	public static String getCm_title() {
		return cm_title;
	}

	/**
	 * @param cm_title
	 *            设置标题
	 */
	public static void setCm_title(String cm_title) {
		GalleryItem.cm_title = cm_title;
	}

	/** 画廊界面 保存图片和标题数据 */
	public static List<HashMap<String, String>> getGalleryTestData() {
		// Builds four identical entries. With a picture id of 5, each map holds "5" under img_name
		// and the title followed by "..." under txt_name.
		List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < 4; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			// The int resource id is stored as its decimal string, so a reader has to parse it
			// back to an int before using it as a drawable id.
			item.put(getImg_name(), String.valueOf(getCm_gallery_img()));
			item.put(getTxt_name(), getCm_title() + "...");
			items.add(item);
		}
		return items;
	}
}
