/*
 * Configures the shared visitor and liker list for the likers tab by supplying its adapter,
 * response type, endpoint resource ids, empty-state text, upsell hook and unlock request. The
 * paywall and the price loading both use the DISCOVER_LIKER price package.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;

import de.sybelor.app.AppArea;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.adapter.AbstractUserpanelAdapter;
import de.sybelor.app.adapter.AbstractVisitorLikerAdapter;
import de.sybelor.app.adapter.LikerAdapter;
import de.sybelor.app.backend.LikerUnlockRequest;
import de.sybelor.app.backend.PartnerUnlockRequest;
import de.sybelor.app.backend.response.LikerResponse;
import de.sybelor.app.backend.response.UserpanelResponse;
import de.sybelor.app.data.enums.PricePackageType;
import de.sybelor.app.data.enums.Upsellhook;
import de.sybelor.app.payment.micropayment.LikerUpsellhookDialogFragment;

public class LikerFragment extends AbstractVisitorLikerFragment {

    private static final PricePackageType pricePackage = PricePackageType.DISCOVER_LIKER;

    @Override
    protected AbstractUserpanelAdapter createAdapter() {
        return createLikerAdapter();
    }

    protected AbstractVisitorLikerAdapter createLikerAdapter() {
        return new LikerAdapter(getActivity(), this);
    }

    @Override
    protected String getLikeType() {
        return "ALL";
    }

    @Override
    protected Class<? extends UserpanelResponse> getResponseClass() {
        return LikerResponse.class;
    }

    @Override
    public void showPaywall(String profileUuid, int position) {
        // The dialog needs a known balance and a positive price: credits 0 with price 5 opens it.
        // With price 0, the price is requested instead, unless credits or price are already
        // loading, in which case the tap does nothing.
        if (credits >= 0 && unlockPrice > 0) {
            LikerUpsellhookDialogFragment paywall = new LikerUpsellhookDialogFragment();
            Bundle args = new Bundle();
            // Balance, price, partner uuid and list position travel to the dialog through its
            // arguments.
            args.putInt("userCreditsCounter", credits);
            args.putInt("unlockPrice", unlockPrice);
            args.putString("partnerUuid", profileUuid);
            args.putInt("profileItemPosition", position);
            paywall.setArguments(args);
            paywall.show(getChildFragmentManager(), LikerUpsellhookDialogFragment.class.getName());
        } else if (!creditsLoading && !priceLoading) {
            ensureUnlockPrice(pricePackage);
        }
    }

    @Override
    protected int getEndpointId() {
        return R.string.url_likers;
    }

    @Override
    protected String getDrawerTag() {
        // The drawer highlights the enclosing tab fragment's entry, because
        // MasterFragment.onResume passes this tag to the drawer.
        return VisitorLikerTabFragment.class.getName();
    }

    @Override
    public PricePackageType getUnlockPricePackage() {
        return pricePackage;
    }

    @Override
    public String getEmptyText() {
        return getResources().getString(R.string.FRAGMENT_LIKERS_EMPTY_TAB_DESCRIPTION);
    }

    @Override
    public PartnerUnlockRequest createUnlockRequest(String partnerUuid) {
        PartnerUnlockRequest request = new LikerUnlockRequest(getActivity());
        request.setPartnerUuid(partnerUuid);
        // The request carries the current auto-unlock setting.
        request.setAutoUnlock(isAutoUnlockEnabled());
        return request;
    }

    @Override
    protected Upsellhook getUpsellHook() {
        return Upsellhook.SUBSCR_APP_LIKERS;
    }

    @Override
    protected int getContactType() {
        // This method and getVisitorType return string resource ids of endpoint URLs, for the
        // contact and mark-as-read endpoints.
        return R.string.url_likers_contact;
    }

    @Override
    protected int getVisitorType() {
        return R.string.url_likers_mark_as_read;
    }

    @Override
    public void openArea(AppArea area, Bundle arguments) {
        ((WebActivity) getActivity()).openAreaWithArguments(area, arguments);
    }
}
