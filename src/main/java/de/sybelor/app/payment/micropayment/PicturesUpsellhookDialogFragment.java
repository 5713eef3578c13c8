/*
 * Offers to unlock pictures either for one partner or for all users, each option with its own
 * price. updateViews shows each button only when the credits cover that option's price. A tap
 * sends a CreditsSpendRequest with the partner id to the matching spend URL, then dismisses the
 * dialog without waiting. On success the new balance is written to this dialog's credits field,
 * the UpsellListener and UserDataObject; a failure changes nothing.
 */
package de.sybelor.app.payment.micropayment;

import android.view.View;
import android.widget.TextView;

import de.sybelor.app.R;
import de.sybelor.app.backend.CreditsSpendRequest;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.Upsellhook;
import de.sybelor.app.payment.UpsellhookDialogFragment;

/**
 * The UpsellHook Fragment to unlock pictures for one user or all users.
 */
public class PicturesUpsellhookDialogFragment extends UpsellhookDialogFragment {

	/**
	 * TAG
	 */
	private static final String TAG = PicturesUpsellhookDialogFragment.class.getName();

	/**
	 * Listener for "All Users" Button.
	 */
	private View.OnClickListener allUsersListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Differs from the single-user listener only in the spend URL resource.
			CreditsSpendRequest creditsSpendRequest = new CreditsSpendRequest(getActivity(), new CreditsSpendRequest.CreditsSpentListener() {
				@Override
				public void onSuccess(int amount) {
					// All three updates are skipped when no UpsellListener is available.
					if (getUpsellListener() != null) {
						PicturesUpsellhookDialogFragment.this.credits = amount;
						getUpsellListener().onCreditsChanged(amount);
						UserDataObject.updateCredits(amount);
					}
				}

				@Override
				public void onFailure() {
				}
			}, R.string.url_secure_credits_spend_picture_all);
			creditsSpendRequest.setPartnerUuid(partnerUuid);
			creditsSpendRequest.doRequest();

			// The dialog closes before the server answers; the callback still writes to this
			// instance's credits field.
			PicturesUpsellhookDialogFragment.this.dismiss();
		}
	};

	/**
	 * Listener for "Single User" Button.
	 */
	private View.OnClickListener singleUserListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CreditsSpendRequest creditsSpendRequest = new CreditsSpendRequest(getActivity(), new CreditsSpendRequest.CreditsSpentListener() {
				@Override
				public void onSuccess(int amount) {
					if (getUpsellListener() != null) {
						PicturesUpsellhookDialogFragment.this.credits = amount;
						getUpsellListener().onCreditsChanged(amount);
						UserDataObject.updateCredits(amount);
					}
				}

				@Override
				public void onFailure() {

				}
			}, R.string.url_secure_credits_spend_picture_one);
			creditsSpendRequest.setPartnerUuid(partnerUuid);
			creditsSpendRequest.doRequest();

			PicturesUpsellhookDialogFragment.this.dismiss();
		}
	};

	/**
	 * Static Block. Puts this Upsellhook id into the pricing map.
	 */
	static {
		pricing.put("upsellHookId", Upsellhook.SUBSCR_APP_UNLOCK_PICTURES.getName());
	}

	@Override
	protected CharSequence getTitle() {
		CharSequence title = getString(R.string.upsellhook_unlock_pictures_title);
		return title;
	}

	@Override
	protected void updateDescription() {
		// The description is tied to the all-users option: with credits below allUsersPrice it is
		// hidden.
		if (credits >= allUsersPrice) {
			// getArguments must not be null here, and getInt yields 0 when unlockedDays is absent.
			String allUsers = String.valueOf(getArguments().getInt("unlockedDays"));
			String description = String.format(getString(R.string.upsellhook_unlock_pictures_description), amount, allUsers);

			this.description.setText(description);
		}
		else {
			this.description.setVisibility(View.GONE);
		}
	}

	@Override
	protected void updateNote() {
		if (UserDataObject.isMale()) {
			note.setText(getString(R.string.upsellhook_unlock_pictures_note));
		}
		else {
			note.setVisibility(View.GONE);
		}
	}

	@Override
	protected void updateViews() {
		updateDescription();
		updateNote();
		if (UserDataObject.isMale()) {
			showMaleOnlyViews();
		}

		// The two checks are independent: with singleUserPrice 10, allUsersPrice 50 and 30
		// credits, only the single-user button appears; with 60 credits both do.
		if (credits >= singleUserPrice) {
			View singleUserButton = rootView.findViewById(R.id.tapUnlockPicturesSingleUser);
			singleUserButton.setVisibility(View.VISIBLE);
			singleUserButton.setOnClickListener(singleUserListener);

			TextView singleUserPriceText = (TextView) rootView.findViewById(R.id.tap_unlock_pictures_single_user_price);
			singleUserPriceText.setText(String.valueOf(singleUserPrice));

			TextView singleUserPriceTaptext = (TextView) rootView.findViewById(R.id.tap_unlock_pictures_single_user_text);
			// The single-user tap text is formatted with the amount field from the base dialog.
			singleUserPriceTaptext.setText(String.format(getString(R.string.upsellhook_unlock_pictures_taptext), amount));
		}

		if (credits >= allUsersPrice) {
			View allUsersButton = rootView.findViewById(R.id.tap_unlock_pictures_all_users);
			allUsersButton.setVisibility(View.VISIBLE);
			allUsersButton.setOnClickListener(allUsersListener);

			TextView allUsersPriceText = (TextView) rootView.findViewById(R.id.tap_unlock_pictures_all_users_price);
			allUsersPriceText.setText(String.valueOf(allUsersPrice));
		}
	}

	@Override
	protected Upsellhook getUpsellhook() {
		return Upsellhook.SUBSCR_APP_UNLOCK_PICTURES;
	}
}
