/*
 * Success handler that lets the master listener process each response first and then, if a
 * delegate was given, passes the same string on to it.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.listener.MasterListener;

public class DefaultSuccessHandler extends MasterListener {

    private SuccessListener delegate;

    public DefaultSuccessHandler(final Context context, final SuccessListener successListener) {
        super( context);
        this.delegate = successListener;
    }

    @Override
    public void onResponse( String value ) {
        super.onResponse( value );
        if (null != this.delegate) {
            this.delegate.onResponse( value );
        }
    }

}
