/*
 * Wraps one Volley request for EasyWebClient. Callers add basic auth or file parts; execute then
 * copies extra headers into the request, logs it on first launch, queues it under the default tag
 * and registers the builder as the client's last request. Because the builder keeps the request
 * and its URL, EasyWebClient can call execute again to resend it. Header changes go straight into
 * the map the request's getHeaders returns, so they take effect only when that map is live and
 * mutable, as in this package's StringRequest.
 */
package de.ixvodex.dgri.http.builders;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.MultiPartRequest;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.tools.MiscUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestBuilderImpl {
    private Request request;
    private String requestUrl;
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> params = new HashMap<>();
    /**
     * Copied into the request's headers on every execute, after anything addBasicAuth put there,
     * so equal keys here win.
     */
    private Map<String, String> extraHeaders = new HashMap<>();
    private boolean busy = false;
    private EasyWebClient client;
    private Activity activity;
    private boolean withProgressBar=false;

    public RequestBuilderImpl(EasyWebClient client, Request request) {
        this.request = request;
        this.client = client;
    }

    /**
     * Example: user a and pass b give a:b, Base64 YTpi, header value Basic YTpi; NO_WRAP keeps the
     * value on one line. Needs a request whose getHeaders returns a mutable map.
     */
    public RequestBuilderImpl addBasicAuth(String user, String pass) {
        try {
            String base = user + ":" + pass;
            request.getHeaders().put("Authorization", "Basic " + Base64.encodeToString (base.getBytes (), Base64.NO_WRAP));
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        return this;
    }

    private void showProgressBar() {
        // Inserted at index 1 of the activity's content view, so that view needs at least one
        // child already; the tag bar lets the bar be found later.
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById (android.R.id.content );
        ProgressBar progessBar = new ProgressBar(activity, null, R.style.ProgressBarsam_pink);
        progessBar.setIndeterminate(true);
        progessBar.setVisibility(View.VISIBLE);
        progessBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        progessBar.setTag("bar");
        content.addView( progessBar, 1 );
    }

    public RequestBuilderImpl execute() {
        if(withProgressBar && activity!= null) {
            showProgressBar();
        }

        // Recorded before queueing because setLastRequestBuilder reads it through getUrl.
        requestUrl = request.getUrl();
        for (Map.Entry<String, String> entry: extraHeaders.entrySet()) {
            try {
                request.getHeaders().put(entry.getKey(), entry.getValue());
            } catch (AuthFailureError authFailureError) {
                MiscUtils.logException(authFailureError);
            }
        }

        if (SybelorApplication.firstLaunch)
            logRequest(request);
        client.addToDefaultQueue(request);
        // Every execute, a retry included, registers this builder again.
        client.setLastRequestBuilder(RequestBuilderImpl.this);
        return this;
    }

    void logRequest(final Request request) {
        cLog.debug("REQUEST -----> ", "Url: " + request.getUrl() + " ----- ");
        try {
            for (Map.Entry entry : (Set<Map.Entry>) request.getHeaders().entrySet()) {
                // credentials are not written to the log
                Object value = "Authorization".equalsIgnoreCase(String.valueOf(entry.getKey())) ? "***" : entry.getValue();
                cLog.debug("HEADER -----> ", "KEY: " + entry.getKey() + ",VALUE: " + value);
            }
            if (request.getBody() != null) {
                // The body bytes are decoded with the platform default charset only for this log
                // line.
                cLog.debug("BODY -----> ", new String(request.getBody()));
            }
        } catch (AuthFailureError authFailureError) {
            cLog.error("REQUEST -----> ", "authFailureError", authFailureError);
        }
        cLog.debug("----- ", "----- ------ ------ ------ ------ ------ ------ ------ ------");
    }

    public String getUrl() {
        return requestUrl;
    }

    public RequestBuilderImpl addFilePart(String key, String path) {
        File image = new File(path);
        // Returns null instead of this when the file does not exist, so a chained call needs a
        // null check; the request must be a MultiPartRequest or the cast throws
        // ClassCastException.
        if (image.exists()) {
            ((MultiPartRequest) request).addFilePart(key, image);
        } else {
            return null;
        }
        return this;
    }
}
