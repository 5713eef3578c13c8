package de.ixvodex.dgri.http.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps params and headers in its own maps. addParam and addParams write into the map the getParams()
 * override returns, not into a copy, so they go out as form fields of the body.
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {
    private Map<String, String> params = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void addParam(String key, String value) {
        try {
            this.getParams().put(key, value);
        } catch (AuthFailureError e) {
            // The overrides here never throw AuthFailureError. The catch only satisfies the
            // checked signature.
            e.printStackTrace();
        }
    }

    public void addParams(Map<String,String> extraParams) {
        try {
            // putAll throws NullPointerException for a null map.
            this.getParams().putAll(extraParams);
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }
}
