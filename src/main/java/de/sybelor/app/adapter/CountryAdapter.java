/*
 * Holds a list of countries and maps each numeric country id to its list position, so callers can
 * look up a country's position by id.
 */
package de.sybelor.app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import de.sybelor.app.backend.response.ObjectCountryResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryAdapter extends ArrayAdapter<ObjectCountryResponse.Country> {

	Map<Integer, Integer> countryIdToPositionMap;

	public CountryAdapter(Context context, int resource, List<ObjectCountryResponse.Country> countries) {
		super(context, resource, countries);
		initMap(countries);
	}

	private void initMap(List<ObjectCountryResponse.Country> countries) {
		if (countries != null) {
			countryIdToPositionMap = new HashMap<Integer, Integer>();

			for (int i = 0; i < countries.size(); i++) {
				// Ids are parsed as integers, so a non-numeric id throws NumberFormatException; a
				// repeated id keeps the last position it appears at.
				countryIdToPositionMap.put(Integer.parseInt(countries.get(i).countryId), i);
			}
		}
	}

	/**
	 * Returns null for an id that is not in the map.
	 */
	public Integer getPosition(Integer countryId) {
		return countryIdToPositionMap.get(countryId);
	}
}
