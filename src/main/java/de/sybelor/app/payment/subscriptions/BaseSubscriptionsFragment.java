/*
 * Base for subscription screens. It inflates the shared subscriptions layout, binds the package
 * list and savings view, and sets the premium title on resume. As the billing initialization
 * listener, it logs a billing failure and, while still attached to an activity, hides the spinner,
 * shows an alert and pops the back stack.
 */
package de.sybelor.app.payment.subscriptions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.billing.Billing;
import de.sybelor.app.fragments.MasterFragment;
import de.sybelor.app.payment.PricepackageItemAdapter;
import de.sybelor.app.tools.MiscUtils;

public abstract class BaseSubscriptionsFragment extends MasterFragment implements Billing.BillingInitializedListener {

    protected View rootView;

    protected ListView subscriptionsListView;
    protected PricepackageItemAdapter pricePackageAdapter;

    protected View savingExplanationView;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by the super call is discarded; this fragment's own layout replaces
        // it.
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_subscriptions, container, false);
        // Binding must follow inflation, because the lookups search rootView.
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The bound views are released here so they are not kept beyond the view's life; rootView
        // stays set.
        super.onDestroyView();
        // Null out member views
        subscriptionsListView = null;
        savingExplanationView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((WebActivity)getActivity()).getSupportActionBar().setTitle(Html.fromHtml(getResources().getString(R.string.FRAGMENT_WEBVIEW_PREMIUM_TITLE)));
    }

    @Override
    public void onBillingFailed(VolleyError errorString) {
        // Logs the server's response body when there is one, then the error itself.
        if (errorString.networkResponse !=null) {
            MiscUtils.logMessage(new String(errorString.networkResponse.data));
        }
        MiscUtils.logException(errorString);
        final WebActivity activity = (WebActivity) getActivity();
        // A detached fragment has no activity, so the UI steps are skipped and only logging
        // happens.
        if (activity!=null) {

            //So we hide the spinner
            activity.hide();

            String errorMsg = Billing.getErrorMessage(getActivity());
            //Show Crouton error info
            Crouton.makeText(getActivity(), errorMsg, Style.ALERT).show();

            // Leaves the screen once the error has been shown.
            getFragmentManager().popBackStack();
        }
    }

    /**
     * The given root must contain further_purchase_options; otherwise the lookup returns null and
     * setVisibility throws.
     */
    protected void hideFurtherPurchaseOptions(View rootView){
        View furtherOfferingView = rootView.findViewById(R.id.further_purchase_options);
        furtherOfferingView.setVisibility(View.GONE);
    }

}
