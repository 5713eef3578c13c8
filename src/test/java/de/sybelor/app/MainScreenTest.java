/*
 * Exercises WebActivity, the logged-in main screen, under Robolectric against the TestBackend
 * server. It covers logout and account deletion from settings, drawer navigation and badges, up
 * and back navigation, web pages and their JavaScript bridge, push switches, and the app's
 * reactions to special HTTP answers. Several tests force an answer with answerNextWith and then
 * trigger a request, mostly the drawer's counter load, to see which screen or dialog follows.
 * Fragments are looked up by class name as tag, and waits on isResumed keep assertions from
 * running before a transaction or reply has finished. Leaving the main screen is checked by
 * expecting SplashScreenActivity or ErrorActivity to start and the activity to be finishing.
 */
package de.sybelor.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import de.sybelor.app.fragments.ConversationOverviewFragment;
import de.sybelor.app.fragments.PublicProfileFragment;
import de.sybelor.app.fragments.RegistrationFragment;
import de.sybelor.app.fragments.ShopornotFragment;
import de.sybelor.app.fragments.WebFragment;
import de.sybelor.app.fragments.dialogs.CloseAppConfirmationDialogFragment;
import de.sybelor.app.fragments.dialogs.ForceUpateDialogFragment;
import de.sybelor.app.plugins.ActionBar;
import de.sybelor.app.plugins.GoogleAnalytics;
import de.sybelor.app.plugins.OriginFragmentPlugin;
import de.sybelor.app.fragments.SettingsFragment;
import de.sybelor.stub.backend.BackendServer;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (WebActivity): account, navigation, system screens and errors, settings (jobs 9–20, 77). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The fragment tagged with the class name, or null. */
    private static Fragment shown(WebActivity web, Class<?> type) {
        // Null when no fragment with that tag is added, so callers test for null before calling
        // isResumed.
        return web.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** The next drawer update is answered with the status. */
    private static void drawerAnswers(WebActivity web, int status) throws Exception {
        // The override is set before loadCounters, so that the counters request triggered right
        // after is the one answered with the status.
        TestBackend.start().answerNextWith("secure/drawer", status);
        web.getDrawer().loadCounters();
    }

    private static SettingsFragment openSettings(WebActivity web) throws Exception {
        web.openArea(AppArea.SETTINGS);
        // Waits until the settings fragment is resumed, not only added, so callers can look up and
        // click its preferences at once.
        TestBackend.waitFor(() -> shown(web, SettingsFragment.class) != null && shown(web, SettingsFragment.class).isResumed());
        return (SettingsFragment) shown(web, SettingsFragment.class);
    }

    @Test
    public void logOutFromSettings() throws Exception {
        WebActivity web = TestBackend.logIn("jonas@example.org", "jonas123");
        openSettings(web);
        shadowOf(web).clickMenuItem(R.id.menu_action_logout);
        TestBackend.started(SplashScreenActivity.class);
        // After the menu logout the splash screen must have been started, this activity must be
        // finishing and the login state must be cleared.
        assertTrue(web.isFinishing());
        assertFalse(SybelorApplication.isLoggedIn());
    }

    @Test
    public void deleteAccount() throws Exception {
        WebActivity web = TestBackend.logIn("felix@example.org", "felix123");
        SettingsFragment settings = openSettings(web);
        // The delete preference is clicked through the fragment's own listener with its key from
        // resources, and a confirmation dialog must show before anything is deleted.
        settings.onPreferenceClick(settings.findPreference(web.getString(R.string.pref_key_delete_account)));
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // texts ends every view text with a bar, so wrapping the question in bars matches it as
        // one whole text.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("|Do you really want to delete your account?|"));
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        TestBackend.started(SplashScreenActivity.class);
        assertFalse(SybelorApplication.isLoggedIn());
    }

    @Test
    public void sessionLossAndUnfinishedOnboardingReroute() throws Exception {
        WebActivity web = TestBackend.logIn("jonas@example.org", "jonas123");
        // Answered with 534, the drawer request sends the app to the splash screen, where the
        // registration page must appear with a filled country list.
        drawerAnswers(web, 534);
        // The activity is built from the intent the app sent to start the splash screen, so it
        // sees the same extras.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, TestBackend.started(SplashScreenActivity.class)).setup().get();
        TestBackend.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag(RegistrationFragment.class.getName()) != null
                && ((android.widget.Spinner) splash.findViewById(R.id.regCountrySpinner)).getCount() > 0);

        // Answered with 401, the request ends the session: the splash screen starts again and the
        // login state is cleared.
        drawerAnswers(web, 401);
        TestBackend.started(SplashScreenActivity.class);
        assertFalse(SybelorApplication.isLoggedIn());
    }

    /**
     * Builds the drawer row's view from the adapter at the area's position. The badge counts as
     * shown only when its parent is visible; otherwise the result is null, so waits can compare it
     * with a string such as "1".
     */
    static String badge(ListView list, AppArea area, int id) {
        TextView badge = (TextView) list.getAdapter().getView(Screens.drawerPosition(list, area), null, list).findViewById(id);
        return ((View) badge.getParent()).getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /** The drawer toggle or up arrow at the start of the toolbar. */
    private static void toolbarNavigation(WebActivity web) {
        // Clicks every ImageButton child of the toolbar, which covers the drawer toggle or the up
        // arrow, whichever is shown.
        Toolbar toolbar = (Toolbar) web.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    private static void click(AlertDialog dialog, int button) throws Exception {
        // The wait after the click gives the dialog's handler a round to run before the caller
        // checks its effect.
        dialog.getButton(button).performClick();
        TestBackend.waitFor(() -> true);
    }

    @Test
    public void drawerSwitchesAreasWithBadges() throws Exception {
        BackendServer server = TestBackend.start();
        String mia = server.getUuid("mia@example.org");
        WebActivity jonas = TestBackend.logIn("jonas@example.org", "jonas123");
        // Another account visits the profile and logs out, so the account logged in next must see
        // one visitor in its VISITOR_LIKER badge.
        jonas.openProfile(mia, null);
        TestBackend.waitFor(() -> shown(jonas, PublicProfileFragment.class) != null);
        jonas.logout(false);
        TestBackend.started(SplashScreenActivity.class);
        WebActivity web = TestBackend.logIn("mia@example.org", "mia12345");
        ListView list = (ListView) web.findViewById(R.id.listview_drawer);
        TestBackend.waitFor(() -> "1".equals(badge(list, AppArea.VISITOR_LIKER, R.id.draweritemCounterValue)));
        // Credits are granted only after the visitor badge has shown, and the FREECREDITS amount
        // is then awaited to match the server balance once the drawer is open.
        server.grantCredits(mia, 7);
        DrawerLayout layout = (DrawerLayout) web.findViewById(R.id.drawer_layout);
        toolbarNavigation(web);
        // The drawer opens with an animation, so the main looper advances 20 ms per round, for at
        // most 100 rounds or 2 seconds of clock, until the start drawer reports open.
        for (int i = 0; i < 100 && !layout.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        TestBackend.waitFor(() -> String.valueOf(server.getBalance(mia)).equals(badge(list, AppArea.FREECREDITS, R.id.drawerListitemCreditsAmount)));
        // The pending-contacts row must sit at a list position above 0.
        assertTrue(Screens.drawerPosition(list, AppArea.CONTACT_PENDING_BOX) > 0);

        int conversations = Screens.drawerPosition(list, AppArea.CONVERSATION_OVERVIEW);
        // Clicking the conversations row must open the overview and close the drawer.
        list.performItemClick(list.getAdapter().getView(conversations, null, list), conversations, conversations);
        TestBackend.waitFor(() -> shown(web, ConversationOverviewFragment.class) != null && !layout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void upAndBackThenCloseWithConfirmation() throws Exception {
        BackendServer server = TestBackend.start();
        WebActivity web = TestBackend.logIn("jonas@example.org", "jonas123");
        // Opening a profile gives the up arrow something to return from. After the click the
        // profile fragment is gone and ShopornotFragment is resumed again.
        web.openProfile(server.getUuid("lena@example.org"), null);
        TestBackend.waitFor(() -> shown(web, PublicProfileFragment.class) != null && shown(web, PublicProfileFragment.class).isResumed());
        toolbarNavigation(web);
        TestBackend.waitFor(() -> shown(web, PublicProfileFragment.class) == null && shown(web, ShopornotFragment.class).isResumed());

        // Back on the home screen asks for confirmation instead of leaving, and only the positive
        // button finishes the activity.
        web.onBackPressed();
        click(Screens.dialog(web, CloseAppConfirmationDialogFragment.class), DialogInterface.BUTTON_POSITIVE);
        assertTrue(web.isFinishing());
    }

    @Test
    public void legalPagesFromSettings() throws Exception {
        WebActivity web = TestBackend.logIn("lena@example.org", "lena1234");
        // Settings is opened again each round because the web page replaced it. The preference key
        // is also the page name, so TERMS must load the base URL plus /web/terms.
        for (String page : new String[] {"TERMS", "IMPRINT", "PRIVACY"}) {
            SettingsFragment settings = openSettings(web);
            settings.onPreferenceClick(settings.findPreference(page));
            TestBackend.waitFor(() -> shown(web, WebFragment.class) != null && shown(web, WebFragment.class).getView() != null);
            assertEquals(SybelorApplication.getBaseUrl() + "/web/" + page.toLowerCase(),
                    shadowOf((WebView) shown(web, WebFragment.class).getView()).getLastLoadedUrl());
        }
    }

    @Test
    public void webPageDrivesTheAppThroughTheBridge() throws Exception {
        WebActivity web = TestBackend.logIn("lena@example.org", "lena1234");
        SettingsFragment settings = openSettings(web);
        settings.onPreferenceClick(settings.findPreference("TERMS"));
        TestBackend.waitFor(() -> shown(web, WebFragment.class) != null && shown(web, WebFragment.class).getView() != null);
        ShadowWebView page = shadowOf((WebView) shown(web, WebFragment.class).getView());
        // The bridge objects are called on a separate thread, as a WebView calls JavaScript
        // interfaces off the main thread. join makes sure the calls have returned before the wait
        // checks their effect.
        Thread bridge = new Thread(() -> {
            ((ActionBar) page.getJavascriptInterface("ActionBar")).setTitle("Hello from the page");
            ((GoogleAnalytics) page.getJavascriptInterface("GoogleAnalytics")).trackEvent("terms-read");
        });
        bridge.start();
        bridge.join();
        TestBackend.waitFor(() -> "Hello from the page".equals(web.getSupportActionBar().getTitle()));
        // openFragment with SETTINGS must bring the settings fragment back, resumed.
        bridge = new Thread(() -> ((OriginFragmentPlugin) page.getJavascriptInterface("OriginFragmentPlugin")).openFragment("SETTINGS"));
        bridge.start();
        bridge.join();
        TestBackend.waitFor(() -> shown(web, SettingsFragment.class) != null && shown(web, SettingsFragment.class).isResumed());
        // open with the name ANY must lead to ShopornotFragment.
        bridge = new Thread(() -> ((OriginFragmentPlugin) page.getJavascriptInterface("OriginFragmentPlugin")).open("ANY"));
        bridge.start();
        bridge.join();
        TestBackend.waitFor(() -> shown(web, ShopornotFragment.class) != null);
    }

    @Test
    public void retryAfterNetworkError() throws Exception {
        BackendServer server = TestBackend.start();
        WebActivity web = TestBackend.logIn("lena@example.org", "lena1234");
        // The logout answer is overridden with 0. The app must then show the TIMEOUT_FRAGMENT
        // dialog, which cannot be cancelled and whose positive button restarts at the splash
        // screen.
        server.answerNextWith("logout", 0);
        web.logout(false);
        AlertDialog dialog = Screens.dialog(web.getSupportFragmentManager(), "TIMEOUT_FRAGMENT");
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        TestBackend.started(SplashScreenActivity.class);
        assertTrue(web.isFinishing());
    }

    @Test
    public void forcedUpdate() throws Exception {
        WebActivity web = TestBackend.logIn("lena@example.org", "lena1234");
        // Answered with 535, the drawer request must bring up a force-update dialog that cannot be
        // cancelled. Confirming it opens this package's store page and finishes the main screen.
        drawerAnswers(web, 535);
        AlertDialog dialog = Screens.dialog(web, ForceUpateDialogFragment.class);
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + web.getPackageName(), shadowOf(web).getNextStartedActivity().getDataString());
        assertTrue(web.isFinishing());
    }

    @Test
    public void errorPageForServerError() throws Exception {
        WebActivity web = TestBackend.logIn("lena@example.org", "lena1234");
        drawerAnswers(web, 503);
        // With 503 the app starts ErrorActivity, which must show the status and whose action
        // button returns to the splash screen.
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, TestBackend.started(ErrorActivity.class)).setup().get();
        TextView code = (TextView) error.findViewById(R.id.errorpageTextCode);
        assertEquals("503", code.getText().toString());
        error.findViewById(R.id.errorpageButtonAction).performClick();
        TestBackend.started(SplashScreenActivity.class);
    }

    @Test
    public void endOfLifeNotice() throws Exception {
        WebActivity web = TestBackend.logIn("lena@example.org", "lena1234");
        // With 538 the main screen finishes and ErrorActivity starts. The whole content is
        // compared at once: the notice and a store button, each followed by a bar.
        drawerAnswers(web, 538);
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, TestBackend.started(ErrorActivity.class)).setup().get();
        assertTrue(web.isFinishing());
        assertEquals("This app is no longer supported.|Open store|", Screens.texts(error.findViewById(android.R.id.content)));
        error.findViewById(R.id.errorpageButtonAction).performClick();
        assertEquals("market://details?id=" + web.getPackageName(), shadowOf(error).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushSwitchesComeFromAndGoToTheBackend() throws Exception {
        BackendServer server = TestBackend.start();
        String sophie = server.getUuid("sophie@example.org");
        WebActivity web = TestBackend.logIn("sophie@example.org", "sophie12");
        SettingsFragment settings = openSettings(web);
        ((SwitchPreference) settings.findPreference(SettingsFragment.SYSTEM_MESSAGE_PREFERENCE)).setChecked(false);
        web.openHomeArea();
        TestBackend.waitFor(() -> server.getPushSettings(sophie).equals(Arrays.asList(true, false)));

        // Clearing the local preferences and reopening settings shows where the switch state comes
        // from: it must turn off again without any local value.
        PreferenceManager.getDefaultSharedPreferences(web).edit().clear().commit();
        SwitchPreference system = (SwitchPreference) openSettings(web).findPreference(SettingsFragment.SYSTEM_MESSAGE_PREFERENCE);
        TestBackend.waitFor(() -> !system.isChecked());
    }
}
