/*
 * Undoes a decision on a partner with a POST to the shopornot-undo resource, sending partnerUuid
 * as a query parameter. Raw listeners built in the constructor turn every outcome into one of two
 * UndoListener callbacks, so callers never see the response body or the network error.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import de.sybelor.app.R;
import de.sybelor.app.tools.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopornotUndoRequest extends PlainBackendRequest {

    private String partnerUuid;

    public ShopornotUndoRequest(Context context, String partnerUuid, UndoListener listener) {
        super(context, new SuccessListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // The success flag is read from the nested r object, which is re-serialised
                    // and passed through parseBaseResponse. A body without r, or one that is not
                    // valid JSON, raises JSONException and reports failure.
                    JSONObject result = new JSONObject(response).getJSONObject("r");
                    if(JsonParser.parseBaseResponse(result.toString()).isSuccess()) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure();
                    }
                } catch (JSONException e) {
                    listener.onFailure();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // Network and HTTP errors end in the same onFailure as a negative backend answer.
                listener.onFailure();
            }
        });

        this.partnerUuid = partnerUuid;
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_shopornot_undo;
    }

    @Override
    protected Map<String, String> getGetParams() {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("partnerUuid", partnerUuid);
        return parameterMap;
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }

    public interface UndoListener {
        void onSuccess();
        void onFailure();
    }
}
