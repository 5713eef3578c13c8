/*
 * Handles incoming push broadcasts according to their "message" extra. Without the extra, the
 * broadcast is only logged. With it, the intent is handed to GcmIntentService while a wake lock
 * keeps the device awake.
 */
package de.sybelor.app.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import de.sybelor.app.logging.cLog;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    static final String TAG = GcmBroadcastReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");

        // A push without a message extra starts no service and leaves the result code at OK.
        if (message == null) {
            cLog.info(TAG, "received push without message, probably handled by Kahuna");
            setResultCode(Activity.RESULT_OK);
        } else {
            // Explicitly specify that GcmIntentService will handle the intent.
            ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
            // Start the service, keeping the device awake while it is launching.
            startWakefulService(context, intent.setComponent(comp));
            // Set after the service has been started, so that messages handled here report a
            // cancelled result.
            setResultCode(Activity.RESULT_CANCELED);
        }
    }
}
