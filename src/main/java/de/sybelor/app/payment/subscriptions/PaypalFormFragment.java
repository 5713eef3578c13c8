/*
 * Handles the PayPal payment method, which has no form of its own. onCreateView only reads the
 * arguments and returns no view, and initForm adds no validators. When a PSP return URL reaches
 * handlePspReturn, its query parameters are copied into a map and sent to the billing backend. A
 * successful answer is parsed and passed to the parent's response handling, while errors are only
 * logged.
 */
package de.sybelor.app.payment.subscriptions;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import de.sybelor.app.backend.ErrorListener;
import de.sybelor.app.backend.ReceivePspMessageRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.data.PaymentData;
import de.sybelor.app.data.PaymentOption;
import de.sybelor.app.data.PaymentResponse;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.tools.JsonParser;

import java.util.HashMap;

public class PaypalFormFragment extends AbstractPaymentFormFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        readArguments();

        // Returning null gives the fragment no UI; only the argument reading is kept from view
        // creation.
        return null;
    }

    @Override
    PaymentOption.Method getPaymentMethod() {
        return PaymentOption.Method.PAYPAL;
    }

    @Override
    PaymentData getPaymentData() {
        // Only the method name and offer id are sent; no account details are collected here.
        return new PaymentData(getPaymentMethod().name(), offerItem.getCuid());
    }

    @Override
    protected void loadPaymentDetails() {


    }

    @Override
    protected void initForm() {

    }

    public void handlePspReturn(String url) {

        final HashMap<String, String> jsonParams = new HashMap<>();

        Uri uri = Uri.parse(url);

        // Each distinct key keeps one value, because getQueryParameter returns the first decoded
        // one; for example, ?token=a&token=b sends token=a.
        for (String paramKey : uri.getQueryParameterNames()) {

            jsonParams.put(paramKey, uri.getQueryParameter(paramKey));
        }
        ReceivePspMessageRequest request =
                new ReceivePspMessageRequest(getActivity(), new SuccessListener() {
                    @Override
                    public void onResponse(String jsonResponse) {

                        PaymentResponse paymentResponse =
                                JsonParser.getDefaultGson().fromJson(jsonResponse, PaymentResponse.class);
                        handlePaymentResponse(paymentResponse);
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {

                        // On failure nothing is shown to the user and handlePaymentResponse is not
                        // called.
                        cLog.error("Billing", "receivePspMessage error: ", error);
                    }
                }, billingUrl, jsonParams);

        request.doRequest();
    }
}
