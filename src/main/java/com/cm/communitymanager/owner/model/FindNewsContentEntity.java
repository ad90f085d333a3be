/*
 * Holds one news item's title, time, intro, pic, prop and message as strings, each starting as "".
 * There is no list field. FindNewsListEntity shares title, time, intro and pic but adds newsId and
 * a list.
 */
package com.cm.communitymanager.owner.model;

/**
 * 新闻内容
 */
public class FindNewsContentEntity {

	private String title = "";
	private String time = "";
	private String intro = "";
	private String pic = "";
	private String prop = "";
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

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getProp() {
		return prop;
	}

	public void setProp(String prop) {
		this.prop = prop;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
