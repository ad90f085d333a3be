package com.cm.communitymanager.property.model;

/**
 * 待办数量
 */
public class TipsNumEntity {

	private String repair = "";
	private String complaints = "";
	private String delivery = "";
	private String message = "";

	public String getRepair() {
		return repair;
	}

	public void setRepair(String repair) {
		this.repair = repair;
	}

	public String getComplaints() {
		return complaints;
	}

	public void setComplaints(String complaints) {
		this.complaints = complaints;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
