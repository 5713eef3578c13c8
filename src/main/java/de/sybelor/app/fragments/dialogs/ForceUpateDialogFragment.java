package de.sybelor.app.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.R;
import de.sybelor.app.view.SamDialogBuilder;

@Instrumented
public class ForceUpateDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fragment-level setCancelable(false) blocks back and outside taps; the builder calls
        // below set the same thing on the dialog.
        setCancelable(false);
        AlertDialog.Builder builder = new SamDialogBuilder(getActivity());

        builder.setCancelable(false);
        builder.setMessage(R.string.DIALOG_FORCE_UPDATE_BODY);

        builder.setPositiveButton(R.string.DIALOG_FORCE_UPDATE_BUTTON_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Open the store page of the app and close the app
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The URI is built from the running app's package name, so the store opens on this
                // app's page.
                intent.setData(Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName()));
                // The store is started before the host activity is finished; finishing first would
                // leave getActivity() unavailable for the launch.
                startActivity(intent);
                dialog.dismiss();
                getActivity().finish();
            }
        });

        builder.setNegativeButton(R.string.DIALOG_FORCE_UPDATE_BUTTON_CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining finishes the host activity as well.
                getActivity().finish();
            }
        });

        builder.setCancelable(false);

        return builder.create();
    }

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
