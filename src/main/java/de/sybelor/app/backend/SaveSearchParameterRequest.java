/*
 * Stores search parameters by posting them as a JSON body, serialised with the alternate Gson
 * setup, to the backend search-parameters resource.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.data.SearchParameters;
import de.sybelor.app.tools.JsonBodyRequest;
import de.sybelor.app.tools.JsonParser;

public class SaveSearchParameterRequest extends PlainBackendRequest {
    private SearchParameters searchParameters;

    public SaveSearchParameterRequest(Context context, SuccessListener successListener, SearchParameters searchParameters) {
        super(context);
        this.successListener = successListener;
        this.searchParameters = searchParameters;
    }

    @Override
    protected Request getRequest() {
        String requestBody = JsonParser.getAlternateGson().toJson(searchParameters);
        // GetSearchParameterRequest reads the same resource with a GET; this request builds its
        // own JSON body request and so bypasses the base hooks.
        return new JsonBodyRequest(Request.Method.POST, SybelorApplication.getBackendUrlForResource(R.string.url_search_parameters), requestBody, new DefaultSuccessHandler(context, successListener), new DefaultErrorHandler(context, errorListener));
    }
}
