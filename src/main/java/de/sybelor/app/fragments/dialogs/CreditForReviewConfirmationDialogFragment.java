/*
 * Offers credits in return for a store review. The custom layout explains the offer, cancel
 * dismisses the dialog, and the positive button dismisses it and then tells the host activity to
 * open the Play Store. The AlertDialog is built once and cached in a field, and an on-show
 * callback styles its positive button with a store icon.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import de.sybelor.app.R;
import de.sybelor.app.view.SamDialogBuilder;

public class CreditForReviewConfirmationDialogFragment extends DialogFragment {

	protected AlertDialog dialog = null;

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// Because of the cached dialog, a second onCreateDialog on the same fragment returns the
    	// same instance without rebuilding it.
    	if (dialog == null) {
    		SamDialogBuilder builder = new SamDialogBuilder(getActivity());
    	    LayoutInflater inflater = LayoutInflater.from(builder.getContext());
    	    View layout = inflater.inflate(R.layout.fragment_credits_for_review_confirmation, null);
    		builder.setView(layout);
    		builder.setTitle(R.string.credit_for_review_confirmation_title);
    		builder.setNegativeButton(getActivity().getString(R.string.btn_credit_for_review_cancel), new DialogInterface.OnClickListener() {
    		   public void onClick(DialogInterface dialog, int id) {
    				 CreditForReviewConfirmationDialogFragment.this.dismiss();
    		   }
    		});
    		builder.setPositiveButton(R.string.credit_for_review_confirmation_redirect_to_play_store, new DialogInterface.OnClickListener() {
     		   public void onClick(DialogInterface dialog, int id) {
     		   	 // The host activity has to implement CreditsForReviewConfirmationListener;
     		   	 // otherwise this cast throws ClassCastException.
     		   	 CreditForReviewConfirmationDialogFragment.this.dismiss();
     		   	 ((CreditsForReviewConfirmationListener) getActivity()).onRedirectToPlayStore();
     	       }
     		});
            dialog = builder.createWithOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Buttons exist only once the dialog is shown, so the styling waits for onShow
                    // and reads them from the cached field. The cast needs the button to sit in a
                    // LinearLayout, and the margin of 20 is in pixels.
                    Button defaultButton = CreditForReviewConfirmationDialogFragment.this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    ((android.widget.LinearLayout.LayoutParams)defaultButton.getLayoutParams()).leftMargin = 20;
                    // Puts the Play Store icon left of the button text at its intrinsic size; the
                    // zeros leave the other sides empty.
                    defaultButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_playstore, 0, 0, 0);
                }
            });
    	}
    	return dialog;
    }

    public interface CreditsForReviewConfirmationListener {
    	public void onRedirectToPlayStore();
    }


}
