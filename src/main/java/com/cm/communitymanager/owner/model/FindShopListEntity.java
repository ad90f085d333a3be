/*
 * Represents a shop entry with name, intro, pic and shopId. Through shoplists, it can also hold a
 * set of entries plus a message. Strings default to "" and shoplists defaults to null.
 */
package com.cm.communitymanager.owner.model;

import java.util.List;

/**
 * 商家列表
 */
public class FindShopListEntity {

	private String name = "";
	private String intro = "";
	private String pic = "";
	/**
	 * FindShopInfoEntity repeats name, intro and pic but has no shopId.
	 */
	private String shopId = "";
	/**
	 * Named shoplists rather than lists. Each element is again a FindShopListEntity.
	 */
	private List<FindShopListEntity> shoplists = null;
	private String message = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public List<FindShopListEntity> getShoplists() {
		return shoplists;
	}

	public void setShoplists(List<FindShopListEntity> shoplists) {
		this.shoplists = shoplists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
