/*
 * Asks the user to confirm leaving the app. Cancel only dismisses the dialog, while the confirm
 * button dismisses it and finishes the activity that hosted the fragment when the dialog was
 * built. Both buttons get pink-and-white colours through SamDialogBuilder.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.sybelor.app.R;
import de.sybelor.app.view.SamDialogBuilder;

public class CloseAppConfirmationDialogFragment extends DialogFragment {


    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Captured once, so the positive-button callback can finish this activity when it runs
        // later.
        final Activity activity = getActivity();

        // create the dialog:
        SamDialogBuilder builder = new SamDialogBuilder(activity);

        // set title
        builder.setTitle(R.string.FRAGMENT_CLOSE_APP_CONFIRMATION_TITLE);

        // set description
        builder.setMessage(R.string.FRAGMENT_CLOSE_APP_CONFIRMATION_DESCRIPTION);

        // set negative button
        builder.setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CloseAppConfirmationDialogFragment.this.dismiss();
            }
        });

        // set positive button
        builder.setPositiveButton(R.string.FRAGMENT_CLOSE_APP_CONFIRMATION_BUTTON, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CloseAppConfirmationDialogFragment.this.dismiss();
                // The dialog is dismissed first, so the fragment closes it before the activity is
                // torn down.
                activity.finish();
            }
        });

        builder.setButtonColor(getResources().getColor(R.color.sam_pig_pink));
        builder.setButtonTextColor(getResources().getColor(R.color.sam_white));

        // build dialog and return it:
        return builder.create();
    }

}
