/*
 * Holds one shop's details as the strings name, openTime, tel, minMoney, area, intro, pic and
 * addr, plus a message. There is no list field, so it describes a single shop, and every field
 * starts as "".
 */
package com.cm.communitymanager.owner.model;

/**
 * 商家详情
 */
public class FindShopInfoEntity {

	private String name = "";
	/**
	 * openTime is stored as one string, and no parsing happens here.
	 */
	private String openTime = "";
	private String tel = "";
	/**
	 * minMoney is text, so any comparison against an amount needs parsing, which fails on the
	 * empty default.
	 */
	private String minMoney = "";
	private String area = "";
	private String intro = "";
	private String pic = "";
	private String addr = "";
	private String message = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(String minMoney) {
		this.minMoney = minMoney;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
