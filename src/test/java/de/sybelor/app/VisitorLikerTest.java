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

import de.sybelor.app.fragments.ConversationMessageFragment;
import de.sybelor.app.fragments.LikerFragment;
import de.sybelor.app.fragments.PublicProfileFragment;
import de.sybelor.app.fragments.VisitorFragment;
import de.sybelor.app.fragments.VisitorLikerTabFragment;
import de.sybelor.app.fragments.dialogs.AutoUnlockDialogFragment;
import de.sybelor.app.fragments.dialogs.LikedPicturesDialogFragment;
import de.sybelor.app.payment.micropayment.VisitorUpsellhookDialogFragment;
import de.sybelor.stub.backend.BackendServer;

import static de.sybelor.app.Screens.await;
import static de.sybelor.app.Screens.fragment;
import static de.sybelor.app.Screens.inItem;
import static de.sybelor.app.Screens.texts;
import static de.sybelor.app.TestBackend.member;
import static de.sybelor.app.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Visitors and likers (jobs 43–46) and the shopping cart (47). */
@RunWith(RobolectricTestRunner.class)
public class VisitorLikerTest {

    /** A new member; its e-mail is name@example.org and its password name + "pw". */
    static String add(BackendServer server, String name, String gender) {
        return server.addUser(name + "@example.org", name + "pw", gender, name, "1990-05-05");
    }

    static WebActivity logIn(String name) throws Exception {
        return TestBackend.logIn(name + "@example.org", name + "pw");
    }

    /** Opens the visitors & likers area on the given tab and returns that tab's fragment. */
    static <T extends Fragment> T tab(WebActivity web, Class<T> type) throws Exception {
        Bundle args = new Bundle();
        args.putString("open_tab", type.getName());
        FragmentManager fm = web.getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag(VisitorLikerTabFragment.class.getName());
        web.openAreaWithArguments(AppArea.VISITOR_LIKER, args);
        Fragment tabs = await(() -> fm.findFragmentByTag(VisitorLikerTabFragment.class.getName()) != old ? fm.findFragmentByTag(VisitorLikerTabFragment.class.getName()) : null);
        return fragment(tabs.getChildFragmentManager(), type);
    }

    @Test
    public void visitorsShowAndOpenTheProfile() throws Exception {
        BackendServer server = TestBackend.start();
        String her = add(server, "vera43", "f");
        add(server, "tom43", "m");
        member("tom43@example.org", "tom43pw", "GET", "secure/profile?profileUserUuid=" + her);
        WebActivity web = logIn("vera43");
        VisitorFragment visitors = tab(web, VisitorFragment.class);
        inItem(visitors.getView(), "tom43", R.id.userpanel_profile_picture).performClick();
        fragment(web.getSupportFragmentManager(), PublicProfileFragment.class);
        waitFor(() -> member("vera43@example.org", "vera43pw", "GET", "secure/visitors").contains("\"read\":true"));
    }

    @Test
    public void likersShowTheLikedPicturesOrDatingIdea() throws Exception {
        BackendServer server = TestBackend.start();
        String lena = server.getUuid("lena@example.org");
        add(server, "liam44", "m");
        add(server, "noah44", "m");
        String profile = member("liam44@example.org", "liam44pw", "GET", "secure/profile?profileUserUuid=" + lena);
        String picture = profile.replaceAll("(?s).*?\"usersPictures\":\\[\\{\"url\":\"([^\"]+)\".*", "$1");
        member("liam44@example.org", "liam44pw", "POST", "secure/picture/like?pictureUrl=" + picture);
        member("noah44@example.org", "noah44pw", "POST", "secure/datingidea/like?partnerUuid=" + lena);
        WebActivity web = TestBackend.logIn("lena@example.org", "lena1234");
        LikerFragment likers = tab(web, LikerFragment.class);
        inItem(likers.getView(), "liam44", R.id.userpanelButtonRight).performClick();
        DialogFragment dialog = fragment(web.getSupportFragmentManager(), LikedPicturesDialogFragment.class);
        GridView grid = Screens.find(dialog.getDialog().getWindow().getDecorView(), GridView.class);
        assertEquals(1, grid.getCount());
        assertEquals(picture.replace("LARGE", "THUMBNAIL"), grid.getAdapter().getItem(0));
        dialog.dismiss();
        inItem(likers.getView(), "noah44", R.id.userpanelButtonRight).performClick();
        DialogFragment idea = await(() -> (DialogFragment) web.getSupportFragmentManager().findFragmentByTag(LikedPicturesDialogFragment.class.getName()) != dialog
                ? (DialogFragment) web.getSupportFragmentManager().findFragmentByTag(LikedPicturesDialogFragment.class.getName()) : null);
        assertEquals("noah44 likes your dating idea|Picknick am Wasser|OK|", texts(idea.getDialog().getWindow().getDecorView()));
    }

    /** Taps the panel's picture until the dialog of this type shows (the first taps may only load price and balance). */
    static <T extends Fragment> T tapUntil(View root, String nickname, FragmentManager fm, Class<T> type) throws Exception {
        View picture = inItem(root, nickname, R.id.userpanel_profile_picture);
        waitFor(() -> fm.findFragmentByTag(type.getName()) != null || picture.performClick() && false);
        return fragment(fm, type);
    }

    @Test
    public void unlockAVisitorWithCreditsOrSeeTheUpsell() throws Exception {
        BackendServer server = TestBackend.start();
        String him = add(server, "max45", "m");
        add(server, "wanda45", "f");
        member("wanda45@example.org", "wanda45pw", "GET", "secure/profile?profileUserUuid=" + him);
        WebActivity web = logIn("max45");
        VisitorFragment visitors = tab(web, VisitorFragment.class);
        VisitorUpsellhookDialogFragment upsell = tapUntil(visitors.getView(), "wanda45", visitors.getChildFragmentManager(), VisitorUpsellhookDialogFragment.class);
        View root = upsell.getDialog().getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.tap_unlock_visitors).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.upsell_premium_offer).getVisibility());
        upsell.dismiss();

        server.grantCredits(him, 20);
        int balance = server.getBalance(him);
        visitors = tab(web, VisitorFragment.class);
        AutoUnlockDialogFragment ask = tapUntil(visitors.getView(), "wanda45", visitors.getFragmentManager(), AutoUnlockDialogFragment.class);
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.getBalance(him) == balance - 10);
        inItem(visitors.getView(), "wanda45", R.id.userpanel_profile_picture).performClick();
        fragment(web.getSupportFragmentManager(), PublicProfileFragment.class);
    }

    @Test
    public void contactAVisitorThenChat() throws Exception {
        BackendServer server = TestBackend.start();
        String her = add(server, "vera46", "f");
        String him = add(server, "tom46", "m");
        member("tom46@example.org", "tom46pw", "GET", "secure/profile?profileUserUuid=" + her);
        WebActivity web = logIn("vera46");
        VisitorFragment visitors = tab(web, VisitorFragment.class);
        inItem(visitors.getView(), "tom46", R.id.userpanelButtonLeft).performClick();
        waitFor(() -> member("tom46@example.org", "tom46pw", "GET", "secure/shoppingcart").contains(her));
        inItem(visitors.getView(), "tom46", R.id.userpanelButtonLeft).performClick();
        assertEquals(him, fragment(web.getSupportFragmentManager(), ConversationMessageFragment.class).getArguments().getString("userUuid"));
    }

    @Test
    public void theCartShowsTheContactsAndOpensTheChat() throws Exception {
        BackendServer server = TestBackend.start();
        add(server, "vera47", "f");
        String him = add(server, "tom47", "m");
        member("vera47@example.org", "vera47pw", "POST", "secure/contact/request?partnerUuid=" + him);
        WebActivity web = logIn("vera47");
        web.openArea(AppArea.SHOPPINGCART);
        Fragment cart = fragment(web.getSupportFragmentManager(), de.sybelor.app.fragments.ShoppingcartFragment.class);
        inItem(cart.getView(), "tom47", R.id.userpanelButtonLeft).performClick();
        assertEquals(him, fragment(web.getSupportFragmentManager(), ConversationMessageFragment.class).getArguments().getString("userUuid"));
    }
}
