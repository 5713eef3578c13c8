package de.sybelor.app.tools;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether a push message should become a notification, which is the case only while the
 * app is not in the foreground.
 */
public class ForegroundCheckTask {

    public static boolean check(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }
}
