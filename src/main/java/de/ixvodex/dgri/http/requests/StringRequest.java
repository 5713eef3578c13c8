package de.ixvodex.dgri.http.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps headers and params in its own maps. addHeader and addHeaders write into the map the getParams()
 * override returns, not into a copy.
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> params = new HashMap<>();

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void addHeader(String key, String value) {
        try {
            this.getParams().put(key, value);
        } catch (AuthFailureError e) {
            // The overrides here never throw AuthFailureError. The catch only satisfies the
            // checked signature.
            e.printStackTrace();
        }
    }

    public void addHeaders(Map<String,String> extraHeaders) {
        try {
            // putAll throws NullPointerException for a null map.
            this.getParams().putAll(extraHeaders);
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return params;
    }
}
