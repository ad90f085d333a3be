/*
 * Carries a bill as the strings name, status, expiryDate, lastDate and rate. A lists field of the
 * same type lets one object also wrap many bills along with a message. Every string starts as ""
 * and is never null unless a setter passes null.
 */
package com.cm.communitymanager.owner.model;

import java.util.List;

/**
 * 理财账单
 */
public class FindBill {

	private String name = "";
	private String status = "";
	private String expiryDate = "";
	private String lastDate = "";
	/**
	 * rate is text, so any arithmetic needs parsing first, and parsing fails on the empty default.
	 */
	private String rate = "";
	private List<FindBill> lists = null;
	private String message = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public List<FindBill> getLists() {
		return lists;
	}

	public void setLists(List<FindBill> lists) {
		this.lists = lists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
