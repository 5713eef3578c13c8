/*
 * Fetches search parameters with the base class default GET, built from the
 * R.string.url_search_parameters resource with no query parameters, since getGetParams stays null.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

public class GetSearchParameterRequest extends PlainBackendRequest {

    public GetSearchParameterRequest(Context context, SuccessListener successListener) {
        super(context);
        this.successListener = successListener;
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_search_parameters;
    }
}
