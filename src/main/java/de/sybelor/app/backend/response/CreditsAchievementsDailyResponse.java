/*
 * Reply holding the achievement strings that Gson reads from the achievements key; the list is
 * null if the key is missing.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditsAchievementsDailyResponse extends BaseResponse {
	
	@SerializedName("achievements")
	private List<String> achievements;

	public List<String> getAchievements() {
		return achievements;
	}

}
