/*
 * Error handler that runs the master error handling first, unless told to skip it, and then
 * forwards the error to an optional delegate ErrorListener.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.VolleyError;

import de.sybelor.app.listener.MasterErrorListener;

public class DefaultErrorHandler extends MasterErrorListener {

    protected ErrorListener delegate = null;
    private boolean skipMaster = false;

    public DefaultErrorHandler(final Context context, final ErrorListener listener, final boolean skipMaster) {
        super(context);
        this.delegate = listener;
        this.skipMaster = skipMaster;
    }

    public DefaultErrorHandler(final Context context, final ErrorListener listener) {
        this(context,listener, false);
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        // With skipMaster true, only the delegate sees the error. A null delegate is allowed and
        // simply not called.
        if (!this.skipMaster) {
            super.onErrorResponse(e);
        }
        if (null != this.delegate) {
            this.delegate.onError( e );
        }
    }

}
