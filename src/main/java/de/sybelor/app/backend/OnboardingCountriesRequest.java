/*
 * Requests the onboarding country list for one locale as an uncached GET, wiring both the success
 * and error listeners through the default handlers. The locale is read only when getRequest runs,
 * so setLocale must be called before doRequest.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;

import java.util.HashMap;
import java.util.Map;

public class OnboardingCountriesRequest extends PlainBackendRequest {

    public String getLocale() {
        return locale;
    }

    private String locale;

    public OnboardingCountriesRequest(Context context, SuccessListener successListener, ErrorListener errorListener) {
        super(context);
        this.context = context;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    @Override
    protected Request getRequest() {
        //Arrange parameters
        Map<String, String> parameterMap = new HashMap<String, String>();
        // The map holds the single locale key; if setLocale was never called, its value is null.
        parameterMap.put("locale", getLocale());

        //Arrange success and error listeners
        DefaultSuccessHandler wrapperListener = new DefaultSuccessHandler(context, successListener);
        DefaultErrorHandler errorWrapperListener = new DefaultErrorHandler(context, errorListener);

        // The URL comes from getResourceUrlWithDefaults instead of the base class getUrl, so
        // getUrlRessource is never consulted for this request.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, SybelorApplication.getResourceUrlWithDefaults(R.string.url_onboarding_countries, parameterMap), wrapperListener, errorWrapperListener);
        stringRequest.setShouldCache(false);
        return stringRequest;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
