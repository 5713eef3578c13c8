/*
 * Shows the credits offer for unlocking the likers list and, when the balance allows it, wires a
 * button that spends credits on the server. A tap posts the partner id to the likers spend URL and
 * closes the dialog at once. The response carries the new balance, which is pushed into the liker
 * list inside the visitor tab and to a parent fragment that listens for credit changes. The base
 * dialog supplies price, credits, partnerUuid and the views that updateViews fills in.
 */
package de.sybelor.app.payment.micropayment;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.WebActivity;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.Upsellhook;
import de.sybelor.app.fragments.LikerFragment;
import de.sybelor.app.fragments.VisitorLikerTabFragment;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.payment.UpsellhookDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UpSellHook Fragment to unlock the likers with credits.
 */
public class LikerUpsellhookDialogFragment extends UpsellhookDialogFragment {

	/**
	 * TAG
	 */
	private static final String TAG = LikerUpsellhookDialogFragment.class.getName();

	private View.OnClickListener likersUnlockListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The activity and the parent listener are captured before the request is sent,
			// because the dialog is dismissed right after and the response callback must not
			// depend on this fragment.
			final WebActivity activity = (WebActivity) getActivity();
			String url = SybelorApplication.getBackendUrlForResource(R.string.url_secure_credits_spend_discover_like);
			// Stays null when the parent fragment does not implement UpsellListener, and the
			// callback then skips that notification.
			final UpsellListener upsellListener = getParentFragment() instanceof UpsellListener ? (UpsellListener) getParentFragment() : null;
			StringRequest request = new StringRequest(Request.Method.POST, url, new MasterListener(getActivity()) {
				@Override
				public void onResponse(String response) {
					try {
						// Expects a body such as {"r":{"newCreditCount":12}}; malformed JSON or a
						// missing key lands in the catch, which only logs, so neither the list nor
						// the listener is updated.
						JSONObject resultJson = JSONObjectInstrumentation.init(response);
						Integer newCreditCount = resultJson.getJSONObject("r").getInt("newCreditCount");
						// Both fragments are looked up by their class names. The liker fragment
						// sits in the tab fragment's child manager; either is null when not attached.
						VisitorLikerTabFragment visitorLikerTabFragment = (VisitorLikerTabFragment) activity.getSupportFragmentManager().findFragmentByTag(VisitorLikerTabFragment.class.getName());
						LikerFragment likerFragment = visitorLikerTabFragment == null ? null : (LikerFragment) visitorLikerTabFragment.getChildFragmentManager().findFragmentByTag(LikerFragment.class.getName());
						if (likerFragment != null) {
							likerFragment.loadPage(page);
							likerFragment.updateCredits(newCreditCount);
						}
						if (upsellListener != null) {
							upsellListener.onCreditsChanged(newCreditCount);
						}
					} catch (JSONException e) {
						cLog.debug(TAG, e.getMessage());
					}
				}
			}, new MasterErrorListener(getActivity()));
			request.addParam("partnerUuid", partnerUuid);
			EasyWebClient.createBuilder(request).execute();

			// Dismisses without waiting for the server; errors go to the MasterErrorListener
			// instead.
			LikerUpsellhookDialogFragment.this.dismiss();
		}
	};

	/**
	 * Static Block. Puts this Upsellhook id into the pricing map.
	 */
	static {
		pricing.put("upsellHookId", Upsellhook.SUBSCR_APP_LIKERS.getName());
	}

	@Override
	protected CharSequence getTitle() {
		CharSequence title = getString(R.string.upsellhook_unlock_likers_title);
		return title;
	}

	@Override
	protected void updateDescription() {
		String description = getString(R.string.upsellhook_unlock_likers_description);
		this.description.setText(description);
	}

	@Override
	protected void updateNote() {
		if (UserDataObject.isMale()) {
			note.setText(getString(R.string.upsellhook_unlock_likers_note));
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
		TextView priceView = (TextView) rootView.findViewById(R.id.tap_unlock_likers_price);
		priceView.setText(String.valueOf(price));
		// The unlock button is only made visible and clickable when the balance covers the price,
		// e.g. 20 credits against a price of 15; with 10 credits it keeps the state the layout
		// gives it.
		if (credits >= price) {
			View likersButton = rootView.findViewById(R.id.tap_unlock_likers);
			likersButton.setOnClickListener(likersUnlockListener);
			likersButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Upsellhook getUpsellhook() {
		return Upsellhook.SUBSCR_APP_LIKERS;
	}
}
