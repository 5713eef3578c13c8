/*
 * Boosting state reply extended with a dialog id, which is null when the JSON omits it.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.backend.response.BoostingStateResponse;

public class BoostingDialogResponse extends BoostingStateResponse {

	@SerializedName("dialogId")
	private Integer dialogId;

	public Integer getDialogId() {
		return dialogId;
	}
}
