/*
 * Describes one product of a shop as strings: goods id, shop and goods names, price, num, picture,
 * points and sellType. It also holds a message and a goodslists list of the same type. xUtils
 * annotations map it to the QueryGoodsByShopEntity table. clickNum is an int counter and, unlike
 * every other field, carries no annotation.
 */
package com.cm.communitymanager.owner.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

@Table(name = "QueryGoodsByShopEntity")
public class QueryGoodsByShopEntity {

	@Id(column = "goodsentity_id")
	private Long goodsentity_id = null;

	@Column(column = "goodsId")
	private String goodsId = "";

	@Column(column = "shopname")
	private String shopname = "";

	@Column(column = "goodsname")
	private String goodsname = "";

	@Column(column = "price")
	private String price = "";

	@Column(column = "num")
	private String num = "";

	@Column(column = "pic")
	private String pic = "";

	@Column(column = "points")
	private String points = "";

	@Column(column = "sellType")
	private String sellType = "";
	
	// 商品被点击次数
	private  int clickNum = 0;
	
	/**
	 * The column is named "lists" while the field is goodslists, so any query by column name has
	 * to use "lists".
	 */
	@Column(column = "lists")
	private List<QueryGoodsByShopEntity> goodslists = null;

	@Column(column = "message")
	private String message = "";

	public Long getGoodsentity_id() {
		return goodsentity_id;
	}

	public void setGoodsentity_id(Long goodsentity_id) {
		this.goodsentity_id = goodsentity_id;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public List<QueryGoodsByShopEntity> getGoodslists() {
		return goodslists;
	}

	public void setGoodslists(List<QueryGoodsByShopEntity> goodslists) {
		this.goodslists = goodslists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Nothing in this class increments the counter; callers read it here and write it back through
	 * setClickNum.
	 */
	public int getClickNum() {
		return clickNum;
	}

	/**
	 * Stores any int as given, including negative values.
	 */
	public void setClickNum(int clickNum) {
		this.clickNum = clickNum;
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
