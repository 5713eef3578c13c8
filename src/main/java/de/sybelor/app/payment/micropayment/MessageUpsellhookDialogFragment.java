/*
 * Offers to open a new conversation for credits: updateViews fills in price, description and note,
 * and enables the unlock button when the stored balance covers the price. A tap brackets a
 * CreditsSpendRequest between the activity's show() and hide() calls. Success closes the dialog,
 * focuses the message input, opens the keyboard and records the new balance, while failure only
 * closes the dialog.
 */
package de.sybelor.app.payment.micropayment;

import android.view.View;
import android.widget.TextView;

import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.CreditsSpendRequest;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.Upsellhook;
import de.sybelor.app.payment.UpsellhookDialogFragment;
import de.sybelor.app.tools.KeyboardTool;

/**
 * The UpSellHook Fragment for Credits to get new Conversation.
 */
public class MessageUpsellhookDialogFragment extends UpsellhookDialogFragment {

	/**
	 * The Listener for open Conversations Button.
	 */
	private View.OnClickListener conversationsUnlockListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((WebActivity) getActivity()).show();

			CreditsSpendRequest creditsSpendRequest = new CreditsSpendRequest(getActivity(), new CreditsSpendRequest.CreditsSpentListener() {
				@Override
				public void onSuccess(int amount) {
					// Both callbacks do nothing when the fragment is no longer attached, since
					// every step needs the activity.
					if (getActivity() != null) {
						((WebActivity) getActivity()).hide();

						MessageUpsellhookDialogFragment.this.dismiss();

						View inputFied = getActivity().findViewById(R.id.input_messagetext);
						if (inputFied != null) {
							inputFied.requestFocus();
						}

						// The keyboard opens after the dialog is dismissed and the input focused,
						// so typing can start right away.
						KeyboardTool.showKeyboard(getActivity(), true);

						getUpsellListener().onCreditsChanged(amount);
						UserDataObject.updateCredits(amount);
					}
				}

				@Override
				public void onFailure() {
					if (getActivity() != null) {
						((WebActivity) getActivity()).hide();
						
						MessageUpsellhookDialogFragment.this.dismiss();
					}
				}
			}, R.string.url_secure_credits_spend_conversation);

			creditsSpendRequest.setPartnerUuid(partnerUuid);
			// Inside the anonymous listener this is the click listener itself, so the request
			// carries that object as its tag.
			creditsSpendRequest.setTag(this);
			creditsSpendRequest.doRequest();
		}
	};

	/**
	 * Static Block. Puts this Upsellhook id into the pricing map.
	 */
	static {
		pricing.put("upsellHookId", Upsellhook.SUBSCR_UNLOCK_CONVERSATION.getName());
	}

	@Override
	protected CharSequence getTitle() {
		CharSequence title = getString(R.string.upsellhook_unlock_conversations_title);
		return title;
	}

	@Override
	protected void updateDescription() {
		String description = String.format(getString(R.string.upsellhook_unlock_conversations_description), amount);
		this.description.setText(description);
	}

	@Override
	protected void updateNote() {
		if (UserDataObject.isMale()) {
			note.setText(getString(R.string.upsellhook_unlock_conversations_note));
		}
		else {
			note.setVisibility(View.GONE);
		}
	}

	@Override
	protected void updateViews() {
		TextView priceView = (TextView) rootView.findViewById(R.id.tap_unlock_conversations_price);
		priceView.setText(String.valueOf(price));

		updateDescription();
		updateNote();
		if (UserDataObject.isMale()) {
			showMaleOnlyViews();
		}

		// The likers price view gets the same conversation price; findViewById returns null if the
		// layout lacks that id, so both price views must exist.
		TextView priceViewLikers = (TextView) rootView.findViewById(R.id.tap_unlock_likers_price);
		priceViewLikers.setText(String.valueOf(price));

		// Unlike the other hooks, this check reads the balance from the UserDataObject singleton,
		// not from the dialog's credits field.
		if (UserDataObject.getInstance().getCredits() >= price) {
			View conversationUpsell = rootView.findViewById(R.id.tap_unlock_conversations);
			conversationUpsell.setVisibility(View.VISIBLE);
			conversationUpsell.setOnClickListener(conversationsUnlockListener);
		}
	}

	@Override
	protected Upsellhook getUpsellhook() {
		return Upsellhook.SUBSCR_UNLOCK_CONVERSATION;
	}
}
