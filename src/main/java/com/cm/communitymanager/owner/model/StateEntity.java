/*
 * Holds points, pay and pointsNum values as strings, plus a message, keyed by a nullable Long
 * stateId and mapped by xUtils annotations to the StateEntity table. It implements Serializable,
 * and every field type is Serializable, so instances can be written whole. The strings default to
 * "", so getters return null only if a setter passed null.
 */
package com.cm.communitymanager.owner.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "StateEntity")
public class StateEntity implements Serializable{

	@Id(column = "stateId")
	private Long stateId = null;

	@Column(column = "points")
	private String points = "";

	@Column(column = "pay")
	private String pay = "";
	
	@Column(column = "pointsNum")
	private String pointsNum = "";

	@Column(column = "message")
	private String message = "";

	public Long getStateId() {
		return stateId;
	}

	public void setStateId(Long stateId) {
		this.stateId = stateId;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPointsNum() {
		return pointsNum;
	}

	public void setPointsNum(String pointsNum) {
		this.pointsNum = pointsNum;
	}
}
