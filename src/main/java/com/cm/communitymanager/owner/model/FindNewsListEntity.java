/*
 * Represents a news entry with title, time, intro, pic and newsId. Through lists, it can also hold
 * a set of entries plus a message. Strings start as "" and lists starts as null.
 */
package com.cm.communitymanager.owner.model;

import java.util.List;

/**
 * 新闻列表
 */
public class FindNewsListEntity {

	private String title = "";
	private String time = "";
	private String intro = "";
	private String pic = "";
	/**
	 * newsId is plain text here. FindNoticEntity and FindRollPicsEntity carry a field with the
	 * same name.
	 */
	private String newsId = "";
	/**
	 * Same element type as the class, so each entry in a wrapper holds its own lists, null unless
	 * set.
	 */
	private List<FindNewsListEntity> lists = null;
	private String message = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public List<FindNewsListEntity> getLists() {
		return lists;
	}

	public void setLists(List<FindNewsListEntity> lists) {
		this.lists = lists;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
