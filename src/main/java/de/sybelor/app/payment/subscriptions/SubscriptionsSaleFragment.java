/*
 * Shows one subscription offer, the first one in the loaded Billing, with its period, price and
 * monthly suffix, and starts payment for it. onCreateView inflates a themed layout, binds the
 * views, shows the spinner and loads billing through initBilling. The Billing callback then fills
 * the views, or shows an alert and pops the back stack on failure or an empty offer list. A buy
 * button opens the payment method dialog, and onMethodSelected leads either to a
 * PaypalFormFragment or to the method's app area in WebActivity. getBilling shares the loaded data
 * with SubscriptionsFragment when this fragment is its target.
 */
package de.sybelor.app.payment.subscriptions;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import de.ixvodex.dgri.http.EasyWebClient;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.sybelor.app.R;
import de.sybelor.app.SpinLoaderIface;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.BillingMethodsRequest;
import de.sybelor.app.backend.billing.Billing;
import de.sybelor.app.data.OfferItem;
import de.sybelor.app.data.PaymentOption;
import de.sybelor.app.fragments.MasterFragment;
import de.sybelor.app.payment.CreditPaymentMethodDialogFragment;
import de.sybelor.app.tools.Formatter;
import de.sybelor.app.tools.MiscUtils;

public class SubscriptionsSaleFragment extends MasterFragment implements Billing.BillingInitializedListener, CreditPaymentMethodDialogFragment.MethodSelectedListener {
	public static final String fragmentTag = SubscriptionsSaleFragment.class.getName();
	private OfferItem offer;
	private Billing billing;
	private PaymentOption.Method[] methods;
	/**
	 * Set by onBillingFailed so that a later initBilling does not report data that never arrived
	 * as loaded.
	 */
	private boolean loadFailed = false;

	protected TextView subscriptionHeader;
	protected TextView priceText;
	protected TextView currencyText;

	/**
	 * Returns null until the first onCreateView has created the Billing.
	 */
	public Billing getBilling()
	{
		return billing;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Wrapping the activity in SAMTheme_Light makes this layout use that theme, whatever theme
		// the activity has.
		LayoutInflater contextInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.SAMTheme_Light));
		View view = contextInflater.inflate(R.layout.fragment_subscriptions_sale, container, false);

		ButterKnife.inject(this, view);

		((SpinLoaderIface) getActivity()).show();

		initBilling();
		return view;
	}

	private void initBilling()
	{
		// The Billing is created once per fragment instance; a view recreated later reuses the
		// loaded data instead of loading again.
		if (billing == null) {
			String uphid = getArguments().getString("upsellHookId");
			billing = new Billing(uphid, this);
			billing.loadBillingData();
		}
		else if ( !loadFailed)
			onBillingInitialized();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (getActivity() instanceof ActionBarActivity) {
			android.support.v7.app.ActionBar ab = ((ActionBarActivity) getActivity()).getSupportActionBar();

			ab.setTitle(Html.fromHtml(getResources().getString(R.string.FRAGMENT_WEBVIEW_PREMIUM_TITLE)));
		}
	}

	@Override
	public void onPause()
	{
		EasyWebClient.getInstance().cancelAll(this);
		super.onPause();
	}

	@Override
	public void onBillingInitialized()
	{
		// The load may finish after the fragment has left its activity; in that case there is
		// nothing to show or hide.
		if (getActivity() != null) {
			((SpinLoaderIface) getActivity()).hide();
			// A missing or empty offer list counts as failure and closes the screen.
			if ( !populateOffer())
				showErrorAndClose();
		}
	}

	@Override
	public void onBillingFailed(VolleyError error)
	{
		if (error.networkResponse != null) {
			// The raw response body is logged as text in the platform's default charset, before
			// the exception itself.
			MiscUtils.logMessage(new String(error.networkResponse.data));
		}
		MiscUtils.logException(error);

		loadFailed = true;

		((SpinLoaderIface) getActivity()).hide();
		showErrorAndClose();
	}

	private void showErrorAndClose()
	{
		String errorText;
		errorText = Billing.getErrorMessage(getActivity());

		Crouton crouton = Crouton.makeText(getActivity(), errorText, de.keyboardsurfer.android.widget.crouton.Style.ALERT);
		crouton.show();

		// Popping the top back-stack entry closes this screen when it was added as that entry.
		getFragmentManager().popBackStack();
	}

	/**
	 * Uses only element 0: with three offers, only the first is shown and paid. Returns false for
	 * a null or empty array and leaves the views untouched.
	 */
	private boolean populateOffer()
	{
		boolean success = true;

		if (billing.getOfferItems() != null && billing.getOfferItems().length > 0) {
		   offer = billing.getOfferItems()[0];
		   methods = billing.getPaymentMethods();

		   subscriptionHeader.setText(getString(R.string.subscriptions_sale_header, offer.getInitialPeriod().getSubscrServicePeriodStandard().prettyPrint()));

		   priceText.setText(Formatter.formatCurrency(offer.getPriceInitial()));
		   // Non-monthly offers keep whatever currency text the layout set.
		   if (offer.isMonthlySubscription())
			   currencyText.setText(R.string.common_currency_euro_monthly);
		}
		else
			success = false;

		return success;
	}

	public void startSubscription()
	{
		// Clicks made before billing loads, or after it failed, find offer null and do nothing.
		if (offer != null) {
			// Tagged with this fragment so onPause cancels it.
			BillingMethodsRequest request = new BillingMethodsRequest(getActivity(), billing.getBillingUrl(), offer.getCuid());
			request.setTag(this);
			request.doRequest();

			CreditPaymentMethodDialogFragment paymentMethodDialog = new CreditPaymentMethodDialogFragment();

			Bundle args = new Bundle();
			args.putSerializable("methods", methods);
			paymentMethodDialog.setArguments(args);
			paymentMethodDialog.setTargetFragment(this, 0);
			// Shown through the child fragment manager with this fragment as target, so the choice
			// comes back in onMethodSelected.
			paymentMethodDialog.show(getChildFragmentManager(), CreditPaymentMethodDialogFragment.class.getName());
		}
	}

	@Override
	public void onMethodSelected(PaymentOption.Method method)
	{
		Bundle args = new Bundle();

		args.putSerializable("offer_item", offer);
		args.putString("billing_url", billing.getBillingUrl());
		args.putString("upsell_hook_id", billing.getUpsellHookId());

		// Only CREDIT_CARD adds extra data, the card types and the public key from billing.
		switch (method) {
		case CREDIT_CARD:
			args.putSerializable("credit_cart_types", billing.getPaymentCcTypes());
			args.putString("public_key", billing.getAdyenCsePublicKey());
			break;

		case PAYPAL:
			break;
		}

		if ( method == PaymentOption.Method.PAYPAL){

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
			((WebActivity)getActivity()).openAreaWithArguments(method.getAppArea(), args);
	}
}
