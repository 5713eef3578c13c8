/*
 * Shows a user profile as a picture pager above a tab host whose three tabs, main details by
 * gender, about me and top 5, sit in a pull-out layer. onCreate injects dependencies through the
 * application and takes the profile from the "PROFILE" argument unless one was already set;
 * onCreateView binds views, builds the tabs and hooks the pager listener, and onResume refreshes
 * the pager. setProfile replaces the profile and, while the fragment is added, visible and
 * resumed, rebuilds either the tabs or the edit state, then the pager. Subclasses supply the
 * adapter, menu handling, edit state and picture index.
 */
package de.sybelor.app.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.bitninja.net.pulloutview.lib.PullOutView;
import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.logging.LogEvent;
import de.sybelor.app.provider.UserConfProvider;

import java.lang.reflect.Field;
import java.util.List;

import javax.inject.Inject;

public abstract class AbstractProfileFragment extends MasterFragment implements ProfilePictureHolderFragment.UserImageListener {

    /**
     * Within this class state is only written back to VIEWING by refreshProfileView; setProfile
     * reads it to choose between rebuilding the tabs and calling showEditState.
     */
    protected enum State {
        VIEWING, EDITING;
    }

    /**
     * Set once from isOwnProfile() in the constructor; toggleControls calls isOwnProfile() again
     * instead of reading this field.
     */
    protected final boolean ownProfile;
    protected UserProfile profile;
    protected Gender gender;
    /**
     * Saved from the pager in onPause and applied by updatePictureAdapter; it starts at 0.
     */
    protected int pictureIndex;
    /**
     * Never assigned in this class, so every use checks it for null first.
     */
    protected Menu menu;

    protected ViewPager picturePager;

    protected FragmentTabHost tabHost;

    protected PullOutView pullOutLayer;

    protected ImageButton contactRequestButton;

    protected ImageButton conversationButton;

    protected ImageButton pictureUploadButton;

    protected ImageView pictureCounterIcon;

    protected TextView pictureCounterText;

    protected TextView likeCounterText;

    protected ImageView pictureLikeIcon;

    @SuppressWarnings("unused")
    protected ImageView pictureLikeButton;

    protected RelativeLayout controlsLayout;

    @Inject
    protected UserConfProvider userConfProvider;

    /**
     * Created once by createPictureAdapter and then reused; later refreshes reach it only through
     * PicturePager.
     */
    protected FragmentStatePagerAdapter pagerAdapter;

    protected State state = State.VIEWING;

    public AbstractProfileFragment() {
        // The abstract isOwnProfile() runs here, before the subclass's field initializers and
        // constructor body, so an implementation must not rely on the subclass's own fields.
        this.ownProfile = isOwnProfile();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dependency injection
        final InjectionProvider injectionProvider = (InjectionProvider) getActivity().getApplication();
        // Injection runs before anything reads userConfProvider; the application must implement
        // InjectionProvider or the cast above throws.
        injectionProvider.inject(this);

        // A profile handed to setProfile before onCreate wins over the argument; otherwise the
        // fragment must have been created with arguments holding "PROFILE".
        if (profile == null) {
            profile = (UserProfile) getArguments().getSerializable("PROFILE");
        }

        setHasOptionsMenu(true);
    }

    /**
     * returns the displayed profile picture
     *
     * @return UserProfile.Image
     */
    protected UserProfile.Image getCurrentPicture() {
        // No pictures gives null; otherwise getCurrentPictureIndex() must lie between 0 and size
        // minus 1, e.g. 0 to 2 for three pictures, or get throws.
        if (profile.getUsersPictures().isEmpty()) {
            return null;
        }

        return profile.getUsersPictures().get(getCurrentPictureIndex());
    }

    /**
     * resets the profile view and replaces all fragments with new ones
     */
    protected void refreshProfileView() {
        // The index is read before clearAllTabs so the same tab can be reselected after the tabs
        // are added again.
        final int currentTab = tabHost.getCurrentTab();

        tabHost.clearAllTabs();

        // The cast requires the pull-out layer's parent to be a RelativeLayout; its margins become
        // zero except the top, set to profile_pullout_margin.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pullOutLayer.getLayoutParams();
        final int topMargin = getResources().getDimensionPixelSize(R.dimen.profile_pullout_margin);
        layoutParams.setMargins(0, topMargin, 0, 0);

        // TODO hack invented, should profile ever be null
        if (profile == null) {
            profile = (UserProfile) getArguments().getSerializable("PROFILE");
        }

        // Re-adding puts the current profile into the shared arguments, so tab fragments created
        // from now on receive it.
        addProfileTabs();

        // apply formatting to tabs
        styleTabWidget();

        // send profile to tabs
        for (final Fragment fragment : getChildFragmentManager().getFragments()) {
            // Fragments the child manager already holds keep their old arguments, so the profile
            // is pushed to them directly; null entries fail instanceof and are skipped.
            if (fragment instanceof AbstractProfileDetailListFragment) {
                ((AbstractProfileDetailListFragment) fragment).setProfile(profile);
            }
        }

        // restore current tab
        tabHost.setCurrentTab(currentTab);
        attachShownTab();

        // Rebuilding the tabs always returns the fragment to viewing mode.
        state = State.VIEWING;
    }

    /**
     * Adding a tab again detaches its fragment, and the tab host does not attach it while its tab stays
     * selected, so the shown tab's fragment is attached again.
     */
    protected void attachShownTab() {
        // The tag is one of "profile", "about_me" or "top5"; null means that tab's fragment does
        // not exist yet, and nothing is attached.
        final Fragment shown = getChildFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        if (shown != null) {
            getChildFragmentManager().beginTransaction().attach(shown).commit();
        }
    }

    /**
     * Adds the tabs to the profile. Note that this needs to be called only once. If the tabs already exist,
     * instead {@link #refreshProfileView()} should be used.
     */
    protected void addProfileTabs() {                                // add profile tabs
        // All tabs share the fragment's arguments, updated to hold the profile under "PROFILE": the tab
        // host creates a tab's fragment with the arguments its tag was first added with.
        final Bundle bundle = getArguments();
        bundle.putSerializable("PROFILE", profile);
        // FEMALE selects the female detail fragment; any other value, including null, selects the
        // male one, while profile itself must be non-null here.
        if (profile.getGender() == Gender.FEMALE) {
            // Tabs are added in the order profile, about_me, top5, giving the indexes 0, 1 and 2
            // that styleTabWidget hands to each TabOnClickListener.
            tabHost.addTab(tabHost.newTabSpec("profile").setIndicator(getString(R.string.profile_tab_main)),
                    ProfiledetailFemaleFragment.class, bundle);    // gender distinction within the profile
        } else {
            tabHost.addTab(tabHost.newTabSpec("profile").setIndicator(getString(R.string.profile_tab_main)),
                    ProfiledetailMaleFragment.class, bundle);    // gender distinction within the profile
        }

        // add aboutme
        tabHost.addTab(tabHost.newTabSpec("about_me").setIndicator(getString(R.string.profile_tab_about_me)),
                ProfiledetailAboutmeFragment.class, bundle);            // the "about me" section

        // add top5
        tabHost.addTab(tabHost.newTabSpec("top5").setIndicator(getString(R.string.profile_tab_top5)),
                ProfiledetailTopfiveFragment.class, bundle);        // the "top5" section
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.inject(this, rootView);

        // Gender here comes from the signed-in user's data, not from the displayed profile: "f"
        // gives FEMALE and any other string, e.g. "m", gives MALE; a null string would throw.
        gender = UserDataObject.getInstance().getValue().getGender().equals("f") ? Gender.FEMALE : Gender.MALE;

        // Subclass setup runs after the views are bound but before the tabs and pager are
        // configured.
        initContentViews();

        // setup tab host
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        // The setup call above must precede addTab, since a FragmentTabHost needs its fragment
        // manager and content container before tabs can be added.
        addProfileTabs();

        // The subclass decides the listener; PictureOnPageChangeListener is a ready-made one it
        // can return.
        picturePager.setOnPageChangeListener(createPageChangeListener());

        updatePictureControls();

        // apply formatting to tabs
        styleTabWidget();

        if (menu != null) {
            // When a menu is present, the picture-specific entries are prepared before the general
            // ones.
            prepareMenuForPicture(menu, getCurrentPicture());
            prepareMenu(menu);
        }

        return rootView;
    }

    protected void showCurrentPicture() {
        onPictureIndexChanged(getCurrentPictureIndex());
    }

    protected void updatePictureAdapter() {
        // update the ViewPager
        if (pagerAdapter == null) {
            // The adapter receives the picture list only on this first call.
            pagerAdapter = createPictureAdapter(getChildFragmentManager(), profile.getUsersPictures());
        }

        // Adapters implementing PicturePager get the current gender and list every time; other
        // adapters keep the list they were created with.
        if (pagerAdapter instanceof PicturePager) {
            ((PicturePager) pagerAdapter).setGender(profile.getGender());
            ((PicturePager) pagerAdapter).setItems(profile.getUsersPictures());
        }
        picturePager.setAdapter(pagerAdapter);
        // Setting the adapter again rebuilds the pages, so the index saved in onPause is reapplied
        // after it.
        picturePager.setCurrentItem(pictureIndex);

        // update the picture counter
        if (pagerAdapter.getCount() > 1) {
            pictureCounterText.setText(String.format("%d/%d", getCurrentPictureIndex() + 1, profile.getUsersPictures().size()));
            pictureCounterText.setVisibility(View.VISIBLE);
            pictureCounterIcon.setVisibility(View.VISIBLE);
        } else {
            pictureCounterText.setVisibility(View.INVISIBLE);
            pictureCounterIcon.setVisibility(View.INVISIBLE);
        }

        // display the likeCounter if it has a value

        if (!profile.getUsersPictures().isEmpty() && profile.getUsersPictures().get(0).likeCount != -1) {
            likeCounterText.setText(Integer.toString(profile.getUsersPictures().get(0).likeCount));
        }

        if (menu != null) {
            prepareMenu(menu);
        }
    }

    protected void styleTabWidget() {
        final TabWidget tabWidget = tabHost.getTabWidget();
        if (tabWidget != null) {
            tabWidget.setBackgroundColor(getResources().getColor(R.color.black_translucent));
            tabWidget.setStripEnabled(false);

            for (int i = 0; i < tabWidget.getTabCount(); i++) {
                final View tabView = tabWidget.getChildTabViewAt(i);
                // Each tab gets a listener that opens the pull-out layer before switching tab;
                // since clearing and re-adding tabs creates new tab views, refreshProfileView
                // calls this again.
                tabView.setOnClickListener(new TabOnClickListener(i));
                // Assumes each tab view contains a TextView with id android.R.id.title, which the
                // tab host's default text indicators have; otherwise this line throws.
                final TextView textView = (TextView) tabView.findViewById(android.R.id.title);
                textView.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    protected View getHeaderView() {
        final ActionBarProfileView headerView = new ActionBarProfileView(getActivity());
        headerView.init(ActionBarProfileView.ActionBarProfile.fromUserProfile(profile), ownProfile);
        return headerView;
    }

    public void setProfile(final UserProfile profile) {
        this.profile = profile;
        // When any check fails, only the field changes; onResume later refreshes the pager from
        // it, but not the tabs.
        if (isAdded() && isVisible() && isResumed()) {
            if (state == State.VIEWING) {
                refreshProfileView();
            } else {
                showEditState();
            }

            updatePictureAdapter();
            if (menu != null) {
                prepareMenu(menu);
            }
        }
    }

    /**
     * slide up/down the pullout menu.
     */
    @Override
    public void toggleControls() {
        // An open layer is always closed first; with the layer closed, the controls toggle only on
        // another user's profile, and on the own profile nothing happens.
        if (pullOutLayer.isOpened()) {
            pullOutLayer.closeLayer(true);
        } else if (!isOwnProfile()) {
            // hide the controls if they are currently shown, otherwise show them
            if (controlsLayout.getVisibility() == View.VISIBLE) {
                controlsLayout.setVisibility(View.INVISIBLE);
                // Only hiding the controls, which leaves the picture full screen, is logged.
                LogEvent.logEvent(getActivity(), "profile-fullscreen-open", true);
            } else {
                controlsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * when the fragment is suspended, store state and cancel web request
     */
    @Override
    public void onPause() {
        super.onPause();

        // Stored so updatePictureAdapter can return to this picture on resume.
        pictureIndex = picturePager.getCurrentItem();
        EasyWebClient.getInstance().cancelAll(this);
    }

    /**
     * When the fragment is revived, reload the content
     */
    @Override
    public void onResume() {
        super.onResume();
        updatePictureAdapter();
        showCurrentPicture();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // clear the child fragment manager via reflection
        try {
            // Clears the support Fragment's private child manager after detach so the next
            // getChildFragmentManager() call builds a fresh one; if the field is missing or
            // inaccessible, detach fails with a RuntimeException.
            final Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (final NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected class TabOnClickListener implements View.OnClickListener {
        private int tabIndex;

        public TabOnClickListener(final int tabIndex) {
            super();
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(final View view) {
            // Opens the pull-out layer before switching, so a tab tap always shows the details.
            if (!pullOutLayer.isOpened()) {
                pullOutLayer.openLayer(true);
            }

            tabHost.setCurrentTab(tabIndex);
        }
    }

    protected class PictureOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(final int state) {
        }

        @Override
        public void onPageScrolled(final int page, final float fractionScrolled, final int pixels) {
        }

        @Override
        public void onPageSelected(final int page) {
            // Ignores pages outside the picture list; with three pictures only 0, 1 and 2 pass.
            if (page >= 0 && page < profile.getUsersPictures().size()) {
                onPictureSelected(page);

                pictureCounterText.setText(String.format("%d/%d", page + 1, profile.getUsersPictures().size()));

                if (profile.getUsersPictures().size() - 1 >= page && profile.getUsersPictures().get(page).likeCount != -1) {
                    likeCounterText.setText(Integer.toString(profile.getUsersPictures().get(page).likeCount));
                }

                // Read after onPictureSelected(page) and before onPictureIndexChanged(page), so
                // the menu follows whatever index the subclass reports at that point.
                final UserProfile.Image picture = getCurrentPicture();

                onPictureIndexChanged(page);

                if (menu != null) {
                    prepareMenuForPicture(menu, picture);
                }

                updatePictureControls();
            }
        }
    }

    /**
     * Lets updatePictureAdapter feed a new gender and picture list into an existing adapter.
     */
    protected interface PicturePager {
        void setGender(final Gender gender);

        void setItems(final List<UserProfile.Image> pictures);
    }

    public interface ProfileFragmentListener {
        public void onEditStateChanged(final boolean state);

        public void onProfileSaved();
    }

    protected abstract FragmentStatePagerAdapter createPictureAdapter(FragmentManager fm, List<UserProfile.Image> pictures);

    protected abstract void prepareMenu(Menu menu);

    protected abstract void prepareMenuForPicture(Menu menu, UserProfile.Image picture);

    protected abstract void initContentViews();

    protected abstract void showEditState();

    protected abstract void onPictureSelected(int index);

    protected abstract void onPictureIndexChanged(int index);

    protected abstract void updatePictureControls();

    protected abstract ViewPager.OnPageChangeListener createPageChangeListener();

    /**
     * Index into the profile's picture list; getCurrentPicture and the counter text rely on it
     * being in range.
     */
    protected abstract int getCurrentPictureIndex();

    /**
     * Also called from the constructor, before subclass fields are initialized.
     */
    protected abstract boolean isOwnProfile();
}
