/*
 * Describes an order through orderNo, orderId, date, state, orderPointsPaid, money, points and
 * title, with its items in goodsLists. Through myOrderLists, it can also hold a set of orders plus
 * a message. Strings start as "" and both lists start as null.
 */
package com.cm.communitymanager.owner.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderEntity implements Serializable {

	private String orderNo = "";
	private String orderId = "";
	private String date = "";
	private String state = "";
	private String orderPointsPaid = "";
	/**
	 * money, points and orderPointsPaid are text, so any arithmetic needs parsing, which throws on
	 * the empty default.
	 */
	private String money = "";
	private String points = "";
	private String title = "";
	/**
	 * Holds GoodsEntity items, which are Serializable, so an order can be serialized together with
	 * its goods as long as the assigned List is serializable too, as ArrayList is. The list is
	 * null until set.
	 */
	private List<GoodsEntity> goodsLists = null;
	private List<MyOrderEntity> myOrderLists = null;
	private String message = "";

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOrderPointsPaid() {
		return orderPointsPaid;
	}

	public void setOrderPointsPaid(String orderPointsPaid) {
		this.orderPointsPaid = orderPointsPaid;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getTitle() {
		return title;
	}

	public List<GoodsEntity> getGoodsLists() {
		return goodsLists;
	}

	public void setGoodsLists(List<GoodsEntity> goodsLists) {
		this.goodsLists = goodsLists;
	}

	public List<MyOrderEntity> getMyOrderLists() {
		return myOrderLists;
	}

	public void setMyOrderLists(List<MyOrderEntity> myOrderLists) {
		this.myOrderLists = myOrderLists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
