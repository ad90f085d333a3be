/*
 * Represents a house entry with title, type, area, decorate, pic, price, houseId and pcomName.
 * Through houselists, it can also hold a set of entries plus a message. The collection field is
 * named houselists rather than lists.
 */
package com.cm.communitymanager.owner.model;

import java.util.List;

/**
 * 房屋列表
 */
public class FindHouseListEntity {

	private String title = "";
	private String type = "";
	private String area = "";
	private String decorate = "";
	private String pic = "";
	private String price = "";
	/**
	 * FindHouseInfoEntity repeats title, type, area, decorate, pic and price but has no houseId.
	 */
	private String houseId = "";
	private String pcomName = "";
	/**
	 * Null until set, while every string starts as "", so an entry with no houselists has a null
	 * collection.
	 */
	private List<FindHouseListEntity> houselists = null;
	private String message = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDecorate() {
		return decorate;
	}

	public void setDecorate(String decorate) {
		this.decorate = decorate;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getPcomName() {
		return pcomName;
	}

	public void setPcomName(String pcomName) {
		this.pcomName = pcomName;
	}

	public List<FindHouseListEntity> getHouselists() {
		return houselists;
	}

	public void setHouselists(List<FindHouseListEntity> houselists) {
		this.houselists = houselists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
