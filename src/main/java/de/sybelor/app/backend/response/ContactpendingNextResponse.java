/*
 * Gson-mapped response for the next batch of pending contacts. It carries the matching profiles, a
 * total count, an optional dialog id with its rating threshold, and the current boosting state
 * with its expiry time. The dialog fields are boxed so they can be null when the key is absent,
 * while totalCount falls back to 0.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.data.enums.BoostingState;

import java.util.Date;
import java.util.List;

public class ContactpendingNextResponse extends BaseResponse {

	/**
	 * Null when the response has no dialog to show.
	 */
	@SerializedName("dialogId")
	private Integer dialogId;

	@SerializedName("totalCount")
	private int totalCount;

	/**
	 * Boxed Integer, so an absent threshold stays null instead of becoming 0.
	 */
	@SerializedName("dialogProfilesRatedThreshold")
	private Integer dialogProfilesRatedThreshold;

	/**
	 * Parsed as UserProfile entries. The list itself is null if the key is missing.
	 */
	@SerializedName("profiles")
	private List<UserProfile> profiles;

	@SerializedName("boostingState")
	private BoostingState boostingState;

	@SerializedName("boostingValidUntil")
	private Date boostingValidUntil;

	public Integer getDialogId() {
		return dialogId;
	}

	public void setDialogId(Integer dialogId) {
		this.dialogId = dialogId;
	}

	public Integer getDialogProfilesRatedThreshold() {
		return dialogProfilesRatedThreshold;
	}

	public void setDialogProfilesRatedThreshold(Integer dialogProfilesRatedThreshold) {
		this.dialogProfilesRatedThreshold = dialogProfilesRatedThreshold;
	}

	public List<UserProfile> getProfiles() {
		return profiles;
	}

	public void setProfiles(List<UserProfile> profiles) {
		this.profiles = profiles;
	}

	public BoostingState getBoostingState() {
		return boostingState;
	}

	public void setBoostingState(BoostingState boostingState) {
		this.boostingState = boostingState;
	}

	public Date getBoostingValidUntil() {
		return boostingValidUntil;
	}

	public void setBoostingValidUntil(Date boostingValidUntil) {
		this.boostingValidUntil = boostingValidUntil;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
