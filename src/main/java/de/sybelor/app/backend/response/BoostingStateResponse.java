/*
 * Gson-mapped response that reports the current boosting state and its expiry time, on top of the
 * BaseResponse fields.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.data.enums.BoostingState;

import java.util.Date;

public class BoostingStateResponse extends BaseResponse {

	@SerializedName("boostingValidUntil")
	private Date boostingValidUntil;

	@SerializedName("boostingState")
	private BoostingState boostingState;


	public Date getBoostingValidUntil() {
		return boostingValidUntil;
	}

	public void setBoostingValidUntil(Date boostingValidUntil) {
		this.boostingValidUntil = boostingValidUntil;
	}

	public BoostingState getBoostingState() {
		return boostingState;
	}

	public void setBoostingState(BoostingState boostingState) {
		this.boostingState = boostingState;
	}
}
