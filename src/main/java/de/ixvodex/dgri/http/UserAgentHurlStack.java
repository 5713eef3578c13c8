/*
 * Volley HurlStack that sets a user-agent header on every connection it opens, reading
 * EasyWebClient's user agent lazily and caching it once non-empty, so it is read again while still
 * empty.
 */
package de.ixvodex.dgri.http;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UserAgentHurlStack extends HurlStack {
    protected String userAgent;

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection ht = super.createConnection(url);
        if (this.userAgent == null || this.userAgent.length() == 0) {
            this.userAgent = EasyWebClient.getUserAgent();
        }
        ht.setRequestProperty("user-agent", this.userAgent);
        return ht;
    }
}
