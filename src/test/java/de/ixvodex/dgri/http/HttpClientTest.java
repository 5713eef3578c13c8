/*
 * Checks the HTTP layer end to end. Each test builds requests, sends them through EasyWebClient to
 * the BackendServer started in setUp, and polls with waitFor until a callback has written its
 * result into a one-element array. Besides plain round trips, the tests cover cancelling by tag,
 * the replay of a request after a lost session context, sharing the session cookie with the
 * WebView, the ImageLoader cache, the progress bar and encrypted preferences.
 */
package de.ixvodex.dgri.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import de.ixvodex.dgri.http.requests.StringRequest;
import de.ixvodex.dgri.http.security.LonglivingSharedPreferences;
import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.TestBackend;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.OnboardingCountriesRequest;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.stub.backend.BackendServer;

import static de.sybelor.app.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 80, 84–89: the HTTP library as the app uses it, against the backend stand-in. Its form parameters (job 81),
 * multipart upload (82) and Basic auth (83) are tested where the app sends them, in OnboardingTest.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A new server is started for each test; some tests read its state and base URL through
        // this field.
        server = TestBackend.start();
    }

    /** A StringRequest whose answer (or "error <status>") lands in answer[0]. */
    private static StringRequest request(int method, String url, String[] answer) {
        // A one-element array is used because the lambdas can only capture effectively final
        // variables. An error with an HTTP response records "error" and its status; any other
        // error records the error itself.
        return new StringRequest(method, url, r -> answer[0] = r,
                e -> answer[0] = "error " + (e.networkResponse == null ? e : e.networkResponse.statusCode));
    }

    private static String send(StringRequest request, String[] answer) throws Exception {
        EasyWebClient.createBuilder(request).execute();
        // Polls until the callback fills the slot, so the slot must be null before each send.
        // Tests that reuse an array reset it first.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void job80_requestGoesThroughSharedQueueAndBack() throws Exception {
        String[] answer = new String[1];
        StringRequest config = request(Request.Method.GET, SybelorApplication.getBackendUrlForResource(R.string.url_config), answer);
        // The answer also serves as the failure message, so a failing run shows what the server
        // returned.
        assertTrue(send(config, answer), answer[0].contains("trackenUrls"));
        // The request never sets its tag or timeout here, so the tag and the 10000 ms timeout
        // checked below come from the client.
        assertEquals(EasyWebClient.class.getName(), config.getTag());
        assertEquals(10000, config.getRetryPolicy().getCurrentTimeout());
    }

    @Test
    public void job84_cancelAllDropsOnlyTheScreensRequests() throws Exception {
        Object screen = new Object();
        String[] dropped = new String[1], kept = new String[1];
        OnboardingCountriesRequest mine = new OnboardingCountriesRequest(RuntimeEnvironment.getApplication(), r -> dropped[0] = r, null);
        mine.setTag(screen);
        mine.doRequest();
        OnboardingCountriesRequest other = new OnboardingCountriesRequest(RuntimeEnvironment.getApplication(), r -> kept[0] = r, null);
        other.setTag(new Object());
        other.doRequest();
        // Only requests tagged with this object are cancelled; the other request's answer must
        // still arrive.
        EasyWebClient.getInstance().cancelAll(screen);
        waitFor(() -> kept[0] != null);
        // Waits past the kept answer, giving a late delivery of the cancelled request time to land
        // before the check.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(dropped[0]);
    }

    @Test
    public void job85_lostSessionContextReplaysLastRequest() throws Exception {
        String[] answer = new String[1];
        StringRequest reset = request(Request.Method.POST, SybelorApplication.getPlatformUrl(R.string.url_password_reset), answer);
        reset.addParam("email", "mia@example.org");
        send(reset, answer);
        // The number of resets the server has recorded shows later whether the reset was sent
        // again.
        int resets = server.getPasswordResets().size();
        String[] config = new String[1];
        // A GET is sent after the reset. The count below rises by one and the reset's slot is
        // filled again, so the reset is replayed even though this GET came later.
        send(request(Request.Method.GET, SybelorApplication.getBackendUrlForResource(R.string.url_config), config), config);
        answer[0] = null;
        // Passing this error body to the listener starts the replay without a real session loss.
        new MasterListener().onResponse("{\"errors\":[\"user.context.not.available\"]}");
        waitFor(() -> answer[0] != null);
        assertEquals(resets + 1, server.getPasswordResets().size());
    }

    @Test
    public void job86_sessionCookieIsSharedWithWebView() throws Exception {
        TestBackend.logIn("lena@example.org", "lena1234");
        String page = SybelorApplication.getBaseUrl() + "/web/agb";
        // The login must have put the session cookie into the WebView's cookie store for the web
        // pages' URL.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(page).contains("JSESSIONID="));
        String balance = SybelorApplication.getBackendUrlForResource(R.string.url_secure_credits_balance);
        String[] answer = new String[1];
        assertTrue(send(request(Request.Method.GET, balance, answer), answer).contains("\"balance\""));
        SybelorApplication.clearUserData();
        answer[0] = null;
        // After the user data is cleared, the same URL answers 401, so the client no longer sends
        // the session.
        assertEquals("error 401", send(request(Request.Method.GET, balance, answer), answer));
    }

    @Test
    public void job87_imageLoaderLoadsAndCaches() throws Exception {
        String url = server.getBaseUrl() + "/img/nobody/THUMBNAIL.jpg";
        ImageLoader loader = EasyWebClient.getInstance().getImageLoader();
        Bitmap[] loaded = new Bitmap[1];
        ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                loaded[0] = response.getBitmap();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        loader.get(url, listener);
        // ImageLoader hands answers on in batches 100 ms later (looper time)
        waitFor(() -> {
            // Each poll advances the main looper by 100 ms so that the batched answer is handed
            // on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return loaded[0] != null;
        });
        assertEquals(120, loaded[0].getWidth());
        assertTrue(loader.isCached(url, 0, 0));
        Bitmap first = loaded[0];
        loaded[0] = null;
        // There is no waiting here: a cached image must be delivered inside get itself, as the
        // very same Bitmap object.
        EasyWebClient.getInstance().getImageLoader().get(url, listener);
        assertSame(first, loaded[0]);
    }

    @Test
    public void job88_progressIndicatorShownUntilAnswer() throws Exception {
        WebActivity web = TestBackend.logIn("sophie@example.org", "sophie12");
        View bar = web.findViewById(R.id.actionbar_progressBar);
        web.showProgress();
        assertEquals(View.VISIBLE, bar.getVisibility());
        web.onProfileSaved();
        // The bar may be hidden after onProfileSaved returns, hence the poll.
        waitFor(() -> bar.getVisibility() == View.GONE);
    }

    @Test
    public void job89_preferencesStoredEncrypted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SybelorApplication.setLoggedIn(true);
        String raw = context.getSharedPreferences("sam_app_data", Context.MODE_PRIVATE).getString("auth_logged_in", null);
        assertNotNull(raw);
        // The raw stored value must not contain the plain text true, yet both readers below decode
        // it back to true.
        assertFalse(raw.contains("true"));
        assertTrue(SybelorApplication.isLoggedIn());
        assertTrue(new SecuritySharedPreferences(context).getBoolean("auth_logged_in"));

        LonglivingSharedPreferences longLiving = new LonglivingSharedPreferences(context);
        longLiving.putScopedInt("lena", "searchCounter", 3);
        assertEquals(3, longLiving.getScopedInt("lena", "searchCounter", 0));
        // Values are kept per scope, so another scope reads the default.
        assertEquals(0, longLiving.getScopedInt("mia", "searchCounter", 0));
        // Because the default is "3", this also fails when no entry exists under scope, underscore
        // and key. It therefore checks both how the key is built and that the value is not stored
        // in plain text.
        assertFalse(context.getSharedPreferences("sam_long_live", Context.MODE_PRIVATE).getString("lena_searchCounter", "3").equals("3"));
    }
}
