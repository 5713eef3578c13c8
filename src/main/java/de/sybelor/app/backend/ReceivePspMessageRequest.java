/*
 * Forwards a map of PSP message fields as a JSON object body in a POST to a fixed path under the
 * caller-supplied base URL. It uses the error handler with the skip-master option turned on.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.tools.JsonBodyRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class ReceivePspMessageRequest extends PlainBackendRequest {

    private String baseUrl;
    HashMap<String, String> pspMessage;

    public ReceivePspMessageRequest(Context context, SuccessListener successListener, ErrorListener errorListener, String baseUrl, HashMap<String, String> pspMessage) {
        super(context);
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.baseUrl = baseUrl;
        this.pspMessage = pspMessage;
    }

    @Override
    protected Request getRequest() {
        // Each map entry becomes a string member of the JSON object; the body is built only when
        // getRequest runs.
        JSONObject jsonObject = new JSONObject(pspMessage);
        String requestBody = jsonObject.toString();
        String url = baseUrl + "receivePspMessage/1/5/abs";

        return new JsonBodyRequest(Request.Method.POST, url, requestBody, new DefaultSuccessHandler(context, successListener), new DefaultErrorHandler(context, errorListener, true));
    }
}
