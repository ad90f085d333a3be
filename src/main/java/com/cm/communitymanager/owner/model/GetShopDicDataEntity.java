/*
 * One class covers several shapes: an area entry (area, areaId), a title entry (title, titleId), a
 * subtitle entry (subtitle, subtitleId), and a container through areaList, subItemList and
 * categoryList. Every list holds this same type, so entries can nest. For example, a categoryList
 * element can carry its own subItemList.
 */
package com.cm.communitymanager.owner.model;

import java.util.List;

/**
 * 商家区域和分类
 */
public class GetShopDicDataEntity {

	/**
	 * A name/id pair that is never set keeps its "" default, so a test for an empty string tells
	 * whether the pair was given.
	 */
	private String area = "";
	private String areaId = "";
	/**
	 * The three lists start as null, not empty, so each one needs a null check before it is
	 * iterated.
	 */
	private List<GetShopDicDataEntity> areaList = null;
	private String title = "";
	private String titleId = "";
	private String subtitle = "";
	private String subtitleId = "";
	private List<GetShopDicDataEntity> subItemList = null;
	private List<GetShopDicDataEntity> categoryList = null;
	private String message = "";

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public List<GetShopDicDataEntity> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<GetShopDicDataEntity> areaList) {
		this.areaList = areaList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitleId() {
		return subtitleId;
	}

	public void setSubtitleId(String subtitleId) {
		this.subtitleId = subtitleId;
	}

	public List<GetShopDicDataEntity> getSubItemList() {
		return subItemList;
	}

	public void setSubItemList(List<GetShopDicDataEntity> subItemList) {
		this.subItemList = subItemList;
	}

	public List<GetShopDicDataEntity> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<GetShopDicDataEntity> categoryList) {
		this.categoryList = categoryList;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
