/*
 * Extends the shared profile screen with the user's own profile: a menu to manage pictures, an
 * edit mode built from tabbed edit fragments, and saving to the backend. The picture actions (set
 * as main, delete) send a request and, on a successful reply, reorder or shrink the profile's
 * picture list, refresh the pager and notify the hosting activity. showEditState builds the edit
 * tabs under tags that carry the edits counter. saveProfile must look up its fragments with the
 * same counter to collect their changes before it posts the profile. The hosting activity is cast
 * both to WebActivity and to ProfileFragmentListener, so it must be both.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.AppArea;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.fragments.dialogs.DeletePictureDialogFragment;
import de.sybelor.app.fragments.dialogs.RuleDialogFragment;
import de.sybelor.app.fragments.dialogs.UploadMaximumReachedDialogFragment;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.tools.ImagePickUpUtil;
import de.sybelor.app.tools.JsonBodyRequest;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class OwnProfileFragment extends AbstractProfileFragment implements WebActivity.OnBackPressedListener, AbstractProfileEditFragment.AbstractEditFragmentListener, DeletePictureDialogFragment.DeleteCurrentPictureListener {


    //the tags of the edit fragments
    public static final String[] profileEditTags = {"profile_edit", "about_me_edit", "top5_edit"};

    /**
     * The dialog is created on the first over-limit upload attempt and reused after that.
     */
    private UploadMaximumReachedDialogFragment uploadLimitDialog;

    // Counts the edits begun; it tells their tabs apart, as the tab host re-attaches a fragment under a known tag.
    private int edits;

    @Override
    protected final boolean isOwnProfile() {
        return true;
    } //so we are on our own

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.my_profile_menu, menu);

        this.menu = menu;
        prepareMenuForPicture(menu, getCurrentPicture());
        // This runs after prepareMenuForPicture, so its check on the picture list decides the
        // final state of the delete entry.
        prepareMenu(menu);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        // The stored menu is cleared so that it is not used once the options menu is gone.
        menu = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_edit_profile:
                // The layer is opened first if needed, so the edit tabs appear in a visible layer.
                if (!pullOutLayer.isOpened()) {
                    pullOutLayer.openLayer(true);
                }
                showEditState();
                break;
            case R.id.menu_photo_delete:
                // Nothing is deleted here; the dialog calls onDeleteCurrentPicture once the user
                // confirms.
                new DeletePictureDialogFragment().show(getChildFragmentManager(), "delete-dialog");
                break;
            case R.id.menu_photo_upload:
                startPictureUpload();
                break;
            case R.id.menu_set_profile_pic:
                setProfilePicture();
                break;
            case R.id.menu_photo_guidelines:
                RuleDialogFragment dialog = new RuleDialogFragment();
                dialog.show(getFragmentManager(), "rule-dialog");
                break;
            case R.id.menu_settings:
                ((WebActivity) getActivity()).openArea(AppArea.SETTINGS);
                break;
            default:
                // Items not handled here go to the parent, and its answer is returned.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    //when the menu is selected, this picture should be set as profile picture
    protected void setProfilePicture() {
        UserProfile.Image picture = getCurrentPicture();
        // The pager position is captured when the request is sent, because the reply uses it to
        // find the picture in the list.
        final int position = picturePager.getCurrentItem();

        // The picture is named by its url, passed as the pictureUrl query parameter of the
        // main-picture resource.
        String url = String.format(
                "%s?pictureUrl=%s",
                SybelorApplication.getBackendUrlForResource(R.string.url_picture_main),
                picture.url);

        StringRequest req = new StringRequest(Request.Method.POST, url, new MasterListener(getActivity()) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The main picture sits at index 0, so the chosen picture moves to the front. For
                // example, position 2 in [a, b, c, d] gives [c, a, b, d].
                UserProfile.Image profilePicture = profile.getUsersPictures().remove(position);
                profile.getUsersPictures().add(0, profilePicture);
                updatePictureAdapter();

                // The reply can arrive after the fragment has left its activity, so the activity
                // is checked before it is told.
                if (OwnProfileFragment.this.getActivity() != null) {
                    ((ProfileFragmentListener) OwnProfileFragment.this.getActivity()).onProfileSaved();
                }

                //if profile pic set and the counter is not minus one: update text

                if (profile.getUsersPictures().isEmpty() == false &&
                        profile.getUsersPictures().get(0).likeCount != -1) {
                    // This shows the like count of the new main picture. A count of -1 leaves the
                    // text as it was.
                    likeCounterText.setText(Integer.toString(profile.getUsersPictures().get(0).likeCount));
                }
            }
        }, new MasterErrorListener(getActivity()));
        req.setTag(this);
        EasyWebClient.createBuilder(req).execute();
    }

    //after you are sure, that the photo should be deleted
    @Override
    public void onDeleteCurrentPicture() {
        UserProfile.Image picture = getCurrentPicture();
        // As with setting the main picture, the position is fixed when the request is sent.
        final int position = picturePager.getCurrentItem();

        String url = String.format("%s?pictureUrl=%s", SybelorApplication.getBackendUrlForResource(R.string.url_picture_upload), picture.url);

        StringRequest req = new StringRequest(Request.Method.DELETE, url, new MasterListener(getActivity()) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                //only remove the picture if the position is still inside the list
                if (JsonParser
                        .getJsonParser()
                        .parse(response)
                        .getAsJsonObject()
                        .get("r")
                        .getAsJsonObject()
                        .get("success")
                        .getAsBoolean()
                        && profile.getUsersPictures().size() > position) {
                    // The entry is removed only when the reply's r.success is true and the
                    // captured position still lies in the list. For example, with two pictures
                    // left, position 2 is skipped.
                    profile.getUsersPictures().remove(position);
                    // The adapter reports POSITION_NONE for every page, so this rebuilds all pages
                    // and no stale page shows the removed picture.
                    pagerAdapter.notifyDataSetChanged();
                    if (OwnProfileFragment.this.getActivity() != null) {
                        ((ProfileFragmentListener) OwnProfileFragment.this.getActivity()).onEditStateChanged(true);
                    }
                }
            }
        }, new MasterErrorListener(getActivity()));

        EasyWebClient.createBuilder(req).execute();

    }

    protected void startPictureUpload() {
        // The limit is 24 pictures. getCount reports at least 1, so an empty profile counts as one
        // and is still below the limit.
        if (pagerAdapter.getCount() >= 24) {
            if (uploadLimitDialog == null) {
                uploadLimitDialog = new UploadMaximumReachedDialogFragment();
            }
            uploadLimitDialog.show(getFragmentManager(), "upload-dialog");
        } else {
            ImagePickUpUtil.startImagePicker(getActivity());
        }
    }

    @Override
    protected void showEditState() {
        // The selected tab is remembered because clearAllTabs drops it. The tabs are rebuilt in
        // the same order, so the index still points to the same section.
        int selectedTab = tabHost.getCurrentTab();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pullOutLayer.getLayoutParams();
        // The margins are in pixels and give the pull-out layer a 10 px top offset while editing.
        params.setMargins(0, 10, 0, 0);

        tabHost.clearAllTabs();
        // A new edit starts in new tabs, from the profile that addProfileTabs put into the arguments.
        edits += state == State.VIEWING ? 1 : 0;

        //the main edit tab depends on the gender of the user
        if (this.profile.getGender() == Gender.FEMALE) {
            // The female edit form is used only for FEMALE. Every other value, including null,
            // gets the male form.
            tabHost.addTab(
                    tabHost.newTabSpec(profileEditTags[0] + edits).setIndicator(getString(R.string.profile_tab_main)),
                    ProfileeditFemaleFragment.class, getArguments());
        } else {
            tabHost.addTab(
                    tabHost.newTabSpec(profileEditTags[0] + edits).setIndicator(getString(R.string.profile_tab_main)),
                    ProfileeditMaleFragment.class, getArguments());
        }

        tabHost.addTab(tabHost.newTabSpec(profileEditTags[1] + edits).setIndicator(getString(R.string.profile_tab_about_me)), ProfileeditAboutmeFragment.class, getArguments());
        tabHost.addTab(tabHost.newTabSpec(profileEditTags[2] + edits).setIndicator(getString(R.string.profile_tab_top5)), ProfileeditTopfiveFragment.class, getArguments());
        styleTabWidget();
        state = State.EDITING;
        tabHost.setCurrentTab(selectedTab);
        attachShownTab();
    }

    //enables the upload controls; deleting is only possible if there are pictures
    @Override
    protected void prepareMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_photo_upload);
        MenuItem item2 = menu.findItem(R.id.menu_photo_delete);
        // Upload stays enabled here; the 24-picture limit is checked only when startPictureUpload
        // runs.
        item.setEnabled(true);
        if (pictureUploadButton != null) {
            pictureUploadButton.setEnabled(true);
        }

        if (profile.getUsersPictures().isEmpty()) {
            item2.setEnabled(false);
        } else {
            item2.setEnabled(true);
        }
    }

    @Override
    public void onEditFinished() {
        refreshProfileView();
    }

    @Override
    protected void prepareMenuForPicture(Menu menu, UserProfile.Image picture) {
        if (picture == null) {
            menu.findItem(R.id.menu_set_profile_pic).setEnabled(false);
            menu.findItem(R.id.menu_photo_delete).setEnabled(false);
        } else {
            menu.findItem(R.id.menu_photo_delete).setEnabled(true);

            // "Set as profile picture" is offered only for a picture approved as a main picture
            // that is not already the profile image.
            if (picture.approvalState == UserProfile.ApprovalState.MAIN_PIC_APPROVED && picture.profileImage == false) {
                menu.findItem(R.id.menu_set_profile_pic).setEnabled(true);
            } else {
                menu.findItem(R.id.menu_set_profile_pic).setEnabled(false);
            }
        }


    }

    @Override
    protected void initContentViews() {
        // Contact, conversation and like controls are meaningless on one's own profile, so they
        // are hidden and the upload button is shown.
        ViewUtils.hide(contactRequestButton, conversationButton, pictureLikeButton);
        ViewUtils.show(pictureUploadButton);

        //show the like icon and the like counter if the user has a main picture
        if (profile.getProfileImageURL() != null) {
            ViewUtils.show(likeCounterText, pictureLikeIcon);
        } else {
            ViewUtils.makeInvisible(likeCounterText, pictureLikeIcon);
        }

        //if profile pic set and the counter is not minus one: update text
        if (profile.getUsersPictures() != null &&
                profile.getUsersPictures().isEmpty() == false &&
                profile.getUsersPictures().get(0).likeCount != -1) {
            likeCounterText.setText(Integer.toString(profile.getUsersPictures().get(0).likeCount));
        }
    }

    //collect the changes of the edit fragments into the profile and send it to the server
    @Override
    public void saveProfile() {
        List<AbstractProfileEditFragment> editFragments = new ArrayList<>();
        AbstractProfileEditFragment profileFragment;

        // Only tabs of the current edit are found. A tab that was never opened has no fragment, so
        // it is skipped and its section keeps the profile's current values.
        for (String tag : profileEditTags) {
            profileFragment = (AbstractProfileEditFragment) getChildFragmentManager().findFragmentByTag(tag + edits);
            if (profileFragment != null) {
                editFragments.add(profileFragment);
            }
        }

        for (AbstractProfileEditFragment profileEditFragment : editFragments) {
            // Each fragment writes its fields into the shared profile object, in tag order, before
            // the whole profile is serialized.
            profileEditFragment.applyChanges(profile);
        }

        String url = SybelorApplication.getBackendUrlForResource(R.string.url_secure_profile);
        // The whole profile, not only the changed fields, is sent as JSON with lower-case names.
        String body = JsonParser.getLowerCaseGson().toJson(profile);
        JsonBodyRequest req = new JsonBodyRequest(Request.Method.POST, url, body,
                new MasterListener(getActivity()) {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // The reply reloads the profile as stored, e.g. the dating idea with its approval state.
                        if (OwnProfileFragment.this.getActivity() != null) {
                            ((ProfileFragmentListener) OwnProfileFragment.this.getActivity()).onProfileSaved();
                        }
                    }
                }, new MasterErrorListener(getActivity()));

        EasyWebClient.createBuilder(req).execute();

        // The view is refreshed right away with the local changes, until the reply reloads it.
        refreshProfileView();
    }

    //in this profile is a response to this method is not needed
    @Override
    protected void onPictureSelected(int idx) {
    }

    //the like button is not used on the own profile
    @Override
    protected void onPictureIndexChanged(int idx) {
        pictureLikeButton.setVisibility(View.INVISIBLE);
    }

    //the upload button is hidden while the current picture is rejected
    @Override
    protected void updatePictureControls() {
        UserProfile.Image image = getCurrentPicture();
        // With no current picture, for example an empty list, the button stays visible so a first
        // upload is possible.
        if (image == null) {
            pictureUploadButton.setVisibility(View.VISIBLE);
        } else if (image.approvalState == UserProfile.ApprovalState.REJECTED) {
            pictureUploadButton.setVisibility(View.INVISIBLE);
        } else {
            pictureUploadButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected ViewPager.OnPageChangeListener createPageChangeListener() {
        return new PictureOnPageChangeListener();
    }

    @Override
    protected FragmentStatePagerAdapter createPictureAdapter(FragmentManager fragmentManager, List<UserProfile.Image> ps) {
        return new ImageFragmentPager(fragmentManager, ps);
    }

    @Override
    public boolean handleBackPress() {
        boolean handled = false;
        // True is returned only when an open layer gets closed; otherwise the activity goes on
        // with its own back handling.
        if (pullOutLayer.isOpened()) {
            if (state == State.EDITING) {
            }

            pullOutLayer.closeLayer(true);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onStart() {
        // The listener is registered in onStart and removed in onStop, so back presses reach this
        // fragment only while it is started.
        super.onStart();
        ((WebActivity) getActivity()).setOnBackPressedListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((WebActivity) getActivity()).removeOnBackPressedListener(this);
    }

    @Override
    protected int getCurrentPictureIndex() {
        // Before the pager exists, index 0 is reported.
        return (picturePager == null) ? 0 : picturePager.getCurrentItem();
    }

    /**
     * This pager adapter makes one holder page per picture, or a single placeholder page when
     * there are none.
     */
    protected class ImageFragmentPager extends FragmentStatePagerAdapter implements PicturePager {

        /**
         * setItems replaces this reference with the list it is given.
         */
        private List<UserProfile.Image> imageList;
        /**
         * The gender is handed to every page. It is null until setGender is called.
         */
        private Gender gender;

        @Override
        public void setItems(List<UserProfile.Image> items) {
            this.imageList = items;
        }

        public ImageFragmentPager(FragmentManager fm, List<UserProfile.Image> imageList) {
            super(fm);
            this.imageList = imageList;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate all pages on each data change, which the
            // reorder and delete code depends on.
            return POSITION_NONE;
        }



        @Override
        public Fragment getItem(int idx) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("GENDER_KEY", gender);
            // With no images, getCount still reports 1, so that one page gets the dummy flag
            // instead of an image.
            if (imageList.size() > 0) {
                bundle.putSerializable("IMAGE_BUNDLE_KEY", imageList.get(idx));
                bundle.putBoolean("OWN_PROFILE_BUNDLE_KEY", ownProfile);
            } else {
                bundle.putBoolean("DUMMY_BUNDLE_KEY", true);
            }
            ProfilePictureHolderFragment holderFragment = new ProfilePictureHolderFragment();

            holderFragment.setArguments(bundle);
            // Every page reports to this outer fragment.
            holderFragment.setListener(OwnProfileFragment.this);

            return holderFragment;
        }

        @Override
        public int getCount() {
            // The count is never below 1: 0 images give 1 placeholder page, and 3 images give 3
            // pages.
            return imageList.size() >= 1 ? imageList.size() : 1;
        }

        public Gender getGender() {
            return gender;
        }

        @Override
        public void setGender(Gender gender) {
            this.gender = gender;
        }
    }
}
