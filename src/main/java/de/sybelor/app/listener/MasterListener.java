package de.sybelor.app.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.data.ObjectUserData;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.logging.cLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The master listener is for generic callbacks from volley to import the complete user data.
 */
public class MasterListener implements Response.Listener<String> {

    private static final String TAG = MasterListener.class.getName();

    // context for additional tasks
    private final Context context;

    /** constructor without any context */
    public MasterListener() {
        this.context = null;
    }

    /**
     * constructor with context, needed if some error occurs
     *
     * @param context to show dialogs on
     */
    public MasterListener(Context context) {
        this.context = context;
    }

    /**
     * If any error entry contains "user.context.not.available", the whole response is discarded
     * and the last request is sent again instead of updating user data.
     */
    @Override
    public void onResponse(String response) {
        try {
            JSONObject rawJson = JSONObjectInstrumentation.init(response);
            if (rawJson.has("errors")) {
                JSONArray jArray = rawJson.getJSONArray("errors");
                if (jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        String s = jArray.getString(i);
                        if (s.contains("user.context.not.available")) {
                            response = null;
                        }
                    }
                }
            }
            if (response != null) {
                // parse server message
                Gson gson = new GsonBuilder().serializeNulls().create();
                ObjectUserData userData = gson.fromJson(response, ObjectUserData.class);
                // The gender check runs only when the user data is already initialized. The config
                // is reset before updateValue, so the new values are applied after the reset.
                if (userData.u != null && UserDataObject.getInstance().isInitialized()) {
                    if (!UserDataObject.getGender().toString().equals(userData.u.getGender())) {
                        Log.d(TAG, "detected gender change");
                        SybelorApplication.getInstance().resetUserConfig();
                    }
                }
                UserDataObject.getInstance().updateValue(userData.u);

                //pass a flag to whether sybelor is logged in
                SybelorApplication.setLoggedIn(true);
            } else {
                EasyWebClient.getInstance().retryLastRequest();
            }
        } catch (JSONException jsonException) {
            // Only JSONException is caught here. Gson exceptions propagate, but the finally block
            // still runs.
            cLog.error(TAG, "onResponse", jsonException);
        } finally {

            // The progress indicator is hidden on every path, including exceptions.
            EasyWebClient.getInstance().hideProgress();
        }
    }
}
