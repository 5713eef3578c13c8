/*
 * Shows a timeout message with a retry button and a second button that always calls onLogout. That
 * button is labelled logout when a user is logged in and cancel otherwise. Each button calls the
 * listener from getListener and then dismisses the dialog. A new AlertDialog is built on every
 * onCreateDialog call, so the label follows the login state at that moment.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.view.SamDialogBuilder;

@Instrumented
public class TimeOutDialogFragment extends DialogFragment {

    public interface TimeOutDialogListener {

        void onRetry();

        void onLogout();

    }

    /**
     * Optional explicit listener; when it is null, the host activity is used instead.
     */
    TimeOutDialogListener listener;

    private String dialogTag;

    /**
     * Without an explicit listener, the host activity must implement TimeOutDialogListener, or the
     * cast throws ClassCastException.
     */
    protected TimeOutDialogListener getListener(){
        return (listener != null) ? listener : (TimeOutDialogListener) getActivity();
    }

    public void setDialogTag(String tag) {
        dialogTag = tag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new SamDialogBuilder(getActivity());

        builder.setTitle("");

        builder.setMessage(R.string.timeout_dialog_text);

        builder.setPositiveButton(R.string.GENERAL_RETRY, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                getListener().onRetry();

                dialog.dismiss();
            }
        });
        // The login check runs at build time: logged in picks GENERAL_LOGOUT, otherwise the
        // platform cancel label is used. Either way, a press calls onLogout.
        builder.setNegativeButton(SybelorApplication.isLoggedIn() ? R.string.GENERAL_LOGOUT : android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getListener().onLogout();

                dialog.dismiss();
            }
        });

        builder.setMessage(R.string.timeout_dialog_text);

        return builder.create();
    }

    // Reports the foreground state to New Relic
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
