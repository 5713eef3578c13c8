/*
 * Sends a POST to the platform logout URL. Overriding getUrl bypasses the base class path that
 * combines a resource with GET parameters, so no query parameters are added, and since there are
 * no POST params none are sent.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;

public class LogoutRequest extends PlainBackendRequest {

    public LogoutRequest(Context context, SuccessListener successListener) {
        super(context, successListener);
    }

    @Override
    protected String getUrl() {
        return SybelorApplication.getPlatformUrl(R.string.url_logout);
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }
}
