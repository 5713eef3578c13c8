/*
 * Error handler for Facebook login. It sends authentication failures straight to the delegate,
 * bypassing the master handling. Every other error takes the default path of master handling, then
 * the delegate.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

public class FacebookErrorHandler extends DefaultErrorHandler {

    public FacebookErrorHandler(final Context context, final ErrorListener listener) {
        super( context, listener );
    }

    @Override
    public void onErrorResponse( final VolleyError e ) {
        if (e instanceof AuthFailureError) {
            if (null != this.delegate) {
                this.delegate.onError( e );
            }
            return;
        } else {
            super.onErrorResponse( e );
        }
    }

}
