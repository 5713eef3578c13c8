/*
 * Loads the offers, payment options and card types for one upsell hook and keeps them for later
 * getters. loadBillingData sends a first request for the billing base URL and its parameters, and
 * the response handler of that request sends a second request for the session. The session handler
 * filters the offers, computes savings, sorts them, stores the options, key and card types, and
 * only then calls onBillingInitialized. Every failure, whether HTTP, JSON or an unexpected use
 * case, goes through one shared error listener to onBillingFailed. The static helpers build the
 * generic error text and handle the user interface after a successful subscription.
 */
package de.sybelor.app.backend.billing;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.AppArea;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.WebActivity;
import de.sybelor.app.data.Duration;
import de.sybelor.app.data.OfferItem;
import de.sybelor.app.data.PaymentOption;
import de.sybelor.app.data.SessionResponse;
import de.sybelor.app.data.enums.Upsellhook;
import de.sybelor.app.data.enums.Usecase;
import de.sybelor.app.listener.SubscriptionListener;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.payment.subscriptions.PaymentCcType;
import de.sybelor.app.tools.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the offers, payment options and card types for one upsell hook. The data comes from two
 * chained requests started by loadBillingData. The getters return null or empty values until
 * initListener.onBillingInitialized has been called.
 */
public class Billing {

    /**
     * Set from the first response. It is also the base for the session URL, so it is non-null
     * before the session request starts.
     */
    private String billingUrl;
    /**
     * Filtered by filterOfferItems and then sorted, so it never holds a normal item whose duration
     * a special item already covers.
     */
    private OfferItem[] offerItems;
    private PaymentOption[] paymentOptions;
    private String upsellHookId;
    private BillingInitializedListener initListener;
    /**
     * Taken from the session config. It stays null until the session has been parsed.
     */
    private String adyenCsePublicKey;
    /**
     * Appended to by each successful session response. Codes that PaymentCcType.fromCode rejects
     * are skipped, so it may be shorter than the server's list.
     */
    private ArrayList<PaymentCcType> paymentCcTypes = new ArrayList<>();

    /**
     * Both flags only ever change from false to true, inside calculateSavings and
     * filterOfferItems.
     */
    private boolean hasSavings = false;
    private boolean hasSpecialOffer = false;

    public ArrayList<PaymentCcType> getPaymentCcTypes() {
        return paymentCcTypes;
    }

    public interface BillingInitializedListener {
        public void onBillingInitialized();

        public void onBillingFailed(VolleyError error);
    }

    /**
     * Stores the hook and listener only. No request is sent until loadBillingData is called.
     */
    public Billing(String upsellHookId, BillingInitializedListener initListener) {
        this.upsellHookId = upsellHookId;
        this.initListener = initListener;
    }

    public String getAdyenCsePublicKey() {
        return this.adyenCsePublicKey;
    }

    /**
     * Keeps only options that have both a method and a provider, in their original order. This
     * needs paymentOptions to be set, so it can only be called after onBillingInitialized; before that
     * Arrays.asList gets null.
     */
    public PaymentOption.Method[] getPaymentMethods() {
        // Collections2.filter returns a live filtered view, so methods.size() below counts only
        // the options that pass the predicate.
        Collection<PaymentOption> methods = Collections2.filter(Arrays.asList(paymentOptions), new Predicate<PaymentOption>() {
            @Override
            public boolean apply(PaymentOption paymentOption) {
                return paymentOption.getMethod() != null && paymentOption.getProvider() != null;
            }
        });
        // Maps each kept option to its method. The array is sized from the filtered view, so it
        // has no null slots.
        return Collections2.transform(methods, new Function<PaymentOption, PaymentOption.Method>(){@Override public PaymentOption.Method apply(PaymentOption option) {
            return option.getMethod(); }}).toArray(new PaymentOption.Method[methods.size()]);
    }

    public OfferItem[] getOfferItems() {
        return offerItems;
    }

    public boolean hasSavings() {
        return hasSavings;
    }

    public boolean hasSpecialOffer() {
        return hasSpecialOffer;
    }

    /**
     * Fetches the billing URL and its parameters first, then requests the session from that URL.
     * Errors from either step, and parse errors, all reach initListener.onBillingFailed.
     */
    public void loadBillingData() {

        // The upsell hook id is the only query parameter of the first request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("upsellHookId", upsellHookId);
        String url = SybelorApplication.getResourceUrlWithParams(R.string.url_secure_billing_url, params);

        // Shared by both requests and by the parse failures, so the caller sees a single failure
        // path through onBillingFailed.
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                initListener.onBillingFailed(volleyError);
            }
        };

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Expects a body shaped like
                    // {"r":{"billingUrl":...,"billingUrlParameters":...}}. A missing key throws
                    // JSONException, which the catch below turns into a failure.
                    JSONObject r = JSONObjectInstrumentation.init(response).getJSONObject("r");
                    Billing.this.billingUrl = r.getString("billingUrl");
                    String billingUrlParameters = r.getString("billingUrlParameters");
                    // The parts are joined without a separator. For example, base "a/" and
                    // parameters "?k=v" give "a/session?k=v", so the base must end in a way that
                    // lets "session" follow it.
                    String sessionUrl = Billing.this.billingUrl + "session" + billingUrlParameters;

                    Response.Listener<String> sessionResponselistener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                cLog.debug("Billing", response);
                                SessionResponse sessionResponse = JsonParser.getDefaultGson().fromJson(response, SessionResponse.class);
                                // Any use case other than PAYMENT is reported as a failure with
                                // the returned use case in the message, and no field is updated.
                                if (sessionResponse.getUsecase() != Usecase.PAYMENT)
                                {
                                    String msg = String.format("Billing server returned usecase %s instead of PAYMENT", sessionResponse.getUsecase());
                                    errorListener.onErrorResponse(new VolleyError(msg));
                                    return;
                                }

                                // Filtering runs first, so calculateSavings and the sort only see
                                // the items that will be shown.
                                Billing.this.offerItems = filterOfferItems(sessionResponse.getUser().getOfferItems());

                                // calculateSavings needs the full set to find the highest initial
                                // price, and it does not depend on order, so it may run before the
                                // sort.
                                calculateSavings();
                                // The sort uses the natural ordering of OfferItem, so the final
                                // order is decided there and not by the order filterOfferItems
                                // built.
                                Arrays.sort(Billing.this.offerItems);

                                Billing.this.paymentOptions = sessionResponse.getPaymentOptions();
                                Billing.this.adyenCsePublicKey = sessionResponse.getConfig().getAdyenCsePublicKey();

                                // The dynamic config holds the card types as one comma-separated
                                // string. Each part is mapped on its own, so one unknown code
                                // drops only that entry.
                                for (String paymentCcType : sessionResponse.getConfig().getDynamic().getPaymentCcTypes().split(",")) {
                                    try {
                                        Billing.this.paymentCcTypes.add(PaymentCcType.fromCode(paymentCcType));
                                    }
                                    catch (IllegalArgumentException e) {
                                        // ignore
                                    }
                                }

                                // Called last, after every field is assigned, so the listener can
                                // use all getters right away.
                                Billing.this.initListener.onBillingInitialized();
                            }
                            catch (JsonSyntaxException e) {
                                // Only Gson syntax errors are caught here and reported the same
                                // way as network errors.
                                errorListener.onErrorResponse(new VolleyError("Error parsing JSON", e));
                            }
                        };
                    };

                    StringRequest sessionRequest = new StringRequest(Request.Method.GET, sessionUrl, sessionResponselistener, errorListener);
                    // This tags the request with the inner listener object, while the first
                    // request is tagged with the Billing instance, so cancelling by the Billing
                    // tag does not match this request.
                    sessionRequest.setTag(this);
                    EasyWebClient.createBuilder(sessionRequest).execute();
                }
                catch (JSONException e) {
                    errorListener.onErrorResponse(new VolleyError("Error parsing JSON", e));
                }
            }
        }, errorListener);
        // Tagging with the Billing instance lets queued requests be matched to this object.
        jsonObjectRequest.setTag(Billing.this);
        EasyWebClient.createBuilder(jsonObjectRequest).execute();
    }

    /**
     * Uses the highest initial price as the reference. For example, with prices 30 and 20, a
     * monthly item at 20 gets (30 - 20) / 30 * 100 = 33.3, which is cut to 33 percent, and the
     * item at 30 gets 0.
     */
    private void calculateSavings() {

        float maxPrice = 0;

        for(OfferItem item : offerItems) {
            if(item.getPriceInitial() > maxPrice) {
                maxPrice = item.getPriceInitial();
            }
        }

        for (OfferItem item : offerItems) {
            if(item.isMonthlySubscription()) {
                // Only monthly subscriptions get a saving percent. The int cast truncates, so 33.9
                // becomes 33.
                item.setSavingPercent((int) ((maxPrice - item.getPriceInitial()) / maxPrice * 100));
            }
            // hasSavings is set from getSaving(), not from the percent set above, and any single
            // positive value turns it on.
            if(item.getSaving() > 0) {
                this.hasSavings = true;
            }
        }
    }

    /**
     * Filter the OfferItems according to the following rules:
     * <ul>
     * <li>Special offer items should be shown before normal offer items</li>
     * <li>If a special offer item has the same duration as a normal offer item, show only the special one</li>
     * </ul>
     */
    private OfferItem[] filterOfferItems(OfferItem[] offerItems) {
        // Duplicates are found through Duration equality in a HashSet. For example, specials of 12
        // months and normals of 1 and 12 months give [special 12, normal 1].
        List<OfferItem> result = new ArrayList<OfferItem>();

        // A null or empty input yields an empty array, so offerItems is never null after a
        // successful session.
        if(offerItems != null && offerItems.length > 0) {
            Set<Duration> initialPeriodLengths = new HashSet<Duration>();
            List<OfferItem> nonSpecialItems = new ArrayList<OfferItem>();

            // The first pass collects the special items, their durations and the normal items, so
            // the second pass can check against every special duration.
            for(OfferItem item : offerItems) {
                if(item.isSpecial()) {
                    initialPeriodLengths.add(item.getInitialPeriod().getSubscrServicePeriodStandard());
                    result.add(item);
                    this.hasSpecialOffer = true;
                } else {
                    nonSpecialItems.add(item);
                }
            }

            for(OfferItem item : nonSpecialItems) {
                Duration periodLength = item.getInitialPeriod().getSubscrServicePeriodStandard();
                if(!initialPeriodLengths.contains(periodLength)) {
                    result.add(item);
                }
            }
        }

        return result.toArray(new OfferItem[result.size()]);
    }

    public String getBillingUrl() {
        return billingUrl;
    }

    public String getUpsellHookId() {
        return upsellHookId;
    }

    /**
     * Returns the default error message for billing errors
     */
    public static String getErrorMessage(Context context) {
        // The three strings are joined with single spaces, in the order error, retry, help.
        return context.getString(R.string.GENERAL_ERROR) + " " +
                context.getString(R.string.GENERAL_PLEASE_RETRY) + " " +
                context.getString(R.string.payment_help);
    }


    /**
     * Shows a generic subscription success message. For a known upsell hook the back stack is popped
     * and the after-purchase listener is notified, otherwise the shop area is opened.
     */
    public static void showSubscriptionSuccess(WebActivity activity, String upsellHookId, int adjustEventToken) {
        // The hook is looked up by id. An unknown id returns null and leads to the shop area
        // instead of the back stack handling.
        Upsellhook upsellhook = Upsellhook.getUpsellHookById(upsellHookId);

        if(upsellhook != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            Class<? extends Fragment> backStateClass = upsellhook.getBackStateClass();
            if(backStateClass != null) {
                // Pops every entry above the one named after the class, and that entry too,
                // because of POP_BACK_STACK_INCLUSIVE.
                fragmentManager.popBackStackImmediate(backStateClass.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                activity.popBackStack();
            }

            Class<? extends Fragment> afterPurchaseListenerClass = upsellhook.getAfterPurchaseListenerClass();
            if(afterPurchaseListenerClass != null) {
                // The fragment is found by a tag equal to the class name. It is only notified if
                // it implements SubscriptionListener.
                Fragment fragment = fragmentManager.findFragmentByTag(afterPurchaseListenerClass.getName());
                if(fragment instanceof SubscriptionListener) {
                    ((SubscriptionListener) fragment).onSubscriptionUpdate();
                }
            }
        } else {
            activity.openArea(AppArea.SHOPORNOT);
        }

        // The toast and the revenue event below are shown and sent for both branches.
        Toast.makeText(activity, R.string.subscription_success, Toast.LENGTH_LONG).show();

        Adjust.trackRevenue(adjustEventToken, "37kyrv");
    }
}
