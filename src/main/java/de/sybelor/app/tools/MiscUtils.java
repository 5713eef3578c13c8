package de.sybelor.app.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import de.sybelor.app.BuildConfig;
import de.sybelor.app.SybelorApplication;

/**
 * Error reporting and small device and app facts.
 */
public class MiscUtils {

    /**
     * Reports a handled exception to the crash service.
     */
    public static void logException(Throwable t) {
        Crashlytics.logException(t);
    }

    /**
     * Adds a line to the log that goes with the next crash report.
     */
    public static void logMessage(String msg) {
        Crashlytics.log(msg);
    }

    /**
     * Writes to the device log only; nothing is reported.
     */
    public static void logPrint(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG_MODE;
    }

    /**
     * LG devices on Android 4.1 to 4.3 do not render HTML in the action bar title.
     */
    public static boolean isLgJellyBean() {
        return "LGE".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Public link to a profile on the mobile web site; source tells where the link was shared.
     */
    public static String buildProfileUrl(String userUuid, String source) {
        return SybelorApplication.getBackend().getBaseUrl() + "profile/" + userUuid + "?source=" + source;
    }
}
