/*
 * Logs in with Facebook credentials by POST to the platform login URL. The caller constructs it
 * with listeners and an optional email, calls setCredentials, then calls login, which fails fast
 * if credentials are missing. Responses pass through DefaultSuccessHandler and
 * FacebookErrorHandler, so an auth failure reaches the error listener without master error
 * handling.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.builders.RequestBuilderImpl;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;

public class FacebookLoginRequest {

    private Context context;
    private SuccessListener successListener;
    private ErrorListener errorListener;
    private String email;
    private String facebookUid;
    private String facebookToken;

    public FacebookLoginRequest(final Context context, final SuccessListener successListener, final ErrorListener errorListener) {
        this.context = context;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    public FacebookLoginRequest(final Context context, final SuccessListener successListener, final ErrorListener errorListener, final String userEmail) {
        this.context = context;
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.email = userEmail;
    }

    public void login() {
        // Both values must have come from setCredentials; an email alone is not enough.
        if (null == this.facebookUid || null == this.facebookToken) {
            throw new IllegalStateException( "Facebook Uid and Facebook Token are not set!" );
        }
        final String url = SybelorApplication.getPlatformUrl( R.string.url_login );
        final StringRequest request = new StringRequest( Request.Method.POST, url, new DefaultSuccessHandler( this.context, this.successListener ), new FacebookErrorHandler( this.context, this.errorListener ) );
        if (null != this.email) {
            // The email is optional and is sent as a form field only when the four-argument
            // constructor supplied one.
            request.addParam( "email", this.email );
        }
        final RequestBuilderImpl builder = EasyWebClient.createBuilder( request );
        // The Facebook uid and token travel as the basic-auth user and password rather than as
        // form fields.
        builder.addBasicAuth( this.facebookUid, this.facebookToken );
        builder.execute();
    }

    /**
     * Must be called before login; calling it again replaces the pair.
     */
    public void setCredentials(String facebookUid, String facebookAccessToken) {
        this.facebookUid = facebookUid;
        this.facebookToken = facebookAccessToken;
    }

}
