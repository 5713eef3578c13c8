/*
 * Lets page JavaScript report a name to GaTracker through a weakly held WebActivity.
 */
package de.sybelor.app.plugins;

import android.webkit.JavascriptInterface;

import de.sybelor.app.WebActivity;
import de.sybelor.app.tools.GaTracker;

import java.lang.ref.WeakReference;

public class GoogleAnalytics {

	protected WeakReference<WebActivity> activityRef;

	public GoogleAnalytics(WebActivity activity) {
		this.activityRef = new WeakReference<WebActivity>(activity);
	}

	@JavascriptInterface
	public void trackEvent (final String name){
		final WebActivity acitivy = activityRef.get();
		// Once the activity is collected the call is dropped; otherwise the name goes to
		// GaTracker.trackScreen on the UI thread.
		if (acitivy != null){
			acitivy.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GaTracker.trackScreen(name);
				}
			});
		}
	}

}
