/*
 * Asks the user whether to spend credits to unlock an item, with the price, partner UUID and list
 * position read from the fragment arguments. Both buttons report to an AutoUnlockListener found by
 * resolveListener, and cancelling the dialog instead sends an AutoUnlockDialogCancelRequest.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import de.sybelor.app.R;
import de.sybelor.app.backend.AutoUnlockDialogCancelRequest;
import de.sybelor.app.view.SamDialogBuilder;

public class AutoUnlockDialogFragment extends DialogFragment {

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SamDialogBuilder builder = new SamDialogBuilder(getActivity());

        // Inflating through a SAMTheme_Light wrapper styles the custom layout with that theme
        // rather than with the activity's own theme.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(getActivity(), R.style.SAMTheme_Light));
        final View dialogLayout = inflater.inflate(R.layout.auto_unlock_dialog, null);

        final CheckBox doNotAskCheckBox = (CheckBox) dialogLayout.findViewById(R.id.do_not_ask_check_box);
        TextView message = (TextView) dialogLayout.findViewById(R.id.auto_unlock_message);
        // The "unlock_price" int argument is formatted into the message string; if the key is
        // missing, getInt yields 0.
        message.setText(getString(R.string.fragment_auto_unlock_message, getArguments().getInt("unlock_price")));

        builder.setView(dialogLayout);
        builder.setTitle(R.string.fragment_auto_unlock_title);
        builder.setNegativeButton(R.string.upsellhook_button_premium_taptext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes this dialog before handing over to the listener's upsell flow.
                AutoUnlockDialogFragment.this.dismiss();
                resolveListener().onUpsellRequested();
            }
        });
        builder.setPositiveButton(R.string.auto_unlock_spend_credits, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checkbox state goes to the listener before the unlock call, so the
                // preference is already known when the unlock is handled.
                resolveListener().setDoNotAsk(doNotAskCheckBox.isChecked());
                resolveListener().unlockItem(getArguments().getString("partner_uuid"), getArguments().getInt("position"));
            }
        });

        return builder.create();
    }

    /**
     * Runs only when the dialog is cancelled, as by the back key or an outside touch, not when a
     * button dismisses it, so the request marks a close without a choice.
     */
    @Override public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        new AutoUnlockDialogCancelRequest(getActivity()).doRequest();
    }

    /**
     * An explicitly set listener field wins; when it is null, the target fragment is used if it
     * implements the interface, otherwise the null field itself is returned.
     */
    protected AutoUnlockListener resolveListener() {
        if (listener == null && getTargetFragment() instanceof AutoUnlockListener) {
            return (AutoUnlockListener)getTargetFragment();
        } else {
            return listener;
        }
    }

    protected AutoUnlockListener listener;
    public interface AutoUnlockListener {
        void setDoNotAsk(boolean isChecked);
        void unlockItem(String partnerUuid, int pos);
        void onUpsellRequested();
    }
}
