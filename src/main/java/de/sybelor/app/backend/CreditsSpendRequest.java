/*
 * Spends credits on a partner by POST to a resource id chosen by the caller, then reports the
 * outcome through a two-method listener instead of raw responses. The success adapter unwraps the
 * "r" object, maps it onto CreditsSpendResponse and passes on the new credit count. A failed
 * spend, a JSONException and a network error all become onFailure.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import de.sybelor.app.SybelorApplication;
import de.sybelor.app.backend.response.CreditsSpendResponse;
import de.sybelor.app.tools.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditsSpendRequest extends PlainBackendRequest {


    public static interface CreditsSpentListener {

        public void onSuccess(int newCreditCount);
        public void onFailure();

    }

   /**
    * String resource id of the target URL. It is 0 until the constructor assigns it after the
    * super call, and getUrl reads it.
    */
   int urlResource = 0;


    public CreditsSpendRequest(final Context context, final CreditsSpentListener listener, final int urlResource ) {
        super( context, new SuccessListener() {
            @Override
            public void onResponse(String response) {
                try {
                    final JSONObject json = JSONObjectInstrumentation.init( response );
                    final Object jsonObject = json.getJSONObject("r");
                    // Turns the unwrapped object back into JSON text, because Gson is fed a string
                    // here.
                    final String jsonString = (!(jsonObject instanceof JSONObject)? jsonObject.toString() : JSONObjectInstrumentation.toString((JSONObject) jsonObject));
                    CreditsSpendResponse r = JsonParser.getDefaultGson().fromJson( jsonString, CreditsSpendResponse .class );
                    // Success needs both the flag and a count. For example, success true with no
                    // newCreditCount still ends in onFailure.
                    if (r.isSuccess() && r.getNewCreditCount() != null ) {
                        listener.onSuccess( r.getNewCreditCount() );
                    } else {
                        listener.onFailure();
                    }
                } catch ( JSONException e ) {
                    // A missing or non-object "r" throws JSONException, which is reported as a
                    // failure and not rethrown.
                    e.printStackTrace();
                    listener.onFailure();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // The caller never receives the VolleyError itself; only onFailure is called.
                listener.onFailure();
            }
        } );
        this.urlResource = urlResource;

    }

    @Override
    protected String getUrl() {
       return SybelorApplication.getResourceUrlWithDefaults( this.urlResource, getGetParams() );
    }

    @Override
    protected Map<String, String> getGetParams() {
        final Map<String, String> params = new HashMap<String, String>();
        // partnerUuid goes in the query string even though the method is POST; unset means a null
        // value.
        params.put("partnerUuid", this.getPartnerUuid());
        return params;
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }

    private String partnerUuid;

    public String getPartnerUuid() {
        return this.partnerUuid;
    }
    public void setPartnerUuid(String value) {
        this.partnerUuid = value;
    }

}
