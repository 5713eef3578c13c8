/*
 * Holds one process-wide Volley client. init creates it, builds the user agent and prepares a
 * cookie manager, and getInstance hands it out or fails before init. The request queue, disk cache
 * and image loader are created lazily on first use, and building the queue also installs the
 * cookie manager as the JVM default cookie handler. Request builders queue through
 * addToDefaultQueue and register as the last request so retryLastRequest can resend them.
 * showProgress and hideProgress share the activity field to toggle the action bar spinner.
 */
package de.ixvodex.dgri.http;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.ImageLoader;

import de.ixvodex.dgri.http.builders.RequestBuilderImpl;
import de.ixvodex.dgri.http.cookie.WebkitCookieManagerProxy;
import de.ixvodex.dgri.http.tools.BitmapLruCache;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.tools.MiscUtils;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookiePolicy;

import javax.inject.Inject;

public class EasyWebClient {

    private static final String tag = EasyWebClient.class.getName();
    private static EasyWebClient instance;
    /**
     * Static so installCookieHandler can reach it without an instance; null until init runs.
     */
    private static WebkitCookieManagerProxy cookieManager;
    private RequestQueue requestQueue;

    /**
     * Stays empty until init succeeds and keeps its value if the package lookup fails;
     * UserAgentHurlStack reads it through getUserAgent.
     */
    private static String userAgent = "";

    /**
     * Builder that retryLastRequest re-runs; null until a builder executes or after
     * clearLastRequestBuilder.
     */
    private RequestBuilderImpl lastRequestBuilder = null;
    private ImageLoader imageLoader;
    private Context context;
    private Activity activity;
    /**
     * Set by member injection; createRequestQueue hands it to BasicNetwork, so it has to be set
     * before the queue is first built.
     */
    @Inject
    protected HttpStack httpStack;


    private EasyWebClient(SybelorApplication context) {
        this.context = context;
        context.inject(this);
    }

    /**
     * init Network calls
     */
    public static void init(SybelorApplication context) {
        // Each call replaces the instance, so the queue, image loader and last request of an
        // earlier one are no longer reachable through getInstance.
        instance = new EasyWebClient(context);
        cookieManager = new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL);

        try {
            String packageName = context.getPackageName();
            // For example, package name p with version code 12 gives p/12.
            userAgent =  packageName + "/" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch(PackageManager.NameNotFoundException e) {
            MiscUtils.logException(e);
        }
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * create Builder
     */
    public static RequestBuilderImpl createBuilder(Request request) {
        cLog.verbose(tag, "httpReqParam: " + request.toString());

        // Throws IllegalStateException if init has not run.
        return getInstance().newBuilder(request);
    }

    /**
     * get EasyWebClient Instance
     */
    public static EasyWebClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("EasyWebClient is not initialized. " +
                    "Call EasyWebClient.init() before using.");
        }
        return instance;
    }

    /**
     * get requestQueue
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built once on first call; later calls reuse the same started queue.
            requestQueue = createRequestQueue();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        cLog.info(EasyWebClient.tag, "addToRequestQueue : " + req.getUrl());

        // a 401 is passed on at once instead of being retried
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 1) {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Other status codes, and errors with no response such as timeouts, go through the
                // normal retry count and backoff.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    throw error;
                }
                super.retry(error);
            }
        });

        // A tag already on the request wins; otherwise a null or empty tag argument falls back to
        // the class name, so cancelAll with that name reaches these requests.
        if (req.getTag() == null) {
            req.setTag(TextUtils.isEmpty(tag) ? EasyWebClient.tag : tag);
        }
        getRequestQueue().add(req);
    }

    public <T> void addToDefaultQueue(Request<T> req) {
        addToRequestQueue(req, EasyWebClient.tag);
    }

    public void retryLastRequest() {
        cLog.info(EasyWebClient.tag, "lastRequest");
        // Does nothing when nothing was recorded; otherwise execute queues the same request object
        // again and records the builder again.
        if(lastRequestBuilder != null)
            lastRequestBuilder.execute();
    }

    public void cancelAll(Object tag) {
        // The queue is not created just to cancel; before it exists there is nothing to cancel.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // ImageLoader adds its requests straight to this queue, so they skip the retry policy
            // and tagging of addToRequestQueue.
            imageLoader = new ImageLoader(getRequestQueue(), new BitmapLruCache(2000000));
        }
        return imageLoader;
    }

    public RequestBuilderImpl newBuilder(Request request) {
        return new RequestBuilderImpl(this, request);
    }

    public void showProgress(Activity activity) {
        if(activity == null)
            return;

        // Kept so hideProgress finds the same bar later; hideProgress clears it only when the bar
        // is found.
        this.activity = activity;

        ProgressBar mActionBarProgressBar = (ProgressBar) activity.findViewById(R.id.actionbar_progressBar);
        if(mActionBarProgressBar != null) {
            mActionBarProgressBar.setIndeterminate(true);
            mActionBarProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if(activity == null)
            return;

        ProgressBar mActionBarProgressBar = (ProgressBar) activity.findViewById(R.id.actionbar_progressBar);
        if(mActionBarProgressBar != null) {
            mActionBarProgressBar.setVisibility(View.GONE);
            activity = null;
        }
    }

    public void setLastRequestBuilder(RequestBuilderImpl requestBuilder) {
        // the /config request is never kept as the last request
        String configUrl = SybelorApplication.getBackendUrlForResource(R.string.url_config);
        // getUrl is set inside the builder's execute, so this must be called only after execute
        // has run.
        if(!requestBuilder.getUrl().contains(configUrl)) {
            lastRequestBuilder = requestBuilder;
        }
    }

    public void clearLastRequestBuilder() {
        lastRequestBuilder = null;
    }

    /**
     * Create a RequestQueue for retrieving resources from the network
     */
    public RequestQueue createRequestQueue() {
        // 1024 * 1024 = 1,048,576 bytes; Volley's DiskBasedCache prunes entries once this is
        // exceeded.
        final int maxDiskCacheSize = 1024 * 1024; // 1MB cap
        File rootCache = new File(context.getCacheDir(), "volley");

        // The pool keeps up to 1024 bytes of reusable buffers for reading responses.
        BasicNetwork network = new BasicNetwork(httpStack, new ByteArrayPool(1024));
        RequestQueue queue = new RequestQueue(new DiskBasedCache(rootCache, maxDiskCacheSize), network);
        // start launches Volley's cache and network dispatcher threads at once.
        queue.start();
        // The cookie handler is installed when the queue is built, so cookies apply from the first
        // queued request on.
        installCookieHandler();

        return queue;
    }

    public static void installCookieHandler() {
        // Process-wide: affects every HttpURLConnection, so HurlStack requests share cookies with
        // WebViews through the proxy; sets null if init has not run.
        CookieHandler.setDefault(cookieManager);
    }
}
