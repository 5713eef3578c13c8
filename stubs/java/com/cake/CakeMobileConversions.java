// Stand-in for the Cake mobile conversion-tracking library: logs the conversion URL it would call and sends nothing.
package com.cake;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class CakeMobileConversions {

    private final String trackingUrl;
    private boolean firstLaunch;
    private String deviceId;

    public CakeMobileConversions(String trackingUrl, Context context) {
        this.trackingUrl = trackingUrl;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void sendConversion() {
        Uri uri = Uri.parse(trackingUrl).buildUpon()
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("first_launch", firstLaunch ? "1" : "0")
                .build();
        Log.d("CakeMobileConversions", "sendConversion " + uri);
    }
}
