/*
 * Tests under Robolectric that a logged-in device stores a push registration id which the backend
 * also holds, and that pushes become notifications whose tap opens the screen they name. The
 * registration test must call installPlayServices before logging in, so that the Play services
 * library finds a correctly signed, current Play services when the app starts. The push helper
 * sends the broadcast as GCM delivers it, then drives the service the receiver started by hand.
 * Each test works against the stub backend that TestBackend starts and logs into.
 */
package de.sybelor.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.sybelor.app.fragments.ConversationMessageFragment;
import de.sybelor.app.gcm.GcmIntentService;
import de.sybelor.stub.backend.BackendServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications: the device's registration and a received push (jobs 78, 79). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Puts Play services and the Play Store on the host, signed with the certificate the library checks for. */
    private static void installPlayServices() throws Exception {
        // Reads the library's first known certificate by reflection, using the member names as
        // they stand, so that the installed packages pass the library's signature check.
        Field known = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
        known.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) known.get(null))[0]));
        // Both Play services and the Play Store get that signature and the library's own required
        // version code, so its availability check finds an installed, current version.
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // its advertising-id service, which the app's start may ask for at any time, is not there
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @Test
    public void deviceRegistersForPush() throws Exception {
        // This must come before login, because the app's start is what looks for Play services and
        // asks for a registration.
        installPlayServices();
        BackendServer server = TestBackend.start();
        WebActivity web = TestBackend.logIn("felix@example.org", "felix123");
        SharedPreferences prefs = web.getSharedPreferences("Sybelor", Context.MODE_PRIVATE);
        // Registration finishes asynchronously, so the test polls the preferences until the key
        // appears.
        TestBackend.waitFor(() -> prefs.contains("registration_id"));
        assertNotNull(prefs.getString("registration_id", null));
        // The stored id must equal the token the backend holds for the same member, which shows
        // that the app sent it.
        assertEquals(prefs.getString("registration_id", null), server.getPushToken(server.getUuid("felix@example.org")));
    }

    /** A push as the device gets it: through the receiver to the service it starts. */
    private static void push(Application app, String message) throws Exception {
        // The category is the app's package and the JSON payload rides in the "message" extra,
        // matching what the receiver expects.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("message", message), null);
        TestBackend.waitFor(() -> true);
        // Robolectric only records started services and does not run them, so the intent is taken
        // from the application's shadow and the service is created and given one start command.
        Robolectric.buildService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** A message's notification, tapped after another member's contact request and message came, opens its conversation. */
    @Test
    public void pushOpensTheConversation() throws Exception {
        BackendServer server = TestBackend.start();
        String jonas = server.getUuid("jonas@example.org");
        TestBackend.logIn("lena@example.org", "lena1234").finish();
        Application app = RuntimeEnvironment.getApplication();
        // The app's only process is marked cached, a background importance, so the pushes arrive
        // while the app counts as not in the foreground.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        // The test sends Jonas's message, then Felix's contact request, then Felix's message, and
        // later picks the first notification, so its tap must still lead to Jonas after two later
        // pushes.
        push(app, "{\"title\":\"Jonas\",\"message\":\"Hi Lena\",\"notificationType\":\"MESSAGE\",\"userId\":\"2\",\"userUuid\":\"" + jonas + "\"}");
        push(app, "{\"title\":\"Felix\",\"message\":\"Felix wants to meet you\",\"notificationType\":\"CONTACT_REQUEST\",\"userUuid\":\""
                + server.getUuid("felix@example.org") + "\"}");
        push(app, "{\"title\":\"Felix\",\"message\":\"Hi\",\"notificationType\":\"MESSAGE\",\"userId\":\"3\",\"userUuid\":\""
                + server.getUuid("felix@example.org") + "\"}");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // All three pushes, including the contact request, must each leave their own notification.
        TestBackend.waitFor(() -> shadowOf(notifications).size() == 3);
        Notification notification = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "Hi Lena".equals(shadowOf(n).getContentText())).findFirst().get();
        // When a pending intent holds several intents, the last one is the activity actually
        // started and the earlier ones form its back stack.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, tap[tap.length - 1]).setup().get();
        TestBackend.waitFor(() -> web.getSupportFragmentManager().findFragmentByTag(ConversationMessageFragment.class.getName()) != null);
        // The opened conversation's arguments must carry the userUuid from Jonas's push.
        assertEquals(jonas, web.getSupportFragmentManager().findFragmentByTag(ConversationMessageFragment.class.getName()).getArguments().getString("userUuid"));
    }

    /** A tapped push that names an area which reads the own profile opens it once the profile is loaded. */
    @Test
    public void pushOpensTheAreaItNames() throws Exception {
        TestBackend.logIn("lukas@example.org", "lukas123").finish();
        // No push is sent here: the tap intent is built directly, with STARTING_POINT naming the
        // area by its enum name.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("STARTING_POINT", AppArea.CREDIT_ACHIEVEMENTS.name());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, tap).setup().get();
        // The expected text is one that shows only in the credit achievements area.
        TestBackend.waitFor(() -> Screens.shows(web, "Fill in 50% of your profile"));
    }
}
