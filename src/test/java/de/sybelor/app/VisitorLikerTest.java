/*
 * Robolectric tests of the visitors & likers tabs and the shopping cart against the local backend.
 * Other members' actions are sent straight to the server as their own HTTP requests; the test
 * member then checks the outcome in the app. tab opens the area on one tab and digs the tab
 * fragment out of the tab container's child fragment manager. tapUntil and the chat test keep
 * tapping inside a waitFor, because the first taps may only load data before a dialog or screen
 * opens.
 */
package de.sybelor.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.sybelor.app.data.Visitor;
import de.sybelor.app.fragments.*;
import de.sybelor.app.fragments.dialogs.*;
import de.sybelor.app.payment.micropayment.VisitorUpsellhookDialogFragment;
import de.sybelor.stub.backend.BackendServer;

import java.util.stream.IntStream;

import static de.sybelor.app.Screens.*;
import static de.sybelor.app.TestBackend.waitFor;
import static org.junit.Assert.*;

/** Visitors and likers (jobs 43–46) and the shopping cart (47). */
@RunWith(RobolectricTestRunner.class)
public class VisitorLikerTest {

    /** Opens the visitors & likers area on the tab of this type and returns the tab. */
    static <T extends Fragment> T tab(WebActivity web, Class<T> type) throws Exception {
        // The tab is named by its fragment class name under the "open_tab" argument.
        Bundle args = new Bundle();
        args.putString("open_tab", type.getName());
        web.openAreaWithArguments(AppArea.VISITOR_LIKER, args);
        // Running the pending transactions at once makes the tab fragments findable without idling
        // the looper first.
        web.getSupportFragmentManager().executePendingTransactions();
        return fragment(fragment(web.getSupportFragmentManager(), VisitorLikerTabFragment.class).getChildFragmentManager(), type);
    }

    /** Taps the panel's picture until the dialog shows (the first taps may only load price and balance). */
    static <T extends Fragment> T tapUntil(View root, String nickname, FragmentManager fm, Class<T> type) throws Exception {
        View picture = inItem(root, nickname, R.id.userpanel_profile_picture);
        // "performClick() && false" is always false, so only the dialog's appearance ends the
        // wait. Because || short-circuits, each poll taps once more only while the dialog is still
        // missing.
        waitFor(() -> fm.findFragmentByTag(type.getName()) != null || picture.performClick() && false);
        return fragment(fm, type);
    }

    @Test
    public void visitorsShowAndOpenTheProfile() throws Exception {
        BackendServer server = TestBackend.start();
        String her = add(server, "vera43", "f");
        add(server, "tom43", "m");
        // Another member fetching this member's profile is what records the visit.
        as("tom43", "GET", "secure/profile?profileUserUuid=" + her);
        WebActivity web = logIn("vera43");
        inItem(tab(web, VisitorFragment.class).getView(), "tom43", R.id.userpanel_profile_picture).performClick();
        fragment(web.getSupportFragmentManager(), PublicProfileFragment.class);
        // The visitors list on the server is polled because the app sends the read mark
        // asynchronously after the profile opens.
        waitFor(() -> as("vera43", "GET", "secure/visitors").contains("\"read\":true"));
    }

    @Test
    public void likersShowTheLikedPicturesOrDatingIdea() throws Exception {
        BackendServer server = TestBackend.start();
        // This account is not created by add here, so the server must already hold it; it logs in
        // with its own password below.
        String lena = server.getUuid("lena@example.org");
        add(server, "liam44", "m");
        add(server, "noah44", "m");
        // The regex takes the first picture url out of the profile JSON; (?s) lets .* cross line
        // breaks. When nothing matches, replaceAll returns the whole body unchanged.
        String picture = as("liam44", "GET", "secure/profile?profileUserUuid=" + lena)
                .replaceAll("(?s).*?\"usersPictures\":\\[\\{\"url\":\"([^\"]+)\".*", "$1");
        as("liam44", "POST", "secure/picture/like?pictureUrl=" + picture);
        as("noah44", "POST", "secure/datingidea/like?partnerUuid=" + lena);
        WebActivity web = TestBackend.logIn("lena@example.org", "lena1234");
        View likers = tab(web, LikerFragment.class).getView();
        inItem(likers, "liam44", R.id.userpanelButtonRight).performClick();
        DialogFragment dialog = fragment(web.getSupportFragmentManager(), LikedPicturesDialogFragment.class);
        GridView grid = Screens.find(dialog.getDialog().getWindow().getDecorView(), GridView.class, null);
        assertEquals(1, grid.getCount());
        // The grid lists the liked picture as its THUMBNAIL variant of the LARGE url that was
        // liked.
        assertEquals(picture.replace("LARGE", "THUMBNAIL"), grid.getAdapter().getItem(0));
        dialog.dismiss();
        inItem(likers, "noah44", R.id.userpanelButtonRight).performClick();
        // For a dating-idea like, the same button opens a DateLikeDialogFragment; the lookup
        // passes the liked-pictures dialog's class name together with the expected type.
        DialogFragment idea = fragment(web.getSupportFragmentManager(), LikedPicturesDialogFragment.class.getName(), DateLikeDialogFragment.class);
        assertEquals("noah44 likes your dating idea|Picknick am Wasser|OK|", texts(idea.getDialog().getWindow().getDecorView()));
    }

    /**
     * Without credits, tapping a locked visitor opens the upsell. After a grant of 20 credits, it
     * asks to unlock instead, and confirming costs 10 credits and unlocks the visitor.
     */
    @Test
    public void unlockAVisitorWithCreditsOrSeeTheUpsell() throws Exception {
        BackendServer server = TestBackend.start();
        String him = add(server, "max45", "m");
        add(server, "wanda45", "f");
        as("wanda45", "GET", "secure/profile?profileUserUuid=" + him);
        WebActivity web = logIn("max45");
        VisitorFragment visitors = tab(web, VisitorFragment.class);
        // The upsell is looked for in the visitor tab's child fragment manager, whereas the unlock
        // question below is looked for in the tab's own manager.
        DialogFragment upsell = tapUntil(visitors.getView(), "wanda45", visitors.getChildFragmentManager(), VisitorUpsellhookDialogFragment.class);
        View root = upsell.getDialog().getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.tap_unlock_visitors).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.upsell_premium_offer).getVisibility());
        upsell.dismiss();

        server.grantCredits(him, 20);
        // The balance is read after the grant, so the expected drop of 10 does not depend on
        // credits held before; from 0, 20 becomes 10.
        int balance = server.getBalance(him);
        // The tab is looked up again after the grant rather than reusing the earlier reference.
        visitors = tab(web, VisitorFragment.class);
        DialogFragment ask = tapUntil(visitors.getView(), "wanda45", visitors.getFragmentManager(), AutoUnlockDialogFragment.class);
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GridView grid = Screens.find(visitors.getView(), GridView.class, null);
        // Both the server's balance and the grid are polled: the grid must hold a Visitor that is
        // no longer unlockable.
        waitFor(() -> server.getBalance(him) == balance - 10 && IntStream.range(0, grid.getCount()).mapToObj(grid::getItemAtPosition)
                .anyMatch(v -> v instanceof Visitor && !((Visitor) v).getUserUnlockable()));
        inItem(visitors.getView(), "wanda45", R.id.userpanel_profile_picture).performClick();
        fragment(web.getSupportFragmentManager(), PublicProfileFragment.class);
    }

    @Test
    public void contactAVisitorThenChat() throws Exception {
        BackendServer server = TestBackend.start();
        String her = add(server, "vera46", "f");
        String him = add(server, "tom46", "m");
        as("tom46", "GET", "secure/profile?profileUserUuid=" + her);
        WebActivity web = logIn("vera46");
        View visitors = tab(web, VisitorFragment.class).getView();
        // The left button sends this member's contact request, which then shows in the other
        // member's cart on the server.
        inItem(visitors, "tom46", R.id.userpanelButtonLeft).performClick();
        waitFor(() -> as("tom46", "GET", "secure/shoppingcart").contains(her));
        View chat = inItem(visitors, "tom46", R.id.userpanelButtonLeft); // the answer turns it into the chat button
        // The same tap-until-present trick as in tapUntil, waiting for the chat screen.
        waitFor(() -> web.getSupportFragmentManager().findFragmentByTag(ConversationMessageFragment.class.getName()) != null || chat.performClick() && false);
        assertEquals(him, fragment(web.getSupportFragmentManager(), ConversationMessageFragment.class).getArguments().getString("userUuid"));
    }

    @Test
    public void theCartShowsTheContactsAndOpensTheChat() throws Exception {
        BackendServer server = TestBackend.start();
        add(server, "vera47", "f");
        String him = add(server, "tom47", "m");
        // The contact request is sent through the API, so the cart already holds the contact when
        // the app opens it.
        as("vera47", "POST", "secure/contact/request?partnerUuid=" + him);
        WebActivity web = logIn("vera47");
        web.openArea(AppArea.SHOPPINGCART);
        inItem(fragment(web.getSupportFragmentManager(), ShoppingcartFragment.class).getView(), "tom47", R.id.userpanelButtonLeft).performClick();
        assertEquals(him, fragment(web.getSupportFragmentManager(), ConversationMessageFragment.class).getArguments().getString("userUuid"));
    }
}
