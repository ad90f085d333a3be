/*
 * Maps one row of the UserData table through xUtils annotations and implements Serializable, so a
 * whole record can also go through Java serialization. It holds the user's ids, token, village,
 * points and state values, all as strings, with plain getters and setters and no logic.
 */
package com.cm.communitymanager.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * User Entity (注解表)
 */
@Table(name="UserData")
public class UserData implements Serializable{
	/**
	 * An explicit serialVersionUID keeps older serialized forms readable after a field change only
	 * if this value stays the same and the change is compatible under Java serialization rules.
	 */
	private static final long serialVersionUID = 2160690994903615925L;

	/**
	 * user_id is the table's Id column and starts as null; the string userid below is a separate
	 * field.
	 */
	@Id(column="user_id")
	private Long user_id=null;
	
	private String userid="";
	
	@Column(column="phoneNumber")
	private String phoneNumber="";
	
	@Column(column="RealName")
	private String RealName="";
	
	/**
	 * token and Icon_Url have no initial value, so they are null on a new instance, while every
	 * other String field starts as an empty string; code reading these two must allow for null.
	 */
	@Column(column="Token")
	private String token;
	
	@Column(column="Icon_Url")
	private String Icon_Url;
	
	@Column(column="villageId")
	private String villageId="";
	
	@Column(column="villageName")
	private String villageName="";
	
	@Column(column="vNewFlag")
	private String vNewFlag="";
	
	@Column(column="flag")
	private String flag="";
	
	@Column(column="deptId")
	private String deptId="";

	@Column(column="pcomId")
	private String pcomId="";
	
	@Column(column="sessionId")
	private String sessionId="";
	
	@Column(column="nickName")
	private String nickName="";
	
	/**
	 * userPointsEnable and userPayEnable are strings, not booleans, so what counts as enabled
	 * depends on the text that callers store and compare.
	 */
	@Column(column="userPointsEnable")
	private String userPointsEnable="";
	
	@Column(column="userPayEnable")
	private String userPayEnable="";
	
	@Column(column="userPoints")
	private String userPoints="";
	
	/**
	 * isLogined is also a String flag, so a new instance holds an empty string and no default
	 * logged-in or logged-out value.
	 */
	@Column(column="isLogined")
	private String isLogined = "";
	
	@Column(column="last_update_time")
	private String last_update_time = "";
	
	@Column(column="message")
	private String message="";

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Long getUser_id() {
		return user_id;
	}
	public void setUser_id(Long user_id) {
		this.user_id = user_id;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getRealName() {
		return RealName;
	}
	/**
	 * The field is spelled RealName with a capital R and the parameter realName, so the assignment
	 * needs no this qualifier.
	 */
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getIcon_Url() {
		return Icon_Url;
	}
	public void setIcon_Url(String icon_Url) {
		Icon_Url = icon_Url;
	}
	public String getIsLogined() {
		return isLogined;
	}
	public void setIsLogined(String isLogined) {
		this.isLogined = isLogined;
	}
	
	public String getLast_update_time() {
		return last_update_time;
	}
	public void setLast_update_time(String last_update_time) {
		this.last_update_time = last_update_time;
	}
	public String getVillageId() {
		return villageId;
	}
	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getDeptId() {
		return deptId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public String getPcomId() {
		return pcomId;
	}
	public void setPcomId(String pcomId) {
		this.pcomId = pcomId;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUserPointsEnable() {
		return userPointsEnable;
	}
	public void setUserPointsEnable(String userPointsEnable) {
		this.userPointsEnable = userPointsEnable;
	}
	public String getUserPayEnable() {
		return userPayEnable;
	}
	public void setUserPayEnable(String userPayEnable) {
		this.userPayEnable = userPayEnable;
	}
	public String getUserPoints() {
		return userPoints;
	}
	public void setUserPoints(String userPoints) {
		this.userPoints = userPoints;
	}
	public String getVillageName() {
		return villageName;
	}
	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}
	/**
	 * These accessors use the lower-case v spelling getvNewFlag and setvNewFlag to match the field
	 * vNewFlag.
	 */
	public String getvNewFlag() {
		return vNewFlag;
	}
	public void setvNewFlag(String vNewFlag) {
		this.vNewFlag = vNewFlag;
	}
}
