/*
 * Runs the app after login. onCreate sets up the toolbar and drawer, requests the own profile and
 * registers for push messages. The first profile response fills the drawer and, on a fresh start,
 * opens the starting area: the one named by a push intent, or the shop-or-not home. Areas are
 * fragments swapped in R.id.container; drawer areas reset the back stack, while others stack on
 * it. The activity also hosts the loader, tooltips, a hidden web fragment and logout. It also
 * shows the backend-chosen premium and rating dialogs and handles their rating and feedback
 * callbacks.
 */
package de.sybelor.app;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.backend.Dialog;
import de.sybelor.app.backend.ErrorListener;
import de.sybelor.app.backend.LogoutRequest;
import de.sybelor.app.backend.ProfileRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.BaseResponse;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.UserConf;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.PricePackageType;
import de.sybelor.app.data.enums.Upsellhook;
import de.sybelor.app.fragments.AbstractContactpendingShopornotFragment;
import de.sybelor.app.fragments.AbstractProfileFragment;
import de.sybelor.app.fragments.ConversationMessageFragment;
import de.sybelor.app.fragments.OwnProfileFragment;
import de.sybelor.app.fragments.ProfileErrorFragment;
import de.sybelor.app.fragments.PublicProfileFragment;
import de.sybelor.app.fragments.SettingsFragment;
import de.sybelor.app.fragments.WebFragment;
import de.sybelor.app.fragments.dialogs.CloseAppConfirmationDialogFragment;
import de.sybelor.app.fragments.dialogs.CreditForReviewConfirmationDialogFragment;
import de.sybelor.app.fragments.dialogs.CreditForReviewFragment;
import de.sybelor.app.fragments.dialogs.CustomerFeedbackDialogFragment;
import de.sybelor.app.fragments.dialogs.LoaderDialogFragment;
import de.sybelor.app.fragments.dialogs.TimeOutDialogFragment;
import de.sybelor.app.gcm.Gcm;
import de.sybelor.app.payment.micropayment.PremiumAfterAppStartDialogFragment;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.AchievementCrouton;
import de.sybelor.app.tools.DialogBackendHelper;
import de.sybelor.app.tools.JsonParser;

import java.util.Locale;

import javax.inject.Inject;

/**
 * The main screen after login: hosts every app area in R.id.container under the navigation drawer.
 */
public class WebActivity extends AbstractMainActivity implements WifiInfoProvider,
        PremiumAfterAppStartDialogFragment.PremiumAfterAppStartListener,
        AbstractProfileFragment.ProfileFragmentListener,
        TimeOutDialogFragment.TimeOutDialogListener,
        CreditForReviewFragment.CreditsForReviewListener,
        CreditForReviewConfirmationDialogFragment.CreditsForReviewConfirmationListener {

    /**
     * Intent extra key for the conversation partner's uuid when a push opens a conversation.
     */
    public static final String partnerUuidKey = "partnerUuid";

    @Inject
    public UserConfProvider userConfProvider;

    private Drawer drawer;
    private Gcm gcm;
    /**
     * Holds at most one listener; a newer set replaces the older one.
     */
    private OnBackPressedListener onBackPressedListener;
    /**
     * The last WebFragment created, by a web-page area or by showWebFragment; loadUrl and
     * reloadWebFragment act on it.
     */
    private WebFragment webFragment;
    /**
     * The open tooltip, or null; kept so that a new tooltip can dismiss the old one.
     */
    private PopupWindow tooltip;
    /**
     * Non-null only while the loader dialog is shown, which keeps showLoader from adding a second
     * one.
     */
    private LoaderDialogFragment loader;
    /**
     * Set on a fresh start and cleared by the first profile response, so the starting area opens
     * once. After recreation the restored fragments stay as they are.
     */
    private boolean startingAreaPending;

    public interface OnBackPressedListener {
        /**
         * Returns true when the back press was consumed.
         */
        boolean handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectionProvider) getApplication()).inject(this);
        setContentView(R.layout.activity_web);

        // The drawer must be set up before any area fragment resumes.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The drawer holds the own profile that getUserProfile returns, so it must exist before
        // the profile request below is sent.
        drawer = new Drawer(this);
        drawer.setupDrawer(toolbar);

        // load the own profile for the drawer header and getUserProfile()
        onProfileSaved();

        // Push registration lasts as long as the activity and is closed in onDestroy.
        gcm = new Gcm(this);
        gcm.register();

        if (savedInstanceState == null) {
            // The area fragments need the own profile, so the starting area opens once it has loaded.
            startingAreaPending = true;
        }
    }

    private void openStartingArea() {
        // A push notification names the area to start in.
        String startingPoint = getIntent().getStringExtra("STARTING_POINT");
        // valueOf throws IllegalArgumentException for a name that is not an AppArea constant.
        AppArea area = startingPoint == null ? AppArea.SHOPORNOT : AppArea.valueOf(startingPoint);
        // A conversation opens on top of the home area, so back from it returns to the home area.
        if (area == AppArea.CONVERSATION_THREAD) {
            openHomeArea();
            openAreaWithData(area, getIntent().getStringExtra(partnerUuidKey));
        } else {
            openArea(area);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer state, which has been restored by this point.
        drawer.getDrawerToggle().syncState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gcm.close();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in this order: first by an open drawer, then by the registered
        // listener. Only after that does the fragment back stack pop, and with an empty stack the
        // user is asked to close the app.
        if (drawer.closeDrawerIfOpen()
                || (onBackPressedListener != null && onBackPressedListener.handleBackPress())) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            new CloseAppConfirmationDialogFragment().show(getSupportFragmentManager(), CloseAppConfirmationDialogFragment.class.getName());
        }
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        onBackPressedListener = listener;
    }

    public void removeOnBackPressedListener(OnBackPressedListener listener) {
        // Clears only if it is still the current listener, so a fragment leaving after another has
        // registered does not remove the newer one.
        if (onBackPressedListener == listener) {
            onBackPressedListener = null;
        }
    }

    public Drawer getDrawer() {
        return drawer;
    }

    /**
     * Opens the area with the arguments the area fragments read without a check.
     */
    public void openArea(AppArea area) {
        Bundle args = new Bundle();
        // Every area gets the drawer's own profile and the drawer premium upsell hook, whether it
        // reads them or not.
        args.putSerializable("PROFILE", getUserProfile());
        args.putString("upsellHookId", Upsellhook.SUBSCR_DRAWER_PREMIUM.getName());
        openAreaWithArguments(area, args);
    }

    /**
     * An area with a drawer entry replaces the whole back stack; any other area is put on it, named
     * and tagged after its fragment class.
     */
    public void openAreaWithArguments(AppArea area, Bundle args) {
        Fragment fragment;
        if (area == AppArea.SETTINGS) {
            fragment = new SettingsFragment();
        } else if (area.getFragmentClass() == null) {
            // terms, imprint and privacy are pages of the web site
            webFragment = new WebFragment();
            // For example, a constant named PRIVACY loads the base URL plus "/web/privacy".
            // Locale.US keeps the lower-casing independent of the device language.
            webFragment.loadUrl(SybelorApplication.getBaseUrl() + "/web/" + area.name().toLowerCase(Locale.US));
            fragment = webFragment;
        } else {
            fragment = Fragment.instantiate(this, area.getFragmentClass().getName(), args);
        }
        // For drawer areas, the inclusive pop with a null name empties the whole back stack. The
        // new area then takes the container without a back-stack entry, so back from it asks to
        // close the app.
        boolean topLevel = drawer.hasItemForArea(area);
        if (topLevel) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        showFragment(fragment, !topLevel);
    }

    /**
     * Opens the conversation with the user whose uuid is given.
     */
    public void openAreaWithData(AppArea area, String data) {
        // Whatever the area, this shows the conversation fragment with the uuid as "userUuid" and
        // puts it on the back stack.
        Bundle args = new Bundle();
        args.putString("userUuid", data);
        showFragment(Fragment.instantiate(this, ConversationMessageFragment.class.getName(), args), true);
    }

    public void openHomeArea() {
        openArea(AppArea.SHOPORNOT);
    }

    public void popBackStack() {
        // With nothing to pop, the home area opens instead, so some area is always shown.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            openHomeArea();
        }
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        // The fragment's class name is used both as its tag and as the back-stack entry name.
        String name = fragment.getClass().getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, name);
        if (addToBackStack) {
            transaction.addToBackStack(name);
        }
        // Uses commit, so this must run before the activity state is saved.
        transaction.commit();
    }

    /**
     * Loads the profile and shows it; the target fragment becomes its PublicProfileListener. A
     * profile the backend refuses shows the reasons instead.
     */
    public void openProfile(String userUuid, final Fragment target) {
        ProfileRequest request = new ProfileRequest(this, new SuccessListener() {
            @Override
            public void onResponse(String response) {
                // The response is first parsed as a BaseResponse to check success; only then is it
                // parsed again as a profile.
                BaseResponse result = JsonParser.getDefaultGson().fromJson(JsonParser.parseResponse(response), BaseResponse.class);
                if (!result.isSuccess()) {
                    // A refused profile shows the backend's error list on the back stack in place
                    // of the profile.
                    showFragment(ProfileErrorFragment.newInstance(result.getErrors()), true);
                    return;
                }
                Bundle args = new Bundle();
                args.putSerializable("PROFILE", JsonParser.parseUserProfile(response));
                Fragment fragment = Fragment.instantiate(WebActivity.this, PublicProfileFragment.class.getName(), args);
                fragment.setTargetFragment(target, 0);
                showFragment(fragment, true);
            }
        });
        request.setProfileUserUuid(userUuid);
        request.doRequest();
    }

    public UserProfile getUserProfile() {
        // Delegates to the drawer, which holds the profile from the last own-profile response.
        return drawer.getUserProfile();
    }

    /**
     * Reloads the own profile into the drawer and the shown fragment that uses it.
     */
    @Override
    public void onProfileSaved() {
        ProfileRequest request = new ProfileRequest(this, new SuccessListener() {
            @Override
            public void onResponse(String response) {
                UserProfile profile = JsonParser.parseUserProfile(response);
                // The drawer first stores the profile, then applies it to its header.
                drawer.setUserProfile(profile);
                drawer.applyUserProfile();
                // Only the fragment currently in the container is updated; fragments on the back
                // stack keep the older profile.
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
                if (current instanceof AbstractContactpendingShopornotFragment) {
                    ((AbstractContactpendingShopornotFragment) current).onPublicProfileLoaded(profile);
                } else if (current instanceof OwnProfileFragment) {
                    ((OwnProfileFragment) current).setProfile(profile);
                }
                // Runs after the drawer has the profile, so the starting area's arguments carry
                // the loaded profile. Later reloads leave the shown area alone.
                if (startingAreaPending) {
                    startingAreaPending = false;
                    openStartingArea();
                }
            }
        });
        // The own uuid, so this always loads the logged-in user's profile.
        request.setProfileUserUuid(UserDataObject.getUserUuid());
        request.doRequest();
    }

    @Override
    public void onEditStateChanged(boolean state) {
        // A reload happens only when the state turns true.
        if (state) {
            onProfileSaved();
        }
    }

    /**
     * Ends the session on the backend, then locally, and returns to the splash screen.
     */
    public void logout(final boolean showErrorOnFail) {
        // Local data is cleared only after the backend confirms the logout; on failure the user
        // stays logged in here.
        new LogoutRequest(this, new SuccessListener() {
            @Override
            public void onResponse(String response) {
                SybelorApplication.setLoggedIn(false);
                SybelorApplication.clearUserData();
                SybelorApplication.getInstance().resetUserConfig();
                // CLEAR_TOP removes any activities above an existing splash screen in the task.
                startActivity(new Intent(WebActivity.this, SplashScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        }) {
            // LogoutRequest takes no error listener of its own
            {
                // The instance initializer of this anonymous subclass runs after the LogoutRequest
                // constructor, so this listener replaces whatever the constructor set.
                errorListener = new ErrorListener() {
                    @Override
                    public void onError(VolleyError e) {
                        // Silent when showErrorOnFail is false, as for the logout from the timeout
                        // dialog.
                        if (showErrorOnFail) {
                            Toast.makeText(WebActivity.this, R.string.GENERAL_ERROR, Toast.LENGTH_LONG).show();
                        }
                    }
                };
            }
        }.doRequest();
    }

    @Override
    public void onLogout() {
        logout(false);
    }

    @Override
    public void onRetry() {
        // re-executes the last request
        EasyWebClient.getInstance().retryLastRequest();
    }

    public void onRequestFailed() {
        // Closes both the loader dialog and the web client's progress indicator.
        hide();
        hideProgress();
    }

    @Override
    public boolean isWifiAvailable() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Returns false with no active network, with a disconnected one, or with any type other
        // than WiFi, such as mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void disableSearchFilter() {
        // Only invalidates the options menu, so it is rebuilt the next time it is prepared.
        supportInvalidateOptionsMenu();
    }

    public void showLoader() {
        if (loader == null) {
            loader = new LoaderDialogFragment();
            loader.show(getSupportFragmentManager(), LoaderDialogFragment.class.getName());
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (loader != null) {
            // dismissAllowingStateLoss lets hide work even after the state is saved, for example
            // from a late network response.
            loader.dismissAllowingStateLoss();
            loader = null;
        }
    }

    public void showProgress() {
        EasyWebClient.getInstance().showProgress(this);
    }

    public void hideProgress() {
        EasyWebClient.getInstance().hideProgress();
    }

    /**
     * Binds a tooltip to a tap on the trigger: the text, or else the layout, shown below the anchor
     * as wide as the container. Only one tooltip is open at a time.
     */
    public void showTooltip(final View anchor, final View container, View trigger, final int textResId, final int layoutResId) {
        trigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open tooltip closes first, so taps on several triggers never stack popups.
                dismissTooltip();
                View content;
                // A non-zero textResId wins and shows that text in white on dark gray in a
                // list-item view. Only a textResId of 0 inflates layoutResId instead.
                if (textResId != 0) {
                    TextView text = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
                    text.setText(textResId);
                    text.setTextColor(getResources().getColor(R.color.sam_white));
                    text.setBackgroundResource(R.color.sam_gray_darker);
                    content = text;
                } else {
                    content = getLayoutInflater().inflate(layoutResId, null);
                }
                // The container's width is read at tap time, when it has its laid-out size; the
                // window is focusable.
                tooltip = new PopupWindow(content, container.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // a background lets a tap outside close it
                tooltip.setBackgroundDrawable(new ColorDrawable());
                tooltip.showAsDropDown(anchor);
            }
        });
    }

    public void dismissTooltip() {
        if (tooltip != null) {
            tooltip.dismiss();
            tooltip = null;
        }
    }

    /**
     * Responses without an achievement, or with one that has no text, show nothing.
     */
    public void showAchievement(PricePackageType type) {
        if (type != null && type.getAchievementTextResId() != 0) {
            // the crouton reads the credits from the stored user conf
            userConfProvider.getUserConf();
            new AchievementCrouton(this, type).show();
        }
    }

    /**
     * Adds a hidden web fragment on top of the current area; it shows itself once its page has
     * loaded.
     */
    public void showWebFragment(boolean show) {
        String name = WebFragment.class.getName();
        if (show) {
            // Replaces the field, so loadUrl and reloadWebFragment now target this new fragment.
            webFragment = new WebFragment();
            // Added hidden and put on the back stack under the class name, so the current area
            // stays underneath. Back, or showWebFragment(false), removes it.
            getSupportFragmentManager().beginTransaction().add(R.id.container, webFragment, name)
                    .hide(webFragment).addToBackStack(name).commit();
        } else {
            // An inclusive pop by name removes the newest entry with that name and every entry
            // above it.
            getSupportFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void loadUrl(String url) {
        // Needs a web fragment created earlier, by showWebFragment or by a web-page area.
        webFragment.loadUrl(url);
    }

    public void reloadWebFragment() {
        if (webFragment != null) {
            webFragment.reload();
        }
    }

    /**
     * Shows the premium offer or the rating dialog when the backend names it (the home screen's
     * answers carry the dialog id), with the credits from the user conf.
     */
    public void showBackendDialog(final int dialogId) {
        final DialogFragment dialog;
        final PricePackageType credits;
        // Only these two dialog kinds lead anywhere; any other id returns without a request.
        if (Dialog.PREMIUM_AFTER_APP_START.matchesId(dialogId)) {
            dialog = new PremiumAfterAppStartDialogFragment();
            credits = PricePackageType.PREMIUM_BONUS;
        } else if (Dialog.CREDITS_FOR_REVIEW.matchesId(dialogId)) {
            dialog = new CreditForReviewFragment();
            credits = PricePackageType.RATING_GOOGLE_PLAY_STORE;
        } else {
            return;
        }
        // The dialog waits for a fresh user conf, so the credit amount it shows is current.
        userConfProvider.requestUpdate(new UserConfProvider.UpdateListener() {
            @Override
            public void onUserConfUpdated(UserConf userConf) {
                Bundle args = new Bundle();
                // For example, the rating dialog gets the conf's amount for
                // RATING_GOOGLE_PLAY_STORE under "credit_amount".
                args.putInt("credit_amount", userConfProvider.getTransactionPriceAmount(credits));
                dialog.setArguments(args);
                // commitAllowingStateLoss, because this runs in an update callback that may arrive
                // after the state is saved. Only after the dialog is added is the id passed to
                // DialogBackendHelper.openDialog.
                getSupportFragmentManager().beginTransaction().add(dialog, dialog.getClass().getName()).commitAllowingStateLoss();
                DialogBackendHelper.openDialog(WebActivity.this, dialogId);
            }
        });
    }

    /**
     * The dialog itself opens the premium sale.
     */
    @Override
    public void onSubscribe() {
    }

    @Override
    public void onCreditsSkipped() {
    }

    /**
     * The rating goes to the backend, which grants the review credits; then the store is offered.
     */
    @Override
    public void submitRating(float rating) {
        // Sends the numbers 14 and 1 with the rating as text; for example, 4.5 goes out as "4.5".
        DialogBackendHelper.sendDialogAction(this, 14, 1, String.valueOf(rating));
        new CreditForReviewConfirmationDialogFragment().show(getSupportFragmentManager(), CreditForReviewConfirmationDialogFragment.class.getName());
    }

    @Override
    public void reportLowRating(int rating) {
        CustomerFeedbackDialogFragment dialog = new CustomerFeedbackDialogFragment();
        // The feedback dialog gets the star count that led to it.
        dialog.setStars(rating);
        dialog.show(getSupportFragmentManager(), CustomerFeedbackDialogFragment.class.getName());
    }

    /**
     * A low rating is given with the feedback text.
     */
    @Override
    public void sendFeedback(String feedback) {
        // Uses the same numbers, 14 and 1, as submitRating, with the feedback text in place of the
        // rating.
        DialogBackendHelper.sendDialogAction(this, 14, 1, feedback);
    }

    @Override
    public void onRedirectToPlayStore() {
        // The market scheme opens this app's own store page, found by its package name.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }
}
