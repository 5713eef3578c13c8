/*
 * Shows the uploaded result image with a done button, and deletes the listed image files when the
 * dialog is dismissed. The image is decoded from the first path in the "FILES_TO_DELETE" argument
 * array. That array must therefore exist and hold at least one path when the dialog is created.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.tools.FileUtils;
import de.sybelor.app.view.SamDialogBuilder;

/**
 * Dialog to show the result image and confirm the upload
 */
@Instrumented
public class PictureuploadSuccessDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new SamDialogBuilder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.pictureupload_image_view, null);

        builder.setView(view);
        builder.setTitle(R.string.pictureupload_success_title);

        ImageView imageView = (ImageView) view.findViewById(R.id.profile_picture);
        // The bitmap is decoded into memory now, so deleting the file later on dismissal does not
        // clear the image already shown. A failed decode leaves the view with a null bitmap.
        imageView.setImageBitmap(BitmapFactoryInstrumentation.decodeFile(getArguments().getStringArray("FILES_TO_DELETE")[0]));

        builder.setPositiveButton(R.string.pictureupload_done, new DialogInterface.OnClickListener() {
            
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                         // Class equality matches only a host that is exactly WebActivity, not a
                         // subclass; for any other host the button only closes the dialog.
                         if(getActivity().getClass().equals(WebActivity.class)) {
                             ((WebActivity)getActivity()).onProfileSaved();
                         }
                    }
                });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unlike dialog creation, this step tolerates a missing array, but the arguments Bundle
        // itself must still be non-null.
        String [] arr = getArguments().getStringArray("FILES_TO_DELETE");
            
        if (arr != null) {
            for (String path : arr) {
                if(path != null) {
                    FileUtils.deleteFiles(PictureuploadSuccessDialog.this.getClass().getName(), path);                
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
