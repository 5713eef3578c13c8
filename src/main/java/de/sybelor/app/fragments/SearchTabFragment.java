/*
 * Hosts three search tabs in a FragmentTabHost and manages a boosting action in the options menu.
 * When the view is created, the fragment restores the last opened tab from secure preferences and
 * requests the boosting state. The parsed response is stored in boostingResponse and triggers a
 * menu rebuild. onCreateOptionsMenu chooses the icon or hides the item from that state, the cached
 * price and minutes, and the user's credit count. loadBoostingConfig fills price and minutes from
 * UserConf, possibly through an asynchronous update that rebuilds the menu again. Tapping the item
 * either opens BoostingScreenFragment with those values or shows a crouton with the boosting end
 * time.
 */
package de.sybelor.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.BoostingStateRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.BoostingStateResponse;
import de.sybelor.app.data.UserConf;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.BenefitType;
import de.sybelor.app.data.enums.BoostingState;
import de.sybelor.app.data.enums.PricePackageType;
import de.sybelor.app.data.interfaces.BoostingInterface;
import de.sybelor.app.logging.LogEvent;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.DateUtils;
import de.sybelor.app.tools.InfoCrouton;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.MiscUtils;

import java.util.Collections;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTabFragment extends MasterFragment implements BoostingInterface {
    private static final String CLASS_TAG = SearchTabFragment.class.getName();

    /**
     * The constant names serve as tab tags and are passed as the "search_mode" argument to the NEW
     * and LOCAL result tabs. The DEFAULT tab gets no arguments.
     */
    public enum SearchMode {
        DEFAULT,
        NEW,
        LOCAL;
    }

    @Inject
    protected UserConfProvider userConfProvider;
    @Inject
    protected SecuritySharedPreferences securityPrefs;

    /**
     * Stays null until the first state response is parsed. Both isBoosting checks treat null as
     * neither state, so the menu item stays hidden.
     */
    BoostingStateResponse boostingResponse;

    /**
     * Keeps a second requestUpdate call from starting while one is pending. Only the update
     * callback clears it.
     */
    protected boolean configLoading = false;
    /**
     * Both values stay null until a UserConf supplies them, and hasBoostingConfig requires both.
     */
    private Integer boostingPrice;
    private Integer unlockedMinutes;
    protected InfoCrouton infoCrouton;


    /**
     * When a UserConf is cached, the fields are set synchronously. Otherwise a single update
     * request is started, and its listener fills the fields and invalidates the menu so that
     * onCreateOptionsMenu runs again with the config present.
     */
    protected void loadBoostingConfig() {
        final Activity activity = getActivity();

        if (userConfProvider.getUserConf() == null) {
            if(!configLoading) {
                configLoading = true;
                userConfProvider.requestUpdate(new UserConfProvider.UpdateListener() {
                    @Override
                    public void onUserConfUpdated(UserConf conf) {
                        configLoading = false;
                        // Math.abs makes a signed amount such as -5 compare as 5 against the
                        // credit count.
                        boostingPrice = Math.abs(conf.getPricepackageResponse().getTransactionPrice(PricePackageType.SEARCH_BOOSTING).getAmount());
                        // If the map has no SEARCH_BOOSTING entry, this is null and
                        // hasBoostingConfig stays false.
                        unlockedMinutes = conf.getBenefitDurations().get(BenefitType.SEARCH_BOOSTING);
                        if(activity != null) {
                            activity.invalidateOptionsMenu();
                        }
                    }
                });
            }
        } else {
            UserConf conf = userConfProvider.getUserConf();
            try {
                boostingPrice = Math.abs(conf.getPricepackageResponse().getTransactionPrice(PricePackageType.SEARCH_BOOSTING).getAmount());
            } catch (NullPointerException e) {
                MiscUtils.logMessage(conf.toString());
                throw e;
            }
            unlockedMinutes = conf.getBenefitDurations().get(BenefitType.SEARCH_BOOSTING);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_tab_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_action_info_boosting);
        // INACTIVE with config and enough credits shows the white icon. INACTIVE with config but
        // too few credits hides the item. INACTIVE without config starts a load and hides the item
        // until the callback rebuilds the menu. ACTIVE shows the grey icon. Any other state, or no
        // response, hides it.
        if (isBoostingInactive()) {
            if (hasBoostingConfig()) {
                // boostingPrice is unboxed here; hasBoostingConfig guarantees it is non-null. For
                // example, 10 credits against a price of 5 shows the item.
                if (UserDataObject.getCreditCount() >= boostingPrice) {
                    menuItem.setVisible(true);
                    menuItem.setIcon(R.drawable.ic_small_boosting_white);
                } else {
                    menuItem.setVisible(false);
                }
            } else {
                loadBoostingConfig();
                menuItem.setVisible(false);
            }
        } else if(isBoostingActive()) {
            menuItem.setVisible(true);
            menuItem.setIcon(R.drawable.ic_small_boosting_grey);
        } else {
            menuItem.setVisible(false);
        }
    }

    boolean isBoostingInactive() { return boostingResponse != null && boostingResponse.getBoostingState() != null && boostingResponse.getBoostingState().equals(BoostingState.INACTIVE); }
    private boolean isBoostingActive() { return boostingResponse != null && boostingResponse.getBoostingState() != null && boostingResponse.getBoostingState().equals(BoostingState.ACTIVE); }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_info_boosting) {
            // The menu shows the item only in the INACTIVE or ACTIVE state, so the else branch
            // covers the active case and reports the end date and time.
            if (isBoostingInactive()) {
                showBoostingScreen();
            } else {
                Date boostingValidUntil = boostingResponse.getBoostingValidUntil();
                String boostingValidUntilDate = DateUtils.getGermanDateFormat().format(boostingValidUntil);
                String boostingValidUntilTime = DateUtils.getGermanTimeFormat().format(boostingValidUntil);
                infoCrouton.updateMessage(String.format(getResources().getString(R.string.INFO_SHOP_OR_NOT_BOOSTING), boostingValidUntilDate, boostingValidUntilTime));
                infoCrouton.toggle();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * An existing BoostingScreenFragment registered under its class-name tag is reused, and a new
     * one is created otherwise. This fragment, which implements BoostingInterface, becomes its
     * target.
     */
    private void showBoostingScreen() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        BoostingScreenFragment boostingScreenFragment = (BoostingScreenFragment) fm.findFragmentByTag(BoostingScreenFragment.class.getName());
        if(boostingScreenFragment == null) {
            boostingScreenFragment = new BoostingScreenFragment();
        }

        Bundle boostingData = getBoostingArguments();

        boostingScreenFragment.setArguments(boostingData);
        boostingScreenFragment.setTargetFragment(this, 0);
        // The back stack entry is named after this class, so Back returns to the search tabs.
        fm.beginTransaction().replace(R.id.container, boostingScreenFragment).addToBackStack(CLASS_TAG).commit();
    }

    /**
     * putInt unboxes both values, so both must be non-null. The item only reaches this path in the
     * inactive state once hasBoostingConfig holds.
     */
    protected Bundle getBoostingArguments() {
        final Bundle bundle = new Bundle();
        bundle.putInt("boostingCreditsAmount", boostingPrice);
        bundle.putInt("unlockedMinutes", unlockedMinutes);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((InjectionProvider)(getActivity().getApplication())).inject(this);
        setHasOptionsMenu(true);
        // The crouton requires the host activity to be a WebActivity; the cast throws otherwise.
        infoCrouton = new InfoCrouton((WebActivity)getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabHost = new FragmentTabHost(getActivity());
        // Tab content fragments are managed by the child fragment manager and placed in
        // R.id.container.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.container);

        tabHost.addTab(tabHost.newTabSpec(SearchMode.DEFAULT.name()).setIndicator(getString(R.string.fragment_search_title)),
                SearchContainerFragment.class, null);

        Bundle argsNew = new Bundle();
        argsNew.putSerializable("search_mode", SearchMode.NEW);
        tabHost.addTab(tabHost.newTabSpec(SearchMode.NEW.name()).setIndicator(getString(R.string.search_mode_newest)),
                SearchResultFragment.class, argsNew);

        Bundle argsRegion = new Bundle();
        argsRegion.putSerializable("search_mode", SearchMode.LOCAL);
        tabHost.addTab(tabHost.newTabSpec(SearchMode.LOCAL.name()).setIndicator(getString(R.string.search_mode_area)),
                SearchResultFragment.class, argsRegion);

        styleTabs();

        // The index is saved in onDestroyView. It is absent on the first open, so the first tab
        // stays selected.
        if(securityPrefs.contains("search_last_opened_tab")) {
            tabHost.setCurrentTab(securityPrefs.getInt("search_last_opened_tab"));
        }

        // The boosting state is requested again each time the view is created.
        requestBoostingState();

        // The listener is attached after the restored tab is selected, so that restore is not
        // logged as a tab change.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                LogEvent.logEventWithParams(getActivity(), "change-search-tab", true, Collections.singletonMap("searchTab", tabId));
            }
        });

        return tabHost;
    }

    private void requestBoostingState() {
        BoostingStateRequest request = new BoostingStateRequest(getActivity(), new SuccessListener() {
            @Override
            public void onResponse(String jsonString) {
                try {
                    // Only the "r" object is handed to Gson. On a JSONException, the assignment is
                    // skipped and the previous boostingResponse is kept.
                    JSONObject jsonObject = JSONObjectInstrumentation.init(jsonString).getJSONObject("r");
                    boostingResponse = JsonParser.getDefaultGson().fromJson(JSONObjectInstrumentation.toString(jsonObject), BoostingStateResponse.class);

                    if (boostingResponse.isSuccess()) {
                        // The response can arrive after the fragment has detached, when
                        // getActivity returns null.
                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        // An inactive state without price and minutes triggers a config load so
                        // that the icon can appear later.
                        if (!hasBoostingConfig() && isBoostingInactive()) {
                            loadBoostingConfig();
                        }
                    }
                } catch (JSONException e) {
                    MiscUtils.logException(e);
                }
            }
        });
        // The tag lets onPause cancel this request through cancelAll(this).
        request.setTag(this);
        request.doRequest();
    }

    @Override
    public void onPause() {
        EasyWebClient.getInstance().cancelAll(this);
        super.onPause();
    }

    protected boolean hasBoostingConfig() {
        return boostingPrice != null && unlockedMinutes != null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The current tab is saved before tabHost is cleared, so onCreateView can restore it.
        securityPrefs.putInt("search_last_opened_tab", tabHost.getCurrentTab());
        tabHost = null;
        infoCrouton.hide();
    }

    @Override
    public void setBoostingState(BoostingState boostingState) {
        // Without a loaded response, both setters do nothing.
        if (boostingResponse != null) {
            boostingResponse.setBoostingState(boostingState);
        }
    }

    @Override
    public void setBoostingValidUntil(Date date) {
        if (boostingResponse != null) {
            boostingResponse.setBoostingValidUntil(date);
        }
    }

    @Override
    public int getBoostingScreenLayoutId() {
        return R.layout.fragment_search_boosting_screen;
    }

    /**
     * A return value of 0 here, and for the second description and the dialog logo, means no
     * resource is supplied for that element.
     */
    @Override
    public int getBoostingDialogLayoutId() {
        return 0;
    }

    @Override
    public int getBoostingTitleId() {
        return R.string.FRAGMENT_SEARCH_BOOSTING_TITLE;
    }

    @Override
    public int getBoostingDescription1Id() {
        return R.string.fragment_search_boosting_description_1;
    }

    @Override
    public int getBoostingDescription2Id() {
        return 0;
    }

    @Override
    public int getSpendUrlId() {
        return R.string.url_secure_credits_spend_searchboosting;
    }

    @Override
    public int getBoostingScreenLogo() {
        return R.drawable.search_boosting_logo_light;
    }

    @Override
    public int getBoostingDialogLogo() {
        return 0;
    }

    @Override
    public boolean getCountDownCancelButton() {
        return false;
    }

    @Override
    public String getProfileImageURL() {
        // The host activity is cast to WebActivity to read the profile image URL.
        return ((WebActivity) getActivity()).getUserProfile().getProfileImageURL();
    }
}
