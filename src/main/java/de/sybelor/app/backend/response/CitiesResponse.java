/*
 * Gson-mapped list of cities, each with a wgs84Id and a display name.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CitiesResponse extends BaseResponse {

	public class Cities {
		@SerializedName("wgs84Id")
		public String wgs84Id;

		@SerializedName("cityName")
		public String cityName;
	}

	@SerializedName("cities")
	public ArrayList<Cities> cities;
}
