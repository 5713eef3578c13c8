/*
 * Offers to undo a shop-or-not choice by spending credits, building on UpsellhookDialogFragment
 * and using its inherited contentView, descriptionView, noteView, longlivingPrefs and partnerUuid.
 * onCreate reads the price from the "undoPrice" argument, and updateViews needs it there first
 * because the credit check unboxes it. updateViews fills the texts, shows the undo button and an
 * auto-undo checkbox, and wires a credits spend request only when the balance covers the price. On
 * success the new balance goes to the upsell listener and UserDataObject. On failure auto-undo is
 * turned off in both the checkbox and the per-user preference.
 */
package de.sybelor.app.fragments.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.CreditsSpendRequest;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.Upsellhook;
import de.sybelor.app.payment.UpsellhookDialogFragment;

public class ShopornotUndoUpsellhookDialogFragment extends UpsellhookDialogFragment {

    protected Integer undoPrice;
    private CheckBox autoUndoCheckBox;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is missing, so an absent price becomes 0 and the credit
        // check then passes for any non-negative balance.
        undoPrice = getArguments().getInt("undoPrice");
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.shopornot_undo_dialog_title);
    }

    @Override
    protected void updateDescription() {
        String html = getString(R.string.shopornot_undo_dialog_description);
        descriptionView.setText(html);
    }

    @Override
    protected void updateNote() {
        // The note is shown only for male users; for everyone else its view is set to GONE, so it
        // takes no space.
        if(UserDataObject.isMale()) {
            noteView.setText(getString(R.string.shopornot_undo_dialog_description_note));
        } else {
            noteView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateViews() {
        updateDescription();

        updateNote();

        if(UserDataObject.isMale()) {
            showMaleOnlyViews();
        }

        View undo = contentView.findViewById(R.id.tap_undo_shop_or_not);
        undo.setVisibility(View.VISIBLE);
        final TextView undoPriceButtonXml = (TextView) contentView.findViewById(R.id.tap_shopornot_undo_price);
        undoPriceButtonXml.setText(String.valueOf(undoPrice));

        // String.format is given no arguments, so the resource text passes through with only
        // format escapes such as %% turned into %.
        String undoText = String.format(getString(R.string.shopornot_undo_dialog_button_text));

        TextView undoTextXml = (TextView) contentView.findViewById(R.id.shopornot_undo_button_text);

        undoTextXml.setText(undoText);

        autoUndoCheckBox = (CheckBox) contentView.findViewById(R.id.ushdEnableAutoUndo);
        LinearLayout autoUndoCheckboxLayout = (LinearLayout) contentView.findViewById(R.id.tapLayoutCheckboxAutoUndo);
        autoUndoCheckboxLayout.setVisibility(View.VISIBLE);

        // Tapping anywhere on the row toggles the checkbox, so the whole row acts as part of it.
        autoUndoCheckboxLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                autoUndoCheckBox.setChecked(!autoUndoCheckBox.isChecked());
            }
        });

        // Auto-undo starts checked each time the views are filled, whatever the stored preference
        // holds.
        autoUndoCheckBox.setChecked(true);

        // Equal amounts pass: a balance of 3 with undoPrice 3 wires the button, while a balance of
        // 2 takes the else branch.
        if (UserDataObject.getCreditCount() >= undoPrice) {

            undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox choice is stored under the user's UUID before the request is
                    // sent. The failure callback later overwrites it with false.
                    longlivingPrefs.putScopedBoolean("autoundoActve", UserDataObject.getUserUuid(), autoUndoCheckBox.isChecked());

                    ((WebActivity) getActivity()).showProgress();
                    // Both callbacks check getActivity because the fragment may have been detached
                    // while the request was running, and the casts and dismiss need an attached
                    // activity.
                    CreditsSpendRequest spendRequest = new CreditsSpendRequest(getActivity(), new CreditsSpendRequest.CreditsSpentListener() {
                        @Override
                        public void onSuccess(int result) {
                            if (getActivity() != null) {
                                ((WebActivity) getActivity()).hideProgress();
                                dismiss();
                                // result is passed on as the new credit count to both the upsell
                                // listener and UserDataObject.
                                getUpsellListener().onCreditsChanged(result);
                                UserDataObject.updateCredits(result);
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (getActivity() != null) {
                                // The checkbox and the stored preference are both reset so that a
                                // failed spend leaves auto-undo off.
                                autoUndoCheckBox.setChecked(false);
                                ((WebActivity) getActivity()).hideProgress();
                                dismiss();
                                longlivingPrefs.putScopedBoolean("autoundoActve", UserDataObject.getUserUuid(), false);
                                Toast.makeText(getActivity(), R.string.credits_spend_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, R.string.url_secure_credits_spend_undo);
                    spendRequest.setPartnerUuid(partnerUuid);
                    // Here this is the anonymous click listener, not the fragment, so the listener
                    // object becomes the request tag.
                    spendRequest.setTag(this);
                    spendRequest.doRequest();
                }
            });

        } else {
            // Not enough credits: turn auto-undo off and hide the undo button
            longlivingPrefs.putScopedBoolean("autoundoActve", UserDataObject.getUserUuid(), false);
            undo.setVisibility(View.GONE);
        }

    }


    @Override
    protected Upsellhook getUpsellhook() {
        return Upsellhook.SUBSCR_UNLOCK_UNDO_SHOP_OR_NOT;
    }

}
