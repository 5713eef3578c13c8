package de.sybelor.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import de.sybelor.app.fragments.OwnProfileFragment;
import de.sybelor.app.fragments.dialogs.PictureuploadSuccessDialog;
import de.sybelor.stub.backend.BackendServer;

import static de.sybelor.app.ShopornotTest.member;
import static de.sybelor.app.ShopornotTest.menuItem;
import static de.sybelor.app.ShopornotTest.shows;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Robolectric's own TabHost shadow keeps a tab list apart from the view's; this one lets the real TabHost run. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ProfileTest.RealTabHost.class, ProfileTest.RealTabSpec.class})
public class ProfileTest {
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    static OwnProfileFragment ownProfile(WebActivity web) throws Exception {
        TestBackend.waitFor(() -> web.getUserProfile() != null);
        web.openArea(AppArea.OWN_PROFILE);
        TestBackend.waitFor(() -> web.getSupportFragmentManager().findFragmentByTag(OwnProfileFragment.class.getName()) != null);
        return (OwnProfileFragment) web.getSupportFragmentManager().findFragmentByTag(OwnProfileFragment.class.getName());
    }

    /** Whether a row of the shown profile tab holds this text. */
    static boolean listed(WebActivity web, String text) {
        ListView list = (ListView) web.findViewById(R.id.realtabcontent).findViewById(android.R.id.list);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((android.widget.TextView) row.findViewById(R.id.profileTextviewBody)).getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    static void select(WebActivity web, int item) throws Exception {
        web.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(web, item));
        TestBackend.waitFor(() -> true);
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
        TestBackend.waitFor(() -> ((android.support.v4.view.ViewPager) web.findViewById(R.id.profilePagerPictures)).getAdapter().getCount() == 1);
        assertEquals("Olaf", ((android.widget.TextView) web.findViewById(R.id.actionbarTextNickname)).getText().toString());
        assertTrue(web.findViewById(R.id.profileIconPictureupload).isShown());
        web.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(web, R.id.menu_edit_profile));
        TestBackend.waitFor(() -> web.findViewById(R.id.profileEdittextProfession) != null);
        ((EditText) web.findViewById(R.id.profileEdittextProfession)).setText("Baker");
        tab(web, 1);
        ((EditText) web.findViewById(R.id.profileEdittextAboutme)).setText("I like bread");
        tab(web, 2);
        ((EditText) web.findViewById(R.id.profileEdittextTop1movie)).setText("Heat");
        web.findViewById(R.id.profileeditButtonSave).performClick();
        TestBackend.waitFor(() -> listed(web, "1. Heat"));

        // what the stand-in stored
        WebActivity again = TestBackend.logIn(email, "secret12");
        ownProfile(again);
        TestBackend.waitFor(() -> listed(again, "Baker"));
        tab(again, 1);
        assertTrue(listed(again, "I like bread"));
        tab(again, 2);
        assertTrue(listed(again, "1. Heat"));
    }
    @Test
    public void uploadSetMainAndDeletePictures() throws Exception {
        BackendServer server = TestBackend.start();
        String email = member(server, "f", "Ida");
        WebActivity web = TestBackend.logIn(email, "secret12");
        OwnProfileFragment own = ownProfile(web);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) web.findViewById(R.id.profilePagerPictures);
        TestBackend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);

        // upload: chooser, then the crop screen, then the upload
        Robolectric.setupContentProvider(MediaScan.class, android.provider.MediaStore.AUTHORITY);
        web.findViewById(R.id.profileIconPictureupload).performClick();
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        File file = new File(web.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(web).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, crop).setup().get();
        picker.findViewById(R.id.btn_save).performClick();
        shadowOf(web).receiveResult(crop, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestBackend.waitFor(() -> web.getSupportFragmentManager().findFragmentByTag(PictureuploadSuccessDialog.class.getName()) != null);
        TestBackend.waitFor(() -> pager.getAdapter().getCount() == 2);

        // the new picture becomes the main one
        pager.setCurrentItem(1);
        String upload = web.getUserProfile().getUsersPictures().get(1).url;
        select(web, R.id.menu_set_profile_pic);
        TestBackend.waitFor(() -> upload.equals(web.getUserProfile().getProfileImageURL()));

        // the other one is deleted
        pager.setCurrentItem(1);
        de.sybelor.app.backend.response.UserProfile before = web.getUserProfile();
        select(web, R.id.menu_photo_delete);
        TestBackend.waitFor(() -> own.getChildFragmentManager().findFragmentByTag("delete-dialog") != null);
        ((android.app.AlertDialog) ((android.support.v4.app.DialogFragment) own.getChildFragmentManager().findFragmentByTag("delete-dialog"))
                .getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> web.getUserProfile() != before && web.getUserProfile().getUsersPictures().size() == 1);
        assertEquals(upload, web.getUserProfile().getUsersPictures().get(0).url);

        // the photo guidelines
        select(web, R.id.menu_photo_guidelines);
        TestBackend.waitFor(() -> shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                web.getString(R.string.DIALOG_PICTURE_UPLOAD_RULE_TEXT).substring(0, 20)));
    }

    /** The media store's file scan, which the framework runs on the camera's output file. */
    public static class MediaScan extends android.content.ContentProvider {
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) { return new android.os.Bundle(); }
        public boolean onCreate() { return true; }
        public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }
}
