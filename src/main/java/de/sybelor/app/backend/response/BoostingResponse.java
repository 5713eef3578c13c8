/*
 * Gson-mapped response for a boosting action. It adds the time until which boosting is valid and
 * the new credit count to the BaseResponse fields.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class BoostingResponse extends BaseResponse {

	@SerializedName("boostingValidUntil")
	private Date boostingValidUntil;

	/**
	 * A primitive int, so it reads 0 when the key is absent.
	 */
	@SerializedName("newCreditCount")
	private int newCreditCount;

	public Date getBoostingValidUntil() {
		return boostingValidUntil;
	}

	public void setBoostingValidUntil(Date boostingValidUntil) {
		this.boostingValidUntil = boostingValidUntil;
	}

	public int getNewCreditCount() {
		return newCreditCount;
	}

	public void setNewCreditCount(int newCreditCount) {
		this.newCreditCount = newCreditCount;
	}

}
