/*
 * Fetches the next batch with a GET on the shopornot-next resource. resultCount and filterUuids
 * are passed as query strings and must be set through the setters before doRequest.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

import java.util.HashMap;
import java.util.Map;

public class ShopornotNextRequest extends PlainBackendRequest {

    public String getResultCount() {
        return resultCount;
    }

    public void setResultCount(String resultCount) {
        this.resultCount = resultCount;
    }

    public String getFilterUuids() {
        return filterUuids;
    }

    public void setFilterUuids(String filterUuids) {
        this.filterUuids = filterUuids;
    }

    private String resultCount;
    private String filterUuids;

    public ShopornotNextRequest(Context context, SuccessListener successListener) {
        super(context);
        this.context = context;
        this.successListener = successListener;
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_shopornot_next;
    }

    @Override
    protected Map<String, String> getGetParams() {
        // Both keys are always put, so an unset field appears in the map with a null value; for
        // example resultCount 10 and filterUuids a,b give resultCount=10 and filterUuids=a,b.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("resultCount", getResultCount());
        parameterMap.put("filterUuids", getFilterUuids());
        return parameterMap;
    }
}
