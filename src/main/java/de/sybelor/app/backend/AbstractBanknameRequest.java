/*
 * Base for bank-name lookups. It joins a caller-given URL prefix with the bank-name path resource
 * and appends whatever query parameters a subclass returns from getGetParams. It also answers true
 * when the base class asks whether to skip master error handling.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;

public abstract class AbstractBanknameRequest extends PlainBackendRequest {

    private final String urlPrefix;

    public AbstractBanknameRequest(final Context context, final SuccessListener successListener, final String urlPrefix) {
        super( context );
        this.successListener = successListener;
        this.urlPrefix = urlPrefix;
    }

    @Override
    protected String getUrl() {
        return SybelorApplication.buildUrlWithParams( this.urlPrefix +  context.getString( R.string.path_subscription_bank_name ), getGetParams() );
    }

    @Override
    protected boolean getErrorListenerSkipsMaster(){
        return true;
    }
}
