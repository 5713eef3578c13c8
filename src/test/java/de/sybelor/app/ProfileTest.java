/*
 * Robolectric tests for a member's own profile and for other members' public profiles. Each test
 * starts the backend, creates members, and logs them in with the password secret12. The
 * own-profile tests edit and save the profile and upload, promote and delete pictures. The
 * public-profile tests cover likes, contact requests, the chat, unlocking pictures for credits,
 * sharing, reporting and blocking. The static helpers read the list in the current profile tab,
 * switch tabs, and wait for a newly shown public profile. The two nested shadows replace
 * Robolectric's TabHost shadows, so the real tab switching backs tab.
 */
package de.sybelor.app;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.fragments.ConversationMessageFragment;
import de.sybelor.app.fragments.OwnProfileFragment;
import de.sybelor.app.fragments.PublicProfileFragment;
import de.sybelor.app.fragments.ProfileErrorFragment;
import de.sybelor.app.fragments.dialogs.BlockUserDialog;
import de.sybelor.app.fragments.dialogs.PictureuploadSuccessDialog;
import de.sybelor.app.fragments.dialogs.ReportUserDialog;
import de.sybelor.app.payment.micropayment.PicturesUpsellhookDialogFragment;
import de.sybelor.stub.backend.BackendServer;

import static de.sybelor.app.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Own and other members' profiles (jobs 26–42). Robolectric's own TabHost shadow keeps a tab list apart from the view's;
 * the shadows here let the real TabHost run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ProfileTest.RealTabHost.class, ProfileTest.RealTabSpec.class})
public class ProfileTest {
    // Has no methods of its own, so calls on TabHost reach the real implementation. Extending
    // ShadowViewGroup keeps the view-group behaviour of the shadow.
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    // Has no body, so TabSpec runs its real code as well.
    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // The user profile must be loaded before the area is opened, and the fragment is returned for
    // tests that need its child fragment manager.
    static OwnProfileFragment ownProfile(WebActivity web) throws Exception {
        TestBackend.waitFor(() -> web.getUserProfile() != null);
        web.openArea(AppArea.OWN_PROFILE);
        return fragment(web.getSupportFragmentManager(), OwnProfileFragment.class);
    }

    /** Whether a row of the shown profile tab holds this text. */
    static boolean listed(WebActivity web, String text) {
        // Each row is built from the adapter with no view to reuse, so rows that are scrolled off
        // screen are checked too. If the shown tab has no list, the loop does not run and the
        // result is false.
        ListView list = (ListView) web.findViewById(R.id.realtabcontent).findViewById(android.R.id.list);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.profileTextviewBody)).getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The body text of a row of the shown profile tab. */
    static String body(WebActivity web, int row) {
        // Unlike listed, this does not check that a list exists, so the row index must exist in
        // the shown tab.
        ListView list = (ListView) web.findViewById(R.id.realtabcontent).findViewById(android.R.id.list);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.profileTextviewBody)).getText().toString();
    }

    static void tab(WebActivity web, int index) throws Exception {
        ((FragmentTabHost) web.findViewById(R.id.profileTabhost)).setCurrentTab(index);
        TestBackend.waitFor(() -> true);
    }

    @Test
    public void ownProfileEditAndSave() throws Exception {
        BackendServer server = TestBackend.start();
        String email = member(server, "m", "Olaf");
        WebActivity web = TestBackend.logIn(email, "secret12");
        ownProfile(web);
        // The picture pager holds one page before anything is uploaded.
        TestBackend.waitFor(() -> ((ViewPager) web.findViewById(R.id.profilePagerPictures)).getAdapter().getCount() == 1);
        assertEquals("Olaf", ((TextView) web.findViewById(R.id.actionbarTextNickname)).getText().toString());
        assertTrue(web.findViewById(R.id.profileIconPictureupload).isShown());
        // a cancelled edit is thrown away
        edit(web);
        ((EditText) web.findViewById(R.id.profileEdittextProfession)).setText("Pilot");
        // After Cancel, the next edit shows the profession empty again, because the typed Pilot
        // was not kept.
        web.findViewById(R.id.profileeditButtonCancel).performClick();
        edit(web);
        assertEquals("", text(web.getWindow().getDecorView(), R.id.profileEdittextProfession));
        ((EditText) web.findViewById(R.id.profileEdittextProfession)).setText("Baker");
        tab(web, 1);
        ((EditText) web.findViewById(R.id.profileEdittextAboutme)).setText("I like bread");
        ((EditText) web.findViewById(R.id.profileEdittextDatingidea)).setText("Flea market on Sunday");
        tab(web, 2);
        ((EditText) web.findViewById(R.id.profileEdittextTop1movie)).setText("Heat");
        web.findViewById(R.id.profileeditButtonSave).performClick();
        // A saved movie slot shows as in review. The check on slot 2 confirms that an empty slot
        // shows no review mark.
        TestBackend.waitFor(() -> listed(web, "1. Heat (in review)"));
        // the filled slot is in review, a slot left empty is not
        assertFalse(listed(web, "2. (in review)"));
        tab(web, 1);
        // the saved dating idea shows as stored, in review
        TestBackend.waitFor(() -> listed(web, "Flea market on Sunday (in review)"));
        // Row 1 of the about tab must be empty, while the dating idea appears as its own row in
        // review.
        assertEquals("", body(web, 1));

        // only the chosen hair colour is written; the next edit starts from it, also when Edit is tapped again
        edit(web);
        tab(web, 0);
        ((Spinner) web.findViewById(R.id.profileSpinnerHaircolor)).setSelection(2);
        // a ticked ride shows under the same label it was ticked by
        find(web.findViewById(R.id.profilePropertiesMobility), CheckBox.class, "Motorbike").setChecked(true);
        // The profile object is kept, so the wait below can tell by identity when a reloaded
        // profile has replaced it.
        UserProfile saved = web.getUserProfile();
        web.findViewById(R.id.profileeditButtonSave).performClick();
        TestBackend.waitFor(() -> web.getUserProfile() != saved && listed(web, "Baker"));
        assertTrue(listed(web, "Motorbike"));
        edit(web);
        // Edit is tapped a second time, and the spinner must still be at position 2.
        select(web, R.id.menu_edit_profile);
        assertEquals(2, ((Spinner) web.findViewById(R.id.profileSpinnerHaircolor)).getSelectedItemPosition());

        // what the stand-in stored
        WebActivity again = TestBackend.logIn(email, "secret12");
        ownProfile(again);
        TestBackend.waitFor(() -> listed(again, "Baker"));
        // untouched choices stay empty
        assertEquals(Integer.valueOf(0), again.getUserProfile().getHeight());
        assertNull(again.getUserProfile().getEatingHabits());
        tab(again, 1);
        assertTrue(listed(again, "I like bread"));
        tab(again, 2);
        assertTrue(listed(again, "1. Heat"));
    }

    // Selects the edit menu item and waits until the edit form's save button exists.
    static void edit(WebActivity web) throws Exception {
        select(web, R.id.menu_edit_profile);
        TestBackend.waitFor(() -> web.findViewById(R.id.profileeditButtonSave) != null);
    }

    @Test
    public void uploadSetMainAndDeletePictures() throws Exception {
        BackendServer server = TestBackend.start();
        String email = member(server, "f", "Ida");
        WebActivity web = TestBackend.logIn(email, "secret12");
        OwnProfileFragment own = ownProfile(web);
        ViewPager pager = (ViewPager) web.findViewById(R.id.profilePagerPictures);
        TestBackend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);

        pickPicture(web, R.id.profileIconPictureupload);
        // Waits for the upload success dialog and then for the second page in the pager.
        TestBackend.waitFor(() -> web.getSupportFragmentManager().findFragmentByTag(PictureuploadSuccessDialog.class.getName()) != null);
        TestBackend.waitFor(() -> pager.getAdapter().getCount() == 2);

        // the new picture becomes the main one
        pager.setCurrentItem(1);
        // The uploaded picture is the second entry in the profile's picture list.
        String upload = web.getUserProfile().getUsersPictures().get(1).url;
        select(web, R.id.menu_set_profile_pic);
        TestBackend.waitFor(() -> upload.equals(web.getUserProfile().getProfileImageURL()));

        // the other one is deleted
        pager.setCurrentItem(1);
        de.sybelor.app.backend.response.UserProfile before = web.getUserProfile();
        select(web, R.id.menu_photo_delete);
        // The delete confirmation lives in the profile fragment's child manager under the tag
        // delete-dialog.
        positive(own.getChildFragmentManager(), "delete-dialog");
        TestBackend.waitFor(() -> web.getUserProfile() != before && web.getUserProfile().getUsersPictures().size() == 1);
        // After the deletion the upload is the only picture left.
        assertEquals(upload, web.getUserProfile().getUsersPictures().get(0).url);

        // the photo guidelines
        select(web, R.id.menu_photo_guidelines);
        // Compares only the first 20 characters of the rule text, so that string must have at
        // least 20 characters.
        TestBackend.waitFor(() -> texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(web.getString(R.string.DIALOG_PICTURE_UPLOAD_RULE_TEXT).substring(0, 20)));
    }

    @Test
    public void contactAndLikesFromHisSideThenHerChat() throws Exception {
        BackendServer server = TestBackend.start();
        String her = member(server, "f", "Wanda"), him = member(server, "m", "Mats");
        // Her dating idea is written on the server before he logs in, so it is there when her
        // profile loads.
        server.setProfileText(server.getUuid(her), "datingIdea", "Picnic by the lake");
        WebActivity web = TestBackend.logIn(him, "secret12");
        ShopornotTest.cardOf(web, "Wanda");
        web.findViewById(R.id.buttonOpenProfile).performClick();
        publicProfile(web, "Wanda");

        web.findViewById(R.id.profileButtonPicturelike).performClick();
        tab(web, 1);
        TestBackend.waitFor(() -> listed(web, "Picnic by the lake"));
        // The dating-idea like button sits in row 2 of the about tab.
        datingIdeaLike(web).performClick();
        web.findViewById(R.id.profileButtonContactrequest).performClick();
        TestBackend.waitFor(() -> web.findViewById(R.id.profileButtonConversation).isShown());
        web.findViewById(R.id.profileButtonConversation).performClick();
        // Clicking Conversation before she has accepted only shows this toast.
        assertEquals(web.getString(R.string.profilefragment_toast_first_need_acception_male, "Wanda"), ShadowToast.getTextOfLatestToast());

        // the profile as the stand-in has it now
        web.openProfile(server.getUuid(her), null);
        // Reopening her profile loads the state the server now holds.
        publicProfile(web, "Wanda");
        // The picture like now shows half transparent, and the dating-idea like button shows its
        // disabled icon.
        assertEquals(0.5f, web.findViewById(R.id.profileButtonPicturelike).getAlpha(), 0);
        assertTrue(web.findViewById(R.id.profileButtonConversation).isShown());
        tab(web, 1);
        TestBackend.waitFor(() -> listed(web, "Picnic by the lake"));
        assertEquals(R.drawable.ic_small_datelike_disabled, shadowOf(datingIdeaLike(web).getDrawable()).getCreatedFromResId());

        // she puts him into her cart from his profile and chats
        WebActivity she = TestBackend.logIn(her, "secret12");
        // She finds him in her contact box, sends her own contact request from his profile, and
        // then the conversation opens.
        ShopornotTest.contactBox(she, "Mats");
        she.findViewById(R.id.buttonOpenProfile).performClick();
        publicProfile(she, "Mats");
        she.findViewById(R.id.profileButtonContactrequest).performClick();
        TestBackend.waitFor(() -> she.findViewById(R.id.profileButtonConversation).isShown());
        she.findViewById(R.id.profileButtonConversation).performClick();
        TestBackend.waitFor(() -> she.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ConversationMessageFragment);
        // The chat that opens is with him, as its userUuid argument shows.
        assertEquals(server.getUuid(him), she.getSupportFragmentManager().findFragmentById(R.id.container).getArguments().getString("userUuid"));
    }

    @Test
    public void unlockPicturesShareReportAndBlock() throws Exception {
        BackendServer server = TestBackend.start();
        String her = member(server, "f", "Greta"), him = member(server, "m", "Karl");
        // This adds a second picture to her profile, and with 40 credits he can pay to unlock it.
        server.addPicture(server.getUuid(her), "#CC9933");
        server.grantCredits(server.getUuid(him), 40);
        WebActivity web = TestBackend.logIn(him, "secret12");
        installShareApp(web, "org.example.share");
        web.openProfile(server.getUuid(her), null);
        publicProfile(web, "Greta");

        // the second picture shows blurred and asks for credits
        ((ViewPager) web.findViewById(R.id.profilePagerPictures)).setCurrentItem(2);
        assertTrue(shownPicture(web).endsWith("/BLURRED.jpg"));
        String unlock = PicturesUpsellhookDialogFragment.class.getName();
        TestBackend.waitFor(() -> web.getSupportFragmentManager().findFragmentByTag(unlock) != null);
        android.app.Dialog offer = ((DialogFragment) web.getSupportFragmentManager().findFragmentByTag(unlock)).getDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("for 10 credits, or of all users for 7 days"));
        offer.findViewById(R.id.tapUnlockPicturesSingleUser).performClick();
        // Unlocking must take his balance from 40 to exactly 35.
        TestBackend.waitFor(() -> server.getBalance(server.getUuid(him)) == 35);
        web.openProfile(server.getUuid(her), null);
        publicProfile(web, "Greta");
        ViewPager pager = (ViewPager) web.findViewById(R.id.profilePagerPictures);
        pager.setCurrentItem(2);
        TestBackend.waitFor(() -> true);
        // After reopening, the unlocked picture shows at full size and no unlock offer appears.
        assertNull(web.getSupportFragmentManager().findFragmentByTag(unlock));
        assertTrue(shownPicture(web).endsWith("/LARGE.jpg"));

        // swiping past either end shows the picture at the other end
        pager.setCurrentItem(3);
        TestBackend.waitFor(() -> pager.getCurrentItem() == 1 && "1/2".equals(text(web.getWindow().getDecorView(), R.id.profileTextPictureCounter)));
        pager.setCurrentItem(0);
        TestBackend.waitFor(() -> pager.getCurrentItem() == 2 && "2/2".equals(text(web.getWindow().getDecorView(), R.id.profileTextPictureCounter)));

        // share; the event carries the advertising id, which this host without Play services can't look up
        SybelorApplication.deviceId = "device-1";
        android.support.v7.view.menu.MenuBuilder menu = (android.support.v7.view.menu.MenuBuilder)
                ((android.support.v7.widget.Toolbar) web.findViewById(R.id.toolbar)).getMenu();
        // Opening the share item fills its submenu, and identifier 0 then picks the first share
        // target, the app installed above.
        menu.performItemAction(menu.findItem(R.id.menu_item_share), 0);
        menu.findItem(R.id.menu_item_share).getSubMenu().performIdentifierAction(0, 0);
        String text = shadowOf(web).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Meet Greta, 35, from Hamburg (0 km away): https://m.app.example/profile/" + server.getUuid(her) + "?source=social", text);
        // The server logs the share as an event that names the member who shared.
        TestBackend.waitFor(() -> server.getEvents().toString().contains("profile-shared " + server.getUuid(him)));
        SybelorApplication.deviceId = null;

        // report, then the reopened profile can't be reported again
        select(web, R.id.menu_report_user);
        positive(web.getSupportFragmentManager(), ReportUserDialog.class.getName());
        TestBackend.waitFor(() -> web.getString(R.string.toast_report_user).equals(ShadowToast.getTextOfLatestToast()));
        web.openProfile(server.getUuid(her), null);
        publicProfile(web, "Greta");
        // Once he has reported her, the report item stays disabled when her profile is opened
        // again.
        TestBackend.waitFor(() -> !menuItem(web, R.id.menu_report_user).isEnabled());

        // block: her profile is closed to him
        select(web, R.id.menu_block_user);
        positive(web.getSupportFragmentManager(), BlockUserDialog.class.getName());
        TestBackend.waitFor(() -> web.getString(R.string.toast_block_user, "Greta").equals(ShadowToast.getTextOfLatestToast()));
        web.openProfile(server.getUuid(her), null);
        // After the block her profile no longer opens for him, and ProfileErrorFragment is shown
        // in its place.
        TestBackend.waitFor(() -> web.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileErrorFragment);
    }

    /** Waits for a public profile other than the one shown before, and that it shows the nickname. */
    static void publicProfile(WebActivity web, String nickname) throws Exception {
        // The fragment shown before is remembered, so a profile already on screen cannot satisfy
        // the wait.
        android.support.v4.app.Fragment before = web.getSupportFragmentManager().findFragmentById(R.id.container);
        TestBackend.waitFor(() -> web.getSupportFragmentManager().findFragmentById(R.id.container) != before
                && web.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PublicProfileFragment);
        assertEquals(nickname, ((TextView) web.findViewById(R.id.actionbarTextNickname)).getText().toString());
    }

    /** The address of the picture that the profile's pager shows. */
    static String shownPicture(WebActivity web) {
        ViewPager pager = (ViewPager) web.findViewById(R.id.profilePagerPictures);
        // instantiateItem at the current position returns that page's fragment, and its arguments
        // carry the picture being shown.
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((UserProfile.Image) page.getArguments().getSerializable("IMAGE_BUNDLE_KEY")).url;
    }

    static android.widget.ImageButton datingIdeaLike(WebActivity web) {
        // Row 2 of the about tab holds the dating idea and its like button.
        ListView list = (ListView) web.findViewById(R.id.realtabcontent).findViewById(android.R.id.list);
        return (android.widget.ImageButton) list.getAdapter().getView(2, null, list).findViewById(R.id.profileButtonDatelike);
    }
}
