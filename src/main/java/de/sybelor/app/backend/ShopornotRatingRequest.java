/*
 * Submits one rating with a GET on the shopornot-rating resource, sending four query parameters:
 * the rated user, the rating, and the same result count and filter values used by
 * ShopornotNextRequest. All four are plain strings that must be set before doRequest; the method
 * stays the base default GET.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

import java.util.HashMap;
import java.util.Map;

public class ShopornotRatingRequest extends PlainBackendRequest{


    private String resultCount;
    private String ratedUserUuid;
    private String rating;
    private String filterUuids;

    public String getResultCount() {
        return resultCount;
    }

    public void setResultCount(String resultCount) {
        this.resultCount = resultCount;
    }

    public String getRatedUserUuid() {
        return ratedUserUuid;
    }

    public void setRatedUserUuid(String ratedUserUuid) {
        this.ratedUserUuid = ratedUserUuid;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getFilterUuids() {
        return filterUuids;
    }

    public void setFilterUuids(String filterUuids) {
        this.filterUuids = filterUuids;
    }

    public ShopornotRatingRequest(Context context, SuccessListener successListener) {
        super(context);
        this.context = context;
        this.successListener = successListener;
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_shopornot_rating;
    }

    @Override
    protected Map<String, String> getGetParams() {
        // Every key is put whether or not its field was set, so unset fields map to null; the map
        // is rebuilt each time the URL is built.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("resultCount", getResultCount());
        parameterMap.put("filterUuids", getFilterUuids());
        parameterMap.put("rating", getRating());
        parameterMap.put("ratedUserUuid", getRatedUserUuid());
        return parameterMap;
    }
}
