/*
 * Shows a confirmation dialog for account deletion, with a cancel button and a pink confirm
 * button. The fragment is itself the click listener for both buttons. Confirming calls
 * logout(true) on the target fragment cast to SettingsFragment, so the caller must set a
 * SettingsFragment as target before showing. A new dialog is built on every onCreateDialog call.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.R;
import de.sybelor.app.fragments.SettingsFragment;
import de.sybelor.app.view.SamDialogBuilder;

/**
 * Fragment displaying the confirmation dialog of the user action for deleting the account
 */
@Instrumented
public class DeleteAccountConfirmationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();



        // Inflating from the builder's context keeps the custom view's styling in line with the
        // dialog.
        SamDialogBuilder builder = new SamDialogBuilder(activity);

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(builder.getContext());


        // set the title of the dialog
        builder.setTitle(R.string.FRAGMENT_DELETE_ACCOUNT_CONFIRMATION_TITLE);
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.delete_account_confirmation_dialog, null);
        // Add view to the builder
        builder.setView(view);

        // Add action buttons
        builder.setNegativeButton(R.string.btn_text_cancel, this);
        // Both buttons share this fragment as listener and are told apart in onClick by the which
        // argument.
        builder.setPositiveButton(R.string.FRAGMENT_DELETE_ACCOUNT_CONFIRMATION_BUTTON, this);

        // SamDialogBuilder methods that set the colors of the buttons and their text.
        builder.setButtonColor(getResources().getColor(R.color.sam_pig_pink));
        builder.setButtonTextColor(getResources().getColor(R.color.sam_white));

        AlertDialog dialog = builder.create();
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses first for any button; the negative button then matches no case and does
        // nothing more.
        dismiss();
        switch (which) {
            // Only the confirm button reaches the target fragment, which is cast unchecked to
            // SettingsFragment.
            case DialogInterface.BUTTON_POSITIVE:
                ((SettingsFragment) getTargetFragment()).logout(true);
                break;
        }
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
