package de.sybelor.app;

import android.content.Intent;
import android.os.Looper;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.sybelor.stub.backend.BackendServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend stand-in on 127.0.0.1 and points the app at it through Backend's public fields.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static BackendServer start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        Backend.getActive().scheme = "http";
        Backend.getActive().host = "127.0.0.1:" + server.getPort();
        return server;
    }

    /**
     * Logs in on the splash screen as a member would and returns the WebActivity that the splash
     * screen starts. Croutons queue up in one static manager, where one of an earlier test would hold back the next,
     * so none is left.
     */
    public static WebActivity logIn(String email, String password) throws Exception {
        start();
        Crouton.cancelAllCroutons();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> true);
        splash.onLogin(email, password);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started(WebActivity.class)).setup().get();
        waitFor(() -> true);
        return web;
    }

    /** Waits until the app starts an activity of this class and returns the intent. */
    public static Intent started(Class<?> activity) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(activity.getName()));
        return next[0];
    }

    /**
     * Another member's request to the stand-in's HTTP API, as that member's app would send it: logs in with e-mail and
     * password, then sends method and path (relative to the API root, with query) and returns the answer's body. Its own
     * HTTP client keeps the session apart from the app's cookies.
     */
    public static String member(String email, String password, String method, String path) throws Exception {
        String base = "http://127.0.0.1:" + start().getPort() + Backend.getActive().apiPath;
        HttpClient client = HttpClient.newHttpClient();
        String auth = Base64.getEncoder().encodeToString((email + ":" + password).getBytes(StandardCharsets.UTF_8));
        String cookie = client.send(HttpRequest.newBuilder(URI.create(base + "login")).header("Authorization", "Basic " + auth)
                .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.discarding()).headers()
                .firstValue("Set-Cookie").get().split(";")[0];
        return client.send(HttpRequest.newBuilder(URI.create(base + path)).header("Cookie", cookie)
                .method(method, HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Lets the main looper run (Volley delivers there) until the condition holds, for 20 s at most (longer than the app's own 10 s waits). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
