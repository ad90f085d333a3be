/*
 * Models a product entry as the strings name, desc, ret, start, period and finId. Through lists,
 * it can also hold a collection of entries with a message.
 */
package com.cm.communitymanager.owner.model;

import java.util.List;

/**
 * 理财产品
 */
public class FindFinanceListEntity {

	private String name = "";
	private String desc = "";
	/**
	 * ret, start and period are kept as text. Numeric use needs parsing, which fails on the empty
	 * default.
	 */
	private String ret = "";
	private String start = "";
	private String period = "";
	private String finId = "";
	/**
	 * Null until set, unlike the string fields, which default to "".
	 */
	private List<FindFinanceListEntity> lists = null;
	private String message = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getFinId() {
		return finId;
	}

	public void setFinId(String finId) {
		this.finId = finId;
	}

	public List<FindFinanceListEntity> getLists() {
		return lists;
	}

	public void setLists(List<FindFinanceListEntity> lists) {
		this.lists = lists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
