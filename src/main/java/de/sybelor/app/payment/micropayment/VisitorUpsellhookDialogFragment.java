/*
 * Shows an upsell dialog for the visitors feature and lets the user unlock it with credits. A
 * static block puts this hook's id into the inherited static upsellParams map when the class
 * loads. updateViews fills the description and the note, shows the male-only views for male users,
 * and shows the tap-to-unlock view when the credits cover the price. The unlock click posts a
 * credit-spend request with partnerUuid and dismisses the dialog at once. Its response reloads the
 * attached visitor list and passes the new credit count on.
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
import de.sybelor.app.fragments.VisitorFragment;
import de.sybelor.app.fragments.VisitorLikerTabFragment;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.payment.UpsellhookDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorUpsellhookDialogFragment extends UpsellhookDialogFragment {

	private static final String logTag = VisitorUpsellhookDialogFragment.class.getName();

	static {
		// Runs once when the class loads, not for each dialog instance.
		upsellParams.put("upsellHookId",Upsellhook.SUBSCR_APP_VISITORS.getName());
	}

	@Override
	protected CharSequence getTitle() {
		return getString(R.string.upsellhook_visitors_title);
	}


	@Override
	protected void updateDescription() {
		String visitorDescription = getString(R.string.upsellhook_visitors_description);
		descriptionView.setText(visitorDescription);
	}

	@Override
	protected void updateNote() {
		if (UserDataObject.isMale()) {
			noteView.setText(getString(R.string.upsellhook_visitors_note));
		} else {
			// For other users the note is removed from the layout instead of being left empty.
			noteView.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateViews() {
		updateDescription();
		updateNote();
		if  (UserDataObject.isMale()) {
			showMaleOnlyViews();
		}
		// set up unlock fields.
		((TextView) contentView.findViewById(R.id.tap_unlock_visitors_price)).setText(String.valueOf(unlockPrice));
		// With 10 credits and a price of 10 the unlock view becomes visible and clickable. With 9
		// its visibility is left as the layout sets it.
		if (creditCount >= unlockPrice){
			View tapToUnlock = contentView.findViewById(R.id.tap_unlock_visitors);
			tapToUnlock.setOnClickListener(unlockClickListener);
			tapToUnlock.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Upsellhook getUpsellhook() {
		return Upsellhook.SUBSCR_APP_VISITORS;
	}

	private View.OnClickListener unlockClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			final WebActivity activity = (WebActivity) getActivity();
			final String url = SybelorApplication.getBackendUrlForResource(R.string.url_secure_credits_spend_discover_visit);
			// The parent is used as the listener only if it implements UpsellListener; otherwise
			// credit changes are not reported.
			final UpsellListener upsellListener = getParentFragment() instanceof UpsellListener ? (UpsellListener) getParentFragment() : null;

			StringRequest creditSpendRequest = new StringRequest(Request.Method.POST, url,
					new MasterListener(getActivity()) {
				@Override
				public void onResponse(String s) {
					try {
						JSONObject r = JSONObjectInstrumentation.init(s).getJSONObject("r");
						Integer newCreditCount = r.getInt("newCreditCount");
						// Either lookup by tag yields null when the tab fragment or its child
						// visitor fragment is not currently attached.
						VisitorLikerTabFragment visitorLikerTabFragment = ((VisitorLikerTabFragment) activity.getSupportFragmentManager().findFragmentByTag(VisitorLikerTabFragment.class.getName()));
						final VisitorFragment visitorFragment = visitorLikerTabFragment == null ? null : (VisitorFragment) visitorLikerTabFragment.getChildFragmentManager().findFragmentByTag(VisitorFragment.class.getName());
						if (visitorFragment != null) {
							// Reloads the current page before updating the credit display with the
							// returned count.
							visitorFragment.loadPage(inputPage);
							visitorFragment.updateCredits(newCreditCount);
						}
						if (upsellListener != null){
							upsellListener.onCreditsChanged(newCreditCount);
						}
					} catch (JSONException e) {
						cLog.error(logTag, e.getMessage());
					}
				}
			}, new MasterErrorListener(getActivity()));
			creditSpendRequest.addParam("partnerUuid", partnerUuid);
			EasyWebClient.createBuilder(creditSpendRequest).execute();
			// Dismisses before the response arrives, so the callback uses the captured activity
			// and listener instead of reading them from this fragment.
			dismiss();
		}
	};

}
