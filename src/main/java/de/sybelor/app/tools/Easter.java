/*
 * Attaches a version label and a touch counter to a TextView. When debug is true, the label starts
 * as the version, and touch-downs show build info at the threshold and restore the version at
 * twice the threshold. When debug is false and backend switching is enabled, every touch-down
 * switches the backend, refreshes the build info and restarts loading on the hosting
 * SplashScreenActivity.
 */
package de.sybelor.app.tools;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.sybelor.app.BuildConfig;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.SplashScreenActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Easter {

    /**
     * Static, so the count carries over across labels and binding calls and is only reset on
     * reaching twice the threshold.
     */
    private static int clickCount = 0;
    private static int clickThreshold = 5;

    public static void bindVersionLabel(final TextView textView, final boolean debug) {
        if (debug) {
            textView.setText(String.format("V%s", SybelorApplication.appVersion));
        } else if (BuildConfig.BACKEND_SWITCH_ENABLED) {
            showBuildInfo(textView);
        }

        textView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    return false;
                }

                // Traced with threshold 5: touch 5 shows build info, and touches 6 to 9 show it
                // again only when debug is false. Touch 10 restores the version when debug is true
                // or clears the text otherwise, then resets the count to 0.
                if (debug || !BuildConfig.BACKEND_SWITCH_ENABLED) {
                    clickCount++;
                    if (clickCount == clickThreshold) {
                        showBuildInfo(textView);
                    } else if (clickCount == clickThreshold * 2) {
                        if (debug) {
                            textView.setText(String.format("V%s", SybelorApplication.appVersion));
                        } else {
                            textView.setText("");
                        }
                        clickCount = 0;
                    } else if (!debug && clickCount > clickThreshold) {
                        showBuildInfo(textView);
                    }
                } else {
                    SybelorApplication.switchBackend();
                    showBuildInfo(textView);
                    // Precondition: the label's Context must be a SplashScreenActivity, or this
                    // cast throws ClassCastException.
                    SplashScreenActivity activity = (SplashScreenActivity) textView.getContext();
                    activity.resetBackendData();
                    activity.restartLoading();
                }

                // Returning false leaves the event unconsumed, so other handling of the touch
                // still runs.
                return false;
            }
        });
    }

    private static void showBuildInfo(final TextView textView) {
        String dateString = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy'T'HH:mm'Z'");
            SimpleDateFormat outputFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
            // The fixed build time string is reformatted from day-first input to a
            // two-digit-year-first output, and a parse failure leaves the date part empty.
            Date date = inputFormat.parse("29-06-2015T14:24Z");
            dateString = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String versionText = String.format("V%s(%s) - %s - %s - %s",
                SybelorApplication.appVersion,
                Integer.valueOf(199),
                SybelorApplication.platformVersion,
                dateString,
                SybelorApplication.getBackend().name());

        textView.setText(versionText);
    }
}
