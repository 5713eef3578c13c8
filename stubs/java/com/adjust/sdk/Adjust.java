// Stand-in for the Adjust 3.x attribution SDK: logs the session and event calls instead of sending them.
package com.adjust.sdk;

import android.app.Activity;
import android.util.Log;

public class Adjust {

    private static final String TAG = "Adjust";

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getName());
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void trackEvent(String eventToken) {
        Log.d(TAG, "trackEvent " + eventToken);
    }

    public static void trackRevenue(double amountInCents, String eventToken) {
        Log.d(TAG, "trackRevenue " + amountInCents + " " + eventToken);
    }
}
