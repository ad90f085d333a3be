/*
 * Pairs an image url with a newsId. Through lists, it can also hold a set of such pairs with a
 * message. Strings start as "" and lists starts as null.
 */
package com.cm.communitymanager.owner.model;

import java.util.List;

/**
 * 轮播图片
 */
public class FindRollPicsEntity {

	/**
	 * url is stored as given; this class neither validates it nor loads it.
	 */
	private String url = "";
	private String newsId = "";
	private List<FindRollPicsEntity> lists = null;
	private String message = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public List<FindRollPicsEntity> getLists() {
		return lists;
	}

	public void setLists(List<FindRollPicsEntity> lists) {
		this.lists = lists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
