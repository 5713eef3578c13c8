package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.R;

/**
 * Spends credits on shop-or-not boosting, by POST with no parameters of its own.
 */
public class CreditsSpendShopornotboostingRequest extends PlainBackendRequest {

    public CreditsSpendShopornotboostingRequest(final Context context, SuccessListener successListener) {
        super( context );
        this.context = context;
        // Context and listener are assigned on the base fields after the one-argument super call.
        this.successListener = successListener;
    }

    @Override
    protected int getUrlRessource( )
    {
        return R.string.url_secure_credits_spend_shopornotboosting;
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }


}
