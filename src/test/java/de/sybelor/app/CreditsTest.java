/*
 * Drives the credits area of the app under Robolectric against the backend server that TestBackend
 * starts. Each test logs an account in, opens a screen through the Screens helpers, and acts on
 * views or dialogs. It then checks both what the screen shows and what the server recorded, such
 * as balances, events and achievement rows. Credits are changed directly on the server as well as
 * through the app, so expected balances are read back from the server rather than assumed. Every
 * check that depends on a network answer waits with TestBackend.waitFor instead of asserting at
 * once.
 */
package de.sybelor.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.fragments.dialogs.CreditForReviewConfirmationDialogFragment;
import de.sybelor.app.fragments.dialogs.CreditForReviewFragment;
import de.sybelor.app.fragments.dialogs.CustomerFeedbackDialogFragment;
import de.sybelor.app.payment.micropayment.AchievementsFragment;
import de.sybelor.app.payment.micropayment.FreecreditsFragment;
import de.sybelor.app.payment.micropayment.FreecreditsTabhostFragment;
import de.sybelor.app.payment.micropayment.RedeemCouponFragment;
import de.sybelor.stub.backend.BackendServer;

import static de.sybelor.app.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 61–65, 69, 70: the credits page, invitations, coupons, achievements and the rating for credits. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {
    /** A new woman who has rated five profiles in Shop-or-not, after which the stand-in asks for the app rating; returns her name. */
    static String newMemberWhoRatedProfiles() throws Exception {
        // The nanoTime suffix gives each call a new account name, so the five ratings below start
        // from an empty history and no two tests share the member.
        String her = "rita" + System.nanoTime();
        add(TestBackend.start(), her, "f");
        // Each round adds another new male account and rates it from her account, five ratings in
        // all; the query leaves rating and resultCount at zero.
        for (int i = 0; i < 5; i++) {
            String man = add(TestBackend.start(), "rated" + System.nanoTime(), "m");
            as(her, "GET", "secure/shopornot/rating?rating=0&resultCount=0&ratedUserUuid=" + man);
        }
        return her;
    }

    @Test
    public void creditsPageShowsTheBalance() throws Exception {
        BackendServer server = TestBackend.start();
        String uuid = server.getUuid("jonas@example.org");
        server.grantCredits(uuid, 7);
        WebActivity web = TestBackend.logIn("jonas@example.org", "jonas123");
        // Credits are granted on the server before login, so the app's cached count must catch up
        // first. Only once UserDataObject matches the server balance is the header compared with
        // that balance as a string.
        TestBackend.waitFor(() -> UserDataObject.getCreditCount() != null && UserDataObject.getCreditCount() == server.getBalance(uuid));
        open(web, AppArea.FREECREDITS);
        assertEquals(String.valueOf(server.getBalance(uuid)), text(shown(web, FreecreditsFragment.class).getView(), R.id.micropaymentHeaderAmount));
    }

    @Test
    public void inviteFriendsSharesTheInvitationLink() throws Exception {
        WebActivity web = TestBackend.logIn("mia@example.org", "mia12345");
        // A share target is installed so that the invitation chooser has an app to offer; the
        // wrapped share intent must then name that package.
        installShareApp(web, "org.example.mail");
        open(web, AppArea.FREECREDITS);
        shown(web, FreecreditsFragment.class).getView().findViewById(R.id.buttonInviteFriends).performClick();
        // A one-element array lets the lambda keep the started intent, since a lambda cannot
        // assign a local variable; the wait ends as soon as an activity start is recorded.
        Intent[] chooser = new Intent[1];
        TestBackend.waitFor(() -> (chooser[0] = shadowOf(web).getNextStartedActivity()) != null);
        // The started intent is a chooser, and the real share intent travels inside it as
        // EXTRA_INTENT. Its text must contain the invite path built from the server's base URL and
        // the account's uuid.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.mail", share.getPackage());
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(
                TestBackend.start().getBaseUrl() + "/invite/" + TestBackend.start().getUuid("mia@example.org")));
    }

    @Test
    public void couponIsRedeemedOnceAndWrongOrEmptyCodesAreRefused() throws Exception {
        BackendServer server = TestBackend.start();
        String uuid = server.getUuid("sophie@example.org");
        WebActivity web = TestBackend.logIn("sophie@example.org", "sophie12");
        open(web, AppArea.FREECREDITS);
        shown(web, FreecreditsFragment.class).getView().findViewById(R.id.buttonRedeemCoupon).performClick();
        View page = shown(web, RedeemCouponFragment.class).getView();
        // The 30 credits are granted after the coupon page is open and before the attempts, so
        // before already includes them and the coupon must add exactly 20 on top.
        server.grantCredits(uuid, 30);
        int before = server.getBalance(uuid);
        // Each row is a code, the expected dialog title and a part of the message. The first
        // WILLKOMMEN is accepted, the same code a second time is refused as invalid, and an
        // unknown code is refused the same way.
        String[][] tries = {{"WILLKOMMEN", "Coupon redeemed", "20 credits"}, {"WILLKOMMEN", "Coupon not redeemed", "invalid"},
                {"NOSUCHCODE", "Coupon not redeemed", "invalid"}};
        for (String[] attempt : tries) {
            // The latest dialog is captured before submitting, so the wait ends only when a new
            // alert dialog appears for this attempt, not on the one left by the previous try.
            Dialog last = ShadowAlertDialog.getLatestAlertDialog();
            type(page, R.id.inputCode, attempt[0]);
            page.findViewById(R.id.submitCode).performClick();
            TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != last);
            assertEquals(attempt[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(attempt[2]));
        }
        // With a balance of 30 before, for example, both server and header must show 50, because
        // only the first attempt added credits.
        assertEquals(before + 20, server.getBalance(uuid));
        assertEquals(String.valueOf(before + 20), text(page, R.id.micropaymentHeaderAmount));
        TestBackend.waitFor(() -> text(page, R.id.boostingBoxButton).equals("Boost for 30 credits"));
        assertEquals("Start a boost", text(page, R.id.boostingBoxTitle));
        // An empty code is refused on the form itself: the field gets an error, and unlike the
        // tries above no new dialog is awaited.
        type(page, R.id.inputCode, "");
        page.findViewById(R.id.submitCode).performClick();
        assertEquals("Please enter a code.", String.valueOf(((TextView) page.findViewById(R.id.inputCode)).getError()));
    }

    /** The achievements tab of the credits page, once its daily rows are there. */
    static View achievements(WebActivity web) throws Exception {
        // FREECREDITS_TABHOST is opened because the achievements list lives in a FragmentTabHost
        // tab, which is selected by the fragment's class name as tag.
        web.openArea(AppArea.FREECREDITS_TABHOST);
        FreecreditsTabhostFragment host = shown(web, FreecreditsTabhostFragment.class);
        ((FragmentTabHost) host.getView()).setCurrentTabByTag(AchievementsFragment.class.getName());
        // Two waits are needed. The first is for the tab fragment to be attached with the profile
        // achievement text in the host view; the second is for the daily row in the tab's own
        // view, which is returned for lookups.
        TestBackend.waitFor(() -> host.getChildFragmentManager().findFragmentByTag(AchievementsFragment.class.getName()) != null
                && texts(host.getView()).contains("Fill in 100% of your profile"));
        View tab = host.getChildFragmentManager().findFragmentByTag(AchievementsFragment.class.getName()).getView();
        TestBackend.waitFor(() -> texts(tab).contains("Visit 10 profiles"));
        return tab;
    }

    @Test
    public void achievementsListTheDailyAndProfileRewards() throws Exception {
        View tab = achievements(TestBackend.logIn("lukas@example.org", "lukas123"));
        // Each string is asserted separately with itself as the message, so a missing row names
        // itself in the failure.
        for (String row : new String[] {"+5", "Rate women in Shop or not", "Fill in 50% of your profile", "+10", "+25"}) {
            assertTrue(row, texts(tab).contains(row));
        }
    }

    @Test
    public void highRatingEarnsCreditsAndLeadsToTheStore() throws Exception {
        BackendServer server = TestBackend.start();
        // The helper creates the member so that the rating dialog appears right after login; her
        // email on the server is the generated name plus @example.org.
        String her = newMemberWhoRatedProfiles();
        WebActivity web = logIn(her);
        AlertDialog rate = dialog(web, CreditForReviewFragment.class);
        int before = server.getBalance(server.getUuid(her + "@example.org"));
        // The dialog advertises 20 credits and keeps its positive button disabled until a rating
        // is set.
        assertEquals("20", text(rate.getWindow().getDecorView(), R.id.credit_counter_text));
        assertFalse(rate.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4.5f);
        // A rating of 4.5 takes the high path. It leads to a confirmation dialog, then a 20-credit
        // grant on the server and a start of the store page for this package, read from the
        // application's shadow.
        rate.getButton(Dialog.BUTTON_POSITIVE).performClick();
        dialog(web, CreditForReviewConfirmationDialogFragment.class).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> server.getBalance(server.getUuid(her + "@example.org")) == before + 20);
        assertEquals("market://details?id=" + web.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void lowRatingAsksForFeedback() throws Exception {
        // A rating of 2 takes the low path: instead of confirmation and credits, the feedback
        // dialog opens.
        WebActivity web = logIn(newMemberWhoRatedProfiles());
        AlertDialog rate = dialog(web, CreditForReviewFragment.class);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(2f);
        rate.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AlertDialog feedback = dialog(web, CustomerFeedbackDialogFragment.class);
        type(feedback.getWindow().getDecorView(), R.id.feedback_edit, "Zu wenige Leute");
        // The counter counts down from 400: the 15 characters typed leave 385.
        assertEquals("385 characters left", text(feedback.getWindow().getDecorView(), R.id.charsLeftView));
        feedback.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Sending records an event that joins the star value and the feedback text; the test waits
        // for it in the server's events and then expects the dialog closed.
        TestBackend.waitFor(() -> TestBackend.start().getEvents().toString().contains("value=2 stars given: Zu wenige Leute"));
        assertFalse(feedback.isShowing());
    }

    @Test
    public void achievementShowsAfterTheDaysSecondPick() throws Exception {
        WebActivity web = TestBackend.logIn("lena@example.org", "lena1234");
        // Two accepts in Shop-or-not make the day's second pick, with one wait round after each
        // tap so the pick is processed before the next.
        for (int pick = 0; pick < 2; pick++) {
            tap(web.findViewById(R.id.shopornotButtonAccept));
            TestBackend.waitFor(() -> true);
        }
        // The crouton body from resources is the expected notice. Afterwards the achievements tab
        // must show the reached icon and +5 on the cart row, beside +10 on the contact-requests
        // row.
        String text = web.getString(R.string.achievement_crouton_body_ACHIEVEMENT_FEMALE__DAILY_SHOP_2);
        TestBackend.waitFor(() -> shows(web, text));
        View tab = achievements(web);
        assertEquals(View.VISIBLE, inItem(tab, "Add 2 men to your cart", R.id.listitemAchievementsIconReached).getVisibility());
        assertEquals("+5", ((TextView) inItem(tab, "Add 2 men to your cart", R.id.listitemAchievementsTextAmount)).getText().toString());
        assertEquals("+10", ((TextView) inItem(tab, "Answer all contact requests", R.id.listitemAchievementsTextAmount)).getText().toString());
    }
}
