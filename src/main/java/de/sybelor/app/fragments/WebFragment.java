package de.sybelor.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.sybelor.app.WebActivity;
import de.sybelor.app.plugins.ActionBar;
import de.sybelor.app.plugins.GoogleAnalytics;
import de.sybelor.app.plugins.OriginFragmentPlugin;
import de.sybelor.app.webview.WebAppClient;

/**
 * Shows a web page of the backend; the page can drive the app through the JavaScript plugins. The
 * host must be a WebActivity.
 */
public class WebFragment extends Fragment {

    private WebView webView;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebActivity activity = (WebActivity) getActivity();
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebAppClient(this));
        webView.addJavascriptInterface(new ActionBar(activity), "ActionBar");
        webView.addJavascriptInterface(new GoogleAnalytics(activity), "GoogleAnalytics");
        webView.addJavascriptInterface(new OriginFragmentPlugin(activity), "OriginFragmentPlugin");
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /**
     * Before the view exists the URL is kept and loaded once it does.
     */
    public void loadUrl(String url) {
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void reload() {
        webView.reload();
    }
}
