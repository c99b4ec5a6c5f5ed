/*
 * Adds coupon_id, cash_id and subject_id to the request data. The setters take camelCase names,
 * but the fields carry the names serialization sees, so renaming a field can change the request.
 */
package com.pellavia.kj.request;

import com.pellavia.android.common.UniApplication;

public class CouponRequest extends BaseRequest {
	private String coupon_id;
	private String cash_id;
	private String subject_id;

	public CouponRequest(UniApplication app) {
		super(app);
	}

	public void setCouponId(String couponId) {
		this.coupon_id = couponId;
	}

	public void setCashId(String cashId) {
		this.cash_id = cashId;
	}

	public void setSubjectId(String subjectId) {
		this.subject_id = subjectId;
	}
}
