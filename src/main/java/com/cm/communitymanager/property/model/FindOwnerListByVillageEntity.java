package com.cm.communitymanager.property.model;

import java.util.List;

/**
 * 小区业主
 */
public class FindOwnerListByVillageEntity {

	private String id = "";
	private String name = "";
	private String home = "";
	private List<FindOwnerListByVillageEntity> lists = null;
	private String message = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public List<FindOwnerListByVillageEntity> getLists() {
		return lists;
	}

	public void setLists(List<FindOwnerListByVillageEntity> lists) {
		this.lists = lists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
