/*
 * Carries a headPic string and a message, keyed by a nullable Long head_id and mapped by xUtils
 * annotations to the downloadHeadPicEntity table. Both strings start empty, so their getters
 * return "" until set. The class has no logic beyond getters and setters.
 */
package com.cm.communitymanager.owner.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * @ClassName downloadHeadPicEntity
 */
@Table(name = "downloadHeadPicEntity")
public class downloadHeadPicEntity {

	@Id(column = "head_id")
	private Long head_id = null;

	@Column(column = "headPic")
	private String headPic = "";
	
	@Column(column = "message")
	private String message = "";

	public Long getHead_id() {
		return head_id;
	}

	public void setHead_id(Long head_id) {
		this.head_id = head_id;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
