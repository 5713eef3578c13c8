/*
 * Reports a successful purchase by POST to the billing-success resource. The upsellHookId given at
 * construction goes in as a query parameter rather than in the body.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.R;

import java.util.Collections;
import java.util.Map;

public class BillingSuccessRequest extends PlainBackendRequest {

    private String upsellHookId;

    public BillingSuccessRequest(final Context context, String upsellHookId) {
        super( context );
		this.upsellHookId = upsellHookId;
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_secure_billing_success;
    }
    
    @Override
    protected Map<String, String> getGetParams() {
        // A null hook id is kept as a null value in the immutable single-entry map.
        return Collections.singletonMap( "upsellHookId", this.upsellHookId );
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }
}
