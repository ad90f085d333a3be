/*
 * Maps one row of the LogoutEntity table for the xUtils database layer: a logout flag, a last
 * logout time and a message, all as strings, with plain getters and setters.
 */
package com.cm.communitymanager.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Entity mapped to table "LogoutEntity".
 */
@Table(name="LogoutEntity")
public class LogoutEntity {

 /**
  * The id starts as null, while the three string columns start as empty strings rather than null.
  */
 @Id(column = "logout_id")
    private Long logout_id=null;
 
 	@Column(column="isLogout")
    private String isLogout="";
 
  	@Column(column="lastLogoutTime")
    private String lastLogoutTime="";
 
	@Column(column="message")
    private String message="";

    public Long getLogout_id() {
        return logout_id;
    }

    public void setLogout_id(Long logout_id) {
        this.logout_id = logout_id;
    }

	public String getIsLogout() {
		return isLogout;
	}

	public void setIsLogout(String isLogout) {
		this.isLogout = isLogout;
	}

	public String getLastLogoutTime() {
		return lastLogoutTime;
	}

	public void setLastLogoutTime(String lastLogoutTime) {
		this.lastLogoutTime = lastLogoutTime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
