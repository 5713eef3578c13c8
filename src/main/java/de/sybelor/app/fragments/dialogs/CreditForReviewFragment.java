/*
 * Shows a rating dialog offering credits for a review, with the credit count taken from the
 * "credit_amount" argument, and reports the outcome to the hosting activity cast to
 * CreditsForReviewListener. The AlertDialog is built once and cached in the dialog field, so later
 * onCreateDialog calls return the same instance. The positive button is disabled each time the
 * dialog is shown and re-enabled by the first rating change. On submit, ratings below 3.5 go to
 * reportLowRating and the rest to submitRating. The cancel button and cancelling the dialog both
 * call onCreditsSkipped, and onResume starts the rating bar animation after a 600 ms delay.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.R;
import de.sybelor.app.view.AnimatedRatingBar;
import de.sybelor.app.view.SamDialogBuilder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment displaying a Dialog for credit for a review
 */
@Instrumented
public class CreditForReviewFragment extends DialogFragment {

    /**
     * Cached dialog, also read by the rating listener and the show listener, so it must be
     * assigned before the dialog is first shown.
     */
    protected AlertDialog dialog = null;
    protected AnimatedRatingBar ratingBar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Build only once, and ignore savedInstanceState; a recreated call returns the existing
        // dialog with its current rating.
        if (dialog == null) {

            SamDialogBuilder builder = new SamDialogBuilder(getActivity());

            // Get the layout inflater
            LayoutInflater inflater = LayoutInflater.from(builder.getContext());

            View view = inflater.inflate(R.layout.fragment_credits_for_review, null);
            ratingBar = (AnimatedRatingBar) view.findViewById(R.id.ratingBar);

            TextView credits = (TextView) view.findViewById(R.id.credit_counter_text);
            // Bundle.getInt returns 0 when the key is absent, so a missing "credit_amount" shows
            // "0".
            credits.setText(Integer.toString(getArguments().getInt("credit_amount")));

            // Set the layout for the dialog
            builder.setView(view);
            builder.setTitle(R.string.credits_for_review_title);

            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ((CreditsForReviewListener) getActivity()).onCreditsSkipped();
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((CreditsForReviewListener) getActivity()).onCreditsSkipped();
                }
            });

            // Inside this listener the name dialog is not shadowed, so it refers to the fragment's
            // cached field.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // Any rating change enables the positive button, whether or not it came from
                    // the user.
                    dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
                }
            });

            // Add action buttons
            builder.setPositiveButton(R.string.give_rating, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Threshold check: 3.0 gives -0.5 and calls reportLowRating(Math.round(3.0f))
                    // = 3, while 3.5 gives 0 and calls submitRating(3.5f) with the raw float.
                    if ((ratingBar.getRating() - 3.5f) < 0) {
                        ((CreditsForReviewListener) getActivity()).reportLowRating(Math.round(ratingBar.getRating()));
                    } else {
                        ((CreditsForReviewListener) getActivity()).submitRating(ratingBar.getRating());
                    }

                }
            });

            // The parameter named dialog shadows the field, so onShow reaches the button through
            // CreditForReviewFragment.this; it is disabled on every show until a rating changes.
            dialog = builder.createWithOnShowListener(new Dialog.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The positive button stays disabled until a rating is chosen
                    CreditForReviewFragment.this.dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
                }
            });
        }

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((CreditsForReviewListener) getActivity()).onCreditsSkipped();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Timer is created on each resume; its task runs once, 600 ms later, on the Timer's
        // own thread rather than the main thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ratingBar.startAnimation();
            }
        }, 600);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the fragment start to the monitoring agent, paired with activityStopped in
        // onStop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    /**
     * Implemented by the hosting activity; both this fragment and CustomerFeedbackDialogFragment
     * cast getActivity() to it without checking.
     */
    public interface CreditsForReviewListener {

        public void submitRating(float rating);

        public void reportLowRating(int rating);
        
        public void sendFeedback(String feedback);

        public void onCreditsSkipped();

    }

}
