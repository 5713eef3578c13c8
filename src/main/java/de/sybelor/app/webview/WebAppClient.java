/*
 * Handles WebView callbacks for a WebFragment. A connection failure brings up a single
 * ConnectionErrorFragment, and a finished page shows the web fragment again and hides that dialog.
 * The hasConnectionError flag links these steps: onReceivedError sets or clears it, onLoadResource
 * clears it, and onPageFinished restores the views only while it is false. An HTTP authentication
 * request logs the user out, and URLs containing receivePspMessage go to the PaypalFormFragment
 * instead of being loaded.
 */
package de.sybelor.app.webview;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.sybelor.app.WebActivity;
import de.sybelor.app.fragments.ConnectionErrorFragment;
import de.sybelor.app.fragments.WebFragment;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.payment.subscriptions.PaypalFormFragment;

import java.util.HashSet;
import java.util.Set;

public class WebAppClient extends WebViewClient {

    private static final String TAG = WebAppClient.class.getName();
    
    /**
     * Error codes counted as a lost connection; any other code goes to the default handling and
     * clears the error flag.
     */
    private static final Set<Integer> connectionErrorCodes;
    
    /**
     * Kept so onPageFinished can hide the dialog; it is assigned only while the fragment has an
     * activity.
     */
    private ConnectionErrorFragment errorFragment;
    private WebFragment webFragment;
    
    boolean hasConnectionError = false;
    
    static {
        connectionErrorCodes = new HashSet<Integer>();
        
        connectionErrorCodes.add(WebViewClient.ERROR_HOST_LOOKUP);
        connectionErrorCodes.add(WebViewClient.ERROR_CONNECT);
        connectionErrorCodes.add(WebViewClient.ERROR_TIMEOUT);
        connectionErrorCodes.add(WebViewClient.ERROR_UNKNOWN);
        connectionErrorCodes.add(WebViewClient.ERROR_IO);
    }

    public WebAppClient(WebFragment webFragment) {
        this.webFragment = webFragment;
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	if(connectionErrorCodes.contains(errorCode)){
			if (webFragment != null && webFragment.getActivity() != null) {
				FragmentManager manager = webFragment.getActivity().getSupportFragmentManager();

				// Looking the dialog up by its class-name tag means a repeated error reuses the
				// shown dialog instead of adding a second one.
				errorFragment = (ConnectionErrorFragment) manager.findFragmentByTag(ConnectionErrorFragment.class.getName());
				if (errorFragment == null) {
					errorFragment = new ConnectionErrorFragment();
					errorFragment.show(manager, ConnectionErrorFragment.class.getName());
				}
				
			}
			// Set even without an activity, so the next onPageFinished leaves the views alone.
			hasConnectionError = true;
		} else {
	        super.onReceivedError(view, errorCode, description, failingUrl);
	        hasConnectionError = false;
		}
    }
    
	/**
	 * Any HTTP auth challenge, whatever the host or realm, triggers onLogout on the hosting
	 * WebActivity.
	 */
	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		((WebActivity) webFragment.getActivity()).onLogout();
	}

    @Override
    public void onLoadResource(WebView view, String url) {
        // A resource load after an error counts as recovery, clearing the flag before the page
        // finishes.
        hasConnectionError = false;
        super.onLoadResource(view, url);
    }
    
    @Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Cookie lookup and logging errors are printed and swallowed, so they cannot interrupt the
		// page start.
		try {
			cLog.debug("onPageStarted", url);
			CookieManager cookieManager = CookieManager.getInstance();
			String cookies = cookieManager.getCookie(url);
			cLog.debug(TAG,"WEBVIEW_COOKIE: "+(cookies != null ? "present" : "none"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
    
    @Override
    public void onPageFinished(WebView view, String url) {
        // Flushes WebView cookies to persistent storage on each finished page, even after an
        // error.
        CookieSyncManager.getInstance().sync();
        
        if (!hasConnectionError) {
        	if (webFragment != null && !webFragment.isVisible() && webFragment.isAdded()) {
        		webFragment.getActivity().getSupportFragmentManager().beginTransaction().show(webFragment).commit();
			}
			
			if (errorFragment != null && errorFragment.isVisible() && webFragment != null) {
				webFragment.getActivity().getSupportFragmentManager().beginTransaction().hide(errorFragment).commit();
			}
        }
        
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        
        // The PSP return URL is not loaded: the back stack pop is queued, the PaypalFormFragment
        // found by its class-name tag receives the URL, and true keeps the WebView from loading
        // it.
        if (url.contains("receivePspMessage")) {
        	FragmentManager fragmentManager = webFragment.getFragmentManager();
        	fragmentManager.popBackStack();
        	PaypalFormFragment paypalFormFragment = (PaypalFormFragment) fragmentManager.findFragmentByTag(PaypalFormFragment.class.getName());
        	paypalFormFragment.handlePspReturn(url);
        	result = true;
        } else {
            cLog.info(TAG, "loading :" + url);
            // The default returns false, so the WebView loads the URL itself.
            result = super.shouldOverrideUrlLoading(view, url);        	
        }
        
        return result;
    }

}
