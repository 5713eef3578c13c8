/*
 * Sends one conversion per tracking URL: each URL gets the app-wide device id appended as a t
 * query parameter, then a CakeMobileConversions client built on the application context is flagged
 * for first launch when the app reports one, given the device id and fired.
 */
package de.sybelor.app.logging;

import android.content.Context;

import com.cake.CakeMobileConversions;

import de.sybelor.app.SybelorApplication;

public class CakeEvents {

	private final static String className = CakeEvents.class.getName();

	public static void sendConversions(Context context, String[] trackingUrls) {
		// A null array throws NullPointerException here; an empty one sends nothing. Example:
		// "track" becomes "track?&t=" plus the device id, while "track?a=1" becomes "track?a=1&t="
		// plus the id.
		if (trackingUrls.length > 0) {
			for (String trackingUrl : trackingUrls) {
				String tu = trackingUrl;
				String deviceId = SybelorApplication.deviceId;

				if (tu.contains("?") || tu.endsWith("?")) {// query present: just &t=deviceId
					tu += "&t=" + deviceId;
				} else {// no query yet: ?&t=deviceId
					tu += "?&t=" + deviceId;
				}
				CakeMobileConversions cmc = new CakeMobileConversions(tu,
						context.getApplicationContext());
				if (SybelorApplication.firstLaunch) {
					cmc.setFirstLaunch(true);
				}
				if (context.getApplicationContext().getContentResolver() == null
						){
                        try {
                            throw new Exception("No ContentResolver");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
				cmc.setDeviceId(deviceId);
				cmc.sendConversion();
			}
		}
	}
}
