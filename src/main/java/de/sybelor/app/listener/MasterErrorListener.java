/*
 * Reacts to failed Volley requests by moving the user to another screen or showing a dialog.
 * onErrorResponse first tells a WebActivity context that its request failed. For server errors
 * that carry a response, it then picks an action by HTTP status code. After that, as a separate
 * check, it maps a missing response or the error class to a logout or a dialog. Every dialog goes
 * through showTimeoutDialog, which keeps at most one such dialog fragment on a live
 * FragmentActivity.
 */
package de.sybelor.app.listener;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import de.sybelor.app.ErrorActivity;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.SplashScreenActivity;
import de.sybelor.app.WebActivity;
import de.sybelor.app.fragments.dialogs.ForceUpateDialogFragment;
import de.sybelor.app.fragments.dialogs.TimeOutDialogFragment;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.tools.MiscUtils;

/**
 * Error listener that can handle different errors from volley
 */
public class MasterErrorListener implements Response.ErrorListener {

    /**
     * Used to start activities and, when it is a FragmentActivity, to host dialogs. Several
     * branches cast it to Activity or FragmentActivity.
     */
    protected final Context context;

    public MasterErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if(context instanceof WebActivity)
            ((WebActivity)context).onRequestFailed();

        // first check if its a server error with a valid status code
        if (volleyError instanceof ServerError && volleyError.networkResponse != null) {

            switch (volleyError.networkResponse.statusCode) {
                case 404: // Not found
                    showErrorCode(404);
                    break;

                // Status 534 sets SybelorApplication.enabled, resets registration to its first
                // page and returns to the splash screen. CLEAR_TOP and SINGLE_TOP reuse an
                // existing splash instance.
                case 534:
                    SybelorApplication.enabled = true;
                    SybelorApplication.setRegistrationState(SybelorApplication.RegistrationState.PageOne.getCode());
                    // go back to splash
                    Intent homeIntent = new Intent(context, SplashScreenActivity.class);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(homeIntent);
                    break;

                // Status 535 shows the force-update dialog. The cast requires the context to be a
                // FragmentActivity.
                case 535:
                    // show force update dialog
                    ForceUpateDialogFragment forceUpateDialogFragment = new ForceUpateDialogFragment();
                    forceUpateDialogFragment.show(((FragmentActivity)context).getSupportFragmentManager(),
                            ForceUpateDialogFragment.class.getName());
                    break;

                // Status 538 finishes the activity and then falls through to the default branch.
                // That branch skips logging for 538 but still opens ErrorActivity.
                case 538:
                    Activity activity = (Activity)context;
                    activity.finish();

                default:
                    if (volleyError.networkResponse.statusCode != 538) {
                        MiscUtils.logMessage("Status code : " + volleyError.networkResponse.statusCode);
                        if (volleyError.networkResponse.data != null) {
                            MiscUtils.logMessage("Response data : " + new String(volleyError.networkResponse.data));
                        }
                        MiscUtils.logException(volleyError);
                    }

                    // ErrorActivity receives the status code, while the request URL extra is
                    // always empty.
                    Intent intent = new Intent(context, ErrorActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("httpStatuscode", volleyError.networkResponse.statusCode);
                    intent.putExtra("requestUrl", "");
                    context.startActivity(intent);
                    break;
            }
        }

        // if there is not network request error got back, then there was no internet connection
        if (volleyError.networkResponse == null) {
            showErrorDialog("Network Error");
        } else {

            if (volleyError instanceof AuthFailureError) {

                // uh oh, some kind of session/authentication issue occurred
                SybelorApplication.setLoggedIn(false);
                // The login flag is cleared first, so the splash screen opens as logged out.
                Intent homeIntent = new Intent(context, SplashScreenActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(homeIntent);

            } else if ((volleyError instanceof NoConnectionError) || (volleyError instanceof NetworkError)) {
                showErrorDialog("NoConnectionError");
            } else if (volleyError instanceof ParseError) {
                showErrorDialog("ParseError");
            } else if (volleyError instanceof TimeoutError) {
                showErrorDialog("TimeoutError");
            }
        }
    }

    /**
     * Method to show a dialog
     */
    public void showTimeoutDialog(String tag) {
        cLog.verbose(MasterErrorListener.class.getName(), "noConnectionError");

        // Only a FragmentActivity can host the dialog. Any other context, such as the application
        // context, shows nothing.
        if (context instanceof FragmentActivity) {

            FragmentActivity fActivity = (FragmentActivity)context;

            // An existing TIMEOUT_FRAGMENT means a dialog is already showing, so repeated errors
            // add no second one.
            if (fActivity.getSupportFragmentManager().findFragmentByTag("TIMEOUT_FRAGMENT") != null) {
                return;
            }

            TimeOutDialogFragment fragment = new TimeOutDialogFragment();
            // Logged-in users cannot dismiss this dialog by cancelling.
            if (SybelorApplication.isLoggedIn()) {
                fragment.setCancelable(false);
            }

            fragment.setDialogTag(tag);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state.
            if(isActivityAlive(fActivity)) {
                fActivity.getSupportFragmentManager().beginTransaction()
                        .add(fragment, "TIMEOUT_FRAGMENT")
                        .commitAllowingStateLoss();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isActivityAlive(Activity activity) {
        boolean alive = true;

        // isDestroyed exists from API 17 on, and older devices fall back to isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                alive = false;
            }
        } else if (activity.isFinishing()) {
            alive = false;
        }
        return alive;
    }

    /**
     * Both helpers pass their argument on as the dialog tag; for example, code 404 becomes the tag
     * "404".
     */
    public void showErrorCode(Integer code) {
        showTimeoutDialog(String.valueOf(code));
    }

    public void showErrorDialog(String type) {
        showTimeoutDialog(String.valueOf(type));
    }
}
