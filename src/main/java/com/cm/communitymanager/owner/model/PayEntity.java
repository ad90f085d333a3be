/*
 * Carries an arrear amount and a message as strings, keyed by a nullable Long payId and mapped by
 * xUtils annotations to the PayEntity table. Both strings default to "", and the class has only
 * getters and setters.
 */
package com.cm.communitymanager.owner.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "PayEntity")
public class PayEntity {

	@Id(column = "payId")
	private Long payId = null;

	@Column(column = "arrear")
	private String arrear = "";

	@Column(column = "message")
	private String message = "";

	public Long getPayId() {
		return payId;
	}

	public void setPayId(Long payId) {
		this.payId = payId;
	}

	public String getArrear() {
		return arrear;
	}

	public void setArrear(String arrear) {
		this.arrear = arrear;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
