package com.cm.communitymanager.owner.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 物业信息(注解表，本地保存，网络不通时显示)
 */
@Table(name = "PropertyInfoEntity")
public class PropertyInfoEntity {

	@Id(column = "property_id")
	private Long property_id = null;

	@Column(column = "name")
	private String name = "";

	@Column(column = "contract")
	private String contract = "";

	@Column(column = "tel")
	private String tel = "";

	@Column(column = "addr")
	private String addr = "";

	@Column(column = "message")
	private String message = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContract() {
		return contract;
	}

	public void setContract(String contract) {
		this.contract = contract;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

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
