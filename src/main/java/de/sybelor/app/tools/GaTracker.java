/*
 * Holds Google Analytics tracking state in static fields. init stores the Context, obtains the
 * GoogleAnalytics instance and selects the live tracker, which trackScreen then uses for screen
 * views. init must run before getTracker, which relies on the analytics instance it sets, and
 * trackers are cached once per TrackerName in a shared map.
 */
package de.sybelor.app.tools;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.sybelor.app.R;
import de.sybelor.app.logging.cLog;

import java.util.HashMap;

public class GaTracker {

    public enum TrackerName {
        ANALYTICS_APP_TRACKER_LIVE(de.sybelor.app.R.xml.ga_config_live),
        /**
         * Each constant carries the XML config resource its tracker is built from.
         */
        ANALYTICS_APP_TRACKER_DEVELOP(R.xml.ga_config_develop);

        private int configResId;

        TrackerName(int configResId) {
            this.configResId = configResId;
        }

        public int getConfigResId() {
            return configResId;
        }
    }

    public static Context context;
    public static Tracker tracker;

    private static TrackerName trackerName;
    private static GoogleAnalytics analytics;
    static HashMap<TrackerName,Tracker> trackers = new HashMap<>();


    public static void init(Context context) {
        GaTracker.context = context;
        analytics = GoogleAnalytics.getInstance(GaTracker.context);
        trackerName = TrackerName.ANALYTICS_APP_TRACKER_LIVE;
        tracker = getTracker(trackerName);

        if ( null == tracker ) {
            cLog.verbose("GATrackEvent", "Unknown config for " + trackerName.name());
        }

        cLog.verbose("GATrackEvent", "Init Google Analytics with "+ trackerName.name());
    }

    public static void releaseContext() {
        GaTracker.context = null;
    }

    public static void trackScreen(String name) {
        // When init was skipped or tracker creation failed, the tracker is null and only the name
        // is logged.
        if (tracker != null) {
            tracker.setScreenName(name);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        cLog.verbose("GATrackEvent", "Track event "+ name);
    }

    public static synchronized Tracker getTracker(TrackerName trackerId) {
        // Synchronized so concurrent first calls build one tracker per name.
        if (!trackers.containsKey(trackerId)) {
            cLog.verbose("GATrackEvent", "Start tracking for "+ trackerId.name());
            final Tracker tracker = analytics.newTracker(trackerId.getConfigResId());

            // A null result from newTracker is not cached, so the next call for that name tries
            // again.
            if (tracker != null) {
                trackers.put(trackerId, tracker);
            }
        }
        return trackers.get(trackerId);
    }
}
