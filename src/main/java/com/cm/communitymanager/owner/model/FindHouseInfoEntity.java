/*
 * Holds one house's details as strings: title, type, area, decorate, pic, price, pubTime, floor,
 * intro, tel and message. It has no list field, so it describes a single house. Every field starts
 * as "", so a value that was never set reads empty rather than null.
 */
package com.cm.communitymanager.owner.model;

/**
 * 房屋详情
 */
public class FindHouseInfoEntity {

	private String title = "";
	private String type = "";
	private String area = "";
	private String decorate = "";
	/**
	 * pic is only text here; nothing in this class checks it or loads it.
	 */
	private String pic = "";
	/**
	 * price and area stay text, so arithmetic needs parsing, which throws on the empty default.
	 */
	private String price = "";
	private String pubTime = "";
	private String floor = "";
	private String intro = "";
	private String tel = "";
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

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
