/*
 * Presents WebView's cookie store as a java.net CookieManager, so HttpURLConnection traffic and
 * WebViews share cookies. put writes each Set-Cookie or Set-Cookie2 value into the WebView store
 * under the full request URL and syncs after each one. get returns that store's cookie string as a
 * single Cookie header, or an empty map. The parent store and policy are not consulted by these
 * two overrides.
 */
package de.ixvodex.dgri.http.cookie;

import android.webkit.CookieSyncManager;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebkitCookieManagerProxy extends CookieManager {

    private android.webkit.CookieManager webkitManager;

    public WebkitCookieManagerProxy() {
        this(null, null);
    }

    /**
     * CookieSyncManager.getInstance in put throws IllegalStateException unless
     * CookieSyncManager.createInstance ran earlier.
     */
    public WebkitCookieManagerProxy(CookieStore store, CookiePolicy cookiePolicy) {
        super(store, cookiePolicy);
        this.webkitManager = android.webkit.CookieManager.getInstance();
    }

    @Override
    public void put(URI url, Map<String, List<String>> cookieList) throws IOException {
        if (url== null || cookieList == null) {
            return;
        }
        String urlStr = url.toString();
        for (String host : cookieList.keySet()) {
            if (host != null && (host.equalsIgnoreCase("Set-Cookie2") || host.equalsIgnoreCase("Set-Cookie"))) {
                for(String cookie : cookieList.get(host)) {
                    webkitManager.setCookie(urlStr, cookie);
                    CookieSyncManager.getInstance().sync();
                }
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> stringListMap) throws IOException {
        if (uri == null || stringListMap == null ) {
            throw new IllegalArgumentException("Argument is null");
        }
        String url = uri.toString();
        Map<String, List<String>> cookieMap = new HashMap<>();
        String cookie = webkitManager.getCookie(url);
        if(cookie != null) {
            cookieMap.put("Cookie", Arrays.asList(cookie));
        }
        return cookieMap;
    }
}
