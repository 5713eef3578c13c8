/*
 * Collects free-text feedback in a dialog with a live counter of characters remaining out of 400.
 * On submit, it combines the text with the star count and sends it to the hosting activity's
 * sendFeedback, through CreditForReviewFragment.CreditsForReviewListener. The star count must be
 * set through setStars before the user submits, since it is read only at click time. Cancel and
 * back both report onCreditsSkipped. The dialog is built once and cached, like the credit dialog.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.R;
import de.sybelor.app.view.SamDialogBuilder;

/**
 * Class responsible for opening a dialog to allow a user to provide
 * feedback about the application.
 *
 */
@Instrumented
public class CustomerFeedbackDialogFragment extends DialogFragment {

    /**
     * Cached dialog, returned as-is on later onCreateDialog calls.
     */
    protected Dialog dialog;
    /**
     * Defaults to 0 until setStars is called.
     */
    private int stars;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            AlertDialog.Builder builder = new SamDialogBuilder(getActivity());
            View layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_customer_care, null);
            final EditText feedbackEdit = (EditText) layout.findViewById(R.id.feedback_edit);
            final TextView charsLeftView = (TextView) layout.findViewById(R.id.charsLeftView);
            // Starts at the full budget of 400 characters.
            charsLeftView.setText(getString(R.string.remaining_chars_format, Integer.toString(400)));
            feedbackEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Recomputed on every edit as 400 minus the current length; for example, 12
                    // typed characters show "388".
                    charsLeftView.setText(getString(R.string.remaining_chars_format, Integer.toString(400 - feedbackEdit.getEditableText().length())));
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            builder.setView(layout);
            builder.setTitle(R.string.credits_for_review_title);

            // Skipping from this dialog uses the same callback as skipping the credit dialog.
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ((CreditForReviewFragment.CreditsForReviewListener) getActivity()).onCreditsSkipped();
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((CreditForReviewFragment.CreditsForReviewListener) getActivity()).onCreditsSkipped();
                }
            });

            // Add action buttons
            builder.setPositiveButton(R.string.give_rating, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Submit the feedback & stars
                    ((CreditForReviewFragment.CreditsForReviewListener) getActivity()).sendFeedback(String.format("%d stars given: %s", stars, feedbackEdit.getText().toString()));
                    dialog.dismiss();
                }
            });

            dialog = builder.create();
        }

        return dialog;
    }

    /**
     * Must be called before the positive button is pressed; the value is read when the button is
     * clicked, not when the dialog is built.
     */
    public void setStars(int stars) {
        this.stars = stars;
    }

    /**
     * Cancelling the dialog, for example with back, reports a skip to the activity.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((CreditForReviewFragment.CreditsForReviewListener) getActivity()).onCreditsSkipped();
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
