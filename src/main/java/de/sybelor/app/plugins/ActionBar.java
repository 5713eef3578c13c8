/*
 * Lets page JavaScript set the action bar title of a WebActivity that it holds only weakly.
 */
package de.sybelor.app.plugins;

import android.webkit.JavascriptInterface;

import de.sybelor.app.WebActivity;

import java.lang.ref.WeakReference;

/**
 * Plugin to set the title of the actionbar.
 */
public class ActionBar {

	protected WeakReference<WebActivity> activityRef;

	public ActionBar(WebActivity activity) {
		this.activityRef = new WeakReference<WebActivity>(activity);
	}

	@JavascriptInterface
	public void setTitle(final String title) {
		final WebActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		// JavaScript bridge calls arrive off the UI thread, so the title is set on it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.getSupportActionBar().setTitle(title);
			}
		});
	}

}
