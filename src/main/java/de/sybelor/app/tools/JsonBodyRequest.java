/*
 * Builds a Volley request that posts a JSON string and delivers the reply as text.
 * parseNetworkResponse decodes the reply bytes and attaches a cache entry before Volley calls the
 * listener.
 */
package de.sybelor.app.tools;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

/**
 * Sends a JSON text as the request body and hands the response body on as a string.
 */
public class JsonBodyRequest extends JsonRequest<String> {

    public JsonBodyRequest(int method, String url, String jsonBody, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonBody, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response's Content-Type header.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // A charset name the JVM does not know falls back to the platform default.
            parsed = new String(response.data);
        }
        // The cache entry built from the headers lets Volley's cache follow the server's rules.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
