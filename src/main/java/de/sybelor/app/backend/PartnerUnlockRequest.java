/*
 * Shared base for POST unlock requests about one partner. Subclasses supply only the URL resource,
 * while this class sends partnerUuid and, when enabled, the auto-unlock flag as query parameters
 * through the base getUrl.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

public abstract class PartnerUnlockRequest extends PlainBackendRequest {

    protected String partnerUuid = null;
    protected boolean autoUnlock = false;

    public void setAutoUnlock(boolean autoUnlock) {
        this.autoUnlock = autoUnlock;
    }

    public String getPartnerUuid() {
        return partnerUuid;
    }

    public void setPartnerUuid(String partnerUuid) {
        this.partnerUuid = partnerUuid;
    }

    public PartnerUnlockRequest(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> getGetParams() {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("partnerUuid", getPartnerUuid());
        // The flag is added only when true, so a false value omits the key entirely; for example
        // uuid p1 with autoUnlock true gives partnerUuid=p1 and activateAutoUnlock=true.
        if(autoUnlock) {
            parameterMap.put("activateAutoUnlock", Boolean.toString(autoUnlock));
        }
        return parameterMap;
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }
}
