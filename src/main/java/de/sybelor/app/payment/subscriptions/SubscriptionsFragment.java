/*
 * Lists the offers of a loaded Billing object, lets the user pick one offer and a payment method,
 * and then hands off to a payment screen. Billing is either taken from the target
 * SubscriptionsSaleFragment or loaded here with this fragment as the listener, and
 * onBillingInitialized fills the list once both the data and the view exist. The chosen offer goes
 * into offer and the chosen method into paymentMethod. startPayment needs both, so it runs from
 * onItemClicked or onMethodSelected, whichever completes the pair. The method survives recreation
 * through the "method" key in the saved state.
 */
package de.sybelor.app.payment.subscriptions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.R;
import de.sybelor.app.SpinLoaderIface;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.BillingMethodsRequest;
import de.sybelor.app.backend.billing.Billing;
import de.sybelor.app.data.OfferItem;
import de.sybelor.app.data.PaymentOption;
import de.sybelor.app.data.interfaces.PricepackageInterface;
import de.sybelor.app.payment.CreditPaymentMethodDialogFragment;
import de.sybelor.app.payment.PricepackageItemAdapter;
import de.sybelor.app.payment.SubscriptionItemAdapter;

public class SubscriptionsFragment extends BaseSubscriptionsFragment implements CreditPaymentMethodDialogFragment.MethodSelectedListener, PricepackageItemAdapter.PricepackageItemAdapterListener {

	/**
	 * Kept across view recreation, so a later onCreateView with no target fragment reuses it
	 * instead of loading again.
	 */
	private Billing billing;
	private OfferItem offer;
	private PaymentOption.Method paymentMethod;
	/**
	 * When true, the method dialog is recorded in the back stack and a list click starts payment
	 * with the method chosen earlier.
	 */
	private boolean useBackStack = false;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Restored before the list is built, so onBillingInitialized can tell whether a method was
		// already chosen.
		if (savedInstanceState != null){
			paymentMethod = (PaymentOption.Method) savedInstanceState.getSerializable("method");
		}

		View v = super.onCreateView(inflater, container, savedInstanceState);

		if (getTargetFragment() != null){ // billing was already loaded by the target fragment
			// The cast requires the target to be a SubscriptionsSaleFragment; its billing is
			// already loaded, so the list is filled right away.
			billing = ((SubscriptionsSaleFragment)getTargetFragment()).getBilling();
			onBillingInitialized();
		}
		else if(billing == null) { // start loading billing
			((SpinLoaderIface) getActivity()).show();

			String uphid;
			uphid = getArguments().getString("upsellHookId");

			billing = new Billing(uphid, this);
			// Loads asynchronously; onBillingInitialized runs when the data arrives, and the
			// spinner stays visible until then.
			billing.loadBillingData();
		}
		else { // billing was loaded before
			onBillingInitialized();
		}
		
		hideFurtherPurchaseOptions(v);
		
		return v;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		// Cancels pending requests tagged with the billing object and with this fragment,
		// including the BillingMethodsRequest from startPayment, so no response is handled after
		// the pause.
		EasyWebClient.getInstance().cancelAll(billing);
		EasyWebClient.getInstance().cancelAll(this);
	}

	@Override
	public void onItemClicked(PricepackageInterface item, boolean equals)
	{
		offer = (OfferItem) item;
		// In back-stack mode the method was picked before the list was shown, so payment starts at
		// once; otherwise the method dialog follows the click.
		if (useBackStack){
			startPayment();
		}
		else{
			showPaymentMethodDialog();
		}
	}
	
	/**
	 * Requires offer and paymentMethod to be set. It fires a BillingMethodsRequest tagged with
	 * this fragment and packs the offer, billing URL and upsell hook id into args, adding card
	 * types and the public key for CREDIT_CARD. It then either submits a PaypalFormFragment or
	 * opens the method's app area in WebActivity.
	 */
	private void startPayment()
	{
		Bundle args = new Bundle();

		BillingMethodsRequest request = new BillingMethodsRequest(getActivity(), billing.getBillingUrl(), offer.getCuid());
		request.setTag(this);
		request.doRequest();

		args.putSerializable("offer_item", offer);
		args.putString("billing_url", billing.getBillingUrl());
		args.putString("upsell_hook_id", billing.getUpsellHookId());
		
		switch (paymentMethod) {
			case CREDIT_CARD:
				args.putSerializable("credit_cart_types", billing.getPaymentCcTypes());
				args.putString("public_key", billing.getAdyenCsePublicKey());
				break;
				
			case PAYPAL:
				break;
		}

		if ( paymentMethod == PaymentOption.Method.PAYPAL){

			FragmentManager fm = getFragmentManager();
			PaypalFormFragment frag = new PaypalFormFragment();

			frag.setArguments(args);
			fm.beginTransaction()
					.add(frag, PaypalFormFragment.class.getName())
					.commit();

			// Runs the add at once so the form fragment is attached before submitPayment is
			// called on it.
			fm.executePendingTransactions();
			frag.submitPayment();
		}
		else
			((WebActivity) getActivity()).openAreaWithArguments( paymentMethod.getAppArea(), args);

	}
	
	@Override
	public void onBillingInitialized()
	{
		// Does nothing while the list view is missing; the reuse branches of onCreateView call
		// this again once the view exists.
		if (this.subscriptionsListView != null) {
			((SpinLoaderIface) getActivity()).hide();

			this.pricePackageAdapter = new SubscriptionItemAdapter(getActivity(), R.layout.pricepackage_item, R.layout.pricepackage_item_separator, null, this,  null);
			this.pricePackageAdapter.addAll(this.billing.getOfferItems());

			// A special offer adds a separator at adapter position 1.
			if (this.billing.hasSpecialOffer())
				this.pricePackageAdapter.addSeparator(1);

			this.pricePackageAdapter.notifyDataSetChanged();
			this.subscriptionsListView.setAdapter(this.pricePackageAdapter);

			if (this.billing.hasSavings())
				this.savingExplanationView.setVisibility(View.VISIBLE);

			// The method dialog opens by itself only in back-stack mode, and only when no method
			// was restored.
			if (useBackStack){
				if (paymentMethod == null){
					showPaymentMethodDialog();
				}
			}

		}
	}

	/**
	 * The dialog's target is this fragment, so the selection comes back through onMethodSelected.
	 */
	private void showPaymentMethodDialog()
	{
		Bundle args = new Bundle();

		CreditPaymentMethodDialogFragment paymentMethodDialog = new CreditPaymentMethodDialogFragment();
		args.putSerializable("methods", billing.getPaymentMethods());
		// In back-stack mode the dialog is recorded so Back removes it, and its arguments name
		// this class as the state to pop to on cancel.
		if (useBackStack){
			args.putBoolean("methodSelectionRecordedInBackstack", true);
			args.putString("onCancelPopToState", SubscriptionsFragment.class.getName());
		}
		paymentMethodDialog.setArguments(args);
		paymentMethodDialog.setTargetFragment(this, 0);

		String tag = CreditPaymentMethodDialogFragment.class.getName();

		FragmentTransaction tx = getFragmentManager().beginTransaction();
		tx.add(paymentMethodDialog, tag);

		if (useBackStack)
			tx.addToBackStack(tag);

		tx.commit();
	}

	@Override
	public void onMethodSelected(PaymentOption.Method method)
	{
		this.paymentMethod = method;
		// Payment starts only once an offer was clicked; a method chosen first waits for that
		// click.
		if (offer != null)
			startPayment();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Written under the same "method" key that onCreateView reads back.
		outState.putSerializable("method", paymentMethod);
	}
}
