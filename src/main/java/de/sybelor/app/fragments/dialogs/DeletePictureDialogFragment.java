/*
 * Yes/no dialog asking to delete the current picture, with title and message built from HTML
 * string resources. Yes calls onDeleteCurrentPicture on the parent fragment, so it must be shown
 * as a child of a fragment implementing DeleteCurrentPictureListener. No, back and outside taps
 * only dismiss. The dialog is built once and cached.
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
public class DeletePictureDialogFragment extends DialogFragment {


    /**
     * Implemented by the parent fragment that shows this dialog.
     */
    public interface DeleteCurrentPictureListener {
        public void onDeleteCurrentPicture();
    }

    /**
     * Cached dialog, returned as-is on later onCreateDialog calls.
     */
    AlertDialog dialog = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (dialog == null) {

            AlertDialog.Builder builder = new SamDialogBuilder(getActivity());

            // Html.fromHtml lets the string resources carry markup into the title and message.
            builder.setTitle(Html.fromHtml(getString(R.string.DIALOG_DELETE_PICTURE_TITLE)));
            builder.setMessage(Html.fromHtml(getString(R.string.DIALOG_DELETE_PICTURE_TEXT)));
            // The parent is called before dismissing, and the cast to the listener is unchecked.
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((DeleteCurrentPictureListener) getParentFragment()).onDeleteCurrentPicture();
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Cancelling dismisses without notifying the parent.
            builder.setCancelable(true);
            dialog = builder.create();
        }
        return dialog;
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
