package com.pellavia.kj.request;

/**
 * Carries one vip row: orderId is the subject name, keyword the end date, endTime the user and
 * total the subject id.
 */
public class OrderQueryRequest {
	private String orderId;
	private String keyword;
	private String endTime;
	private int total;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
