package de.sybelor.app.plugins;

import android.webkit.JavascriptInterface;

import de.sybelor.app.AppArea;
import de.sybelor.app.WebActivity;

import java.lang.ref.WeakReference;

/**
 * Plugin to open the origin fragment from javascript.
 */
public class OriginFragmentPlugin {

	private static final String TAG = OriginFragmentPlugin.class.getName();
	protected WeakReference<WebActivity> activityRef;


	public OriginFragmentPlugin(WebActivity activity) {
		this.activityRef = new WeakReference<WebActivity>(activity);
	}

	@JavascriptInterface
	public void open(final String areaName){
		// Does nothing once the activity is gone.
		if(activityRef.get() != null) {
			final WebActivity app = activityRef.get();
			// JavascriptInterface calls arrive off the UI thread, so the area change is posted to it.
			app.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					openOriginFragment(areaName, app);
				}
			});
		}
	}

	/**
	 * Opens the origin area; the given area name is not used.
	 * @param areaName String of an AppArea
	 */
	public static void openOriginFragment(String areaName, WebActivity activity){
		// Always opens SHOPORNOT.
		activity.openArea(AppArea.SHOPORNOT);
	}

	/**
	 * Opens an area without additional checks
	 */
	@JavascriptInterface
	public void openFragment(String areaName){
		if(activityRef.get() != null) {
			final WebActivity app = activityRef.get();
			AppArea area = null;
			if (areaName != null) {
				try {
					// valueOf only matches the exact enum constant name and throws for anything
					// else.
					area = AppArea.valueOf(areaName);
				} catch (IllegalArgumentException e) {
					// unknown area names fall back to the default area below
				}
			}
			// A null or unknown name opens SHOPORNOT, the same area as openOriginFragment.
			final AppArea shown = area != null ? area : AppArea.SHOPORNOT;
			app.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					app.openArea(shown);
				}
			});
		}
	}

}
