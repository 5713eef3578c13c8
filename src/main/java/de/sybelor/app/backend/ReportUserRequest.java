/*
 * Reports a partner's profile with a POST to the secure report resource, carrying the partner uuid
 * given at construction as the single query parameter.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.R;

import java.util.Collections;
import java.util.Map;

public class ReportUserRequest extends PlainBackendRequest {
    private String partnerUuid;

    public ReportUserRequest(Context context, SuccessListener successListener, String partnerUuid) {
        super(context);
        this.successListener = successListener;
        this.partnerUuid = partnerUuid;
    }

    @Override
    protected Map<String, String> getGetParams() {
        // singletonMap gives an immutable one-entry map and accepts a null uuid as its value.
        return Collections.singletonMap("partnerUuid", partnerUuid);
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_secure_report_profile;
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }
}
