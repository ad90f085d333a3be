package com.cm.communitymanager.owner.model;

import java.io.Serializable;

/**
 * 订单
 */
public class OrderEntity implements Serializable {

	private String orderId = "";
	private String orderNo = "";
	private String orderTitle = "";
	private String orderState = "";
	private String orderMoney = "";
	private String orderPoints = "";
	private String payType = "";
	private String message = "";

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getOrderPoints() {
		return orderPoints;
	}

	public void setOrderPoints(String orderPoints) {
		this.orderPoints = orderPoints;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
