/*
 * Holds a notice's title and newsId as strings. Through lists, it can also hold a set of notices
 * plus a message. Strings default to "" and the list defaults to null.
 */
package com.cm.communitymanager.owner.model;

import java.util.List;

/**
 * 小区公告
 */
public class FindNoticEntity {

	private String title = "";
	/**
	 * Has the same name as the id field in FindNewsListEntity.
	 */
	private String newsId = "";
	private List<FindNoticEntity> lists = null;
	private String message = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public List<FindNoticEntity> getLists() {
		return lists;
	}

	public void setLists(List<FindNoticEntity> lists) {
		this.lists = lists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
