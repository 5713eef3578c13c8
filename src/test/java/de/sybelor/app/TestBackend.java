package de.sybelor.app;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.sybelor.stub.backend.BackendServer;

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
     * screen starts.
     */
    public static WebActivity logIn(String email, String password) throws Exception {
        start();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> true);
        splash.onLogin(email, password);
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(WebActivity.class.getName()));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started[0]).setup().get();
        waitFor(() -> true);
        return web;
    }

    /** Lets the main looper run (Volley delivers there) until the condition holds, for 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
