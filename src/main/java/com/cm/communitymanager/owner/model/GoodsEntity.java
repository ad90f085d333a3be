/*
 * Describes one item in an order through the strings id, name, num, img, price, points and
 * sellType, all starting as "". It implements Serializable, which a serialized MyOrderEntity that
 * holds it requires.
 */
package com.cm.communitymanager.owner.model;

import java.io.Serializable;

/**
 * 订单中的商品
 */
public class GoodsEntity implements Serializable {

	private String id = "";
	private String name = "";
	/**
	 * num, price and points are text, so totals need parsing, which throws on the empty default.
	 */
	private String num = "";
	private String img = "";
	private String price = "";
	private String points = "";
	private String sellType = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getSellType() {
		return sellType;
	}

	public void setSellType(String sellType) {
		this.sellType = sellType;
	}
}
