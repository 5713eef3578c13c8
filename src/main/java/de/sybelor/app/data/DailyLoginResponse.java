/*
 * Daily login reply holding the milliseconds until midnight and whether the daily login was
 * granted.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.backend.response.BaseResponse;

public class DailyLoginResponse extends BaseResponse{

	@SerializedName("milliesToMidnight")
	long milliesToMidnight;
	
	/**
	 * Has no SerializedName, so Gson maps it by its field name; it is false when the key is
	 * absent.
	 */
	boolean grantedDailyLogin;

    /*
     * @return the milliseconds to the next midnight
     */
    public long getMilliesToMidnight(){
        return milliesToMidnight;
    }

    public boolean isGrantedDailyLogin() {
        return grantedDailyLogin;
    }
}
