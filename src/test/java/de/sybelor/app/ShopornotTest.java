/*
 * Robolectric tests of the shop-or-not card screen and the contact box. Each test runs the app
 * against the local backend from TestBackend, creates members, and sometimes grants credits. It
 * then logs in and taps buttons, checking the card text, toasts, dialogs and the server's credit
 * balance. The helpers read the card from user_info_view and poll with TestBackend.waitFor, which
 * idles the main looper so server answers get delivered. A card is recognised by its text starting
 * with the nickname followed by " (".
 */
package de.sybelor.app;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.sybelor.app.fragments.ContactpendingFragment;
import de.sybelor.app.fragments.dialogs.BoostingDialogFragment;
import de.sybelor.stub.backend.BackendServer;

import static de.sybelor.app.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Shop-or-not and the contact box (jobs 21–25). */
@RunWith(RobolectricTestRunner.class)
public class ShopornotTest {

    /** Rejects the cards before the member's card; boosted members come first. */
    static void cardOf(WebActivity web, String nickname) throws Exception {
        // The loop inspects at most 11 cards, rejecting up to 10. When i reaches 10, the assertion
        // below fails with the shown card's text as its message, unless that card is the wanted
        // one.
        for (int i = 0; ; i++) {
            // After a reject, the next card arrives asynchronously, so the text is empty for a
            // while.
            TestBackend.waitFor(() -> card(web).length() > 0);
            String shown = card(web);
            // Matching "nickname (" rather than the bare nickname keeps a short nickname from
            // matching a longer one that shares its start, such as "Ann" against "Anna (".
            if (shown.startsWith(nickname + " (") || i == 10) {
                assertTrue(shown, shown.startsWith(nickname + " ("));
                return;
            }
            reject(web);
        }
    }

    /** Opens the contact box and waits for the member's card. */
    static void contactBox(WebActivity she, String nickname) throws Exception {
        she.openArea(AppArea.CONTACT_PENDING_BOX);
        // The card view id is the same on the shop-or-not screen, so the fragment check keeps a
        // card left from the previous screen from satisfying the wait.
        TestBackend.waitFor(() -> she.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ContactpendingFragment
                && card(she).startsWith(nickname + " ("));
    }

    /** Rejects the shown card and waits for the next. */
    static void reject(WebActivity web) throws Exception {
        // The shown text is captured only once a card is present, so the change awaited below is a
        // real change of card.
        TestBackend.waitFor(() -> card(web).length() > 0);
        String shown = card(web);
        tap(web.findViewById(R.id.shopornotButtonReject));
        // The wait relies on the next card's text differing from the rejected one; two identical
        // texts in a row would run into the 20 s limit.
        TestBackend.waitFor(() -> !card(web).equals(shown));
    }

    /**
     * Callers treat an empty text as "no card loaded yet".
     */
    static String card(WebActivity web) {
        return ((TextView) web.findViewById(R.id.user_info_view)).getText().toString();
    }

    /**
     * One member accepts the other's card, and the accepted member then finds that member pending
     * in her contact box and accepts in turn.
     */
    @Test
    public void acceptACardAndSheAnswersInHerContactBox() throws Exception {
        BackendServer server = TestBackend.start();
        String her = member(server, "f", "Hanna");
        WebActivity web = TestBackend.logIn(member(server, "m", "Paul"), "secret12");
        cardOf(web, "Hanna");
        // The info menu item brings up the hint screen; its text is waited for before the accept
        // button is tapped.
        select(web, R.id.menu_action_info_native);
        TestBackend.waitFor(() -> shows(web, "if you like this person"));
        tap(web.findViewById(R.id.shopornotButtonAccept));
        // Waiting until a different card is shown ensures the accept has reached the server before
        // the second member logs in.
        TestBackend.waitFor(() -> card(web).length() > 0 && !card(web).startsWith("Hanna ("));

        // A second login in the same test builds a fresh WebActivity with the other member's
        // session.
        WebActivity she = TestBackend.logIn(her, "secret12");
        contactBox(she, "Paul");
        View badge = android.support.v4.view.MenuItemCompat.getActionView(menuItem(she, R.id.menu_cpb_counter));
        // The badge counts the single pending request created by the accept above.
        assertEquals("1", ((TextView) badge.findViewById(R.id.menu_contactpending_counter)).getText().toString());
        badge.findViewById(R.id.menu_action_info_native).performClick();
        TestBackend.waitFor(() -> shows(she, she.getString(R.string.INFO_CONTACTPENDING)));
        tap(she.findViewById(R.id.shopornotButtonAccept));
        // Once the only pending card is accepted, the box shows the page whose title is this
        // string resource.
        TestBackend.waitFor(() -> shows(she, she.getString(R.string.fragment_contactpendingbox_doomspage_body_title)));
    }

    /**
     * Traces the undo costs with 5 credits. The first undo goes through the dialog and the balance
     * stays at 5. The next undo happens at once, without a dialog, and brings the balance to 0.
     * With no credits left, the dialog shows only the premium upsell.
     */
    @Test
    public void undoWithCreditsThenUpsellWithout() throws Exception {
        BackendServer server = TestBackend.start();
        member(server, "f", "Uta");
        String email = member(server, "m", "Ben");
        server.grantCredits(server.getUuid(email), 5);
        WebActivity web = TestBackend.logIn(email, "secret12");
        TestBackend.waitFor(() -> card(web).length() > 0);
        // The first card is remembered so the undo can be checked by its text coming back.
        String first = card(web);
        reject(web);
        web.findViewById(R.id.shopornotButtonUndo).performClick();
        TestBackend.waitFor(() -> undoDialog(web) != null);
        undoDialog(web).getDialog().findViewById(R.id.tap_undo_shop_or_not).performClick();
        TestBackend.waitFor(() -> card(web).equals(first));
        // The undo chosen in the dialog leaves all 5 credits in place.
        assertEquals(5, server.getBalance(server.getUuid(email)));

        // the restored card can't be undone again; the next one is undone at once (auto-undo), then no credits are left
        reject(web);
        web.findViewById(R.id.shopornotButtonUndo).performClick();
        // The toast is read right after the click with no wait, so this refusal is decided in the
        // app without a server round trip.
        assertEquals(web.getString(R.string.shopornot_undo_impossible_only_once), ShadowToast.getTextOfLatestToast());
        String second = card(web);
        reject(web);
        web.findViewById(R.id.shopornotButtonUndo).performClick();
        // No dialog is awaited here; the restored card shows directly.
        TestBackend.waitFor(() -> card(web).equals(second));
        // The automatic undo took the 5 remaining credits.
        assertEquals(0, server.getBalance(server.getUuid(email)));
        assertNull(undoDialog(web));
        // Two rejects are needed. The first removes the restored card, which cannot be undone
        // again; the second leaves an ordinary card to undo.
        reject(web);
        reject(web);
        web.findViewById(R.id.shopornotButtonUndo).performClick();
        TestBackend.waitFor(() -> undoDialog(web) != null);
        android.app.Dialog upsell = undoDialog(web).getDialog();
        // Without credits, the undo button inside the dialog is hidden and the premium offer takes
        // its place.
        assertEquals(View.GONE, upsell.findViewById(R.id.tap_undo_shop_or_not).getVisibility());
        assertTrue(upsell.findViewById(R.id.upsell_premium_offer).isShown());
    }

    @Test
    public void boostFromTheMenu() throws Exception {
        BackendServer server = TestBackend.start();
        String email = member(server, "m", "Tim");
        // With 30 credits granted and 5 left afterwards, the boost below costs 25.
        server.grantCredits(server.getUuid(email), 30);
        WebActivity web = TestBackend.logIn(email, "secret12");
        // The boosting menu item is only selected once it is visible, which happens after the card
        // screen has loaded.
        TestBackend.waitFor(() -> card(web).length() > 0 && menuItem(web, R.id.menu_action_info_boosting).isVisible());
        select(web, R.id.menu_action_info_boosting);
        TestBackend.waitFor(() -> web.findViewById(R.id.btn_boost_ok) != null);
        web.findViewById(R.id.btn_boost_ok).performClick();
        TestBackend.waitFor(() -> web.getString(R.string.toast_boosting_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, server.getBalance(server.getUuid(email)));
        TestBackend.waitFor(() -> card(web).length() > 0);
        select(web, R.id.menu_action_info_boosting);
        // Selecting the menu item again after a boost shows the running boost's end instead of the
        // offer.
        TestBackend.waitFor(() -> shows(web, "Your boost runs until"));
    }

    /**
     * Five rejected cards bring up the boosting dialog unprompted; confirming it books the boost,
     * taking 30 credits down to 5.
     */
    @Test
    public void boostOfferedAfterFiveRatings() throws Exception {
        BackendServer server = TestBackend.start();
        // Exactly five other members exist, so the five rejects below rate each of them once.
        for (int i = 0; i < 5; i++) {
            member(server, "f", "Eva" + i);
        }
        String email = member(server, "m", "Max");
        server.grantCredits(server.getUuid(email), 30);
        // the premium offer, which comes first, was shown today already
        TestBackend.member(email, "secret12", "POST", "secure/dialog/open?dialogId=18");
        // the rated members are counted in the card cache, which a phone of 128 MB keeps for 6 members
        shadowOf((android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryClass(128);
        // The memory class is set before login, so the card cache is sized for 128 MB from the
        // start.
        WebActivity web = TestBackend.logIn(email, "secret12");
        for (int i = 0; i < 5; i++) {
            reject(web);
        }
        // The boosting dialog is expected to be present right after the fifth reject's wait, with
        // no extra wait.
        positive(web.getSupportFragmentManager(), BoostingDialogFragment.class.getName());
        TestBackend.waitFor(() -> web.getString(R.string.toast_boosting_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, server.getBalance(server.getUuid(email)));
    }

    /**
     * findFragmentByTag gives null when no undo dialog is added, which the assertNull above relies
     * on.
     */
    static android.support.v4.app.DialogFragment undoDialog(WebActivity web) {
        return (android.support.v4.app.DialogFragment) web.getSupportFragmentManager()
                .findFragmentByTag(de.sybelor.app.fragments.dialogs.ShopornotUndoUpsellhookDialogFragment.class.getName());
    }
}
