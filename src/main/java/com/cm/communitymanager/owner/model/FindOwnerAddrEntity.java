/*
 * Carries a single addr string and a message, both defaulting to "", so neither is null unless a
 * setter passes null.
 */
package com.cm.communitymanager.owner.model;

/**
 * 业主地址
 */
public class FindOwnerAddrEntity {

	private String addr = "";
	private String message = "";

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
