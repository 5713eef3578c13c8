/*
 * One-button dialog telling the user the email address is already in use. The OK button only
 * dismisses. The dialog is built once and cached in the dialog field.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.R;
import de.sybelor.app.view.SamDialogBuilder;

@Instrumented
public class EMailAlreadyRegisteredDialogFragment extends DialogFragment {

    /**
     * Cached dialog, reused on later onCreateDialog calls.
     */
    private AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (dialog == null) {
            AlertDialog.Builder builder = new SamDialogBuilder(getActivity());
            builder.setTitle(R.string.dialog_email_already_used_title);
            builder.setMessage(R.string.dialog_email_already_used_message);
            // Neutral rather than positive button; it does nothing beyond dismissing.
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog = builder.create();
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStopped in onStop for the monitoring agent.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
