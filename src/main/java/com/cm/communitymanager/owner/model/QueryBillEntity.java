/*
 * Describes one bill: bill id, date, user id, home number and five separate money amounts, plus a
 * message. It also has a lists field of the same type for holding several bills. xUtils
 * annotations map it to the QueryBillEntity table, and it implements Serializable so that
 * instances can be written to an object stream. Every amount is kept as a String; nothing here
 * parses or totals them.
 */
package com.cm.communitymanager.owner.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName QueryBillEntity
 */
@Table(name = "QueryBillEntity")
public class QueryBillEntity implements Serializable {

	/**
	 * Fixed at 1L. Changing it makes streams written with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@Id(column = "Qbill_id")
	private Long Qbill_id = null;

	@Column(column = "billId")
	private String billId = "";

	@Column(column = "date")
	private String date = "";

	@Column(column = "userId")
	private String userId = "";

	@Column(column = "userHomeNo")
	private String userHomeNo = "";

	@Column(column = "elecMoney")
	private String elecMoney = "";

	@Column(column = "waterMoney")
	private String waterMoney = "";

	@Column(column = "gasMoney")
	private String gasMoney = "";

	@Column(column = "wuyeMoney")
	private String wuyeMoney = "";

	@Column(column = "carMoney")
	private String carMoney = "";

	@Column(column = "message")
	private String message = "";

	/**
	 * Declared as the List interface. Java serialization of a bill succeeds only if the actual
	 * list object assigned here is itself Serializable.
	 */
	@Column(column = "lists")
	private List<QueryBillEntity> lists = null;

	public Long getQbill_id() {
		return Qbill_id;
	}

	/**
	 * The parameter differs from the field only in case, so this plain assignment writes the field
	 * without needing this.
	 */
	public void setQbill_id(Long qbill_id) {
		Qbill_id = qbill_id;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserHomeNo() {
		return userHomeNo;
	}

	public void setUserHomeNo(String userHomeNo) {
		this.userHomeNo = userHomeNo;
	}

	public String getElecMoney() {
		return elecMoney;
	}

	public void setElecMoney(String elecMoney) {
		this.elecMoney = elecMoney;
	}

	public String getWaterMoney() {
		return waterMoney;
	}

	public void setWaterMoney(String waterMoney) {
		this.waterMoney = waterMoney;
	}

	public String getGasMoney() {
		return gasMoney;
	}

	public void setGasMoney(String gasMoney) {
		this.gasMoney = gasMoney;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<QueryBillEntity> getLists() {
		return lists;
	}

	public void setLists(List<QueryBillEntity> lists) {
		this.lists = lists;
	}

	public String getWuyeMoney() {
		return wuyeMoney;
	}

	public void setWuyeMoney(String wuyeMoney) {
		this.wuyeMoney = wuyeMoney;
	}

	public String getCarMoney() {
		return carMoney;
	}

	public void setCarMoney(String carMoney) {
		this.carMoney = carMoney;
	}
}
