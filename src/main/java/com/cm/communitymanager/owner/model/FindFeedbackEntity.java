/*
 * Describes one feedback record through the strings fId, title, content, time, contract, mobile,
 * status, staff, dealTime and dealContent. Through lists, it can also hold a collection of such
 * records together with a message. Every string starts as "" and lists starts as null, so a record
 * missing a value reads "" rather than null.
 */
package com.cm.communitymanager.owner.model;

import java.util.List;

/**
 * 投诉信息
 */
public class FindFeedbackEntity {

	private String fId = "";
	private String title = "";
	private String content = "";
	private String time = "";
	private String contract = "";
	private String mobile = "";
	private String status = "";
	/**
	 * staff, dealTime and dealContent stay "" until they are set, so a record without them still
	 * returns empty strings.
	 */
	private String staff = "";
	private String dealTime = "";
	private String dealContent = "";
	/**
	 * Same type as the record, so a wrapper instance holds items that can each carry their own
	 * lists, which is left null when unused.
	 */
	private List<FindFeedbackEntity> lists = null;
	private String message = "";

	public String getfId() {
		return fId;
	}

	public void setfId(String fId) {
		this.fId = fId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContract() {
		return contract;
	}

	public void setContract(String contract) {
		this.contract = contract;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStaff() {
		return staff;
	}

	public void setStaff(String staff) {
		this.staff = staff;
	}

	public String getDealTime() {
		return dealTime;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public String getDealContent() {
		return dealContent;
	}

	public void setDealContent(String dealContent) {
		this.dealContent = dealContent;
	}

	public List<FindFeedbackEntity> getLists() {
		return lists;
	}

	public void setLists(List<FindFeedbackEntity> lists) {
		this.lists = lists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
