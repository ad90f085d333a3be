/*
 * Holds one village record, mapped by xUtils annotations to the FindVillageListEntity table, with
 * a name, its pinyin, an id string, a vNewFlag string and a message. It also has a list of the
 * same type, so one instance can carry a whole set of villages. The class has only getters and
 * setters over plain fields. The String fields start as empty strings, so their getters return ""
 * rather than null until a setter changes them.
 */
package com.cm.communitymanager.owner.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

/**
 * @ClassName FindVillageListEntity
 */
@Table(name = "FindVillageListEntity")
public class FindVillageListEntity {

	/**
	 * Boxed Long that starts as null and is used as the table's key column villagepay_id.
	 */
	@Id(column = "villagepay_id")
	private Long villagepay_id = null;

	@Column(column = "name")
	private String name = "";

	@Column(column = "pinyin")
	private String pinyin = "";

	@Column(column = "villageId")
	private String villageId = "";

	@Column(column = "vNewFlag")
	private String vNewFlag = "";

	@Column(column = "villagelists")
	private List<FindVillageListEntity> villagelists = null;

	@Column(column = "message")
	private String message = "";

	public Long getVillagepay_id() {
		return villagepay_id;
	}

	public void setVillagepay_id(Long villagepay_id) {
		this.villagepay_id = villagepay_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getVillageId() {
		return villageId;
	}

	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}

	public List<FindVillageListEntity> getVillagelists() {
		return villagelists;
	}

	public void setVillagelists(List<FindVillageListEntity> villagelists) {
		this.villagelists = villagelists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getvNewFlag() {
		return vNewFlag;
	}

	public void setvNewFlag(String vNewFlag) {
		this.vNewFlag = vNewFlag;
	}

}
