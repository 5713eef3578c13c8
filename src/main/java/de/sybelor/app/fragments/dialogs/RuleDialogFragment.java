/*
 * Shows an information dialog with one OK button. Its title and message come from string resources
 * rendered as HTML. The dialog is created once per fragment instance and cached. onStart and
 * onStop report start and stop to the ApplicationStateMonitor.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.R;
import de.sybelor.app.view.SamDialogBuilder;

@Instrumented
public class RuleDialogFragment extends DialogFragment {

    /**
     * Package-visible cache; while it is non-null, onCreateDialog returns it unchanged.
     */
    AlertDialog dialog = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (dialog == null) {
            AlertDialog.Builder builder = new SamDialogBuilder(getActivity());


            // Html.fromHtml turns tags in the resource strings into styled text before they reach
            // the builder, so markup shows as formatting rather than literally.
            builder.setTitle(Html.fromHtml(getString(R.string.DIALOG_PICTURE_UPLOAD_RULE_TITLE)));
            builder.setMessage(Html.fromHtml(getString(R.string.DIALOG_PICTURE_UPLOAD_RULE_TEXT)));
            builder.setPositiveButton(R.string.GENERAL_OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Lets the back key close the dialog as well as the OK button.
            builder.setCancelable(true);

            dialog = builder.create();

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
