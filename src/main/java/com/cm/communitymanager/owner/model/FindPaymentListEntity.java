/*
 * Holds one payee's name and tel as strings. Through paylists, it can also hold a set of payees
 * with a message.
 */
package com.cm.communitymanager.owner.model;

import java.util.List;

/**
 * 缴费单位
 */
public class FindPaymentListEntity {

	private String name = "";
	private String tel = "";
	/**
	 * Named paylists rather than lists. It is null until set, while the strings start as "".
	 */
	private List<FindPaymentListEntity> paylists = null;
	private String message = "";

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

	public List<FindPaymentListEntity> getPaylists() {
		return paylists;
	}

	public void setPaylists(List<FindPaymentListEntity> paylists) {
		this.paylists = paylists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
