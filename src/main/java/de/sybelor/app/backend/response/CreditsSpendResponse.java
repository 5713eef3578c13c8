/*
 * Reply to a credit spend; the new credit count is an Integer, so it is null when the JSON omits
 * it.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

public class CreditsSpendResponse extends BaseResponse {
	
	@SerializedName("newCreditCount")
	private Integer newCreditCount;

	public Integer getNewCreditCount() {
		return newCreditCount;
	}

}
