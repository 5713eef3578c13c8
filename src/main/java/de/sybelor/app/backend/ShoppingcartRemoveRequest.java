/*
 * Removes a partner from the shopping cart with a DELETE on the cart resource; the partner uuid
 * set through setPartnerUuid goes in the query string.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.R;

import java.util.HashMap;
import java.util.Map;

public class ShoppingcartRemoveRequest extends PlainBackendRequest {

    public ShoppingcartRemoveRequest(Context context, SuccessListener successListener) {
        super(context);
        this.context = context;
        this.successListener = successListener;
    }


    @Override
    protected int getUrlRessource() {
        return R.string.url_shoppingcart;
    }

    @Override
    protected Map<String, String> getGetParams() {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("partnerUuid", partnerUuid);
        return parameterMap;
    }

    @Override
    protected int getMethod() {
        // Because the method is DELETE, getPostParams is ignored even if overridden, so all data
        // travels in the URL.
        return Request.Method.DELETE;
    }

    public void setPartnerUuid(String partnerUuid) {
        this.partnerUuid = partnerUuid;
    }

    private String partnerUuid;
}
