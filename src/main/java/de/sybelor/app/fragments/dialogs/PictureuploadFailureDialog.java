/*
 * Tells the user that a picture upload failed, showing a failure image, a retry button that starts
 * the image picker again, and a cancel button. Whenever the dialog is dismissed, the files whose
 * paths are in the "FILES_TO_DELETE" argument array are deleted before the base handling runs.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.R;
import de.sybelor.app.tools.FileUtils;
import de.sybelor.app.tools.ImagePickUpUtil;
import de.sybelor.app.view.SamDialogBuilder;

/**
 * Dialog shown when picture upload failed
 */
@Instrumented
public class PictureuploadFailureDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new SamDialogBuilder(getActivity());
        Context context = builder.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the builder attaches it as the dialog's custom view.
        View view = inflater.inflate(R.layout.pictureupload_image_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.profile_picture);
        imageView.setImageResource(R.drawable.pictureupload_failure);
        builder.setView(view);
        builder.setTitle(R.string.pictureupload_failure_title);
        builder.setPositiveButton(R.string.pictureupload_try_again, new DialogInterface.OnClickListener() {
            
                    // Retry starts the picker from the host activity. AlertDialog then dismisses
                    // the dialog, so onDismiss deletes the listed files in this case too.
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // try again
                        ImagePickUpUtil.startImagePicker(getActivity());
                    }
                });
        builder.setNegativeButton(R.string.pictureupload_failure_cancel, new DialogInterface.OnClickListener() {
            
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Cancelling leads to dismissal, so onDismiss runs its file cleanup for
                        // this button as well.
                        dialog.cancel();
                    }
                });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Bundle arguments = getArguments();
        // Missing arguments, a missing array and null entries are each skipped.
        if (arguments != null) {
            String[] files = arguments.getStringArray("FILES_TO_DELETE");
            if (files != null) {                
                for (String path : files ) {
                    if (path != null) {
                        // Passes the runtime class name to FileUtils.deleteFiles together with
                        // each path.
                        FileUtils.deleteFiles(PictureuploadFailureDialog.this.getClass().getName(), path);
                    }
                }            
            }
        }
        super.onDismiss(dialog);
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
