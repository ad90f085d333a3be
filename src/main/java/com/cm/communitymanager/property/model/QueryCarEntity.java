package com.cm.communitymanager.property.model;

import java.util.List;

/**
 * 车辆查询
 */
public class QueryCarEntity {

	private String userRealName = "";
	private String userHeadPic = "";
	private String userMobile = "";
	private String userAddr = "";
	private String userCarNum = "";
	private String carType = "";
	private List<QueryCarEntity> lists = null;
	private String message = "";

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getUserHeadPic() {
		return userHeadPic;
	}

	public void setUserHeadPic(String userHeadPic) {
		this.userHeadPic = userHeadPic;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserAddr() {
		return userAddr;
	}

	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}

	public String getUserCarNum() {
		return userCarNum;
	}

	public void setUserCarNum(String userCarNum) {
		this.userCarNum = userCarNum;
	}

	public String getcarType() {
		return carType;
	}

	public void setcarType(String carType) {
		this.carType = carType;
	}

	public List<QueryCarEntity> getLists() {
		return lists;
	}

	public void setLists(List<QueryCarEntity> lists) {
		this.lists = lists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
