/*
 * Posts payment data as a JSON body to a caller-supplied base URL joined with a string resource,
 * and reports the outcome through the default success and error handlers.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.data.PaymentData;
import de.sybelor.app.tools.JsonBodyRequest;
import de.sybelor.app.tools.JsonParser;

public class PaymentRequest extends PlainBackendRequest {

    private String baseUrl;
    private int resourceId;
    private PaymentData paymentData;

    public PaymentRequest(Context context, SuccessListener successListener, ErrorListener errorListener, String baseUrl, int resourceId, PaymentData paymentData) {
        super(context);
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.baseUrl = baseUrl;
        this.resourceId = resourceId;
        this.paymentData = paymentData;
    }

    @Override
    protected Request getRequest() {
        String requestBody = JsonParser.getDefaultGson().toJson(paymentData);
        // The base URL and the resource text are concatenated as they are, so any separator
        // between them must already be part of one of the two.
        String url = baseUrl + context.getString(resourceId);

        // The true argument turns on the error handler's skip-master option, unlike the base class
        // default of false.
        return new JsonBodyRequest(Request.Method.POST, url, requestBody, new DefaultSuccessHandler(context, successListener), new DefaultErrorHandler(context, errorListener, true));
    }
}
