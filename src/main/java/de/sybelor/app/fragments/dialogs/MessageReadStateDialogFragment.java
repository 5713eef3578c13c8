/*
 * Shows an upsell dialog offering two unlocks of message read state paid with credits: one for a
 * single partner and one for all users over a time span. updateViews fills in the description and
 * note, adds male-only views for male users, and shows each unlock option only when the user's
 * credit balance covers its price. Tapping an option puts the host WebActivity into its shown
 * state and sends a credit-spend request to that option's URL. The response listener hides that
 * state again, dismisses the dialog, and then either passes the new balance on or shows an error
 * toast.
 */
package de.sybelor.app.fragments.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.CreditsSpendRequest;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.Upsellhook;
import de.sybelor.app.payment.UpsellhookDialogFragment;
import de.sybelor.app.tools.CreditsValidTimeConverter;

/**
 * Upsell dialog for unlocking the read state of messages, either for a
 * single user or for all users.
 *
 * @see UpsellhookDialogFragment
 */
public class MessageReadStateDialogFragment extends UpsellhookDialogFragment {
    private View view;
    private Integer unlockedMinutes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Bundle.getInt yields 0 when the key is absent, so a missing argument formats a duration
        // of zero minutes for the all-users option.
        unlockedMinutes = arguments.getInt("unlockedMinutes");
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.message_read_state_dialog_title);
    }

    @Override
    protected void updateDescription() {

        String description =
            getString(R.string.message_read_state_dialog_description);
        descriptionText.setText(description);
        // Swaps the base dialog's default content for the read-state checkmark view.
        view =
            contentView.findViewById(R.id.unlock_read_state_checkmarks);
        view.setVisibility(View.VISIBLE);
        defaultContentView.setVisibility(View.GONE);
    }

    @Override
    protected void updateNote() {
        // The note is shown only to male users; for everyone else the view is removed from the
        // layout with GONE.
        if (UserDataObject.isMale()) {
            noteText.setText(getString(R.string.shopornot_undo_dialog_description_note));
        } else {
            noteText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateViews() {
        updateDescription();
        updateNote();
        if (UserDataObject.isMale()) {
            showMaleOnlyViews();
        }
        showSingleUserUnlock();
        showAllUsersUnlock();
    }

    @Override
    protected Upsellhook getUpsellhook() {
        return Upsellhook.SUBSCR_UNLOCK_MESSAGE_READ_STATE;
    }

    private void showSingleUserUnlock() {
        TextView price = (TextView) contentView.findViewById(R.id.tap_unlock_message_read_state_single_user_price);
        Integer userCredits = this.userCredits;
        Integer priceOfMessageReadState = singleUnlockPrice;
        // Both Integers are unboxed here, so userCredits and singleUnlockPrice must be non-null.
        // With 50 credits and a price of 30, the option is filled in and made visible. With 20
        // credits nothing here runs, and the option is not made visible.
        if (userCredits >= priceOfMessageReadState) {
            price.setText(String.valueOf(priceOfMessageReadState));

            String descriptionjd = getString(R.string.message_read_state_dialog_button_text_single_user);
            TextView description = (TextView) contentView.findViewById(R.id.tap_unlock_message_read_state_single_user_text);
            description.setText(descriptionjd);

            View view = contentView.findViewById(R.id.tap_unlock_message_read_state_single_user);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new UnlockMessageOnClickListener(R.string.url_secure_credits_spend_readstate_one));
        }
    }

    private void showAllUsersUnlock() {
        TextView price = (TextView) contentView.findViewById(R.id.tap_unlock_message_read_state_all_users_price);
        Integer userCredits = this.userCredits;
        Integer priceOfMessageReadState = allUnlockPrice;
        if (userCredits >= priceOfMessageReadState) {
            price.setText(String.valueOf(priceOfMessageReadState));

            String durationText = CreditsValidTimeConverter.formatCredits(getActivity(), unlockedMinutes);
            String desc = getString(R.string.message_read_state_dialog_button_text_all_users);
            // The string resource carries a format placeholder, which receives the duration
            // formatted from unlockedMinutes.
            String description = String.format(desc, durationText);

            TextView descr = (TextView) contentView.findViewById(R.id.tap_unlock_message_read_state_all_users_text);
            descr.setText(description);

            View view = contentView.findViewById(R.id.tap_unlock_message_read_state_all_users);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new UnlockMessageOnClickListener(R.string.url_secure_credits_spend_readstate_all));
        }
    }

    private class MessageReadStateCreditsSpendListener implements CreditsSpendRequest.CreditsSpentListener {

        @Override
        public void onSuccess(int newCreditBalance) {
            // A null activity means the fragment is no longer attached; in that case the result is
            // dropped without touching the UI.
            if (getActivity() != null) {
                ((WebActivity) getActivity()).hide();
                dismiss();
                // The upsell listener is told about the new balance before the stored credit
                // balance is updated.
                getUpsellListener().onCreditsChanged(newCreditBalance);
                UserDataObject.updateCredits(newCreditBalance);
            }
        }

        @Override
        public void onFailure() {
            if (getActivity() != null) {
                ((WebActivity) getActivity()).hide();
                dismiss();
                Toast.makeText(getActivity(), R.string.credits_spend_error, Toast.LENGTH_LONG).show();
            }
        }
    }
    
    private class UnlockMessageOnClickListener implements View.OnClickListener {
        
        /**
         * String resource id of the spend endpoint; each unlock option passes its own.
         */
        private int urlRes;
        
        public UnlockMessageOnClickListener(int urlRes) {
            this.urlRes = urlRes;
        }
        
        /**
         * Requires the host activity to be a WebActivity. The show call made before the request is
         * undone by hide in whichever response callback runs.
         */
        @Override
        public void onClick(View view) {
            
            ((WebActivity) getActivity()).show();
            CreditsSpendRequest request = new CreditsSpendRequest(
                    getActivity(),
                    new MessageReadStateCreditsSpendListener(),
                    urlRes);
            request.setPartnerUuid(MessageReadStateDialogFragment.this.partnerUuid);
            // Tags the request with this click listener.
            request.setTag(this);
            request.doRequest();
        }
    }

}
