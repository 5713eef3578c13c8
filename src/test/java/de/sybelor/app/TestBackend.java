package de.sybelor.app;

import android.os.Looper;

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
