package com.cm.communitymanager.property.model;

import java.util.List;

/**
 * 业主查询
 */
public class QueryUserEntity {

	private String userRealName = "";
	private String userHeadPic = "";
	private String userMobile = "";
	private String userBirthday = "";
	private String userPetFlag = "";
	private String userEvFlag = "";
	private String carNum = "";
	private List<QueryUserEntity> lists = null;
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

	public String getUserBirthday() {
		return userBirthday;
	}

	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}

	public String getUserPetFlag() {
		return userPetFlag;
	}

	public void setUserPetFlag(String userPetFlag) {
		this.userPetFlag = userPetFlag;
	}

	public String getUserEvFlag() {
		return userEvFlag;
	}

	public void setUserEvFlag(String userEvFlag) {
		this.userEvFlag = userEvFlag;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public List<QueryUserEntity> getLists() {
		return lists;
	}

	public void setLists(List<QueryUserEntity> lists) {
		this.lists = lists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
