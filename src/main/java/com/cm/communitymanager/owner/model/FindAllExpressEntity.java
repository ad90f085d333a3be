/*
 * Holds one express record as the strings code, time, express and state. Through lists, it can
 * also hold a set of such records plus a message. Strings start empty, so an unset string reads as
 * "" rather than null.
 */
package com.cm.communitymanager.owner.model;

import java.util.List;

/**
 * 快递信息
 */
public class FindAllExpressEntity {

	private String code = "";
	private String time = "";
	private String express = "";
	private String state = "";
	/**
	 * Stays null until set. Its element type is this class, so one instance can carry many
	 * records.
	 */
	private List<FindAllExpressEntity> lists = null;
	private String message = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<FindAllExpressEntity> getLists() {
		return lists;
	}

	public void setLists(List<FindAllExpressEntity> lists) {
		this.lists = lists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
