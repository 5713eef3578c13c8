package de.sybelor.app.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.tools.MiscUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles GCM registration. A registration ID is requested once per app version and sent to the
 * backend, and it is stored locally only after the backend has answered.
 */
public class Gcm {

    static final String TAG = Gcm.class.getName();

    AtomicInteger msgCounter = new AtomicInteger();

    Context context = null;

    /**
     * Static, but every constructor call assigns it again; registerInBackground reads it when
     * registering.
     */
    static String senderId = ""; // This is project number

    String regId;

    GoogleCloudMessaging gcm;

    public Gcm(Context context) {
        this.context = context;
        senderId = "YOUR_GCM_SENDER_ID";
    }

    /**
     * Method to register for push notifications
     */
    public void register() {
        try {
            // Check device for Play Services APK. If check succeeds, proceed with GCM registration.
            if (checkPlayServices()) {
                gcm = GoogleCloudMessaging.getInstance(context);
                // This is empty when no ID is stored or the app version changed since it was
                // saved, and either case forces a new registration.
                regId = getRegistrationId(context);

                if (regId.isEmpty()) {
                    registerInBackground();
                } else {
                    // A stored ID is still posted to the backend on every register call, not only
                    // after a fresh registration.
                    sendRegistrationToServer();
                }
                // On the background path regId is not yet assigned at this point, because the
                // worker thread sets it later.
                cLog.debug(TAG, "RegId: " + regId);
            } else {
                Log.i(TAG, "No valid Google Play Services APK found.");
            }
        }catch(Exception ex) {
            cLog.error(TAG, "registerDevice", ex);
        }
    }

    /**
     *  Closes the GoogleCloudMessaging instance
     */
    public void close() {
        if (gcm != null) {
            gcm.close();
        }
        gcm = null;
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the app version changes so need to register.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = MiscUtils.getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // The context is cast to Activity here. A non-Activity context throws
                // ClassCastException, which register catches and logs.
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) context,
                        9000).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = MiscUtils.getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        // commit writes synchronously. It runs from the backend response listener.
        editor.commit();
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        return this.context.getSharedPreferences("Sybelor",
                Context.MODE_PRIVATE);
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground() {
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                String msg = "";
                try {
                    // close() may have cleared gcm before this task runs, so the instance is
                    // fetched again.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // gcm.register blocks on the network, so it has to stay off the main thread.
                    // On failure the error is only logged and nothing is stored, so the next
                    // register call tries again.
                    regId = gcm.register(senderId);

                    sendRegistrationToServer();
                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
                    cLog.error(TAG, msg, ex);
                }
                return null;
            }

        }.execute(null, null, null);
    }

    /**
     * Sends the registration ID to the server.
     */
    final void sendRegistrationToServer() {
        StringRequest request = new StringRequest(Request.Method.POST,
                SybelorApplication.getBackendUrlForResource(R.string.url_push),
                new MasterListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // Storing only on success means a failed POST leaves the preferences
                        // empty, and the next register call registers again.
                        storeRegistrationId(context, regId);
                    }
                },
                null);
        // The ID is sent only in the pushAuthToken form field. No error listener is passed.
        request.addParam("pushAuthToken", regId);
        EasyWebClient.createBuilder(request).execute();
    }
}
