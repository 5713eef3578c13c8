/*
 * Queries the search-boosting state resource with the base class defaults, handing the caller's
 * listener to the two-argument base constructor.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

public class BoostingStateRequest extends PlainBackendRequest {

    public BoostingStateRequest(final Context context, SuccessListener listener) {
        super( context, listener );
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_search_boosting_state;
    }

}
