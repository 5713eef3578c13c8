/*
 * Tells the user the photo upload maximum has been reached, with one neutral OK button that
 * dismisses the dialog. The dialog is built once and kept in a protected field. onStart and onStop
 * report visibility to the ApplicationStateMonitor.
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
public class UploadMaximumReachedDialogFragment extends DialogFragment {

    /**
     * Protected cache; if a subclass assigns it before onCreateDialog runs, that dialog is
     * returned instead of building the default one.
     */
    protected Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if(dialog == null) {
            AlertDialog.Builder builder = new SamDialogBuilder(getActivity());

            builder.setTitle(R.string.photo_upload_max_dialog_title);
            builder.setMessage(R.string.photo_upload_max_dialog_message);
            // Allows the back key to close the dialog as well as the OK button.
            builder.setCancelable(true);
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog =  builder.create();
        }

        return dialog;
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
