/*
 * Builds an uncached GET for the backend resource behind R.string.url_user_config and sends the
 * response body to the success listener through DefaultSuccessHandler. It replaces the base class
 * request building entirely, so getUrlRessource and getMethod play no part.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;

public class GetPricePackagesRequest extends PlainBackendRequest {

    public GetPricePackagesRequest(Context context) {
        super(context);
    }

    @Override
    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    protected Request getRequest() {
        DefaultSuccessHandler wrapperListener = new DefaultSuccessHandler(context, successListener);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, SybelorApplication.getBackendUrlForResource(R.string.url_user_config), wrapperListener, null);
        // Caching is turned off, so each call goes to the backend instead of reusing an earlier
        // response.
        stringRequest.setShouldCache(false);
        return stringRequest;
    }
}
