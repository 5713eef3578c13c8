/*
 * Likes a partner with a POST to the date-like resource, sending the partner uuid passed to the
 * constructor as a query parameter through the base getUrl.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.R;

import java.util.HashMap;
import java.util.Map;

public class SendDateLikeRequest extends PlainBackendRequest {

    public SendDateLikeRequest(Context context, String partnerUuid, SuccessListener successListener) {
        super(context, successListener);
        this.partnerUuid = partnerUuid;
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_date_like;
    }

    @Override
    protected Map<String, String> getGetParams() {
        Map<String, String> parameterMap = new HashMap<>();
        // A new map is built on each call, holding only partnerUuid.
        parameterMap.put("partnerUuid", partnerUuid);
        return parameterMap;
    }

    private String partnerUuid;

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }
}
