/*
 * Reply listing countries, each with an id, a name, an ISO 2 code and a zip code mask, as read by
 * Gson.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ObjectCountryResponse extends BaseResponse {

	@SerializedName("countries")
	public ArrayList<Country> countryList;
	
	public class Country implements Serializable {

		@SerializedName("countryId")
		public String countryId;
		
		@SerializedName("countryName")
		public String countryName;
		
		@SerializedName("iso2Code")
		public String iso2Code;
		
		@SerializedName("zipCodeMask")
		public String zipCodeMask;
		
		/**
		 * Printing a Country shows its ISO 2 code rather than its name, and gives null if that
		 * code is missing.
		 */
		@Override
		public String toString() {
				return iso2Code;
		}
	}
}
