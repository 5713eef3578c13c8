/*
 * Walks through the app's start under Robolectric, from the splash screen on. It covers the
 * slideshow and its buttons, login by email and by Facebook, password reset, registration by form
 * and with Facebook data, the picture upload and welcome bonus pages, and the hidden build info.
 * Each test builds a SplashScreenActivity, acts on its views, and checks the screens that follow
 * and what the TestBackend server stored, read through the shared server field. await lets the
 * main looper's clock run between checks, so layouts, animations and network callbacks are
 * processed. The WorkerThreadFilter shadow, registered in Config, lets the postcode autocomplete's
 * lookup finish without blocking the looper.
 */
package de.sybelor.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.TokenCachingStrategy;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.sybelor.app.data.FacebookRegistration;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.fragments.PictureuploadFacebookFragment;
import de.sybelor.app.fragments.PictureuploadFragment;
import de.sybelor.app.fragments.RegistrationFragment;
import de.sybelor.app.fragments.SplashscreenFragment;
import de.sybelor.app.fragments.WelcomeScreenBonusFragment;
import de.sybelor.app.fragments.dialogs.EMailAlreadyRegisteredDialogFragment;
import de.sybelor.app.fragments.dialogs.PictureuploadPopup;
import de.sybelor.app.tools.DateUtils;
import de.sybelor.stub.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Arrays;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Start, login, password reset, registration and the onboarding pages, from the launcher on (jobs 1–8, 14; 81–83).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnboardingTest.WorkerThreadFilter.class)
public class OnboardingTest {
    /**
     * The TestBackend server, set before each test; tests use it to force answers and to read
     * accounts, picture keys and password resets.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @Test
    public void startShowsSlideshowAboveLoginRegisterFacebook() throws Exception {
        SplashScreenActivity a = splash();
        ViewPager pager = (ViewPager) a.findViewById(R.id.splashscreen_slidshow);
        // The slideshow must have three slides. The first caption is found through the slide whose
        // left edge matches the scroll position.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(a.getString(R.string.splashscreen_slide_1), caption(pager).getText().toString());
        // The jump to the last slide is done without smooth scrolling, and one await round lays it
        // out before its caption is located.
        pager.setCurrentItem(2, false);
        await(() -> true);
        TextView caption = caption(pager);
        assertEquals(a.getString(R.string.splashscreen_slide_3), caption.getText().toString());
        int[] captionAt = new int[2], buttonAt = new int[2];
        caption.getLocationInWindow(captionAt);
        a.findViewById(R.id.btn_facebook_login).getLocationInWindow(buttonAt);
        // The caption's bottom, its top y plus its height in window coordinates, must not pass the
        // Facebook button's top. For example, a caption at y 400 with height 60 passes only if the
        // button starts at y 460 or more.
        assertTrue("the caption is hidden by the buttons", captionAt[1] + caption.getHeight() <= buttonAt[1]);
        for (int id : new int[] {R.id.btn_facebook_login, R.id.btn_splashscreen_login, R.id.btn_splashscreen_register}) {
            assertTrue(a.findViewById(id).isShown());
        }
    }

    /** Job 2, and the Basic auth of the HTTP library (job 83). */
    @Test
    public void logInWithEmailAndPasswordRefusesWrongPassword() throws Exception {
        SplashScreenActivity a = splash();
        // The login layer opens over the splash screen, and Cancel must hide it again before the
        // real attempt.
        click(a, R.id.btn_splashscreen_login);
        assertTrue(a.findViewById(R.id.input_loginlayer_email).isShown());
        click(a, R.id.btn_loginlayer_cancel);
        await(() -> !a.findViewById(R.id.input_loginlayer_email).isShown());
        click(a, R.id.btn_splashscreen_login);
        type(a, R.id.input_loginlayer_email, "lena@example.org");
        type(a, R.id.regInputPassword, "lena1234");
        // A forced 500 on login leads to ErrorActivity and must not show the failed-login message.
        // The next try, with a wrong password, shows that message and leaves the app logged out.
        server.answerNextWith("login", 500);
        click(a, R.id.btn_loginlayer_login);
        TestBackend.started(ErrorActivity.class);
        assertFalse(Screens.shows(a, a.getString(R.string.error_login_failed)));
        type(a, R.id.regInputPassword, "wrong");
        click(a, R.id.btn_loginlayer_login);
        await(() -> Screens.shows(a, a.getString(R.string.error_login_failed)));
        assertFalse(SybelorApplication.isLoggedIn());
        // A new splash screen must prefill the email from the earlier attempt, so only the
        // password is typed for the successful login.
        SplashScreenActivity again = splash();
        assertEquals("lena@example.org", text(again, R.id.input_loginlayer_email));
        click(again, R.id.btn_splashscreen_login);
        type(again, R.id.regInputPassword, "lena1234");
        click(again, R.id.btn_loginlayer_login);
        TestBackend.started(WebActivity.class);
        assertTrue(SybelorApplication.isLoggedIn());
    }

    /** Enters where the login button hands over the Facebook user, with the token in the active session. */
    @Test
    public void logInWithFacebook() throws Exception {
        SplashScreenActivity a = splash();
        // The active session loads a fixed token valid for one hour (3600000 ms) from now; save
        // and clear do nothing, so nothing is written back during the test.
        Session.setActiveSession(new Session.Builder(a).setApplicationId("1").setTokenCachingStrategy(new TokenCachingStrategy() {
            @Override
            public Bundle load() {
                Bundle b = new Bundle();
                TokenCachingStrategy.putToken(b, "fb-token");
                TokenCachingStrategy.putExpirationMilliseconds(b, System.currentTimeMillis() + 3600000);
                return b;
            }

            @Override
            public void save(Bundle bundle) {
            }

            @Override
            public void clear() {
            }
        }).build());
        GraphUser user = GraphObject.Factory.create(GraphUser.class);
        user.setId("fb-mia");
        user.setFirstName("Mia");
        user.setProperty("email", "mia@example.org");
        // The login button's user-info callback is called directly with a built GraphUser. The
        // first call meets a forced 500 and must reach ErrorActivity without opening registration;
        // the second logs the existing account in.
        LoginButton.UserInfoChangedCallback login = ((LoginButton) a.findViewById(R.id.btn_facebook_login)).getUserInfoChangedCallback();
        server.answerNextWith("login", 500);
        login.onUserInfoFetched(user);
        TestBackend.started(ErrorActivity.class);
        assertNull(fragment(a, RegistrationFragment.class.getName()));
        login.onUserInfoFetched(user);
        TestBackend.started(WebActivity.class);
        assertTrue(SybelorApplication.isLoggedIn());
        // The active session is static state, so it is reset to keep it out of later tests.
        Session.setActiveSession(null);
    }

    @Test
    public void resetLostPassword() throws Exception {
        SplashScreenActivity a = splash();
        click(a, R.id.btn_splashscreen_login);
        // There are two rounds. An unknown address must answer PASS_LOST_EMAIL_UNKNOWN and a known
        // one PASS_LOST_SENT, and the server must record the known one as a reset.
        String[] emails = {"nobody@example.org", "sophie@example.org"};
        int[] answers = {R.string.PASS_LOST_EMAIL_UNKNOWN, R.string.PASS_LOST_SENT};
        for (int i = 0; i < emails.length; i++) {
            click(a, R.id.tv_loginlayer_lostpassword);
            await(() -> true);
            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // OK with an empty field must leave the dialog open; once an address is entered, OK
            // sends it and the dialog closes when the answer toast appears.
            ok.performClick();
            assertTrue(dialog.isShowing());
            ((EditText) dialog.findViewById(2435234)).setText(emails[i]);
            ok.performClick();
            String answer = a.getString(answers[i]);
            await(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(dialog.isShowing());
        }
        assertTrue(server.getPasswordResets().contains("sophie@example.org"));
        assertFalse(SybelorApplication.isLoggedIn());
    }

    /** Job 5, and the HTTP library's form parameters sent as headers (job 81). */
    @Test
    public void registerWithForm() throws Exception {
        SplashScreenActivity a = splash();
        click(a, R.id.btn_splashscreen_register);
        await(() -> fragment(a, RegistrationFragment.class.getName()) != null);
        Spinner countries = (Spinner) a.findViewById(R.id.regCountrySpinner);
        await(() -> countries.getAdapter() != null);
        // Three countries are offered, with DE selected by default.
        assertEquals(3, countries.getAdapter().getCount());
        assertEquals("DE", countries.getSelectedItem().toString());
        TextView female = (TextView) a.findViewById(R.id.regRadioFemale), male = (TextView) a.findViewById(R.id.regRadioMale);
        for (TextView radio : new TextView[] {female, male}) {
            // Each gender radio needs room for its label: width minus left and right compound
            // padding must reach 0.6 of the text size per character. For example, six characters
            // at 20 px need 72 px.
            int room = radio.getWidth() - radio.getCompoundPaddingLeft() - radio.getCompoundPaddingRight();
            assertTrue("no room for the label beside the placeholder", room >= radio.getText().length() * radio.getTextSize() * 0.6f);
        }
        // Next on an empty form marks the male radio and the birthday with errors; choosing female
        // clears the radio's error.
        click(a, R.id.regButtonNext);
        TextView birthday = (TextView) a.findViewById(R.id.regInputBirthday);
        assertNotNull(male.getError());
        assertNotNull(birthday.getError());
        click(a, R.id.regRadioFemale);
        assertNull(male.getError());
        type(a, R.id.regInputNickname, "Nina");
        type(a, R.id.regInputEmail, "lena@example.org");
        type(a, R.id.regInputPassword, "nina1234");
        ((Spinner) a.findViewById(R.id.regHeightSpinner)).setSelection(48);
        click(a, R.id.regInputBirthday);
        await(() -> true);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so updateDate(1994, 4, 17) is 17 May 1994: it is shown
        // in the app's date format and stored as 1994-05-17.
        picker.updateDate(1994, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        assertEquals(DateUtils.getDateFormat().format(new GregorianCalendar(1994, 4, 17).getTime()), text(a, R.id.regInputBirthday));
        assertNull(birthday.getError());
        TextView postcode = (TextView) a.findViewById(R.id.regInputPostcode);
        // A valid postcode is entered first through postcode, so the lookup has reached the form;
        // then four digits, 2009, fail the format check on Next.
        postcode(a, "20095");
        type(a, R.id.regInputPostcode, "2009");
        click(a, R.id.regButtonNext);
        assertEquals(a.getString(R.string.error_postcode_not_valid), String.valueOf(postcode.getError()));
        // 99999 has the right form but no lookup result, so the field shows the unknown-postcode
        // error and Next still answers with the not-valid error.
        type(a, R.id.regInputPostcode, "99999");
        await(() -> a.getString(R.string.error_postcode_unknown).equals(String.valueOf(postcode.getError())));
        click(a, R.id.regButtonNext);
        assertEquals(a.getString(R.string.error_postcode_not_valid), String.valueOf(postcode.getError()));
        postcode(a, "20095");
        click(a, R.id.regButtonNext);
        // The email of an existing account brings up the already-registered dialog; a new address
        // then moves on to the picture page.
        await(() -> fragment(a, EMailAlreadyRegisteredDialogFragment.class.getName()) != null);
        type(a, R.id.regInputEmail, "nina@example.org");
        click(a, R.id.regButtonNext);
        await(() -> fragment(a, PictureuploadFragment.TAG) != null);
        // The account line lists nickname, gender, birthday, height and city, with 168 for height
        // position 48 and Hamburg for postcode 20095.
        assertEquals("Nina f 1994-05-17 168 Hamburg", server.getAccount("nina@example.org"));
    }

    @Test
    public void registerWithFacebookData() throws Exception {
        SplashScreenActivity a = splash();
        // The Facebook data goes straight to onFacebookLogin. The registration form must come up
        // with nickname and email filled in, so only the password and postcode are added.
        FacebookRegistration fb = new FacebookRegistration();
        fb.userId = "fb-tom";
        fb.firstName = "Tom";
        fb.email = "tom@example.org";
        fb.gender = Gender.MALE;
        // January is month 0, so this is 2 January 1990, stored as 1990-01-02.
        fb.birthday = new GregorianCalendar(1990, 0, 2).getTime();
        // The image lies on the test server. After registration the server must hold exactly one
        // picture key, the one the Facebook picture page reports.
        fb.profileImage = server.getBaseUrl() + "/img/nobody/LARGE.jpg";
        a.onFacebookLogin(fb, "fb-token");
        await(() -> fragment(a, RegistrationFragment.class.getName()) != null);
        assertEquals("Tom", text(a, R.id.regInputNickname));
        assertEquals("tom@example.org", text(a, R.id.regInputEmail));
        type(a, R.id.regInputPassword, "tom12345");
        await(() -> ((Spinner) a.findViewById(R.id.regCountrySpinner)).getAdapter() != null);
        postcode(a, "10115");
        click(a, R.id.regButtonNext);
        await(() -> fragment(a, PictureuploadFragment.TAG) instanceof PictureuploadFacebookFragment);
        await(() -> a.findViewById(R.id.pictureuploadButtonChange).isShown());
        String key = ((PictureuploadFragment) fragment(a, PictureuploadFragment.TAG)).getPictureKey();
        assertEquals(Arrays.asList(key), server.getPictureKeys(server.getUuid("tom@example.org")));
        // No height is chosen here and the account shows 170; Berlin goes with postcode 10115.
        assertEquals("Tom m 1990-01-02 170 Berlin", server.getAccount("tom@example.org"));
    }

    /** Job 7, and the HTTP library's multipart upload (job 82). */
    @Test
    public void uploadFirstPictureReplacesTheEarlierOne() throws Exception {
        // The test starts on the picture page for a fresh account; the first pick uploads one
        // picture, and the change button then picks another.
        SplashScreenActivity a = pictureUploadPage("paula@example.org");
        String uuid = server.getUuid("paula@example.org");
        PictureuploadFragment page = (PictureuploadFragment) fragment(a, PictureuploadFragment.TAG);
        Screens.pickPicture(a, R.id.pictureuploadButtonUpload);
        await(() -> page.getPictureKey() != null);
        assertEquals(Arrays.asList(page.getPictureKey()), server.getPictureKeys(uuid));
        assertTrue(a.findViewById(R.id.pictureuploadButtonChange).isShown());
        assertEquals(a.getString(R.string.pictureupload_change), text(a, R.id.pictureuploadButtonChange));
        String first = page.getPictureKey();
        Screens.pickPicture(a, R.id.pictureuploadButtonChange);
        // There are two waits: first for the page to report a new key, then for the server's list
        // to hold only that key. Together they show the earlier picture was replaced, not added.
        await(() -> !first.equals(page.getPictureKey()));
        await(() -> server.getPictureKeys(uuid).equals(Arrays.asList(page.getPictureKey())));
    }

    @Test
    public void welcomeBonusScreenLeadsIntoTheApp() throws Exception {
        SplashScreenActivity a = pictureUploadPage("rita@example.org");
        // Next without a picture opens PictureuploadPopup. After dismissing it and picking a
        // picture, Next leads to the welcome bonus page, which must show 50 credits.
        click(a, R.id.pictureuploadButtonNext);
        await(() -> fragment(a, PictureuploadPopup.TAG) != null);
        ((android.support.v4.app.DialogFragment) fragment(a, PictureuploadPopup.TAG)).dismiss();
        Screens.pickPicture(a, R.id.pictureuploadImageCanvas);
        click(a, R.id.pictureuploadButtonNext);
        await(() -> fragment(a, WelcomeScreenBonusFragment.class.getName()) != null);
        assertEquals(a.getString(R.string.welcome_bonus_text, 50), text(a, R.id.welcome_bonus_text));
        click(a, R.id.welcome_bonus_button);
        TestBackend.started(WebActivity.class);
        assertTrue(a.isFinishing());
        assertEquals(-1, new SecuritySharedPreferences(a).getInt("is_registered"));
    }

    @Test
    public void buildInfoAfterFiveTapsWithoutBackendSwitch() throws Exception {
        SplashScreenActivity a = splash();
        TextView label = (TextView) a.findViewById(R.id.easter_build_info);
        // The backend is captured first so the end can show that the taps never switched it.
        Backend backend = SybelorApplication.getBackend();
        // The label must stay empty before each of the first five touches. The fifth fills it with
        // version, build and time text ending in LIVE, and five more touches empty it again.
        for (int i = 0; i < 5; i++) {
            assertEquals("", label.getText().toString());
            label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        assertTrue(label.getText().toString(), label.getText().toString().matches("V1\\.0\\(199\\) - .+ - \\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d - LIVE"));
        for (int i = 0; i < 5; i++) {
            label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        assertEquals("", label.getText().toString());
        assertEquals(backend, SybelorApplication.getBackend());
        // No backend choice may be stored in the default preferences, and the splash fragment must
        // still be shown.
        assertNull(android.preference.PreferenceManager.getDefaultSharedPreferences(a).getString("last_backend", null));
        assertNotNull(fragment(a, SplashscreenFragment.class.getName()));
    }

    /** Logs a new member in, then starts the app again at the picture page of the onboarding. */
    private SplashScreenActivity pictureUploadPage(String email) throws Exception {
        // The new account is logged in once through onLogin. Setting the registration state to
        // PageTwo makes the next SplashScreenActivity open straight at the picture page.
        server.addUser(email, "secret12", "f", "Nina", "1995-03-01");
        splash().onLogin(email, "secret12");
        TestBackend.started(WebActivity.class);
        SybelorApplication.setRegistrationState(SybelorApplication.RegistrationState.PageTwo.getCode());
        SplashScreenActivity a = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(() -> fragment(a, PictureuploadFragment.TAG) != null);
        return a;
    }

    /**
     * Filters on a worker thread as the platform does; Robolectric's own Filter shadow filters on the calling
     * thread, where the postcode lookup's wait for its answer would block the main looper that delivers it.
     */
    @Implements(android.widget.Filter.class)
    public static class WorkerThreadFilter {
        /**
         * The Filter instance whose filter call this shadow intercepts.
         */
        @RealObject
        android.widget.Filter filter;

        @Implementation
        protected void filter(CharSequence constraint, android.widget.Filter.FilterListener listener) {
            // The reflector with @Direct runs Filter's own code instead of this shadow again, so
            // the filtering work does not run on the calling thread.
            reflector(Platform.class, filter).filter(constraint, listener);
        }

        @ForType(android.widget.Filter.class)
        interface Platform {
            @Direct
            void filter(CharSequence constraint, android.widget.Filter.FilterListener listener);
        }
    }

    private static SplashScreenActivity splash() throws Exception {
        SplashScreenActivity a = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Returns only once the splash fragment is added, so tests can find its views at once.
        await(() -> fragment(a, SplashscreenFragment.class.getName()) != null);
        return a;
    }

    /** Waits as TestBackend.waitFor does, letting the clock run a frame each round so that layouts happen. */
    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        TestBackend.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.call();
        });
    }

    private static Fragment fragment(FragmentActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The caption of the slide on screen. */
    private static TextView caption(ViewPager pager) {
        // A ViewPager keeps neighbouring slides as children, and the one on screen is the child
        // whose left edge equals the scroll offset. Null if none matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return (TextView) page.findViewById(R.id.slider_footer_text);
            }
        }
        return null;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper after the click runs the work the click posted, so the next check
        // sees its result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Types a postcode once the country's selection has set the form up, and waits until its lookup has reached the form. */
    private static void postcode(Activity a, String code) throws Exception {
        AutoCompleteTextView input = (AutoCompleteTextView) a.findViewById(R.id.regInputPostcode);
        // Typing waits until the threshold is 5, the length of a full postcode. Afterwards the
        // adapter must hold suggestions and the progress bar must be gone.
        await(() -> input.getThreshold() == 5);
        type(a, R.id.regInputPostcode, code);
        View progress = a.findViewById(R.id.regProgressBar);
        await(() -> input.getAdapter().getCount() > 0 && progress.getVisibility() == View.GONE);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
