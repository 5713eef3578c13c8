/*
 * Shows another user's profile with a circular picture pager and lets the viewer send a contact
 * request, open a conversation, like pictures, unlock further pictures, share, report or block.
 * Button taps arrive through the view injector; most actions post a backend request and change the
 * profile or buttons only when the response reports success. Unlock data comes from two
 * asynchronous sources, the credits balance request and the user configuration, and the
 * unlockPending flag lets the callback that completes the data open the unlock dialog. Credit or
 * subscription changes reload the profile and rebuild the picture adapter.
 */
package de.sybelor.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tobishiba.circularviewpager.library.BaseCircularViewPagerAdapter;
import com.tobishiba.circularviewpager.library.CircularViewPagerHandler;

import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.AppArea;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.CreditsBalanceRequest;
import de.sybelor.app.backend.ErrorListener;
import de.sybelor.app.backend.ProfileRequest;
import de.sybelor.app.backend.ReportUserRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.BaseResponse;
import de.sybelor.app.backend.response.BlockUserRequest;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.UserConf;
import de.sybelor.app.data.enums.BenefitType;
import de.sybelor.app.data.enums.ContactState;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.data.enums.PricePackageType;
import de.sybelor.app.fragments.dialogs.BlockUserDialog;
import de.sybelor.app.fragments.dialogs.ReportUserDialog;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.listener.SubscriptionListener;
import de.sybelor.app.logging.LogEvent;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.payment.UpsellhookDialogFragment;
import de.sybelor.app.payment.micropayment.PicturesUpsellhookDialogFragment;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.MiscUtils;
import de.sybelor.app.tools.ViewUtils;

import java.util.List;

import org.json.JSONObject;

public class PublicProfileFragment extends AbstractProfileFragment implements BlockUserDialog.BlockUserListener, ReportUserDialog.ReportUserListener, SubscriptionListener, UpsellhookDialogFragment.UpsellListener {
    /**
     * Set when a locked picture is selected before the credits balance is known; the loader
     * callbacks check it, open the unlock dialog once the data is present, then clear it.
     */
    private boolean unlockPending = false;
    /**
     * Balance and both prices hold -1 until loaded; loadUnlockData resets them to -1 on every
     * call, and the dialog checks treat that value as missing.
     */
    private int creditsBalance;
    private int allUsersPrice;
    /**
     * Whole days, derived from the benefit duration in minutes.
     */
    private int unlockedDays;
    private int oneUserPrice;
    /**
     * Keeps a second balance request from starting while one is in flight or after one succeeded;
     * the error callback clears it so the next call retries.
     */
    private boolean creditsRequested;
    private ShareActionProvider shareProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictureIndex = 1;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    /**
     * Hands the loaded balance, prices and unlock days to the dialog with this fragment as target.
     * Prices go in as absolute values, so a stored -50 becomes 50.
     */
    protected void showUnlockPicturesDialog() {
        PicturesUpsellhookDialogFragment fragment = new PicturesUpsellhookDialogFragment();
        Bundle b = new Bundle();
        b.putInt("userCreditsCounter", creditsBalance);
        b.putString("partnerUuid", profile.getUserUuid());
        b.putString("nickname", profile.getNickname());
        b.putInt("oneUser", Math.abs(oneUserPrice));
        b.putInt("allUsers", Math.abs(allUsersPrice));
        b.putInt("unlockedDays", unlockedDays);
        fragment.setArguments(b);
        fragment.setTargetFragment(this, 0);
        fragment.show(getFragmentManager(), PicturesUpsellhookDialogFragment.class.getName());
    }

    /**
     * Collects the balance and prices the unlock dialog needs from the balance request and the
     * user configuration.
     */
    protected void loadUnlockData() {
        creditsBalance = -1;
        allUsersPrice = -1;
        oneUserPrice = -1;

        if(!creditsRequested) {
            creditsRequested = true;
            CreditsBalanceRequest request = new CreditsBalanceRequest(getActivity(), new SuccessListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject data = new JSONObject(response).getJSONObject("r");
                        creditsBalance = data.getInt("balance");
                        // All four conditions are needed because the prices may still be the -1
                        // placeholders, which fail the > 0 tests.
                        if (unlockPending && creditsBalance >= 0 && allUsersPrice > 0 && oneUserPrice > 0) {
                            showUnlockPicturesDialog();
                            unlockPending = false;
                        }
                    } catch (Exception e) {
                        cLog.error("NOTIFICATIONCOUNTER", "could not get notification counter", e);
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onError(VolleyError volleyError) {
                    creditsRequested = false;
                }
            });
            request.setTag(this);
            request.doRequest();
        }
        // Without a cached configuration the prices arrive later in the update callback; otherwise
        // they are read right away.
        if (userConfProvider.getUserConf() == null) {
            userConfProvider.requestUpdate(new UserConfProvider.UpdateListener() {
                @Override
                public void onUserConfUpdated(UserConf userConf) {
                    allUsersPrice = userConfProvider.getTransactionPriceAmount(PricePackageType.UNLOCK_PICTURES_ALL_USERS);
                    oneUserPrice = userConfProvider.getTransactionPriceAmount(PricePackageType.UNLOCK_PICTURES_ONE_USER);
                    // benefit duration is given in minutes
                    unlockedDays = userConfProvider.getBenefitDuration(BenefitType.UNLOCK_PICTURES_ALL_USERS) / 60 / 24;

                    if (unlockPending && creditsBalance >= 0 && allUsersPrice > 0 && oneUserPrice > 0) {
                        showUnlockPicturesDialog();
                        unlockPending = false;
                    }
                }
            });
        }
        else {
            allUsersPrice = userConfProvider.getTransactionPriceAmount(PricePackageType.UNLOCK_PICTURES_ALL_USERS);
            oneUserPrice = userConfProvider.getTransactionPriceAmount(PricePackageType.UNLOCK_PICTURES_ONE_USER);
            // Integer division truncates: 10080 minutes gives 7 days, while 1439 minutes gives 0.
            unlockedDays = userConfProvider.getBenefitDuration(BenefitType.UNLOCK_PICTURES_ALL_USERS) / 60 / 24;
            if (unlockPending && creditsBalance >= 0) {
                showUnlockPicturesDialog();
                unlockPending = false;
            }
        }
    }

    /**
     * Posts a contact request for the shown user. On success the contact state becomes PENDING
     * when gender is MALE and ACCEPTED otherwise, the contact button gives way to the conversation
     * button, and any target listener is asked to reload this user with blocked false and state 0.
     */
    protected void sendContactRequest() {
        String url = String.format("%s?partnerUuid=%s", SybelorApplication.getBackendUrlForResource(R.string.url_smile_user), profile.getUserUuid());
        EasyWebClient.createBuilder(new StringRequest(Request.Method.POST, url, new MasterListener() {
            @Override
            public void onResponse(String response) {
                // Drops the response when the fragment is detached, since the view updates and the
                // WebActivity cast below need an activity.
                if (getActivity() == null)
                    return;

                BaseResponse resp = JsonParser.getDefaultGson().fromJson(JsonParser.parseResponse(response), BaseResponse.class);
                // A failed backend result leaves the profile and buttons unchanged.
                if (!resp.isSuccess())
                    return;

                if (gender == Gender.MALE) {
                    profile.setContactState(ContactState.PENDING);
                } else {
                    profile.setContactState(ContactState.ACCEPTED);
                }
                contactRequestButton.setVisibility(View.GONE);
                conversationButton.setVisibility(View.VISIBLE);
                updateMessageButtonAlpha();
                if (getProfileListener() != null) getProfileListener().onReloadRequested(profile.getUserUuid(), false, 0);

                ((WebActivity) getActivity()).showAchievement(resp.getAchievement());
            }
        }, new MasterErrorListener(getActivity()) {
        })).execute();

    }

    /**
     * For FEMALE, a tap without an accepted contact sends the contact request and opens the
     * conversation at once, without waiting for the response. Otherwise the conversation opens
     * only for ACCEPTED; any other state, including PENDING or null, shows a toast with the
     * nickname.
     */
    protected void messageClicked() {
        if (gender == Gender.FEMALE && profile.getContactState() != ContactState.ACCEPTED) {
            sendContactRequest();
            ((WebActivity) getActivity()).openAreaWithData(AppArea.CONVERSATION_THREAD, profile.getUserUuid());

        } else {
            if (profile.getContactState() == ContactState.ACCEPTED) {
                ((WebActivity) getActivity()).openAreaWithData(AppArea.CONVERSATION_THREAD, profile.getUserUuid());

            } else {
                Toast.makeText(getActivity(), getString(R.string.profilefragment_toast_first_need_acception_male, profile.getNickname()), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Likes the picture currently shown, at most once per picture. The image is captured before
     * the request so the success callback marks that same image even if the pager has moved on;
     * showCurrentPicture then redraws it.
     */
    protected void likeButtonClicked() {
        final UserProfile.Image pic = getCurrentPicture();

        if (pic.likedByMe == false) {
            UserProfile.Image userPicture = getCurrentPicture();
            String url = String.format("%s?pictureUrl=%s", SybelorApplication.getBackendUrlForResource(R.string.url_picture_like), userPicture.url);
            EasyWebClient.createBuilder(new StringRequest(Request.Method.POST, url, new MasterListener(getActivity()) {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);

                    BaseResponse resp = JsonParser.getDefaultGson().fromJson(JsonParser.parseResponse(response), BaseResponse.class);

                    // The like mark is set only on backend success and while the fragment is
                    // attached.
                    if (resp.isSuccess() && getActivity() != null) {
                        pic.likedByMe = true;
                        showCurrentPicture();
                        ((WebActivity) getActivity()).showAchievement(resp.getAchievement());
                    }
                }
            }, new MasterErrorListener(getActivity()))).execute();
        } else {
            // An already liked picture makes no request, only a toast.
            Toast.makeText(getActivity(), R.string.toast_picture_already_liked, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Unlock data is loaded after view state restore and only for profiles whose pictures can be
     * unlocked; onPictureSelected depends on the balance loaded here.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (profile.isPicturesUnlockable()) {
            loadUnlockData();
        }
    }

    /**
     * A credits change reloads the profile from the backend and rebuilds the picture adapter.
     */
    @Override
    public void onCreditsChanged(int credits) {
        reloadProfile();
    }

    /**
     * Fetches the shown user's profile again and replaces the profile field with it. The picture
     * flagged profileImage moves to index 0 and supplies the profile image URL, and the current
     * uuid is copied onto the refreshed object before the adapter is rebuilt.
     */
    private void reloadProfile() {
        ProfileRequest r = new ProfileRequest(getActivity(), new SuccessListener() {
            @Override
            public void onResponse(String result) {
                UserProfile refreshedProfile = JsonParser.parseUserProfile(result);
                List<UserProfile.Image> images = refreshedProfile.getUsersPictures();
                // move the profile image to the front
                for (UserProfile.Image image : images) {
                    if (image.profileImage) {
                        refreshedProfile.setProfileImageURL(image.url);
                        refreshedProfile.getUsersPictures().remove(image);
                        refreshedProfile.getUsersPictures().add(0, image);
                        // Leaving the loop right after changing the list keeps the for-each
                        // iterator from continuing over a list modified beneath it.
                        break;
                    }
                }
                refreshedProfile.setUserUuid(profile.getUserUuid());

                profile = refreshedProfile;
                updatePictureAdapter();
            }
        });
        r.setProfileUserUuid(profile.getUserUuid());
        r.doRequest();
    }

    @Override
    public void openArea(AppArea area, Bundle bundle) {
        ((WebActivity) getActivity()).openAreaWithArguments(area, bundle);
    }

    /**
     * A position with no picture, such as any position on an empty list, hides the like button;
     * liked pictures show it at half opacity.
     */
    @Override
    protected void onPictureIndexChanged(int position) {
        UserProfile.Image pic = getPictureAt(position);

        if (pic == null) {
            pictureLikeButton.setVisibility(View.INVISIBLE);
        } else {
            pictureLikeButton.setVisibility(View.VISIBLE);

            if (pic.likedByMe) {
                pictureLikeButton.setAlpha(0.5f);
            } else {
                pictureLikeButton.setAlpha(1.0f);
            }
        }
    }

    /**
     * Returns null instead of throwing for any position outside 0 to size-1, such as -1 or size.
     */
    private UserProfile.Image getPictureAt(int position) {
        if (position >= 0 && position < profile.getUsersPictures().size()) {
            return profile.getUsersPictures().get(position);
        }
        return null;
    }

    /**
     * Final, so this fragment always treats the shown profile as someone else's.
     */
    @Override
    protected final boolean isOwnProfile() {
        return false;
    }

    /**
     * For FEMALE the contact button shows a shopping cart and gives way to the conversation button
     * only once the state is ACCEPTED. Otherwise it shows a heart, and the conversation button
     * appears for any non-null contact state, dimmed until accepted.
     */
    @Override
    protected void initContentViews() {
        ViewUtils.show(pictureLikeButton);
        ViewUtils.hide(pictureUploadButton, likeCounterText, pictureLikeIcon);

        if (gender == Gender.FEMALE) {
            contactRequestButton.setImageResource(R.drawable.btn_icon_large_shoppingcart);
            if (profile.getContactState() == ContactState.ACCEPTED) {
                contactRequestButton.setVisibility(View.GONE);
                conversationButton.setVisibility(View.VISIBLE);
            } else {
                contactRequestButton.setVisibility(View.VISIBLE);
                conversationButton.setVisibility(View.GONE);
            }
        } else {
            contactRequestButton.setImageResource(R.drawable.btn_icon_large_heart);
            if (profile.getContactState() == null) {
                conversationButton.setVisibility(View.GONE);
                contactRequestButton.setVisibility(View.VISIBLE);
            } else {
                contactRequestButton.setVisibility(View.GONE);
                conversationButton.setVisibility(View.VISIBLE);
                updateMessageButtonAlpha();
            }
        }
    }

    /**
     * Full opacity only for ACCEPTED; PENDING or any other state is drawn at half opacity.
     */
    protected void updateMessageButtonAlpha() {
        if (profile.getContactState() == ContactState.ACCEPTED) {
            conversationButton.setAlpha(1);
        } else {
            conversationButton.setAlpha(0.5f);
        }
    }

    @Override
    protected void prepareMenu(Menu menu) {
    }

    @Override
    protected void prepareMenuForPicture(Menu menu, UserProfile.Image currentPicture) {
    }

    /**
     * Position 0 is never gated. For later positions on an unlockable profile the dialog opens at
     * once when a balance has loaded, otherwise unlockPending defers it to the loader callbacks.
     */
    @Override
    protected void onPictureSelected(int position) {
        if (position > 0 && profile.isPicturesUnlockable()) {
            if (creditsBalance != -1) {
                showUnlockPicturesDialog();
            } else {
                unlockPending = true;
            }
        }
    }

    @Override
    protected void showEditState() {
    }

    /**
     * The upload button is always removed from the layout on this profile.
     */
    @Override
    protected void updatePictureControls() {
        pictureUploadButton.setVisibility(View.GONE);
    }

    /**
     * Returns the target fragment only when it implements PublicProfileListener, otherwise null,
     * so every caller checks for null before notifying.
     */
    protected PublicProfileListener getProfileListener() {
        return getTargetFragment() instanceof PublicProfileListener ? (PublicProfileListener) getTargetFragment() : null;
    }

    /**
     * A subscription change triggers the same profile reload as a credits change.
     */
    @Override
    public void onSubscriptionUpdate() {
        reloadProfile();
    }

    /**
     * Inflates the foreign profile menu and fills in its share item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.foreign_profile_menu, menu);
        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        setupShareAction(shareItem);
    }

    /**
     * The report item is enabled only while a profile is loaded and not yet reported;
     * onUserReported invalidates the menu so this runs again and disables it.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem reportUserItem = menu.findItem(R.id.menu_report_user);
        if (profile != null && !profile.isReported()) {
            reportUserItem.setTitle(R.string.menu_report_user_enabled);
            reportUserItem.setEnabled(true);
        } else {
            reportUserItem.setTitle(R.string.menu_report_user_disabled);
            reportUserItem.setEnabled(false);
        }
    }

    /**
     * Report and block open confirmation dialogs with this fragment as listener; onConfirm and
     * onBlockConfirmed then send the requests. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BlockUserDialog blockDialog;
        ReportUserDialog reportDialog;
        boolean success = false;

        switch (item.getItemId()) {
            case R.id.menu_report_user:
                reportDialog = new ReportUserDialog();
                reportDialog.setListener(this);
                reportDialog.show(getFragmentManager(), ReportUserDialog.class.getName());
                success = true;
                break;
            case R.id.menu_block_user:
                blockDialog = BlockUserDialog.newInstance(profile.getNickname());
                blockDialog.setListener(this);
                blockDialog.show(getFragmentManager(), BlockUserDialog.class.getName());
                success = true;
                break;

            default:
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }

    /**
     * Shows progress, then posts the block request. On success a toast names the user, the target
     * listener is asked to reload with blocked true and state 1, and the activity pops this
     * screen; on failure the joined error text is logged and shown.
     */
    @Override
    public void onBlockConfirmed() {
        ((WebActivity) getActivity()).showProgress();

        SuccessListener listener = new SuccessListener() {
            @Override
            public void onResponse(String result) {
                if (getActivity() == null)
                    return;

                BaseResponse resp = JsonParser.getDefaultGson().fromJson(JsonParser.parseResponse(result), BaseResponse.class);
                ((WebActivity) getActivity()).hideProgress();

                if (resp.isSuccess()) {
                    Toast.makeText(getActivity(), getString(R.string.toast_block_user, profile.getNickname()), Toast.LENGTH_LONG).show();
                    if (getProfileListener() != null) getProfileListener().onReloadRequested(profile.getUserUuid(), true, 1);
                    ((WebActivity) getActivity()).popBackStack();
                } else {
                    String err = resp.prettyPrintErrors();

                    MiscUtils.logException(new Throwable(err));
                    Toast.makeText(getActivity(), "Fehler: " + err, Toast.LENGTH_LONG).show();
                }
            }
        };

        BlockUserRequest req = new BlockUserRequest(getActivity(), listener, profile.getUserUuid());
        req.doRequest();
    }

    /**
     * Runs when the report dialog is confirmed. The activity is captured when the request starts
     * and passed to the callback instead of calling getActivity again there.
     */
    @Override
    public void onConfirm() {
        final Activity activity = getActivity();
        SuccessListener listener = new SuccessListener() {
            @Override
            public void onResponse(String result) {
                onUserReported(activity);
            }
        };

        ReportUserRequest req = new ReportUserRequest(activity, listener, profile.getUserUuid());
        req.doRequest();
    }

    /**
     * Marks the profile reported and invalidates the options menu so onPrepareOptionsMenu disables
     * the report item.
     */
    private void onUserReported(final Activity activity) {
        Toast.makeText(activity, R.string.toast_report_user, Toast.LENGTH_LONG).show();
        profile.setReported(true);
        activity.invalidateOptionsMenu();
    }

    /**
     * The circular handler wraps the picture pager and forwards page changes to
     * PictureOnPageChangeListener.
     */
    @Override
    protected ViewPager.OnPageChangeListener createPageChangeListener() {
        CircularViewPagerHandler handler = new CircularViewPagerHandler(picturePager);
        handler.setOnPageChangeListener(new PictureOnPageChangeListener());
        return handler;
    }

    /**
     * Uses the circular adapter, whose fake pages getCurrentPictureIndex compensates for.
     */
    @Override
    protected FragmentStatePagerAdapter createPictureAdapter(FragmentManager fm, List<UserProfile.Image> images) {
        FragmentStatePagerAdapter adapter = new CircularImageFragmentPager(fm, images);
        return adapter;
    }

    /**
     * With three pictures, pager item 1 maps to index 0; with a single picture, item 0 stays index
     * 0.
     */
    @Override
    protected int getCurrentPictureIndex() {
        // the circular pager adds a fake page in front when there is more than one picture
        int index = profile.getUsersPictures().size() == 1 ? picturePager.getCurrentItem() : picturePager.getCurrentItem() - 1;
        return index;
    }

    /**
     * Circular picture adapter whose pages are ProfilePictureHolderFragment instances; an empty
     * picture list still yields one placeholder page.
     */
    protected class CircularImageFragmentPager extends BaseCircularViewPagerAdapter<UserProfile.Image> implements PicturePager {
        /**
         * Passed to every page fragment; set through the PicturePager interface.
         */
        private Gender gender;

        public Gender getGender() {
            return this.gender;
        }

        @Override
        public void setGender(Gender p) {
            gender = p;
        }

        public CircularImageFragmentPager(FragmentManager fm, List<UserProfile.Image> content) {
            super(fm, content);
        }

        /**
         * Real entries carry the image and the ownProfile flag, while an empty list yields only
         * the dummy flag. Every page also gets the gender and this fragment as listener.
         */
        @Override
        protected Fragment getFragmentForItem(UserProfile.Image entry) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("GENDER_KEY", gender);
            if (getCountWithoutFakePages() > 0) {
                arguments.putSerializable("IMAGE_BUNDLE_KEY", entry);
                arguments.putBoolean("OWN_PROFILE_BUNDLE_KEY", ownProfile);
            } else {
                arguments.putBoolean("DUMMY_BUNDLE_KEY", true);
            }

            ProfilePictureHolderFragment fragment = new ProfilePictureHolderFragment();
            fragment.setArguments(arguments);
            fragment.setListener(PublicProfileFragment.this);
            return fragment;
        }

        /**
         * With no pictures, every position returns the placeholder built from a null entry.
         */
        @Override
        public Fragment getItem(int position) {
            return getCountWithoutFakePages() == 0 ? getFragmentForItem(null) : super.getItem(position);
        }

        /**
         * Reports at least one page, so an empty profile still shows the placeholder; otherwise
         * the base count, fake pages included, is used.
         */
        @Override
        public int getCount() {
            return getCountWithoutFakePages() >= 1 ? super.getCount() : 1;
        }
    }

    /**
     * Implemented by a target fragment that reloads after changes here; called with blocked false
     * and state 0 after a contact request, and with true and 1 after a block.
     */
    public interface PublicProfileListener {
        void onReloadRequested(String userUuid, boolean blocked, int state);
    }

    /**
     * Builds a gender-specific share text from nickname, age, city and distance, followed by a
     * profile URL. Nothing is set when the item has no ShareActionProvider. Choosing a share
     * target sends a profile-shared log event.
     */
    public void setupShareAction(MenuItem item) {
        shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        if (shareProvider != null) {
            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(profile.getGender().equals(Gender.FEMALE) ? R.string.profile_share_link_prefix_text_female : R.string.profile_share_link_prefix_text_male, profile.getNickname(), String.valueOf(profile.getAge()), profile.getCity(), String.valueOf(profile.getDistance())) + " " + MiscUtils.buildProfileUrl(profile.getUserUuid(), "social"));
            shareIntent.setType("text/plain");
            shareProvider.setShareIntent(shareIntent);
            shareProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
                @Override
                public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
                    LogEvent.sendSecureLogEvent("profile-shared");
                    return false;
                }
            });
        }
    }
}
