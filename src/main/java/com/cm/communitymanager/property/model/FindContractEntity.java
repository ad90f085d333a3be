package com.cm.communitymanager.property.model;

import java.util.List;

/**
 * 通讯录联系人
 */
public class FindContractEntity {

	private String head = "";
	private String name = "";
	private String tel = "";
	private String departName = "";
	private List<List<FindContractEntity>> lists = null;
	private String message = "";

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public List<List<FindContractEntity>> getLists() {
		return lists;
	}

	public void setLists(List<List<FindContractEntity>> lists) {
		this.lists = lists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
