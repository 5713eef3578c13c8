/*
 * Shows a confirmation dialog for reporting a user and passes a press of the confirm button to the
 * listener given through setListener. The AlertDialog is built on the first onCreateDialog call
 * and cached, so later calls on the same instance return that same object. onStart and onStop pair
 * the fragment's visibility with the ApplicationStateMonitor singleton's start and stop calls.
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
import de.sybelor.app.view.SamDialogBuilder;

@Instrumented
public class ReportUserDialog extends DialogFragment {

    /**
     * Cached dialog; null until the first onCreateDialog call on this instance.
     */
    private Dialog dialog;
    /**
     * May stay null, in which case pressing confirm only closes the dialog.
     */
    private ReportUserListener listener;

    /**
     * Callback for the caller that acts once the user confirms the report.
     */
    public interface ReportUserListener {
        void onConfirm();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Building only when nothing is cached means a second call reuses the first dialog and its
        // button handlers.
        if(dialog == null) {
            AlertDialog.Builder builder = new SamDialogBuilder(getActivity());
            builder.setTitle(getString(R.string.menu_report_user_enabled));
            builder.setMessage(getString(R.string.dialog_report_user_description));
            // Title and confirm button share one string resource. The listener field is read at
            // click time, so a listener set after the dialog was built still gets the call.
            builder.setPositiveButton(getString(R.string.menu_report_user_enabled),
                    new GenericDialogFragment.SerializableDialogButtonListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onConfirm();
                            }

                        }
                    });
            // The handler is empty because an AlertDialog closes itself when any of its buttons is
            // pressed.
            builder.setNegativeButton(R.string.btn_text_cancel, new GenericDialogFragment.SerializableDialogButtonListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            dialog = builder.create();
        }
        return dialog;
    }

    /**
     * May be called before or after the dialog is shown.
     */
    public void setListener(ReportUserListener listener) {
        this.listener = listener;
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
