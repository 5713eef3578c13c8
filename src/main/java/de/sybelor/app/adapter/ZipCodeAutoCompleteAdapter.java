/*
 * Offers city suggestions for a zip-code field. The cities matching the typed code in the
 * listener's country are fetched from a web endpoint. performFiltering runs off the main thread:
 * it sends the request, blocks up to ten seconds for the reply, parses the JSON "r" object into
 * cities and wraps each city in a Location. Progress callbacks are posted to the main thread
 * through a handler, while getCountryId is called on the filtering thread. A successful list
 * reaches resultList twice, once in a posted runnable just before onCitiesLoaded and again in
 * publishResults.
 */
package de.sybelor.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonElement;

import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.backend.response.CitiesResponse;
import de.sybelor.app.data.Location;
import de.sybelor.app.tools.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ZipCodeAutoCompleteAdapter extends ArrayAdapter<Location> implements Filterable {

    private ArrayList<Location> resultList;
    /**
     * new Handler() binds to the looper of the thread that creates the adapter, so construction
     * must happen on the main thread for the posted callbacks to run there.
     */
    private Handler mMainThreadHandler = new Handler();
    private ZipCodeListener listener;

    public ZipCodeAutoCompleteAdapter(Context context, int textViewResourceId, ZipCodeListener listener) {
        super(context, textViewResourceId);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // resultList stays null until the first search result arrives, and null counts as an empty
        // list.
        return resultList != null ? resultList.size() : 0;
    }

    @Override
    public Location getItem(int index) {
        // Unlike getCount, this expects resultList to be set, and the index must be below
        // getCount().
        return resultList.get(index);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                // A new empty list is built for every pass, even for a null constraint, and
                // replaces the shown list in publishResults on the main thread.
                final ArrayList<Location> newList = new ArrayList<Location>();

                // A null constraint skips the request and every listener call, and it returns
                // results with no values, which publishResults shows as an empty list.
                if (constraint != null) {
                    mMainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSearchStarted();
                        }
                    });

                    // Retrieve the autocomplete results.
                    RequestFuture<String> future = RequestFuture.newFuture();

                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("zipCode", constraint.toString());
                    parameters.put("countryId", listener.getCountryId());
                    String url = SybelorApplication.getResourceUrlWithDefaults(R.string.url_onboarding_cities, parameters);

                    // The future serves as both the success and the error listener, so get either
                    // returns the response body or throws with the request's error.
                    EasyWebClient.createBuilder(new StringRequest(url, future, future)).execute();

                    try {

                        // This blocks the filtering thread for at most 10 seconds. A timeout, a
                        // network error or an unparsable reply all end in the catch below.
                        String response = future.get(10, TimeUnit.SECONDS);
                        JsonElement jsonResponse = JsonParser.getJsonParser().parse(response).getAsJsonObject().get("r");
                        CitiesResponse citiesResponse = JsonParser.getDefaultGson().fromJson(jsonResponse, CitiesResponse.class);

                        // An empty city list only reports onNoCitiesFound here. The shown list
                        // changes when publishResults installs the empty newList.
                        if (citiesResponse.cities.size() == 0) {
                            mMainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onNoCitiesFound();
                                    listener.onSearchFinished();
                                }
                            });
                        } else {

                            for (int i = 0; i < citiesResponse.cities.size(); i++) {

                                // Each Location keeps the typed zip code together with the city's
                                // name, its wgs84Id and the current country id.
                                newList.add(new Location(
                                        constraint.toString(), citiesResponse.cities.get(i).cityName, citiesResponse.cities.get(i).wgs84Id, listener.getCountryId())
                                );

                            }

                            mMainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // onCitiesLoaded reads the first city from the new list.
                                    resultList = newList;
                                    notifyDataSetChanged();
                                    listener.onCitiesLoaded();
                                    listener.onSearchFinished();
                                }
                            });
                        }

                    } catch (Exception e) {
                        // On failure newList stays empty, so publishResults afterwards clears the
                        // suggestions.
                        mMainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSearchFailed();
                                listener.onSearchFinished();
                            }
                        });
                    }

                    // Assign the data to the FilterResults
                    filterResults.values = newList;
                    filterResults.count = newList.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null results or values become an empty list. A count of zero invalidates the
                // data set instead of just reporting a change.
                resultList = results != null && results.values != null
                        ? (ArrayList<Location>) results.values : new ArrayList<Location>();
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    /**
     * Returns the list currently shown, which is null before the first search has published.
     */
    public ArrayList<Location> getResultList() {
        return resultList;
    }

    /**
     * Reports a search's progress on the main thread. onSearchStarted comes first, then one of
     * onCitiesLoaded, onNoCitiesFound or onSearchFailed, each followed by onSearchFinished.
     * getCountryId is asked during filtering, off the main thread.
     */
    public interface ZipCodeListener {
        public void onSearchStarted();

        public String getCountryId();

        public void onCitiesLoaded();

        public void onSearchFinished();

        public void onSearchFailed();

        public void onNoCitiesFound();
    }

}
