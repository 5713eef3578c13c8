/*
 * The visitors tab of the visitor/liker pair, filling AbstractVisitorLikerFragment with the
 * visitor adapter, response type, endpoints, upsell hook and unlock request. Its paywall reads the
 * credits, unlockPrice, creditsLoading and priceLoading state of the base class. When both the
 * credit count and the price are known, it opens a dialog carrying them. When neither is loading,
 * it starts fetching the price for the DISCOVER_VISITOR package. Unlock requests carry the
 * auto-unlock setting read when each request is built.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;

import de.sybelor.app.R;
import de.sybelor.app.adapter.AbstractUserpanelAdapter;
import de.sybelor.app.adapter.AbstractVisitorLikerAdapter;
import de.sybelor.app.adapter.VisitorAdapter;
import de.sybelor.app.backend.PartnerUnlockRequest;
import de.sybelor.app.backend.VisitorUnlockRequest;
import de.sybelor.app.backend.response.UserpanelResponse;
import de.sybelor.app.backend.response.VisitorResponse;
import de.sybelor.app.data.enums.PricePackageType;
import de.sybelor.app.data.enums.Upsellhook;
import de.sybelor.app.payment.micropayment.VisitorUpsellhookDialogFragment;

public class VisitorFragment extends AbstractVisitorLikerFragment {
	private static final String CLASS_TAG = VisitorFragment.class.getName();
	/**
	 * The same package is the unlock pricing package and the one fetched when the price is
	 * missing.
	 */
	private static final PricePackageType defaultPricePackage = PricePackageType.DISCOVER_VISITOR;


	/**
	 * @see AbstractVisitorLikerFragment#createAdapter()
	 */

	@Override
	protected AbstractUserpanelAdapter createAdapter() {
		return createVisitorAdapter();
	}


	/**
	 * Creates the visitor adapter.
	 * 
	 * @return the {@link AbstractVisitorLikerAdapter}
	 */

	protected AbstractVisitorLikerAdapter createVisitorAdapter() {
		// Returns the narrower AbstractVisitorLikerAdapter type, unlike createAdapter.
		final AbstractVisitorLikerAdapter visitorAdapter = new VisitorAdapter(getActivity(), this);
		return visitorAdapter;
	}


	/**
	 * @see AbstractVisitorLikerFragment#getLikeType()
	 */

	@Override
	protected String getLikeType() {
		return null;
	}


	/**
	 * @see AbstractVisitorLikerFragment#getResponseClass()
	 */

	@Override
	protected Class<? extends UserpanelResponse> getResponseClass() {
		return VisitorResponse.class;
	}


	/**
	 * @see AbstractVisitorLikerFragment#showPaywall(String, int)
	 */

	@Override
	public void showPaywall(String partnerUuid, int profileItemPosition) {
		// Zero credits still opens the dialog, but a price of zero counts as not yet known.
		// Example: credits 0 and price 5 show the dialog, while credits -1 fall through to the
		// else branch.
		if(credits >= 0 && unlockPrice > 0) {
			final VisitorUpsellhookDialogFragment dialogFragment = new VisitorUpsellhookDialogFragment();
			Bundle b = new Bundle();
			// Passed to the dialog as arguments under these key names.
			b.putInt("userCreditsCounter", credits);
			b.putInt("unlockPrice", unlockPrice);
			b.putString("partnerUuid", partnerUuid);
			b.putInt("profileItemPosition", profileItemPosition);
			dialogFragment.setArguments(b);
			// Shown through the child fragment manager, so the dialog belongs to this fragment,
			// tagged with its class name.
			dialogFragment.show(getChildFragmentManager(), VisitorUpsellhookDialogFragment.class.getName());
		} else if(!creditsLoading && !priceLoading) {
			// Skipped while either load is running, so repeated taps do not start duplicate
			// requests; in that case the call has no effect.
			ensureUnlockPrice(defaultPricePackage);
		}
	}


	/**
	 * @see AbstractVisitorLikerFragment#getEndpointId()
	 */

	@Override
	protected int getEndpointId() {
		return R.string.url_visitors;
	}


	/**
	 * @see AbstractVisitorLikerFragment#getDrawerTag()
	 */

	@Override
	protected String getDrawerTag() {
		// Names the tab container's class, not this fragment's.
		return VisitorLikerTabFragment.class.getName();
	}


	/**
	 * @see AbstractVisitorLikerFragment#getUnlockPricePackage()
	 */

	@Override
	public PricePackageType getUnlockPricePackage() {
		return defaultPricePackage;
	}


	/**
	 * @see de.sybelor.app.fragments.AbstractVisitorLikerFragment#getEmptyText()
	 */

	@Override
	public String getEmptyText() {
		return getResources().getString(R.string.FRAGMENT_VISITORS_EMPTY_TAB_DESCRIPTION);
	}


	/**
	 * @see de.sybelor.app.fragments.AbstractVisitorLikerFragment#createUnlockRequest(String)
	 */

	@Override
	public PartnerUnlockRequest createUnlockRequest(String partnerUuid) {
		final VisitorUnlockRequest req = new VisitorUnlockRequest(getActivity());
		req.setPartnerUuid(partnerUuid);
		// The auto-unlock flag is read when the request is built, so later changes do not affect a
		// request that already exists.
		req.setAutoUnlock(isAutoUnlockEnabled());
		return req;
	}


	/**
	 * @see de.sybelor.app.fragments.AbstractVisitorLikerFragment#getUpsellHook()
	 */

	@Override
	protected Upsellhook getUpsellHook() {
		return Upsellhook.SUBSCR_APP_VISITORS;
	}

	/**
	 * @see de.sybelor.app.fragments.AbstractVisitorLikerFragment#getContactType()
	 */

	@Override
	protected int getContactType() {
		// Resource id of the contact endpoint, returned through getContactType.
		return R.string.url_visitors_contact;
	}

	/**
	 * @see de.sybelor.app.fragments.AbstractVisitorLikerFragment#getVisitorType()
	 */

	@Override
	protected int getVisitorType() {
		// Resource id of the mark-as-read endpoint, returned through getVisitorType.
		return R.string.url_visitors_mark_as_read;
	}
}
