/*
 * Lists the server environments, each with a host, and picks the active one from
 * BuildConfig.BACKEND, or the first constant, DEVEL, when that is null.
 */
package de.sybelor.app;

public enum Backend {
    DEVEL("devel-mobile.app.example"),
    ALPHA("alpha-mobile.app.example"),
    BETA("beta-mobile.app.example"),
    LIVE("mobile.app.example");

    public String scheme = "https";

    public String apiPath = "/appapi/v6/BETTERDATE_DE/";

    public String host;

    Backend(String host) {
        this.host = host;
    }

    public static Backend getActive() {
        return BuildConfig.BACKEND != null ? BuildConfig.BACKEND : Backend.values()[0];
    }

    public String getBaseUrl() {
        return new StringBuilder()
                .append("https://")
                .append(equals(LIVE) ? "" : name() + "-")
                .append("m.app.example/").toString();
    }
}
