/*
 * Backend request that blocks a partner. It is sent with method 1, which is POST in Volley's
 * Request.Method, to the secure block URL, with the partner uuid as its only query parameter.
 * Other behaviour comes from PlainBackendRequest, and the constructor sets the inherited
 * successListener.
 */
package de.sybelor.app.backend.response;

import android.content.Context;

import de.sybelor.app.R;
import de.sybelor.app.backend.PlainBackendRequest;
import de.sybelor.app.backend.SuccessListener;

import java.util.Collections;
import java.util.Map;

public class BlockUserRequest extends PlainBackendRequest {

    private String partnerUuid;

    private static final String PARAM_KEY_UPSELL_PARTNER_UUID = "partnerUuid";


    public BlockUserRequest(Context ctx, SuccessListener successListener, String partnerUuid) {
        super(ctx);
        this.successListener = successListener;

        this.partnerUuid = partnerUuid;
    }

    @Override
    protected int getMethod() {
        // POST
        return 1;
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_secure_block;
    }

    @Override
    protected Map<String, String> getGetParams() {
        // singletonMap is immutable and holds exactly one entry, keyed "partnerUuid".
        Map<String, String> params = Collections.singletonMap(PARAM_KEY_UPSELL_PARTNER_UUID, this.partnerUuid);
        return params;
    }

}
