/*
 * Carries a user's profile as the strings userName, userMobile, userRealName, userAddress,
 * userHeadPic, userVillage and userBirthday, plus a message. Each value is written through its own
 * setter.
 */
package com.cm.communitymanager.owner.model;

/**
 * 用户信息
 */
public class FindUserInfoEntity {

	/**
	 * Every field starts as "", so a field that is never set stays an empty string rather than
	 * null.
	 */
	private String userName = "";
	private String userMobile = "";
	private String userRealName = "";
	private String userAddress = "";
	private String userHeadPic = "";
	private String userVillage = "";
	/**
	 * userBirthday is stored as text, with no date parsing.
	 */
	private String userBirthday = "";
	private String message = "";

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public void setUserHeadPic(String userHeadPic) {
		this.userHeadPic = userHeadPic;
	}

	public void setUserVillage(String userVillage) {
		this.userVillage = userVillage;
	}

	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
