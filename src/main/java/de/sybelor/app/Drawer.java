package de.sybelor.app;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.sybelor.app.adapter.DrawerItemListAdapter;
import de.sybelor.app.backend.DrawerRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.AboType;
import de.sybelor.app.data.DrawerListItemModel;
import de.sybelor.app.data.NotificationCounterResponse;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.tools.Easter;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.KeyboardTool;
import de.sybelor.app.tools.MiscUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * Handle the sidebar menu used in navigation drawer
 *
 */
public class Drawer {

    /**
     * Filled by Drawer$$InjectAdapter when setupDrawer calls inject on the application, so it
     * stays null until setupDrawer has run.
     */
    @Inject
    protected Picasso picasso;

    /**
     * Tag key under which the drawer is attached to the drawer layout, derived from the class name
     */
    private static final int drawerTagKey = Drawer.class.getName().hashCode();

    /**
     * DrawerLayout reference of the browser activity
     */
    private DrawerLayout drawerLayout;

    private WebActivity activity;
    private DrawerItemListAdapter adapter;
    /**
     * This is the same list the adapter displays. Its order gives the positions used by selectItem
     * and indexOfFragment, and removing from it changes the list view after notifyDataSetChanged.
     */
    private ArrayList<DrawerListItemModel> items;
    private RelativeLayout drawerContainer;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the most recently parsed counters and stays null until the first counter response
     * arrives.
     */
    private NotificationCounterResponse counterResponse;
    /**
     * Null while no profile is set; applyUserProfile then leaves the adapter unchanged.
     */
    private UserProfile userProfile;

    /**
     * Constructor
     *
     * @param activity WebActivity in which the drawer gets controlled.
     *
     */
    public Drawer (WebActivity activity) {
        // Only stores the activity. drawerLayout, adapter and items are created in setupDrawer, so
        // every other method requires setupDrawer to have been called first.
        this.activity = activity;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Return the profile meta information for current user.
     *
     * @return UserProfile|null instance if a valid profile was set or null if there is
     *         not valid user-profile (e.g. user is not logged in etc.)
     */
    public UserProfile getUserProfile() {
        return this.userProfile;
    }

    /**
     * Setup the navigation-drawer contents for the given activity.
     */
    public void setupDrawer(Toolbar toolbar) {

        // do dagger injection to pick up the used Picasso instance
        ((InjectionProvider)(this.activity.getApplication())).inject(this);

        // The activity's content view must already contain drawer_layout, listview_drawer and
        // drawer_container, or these lookups return null.
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // no scrim over the content while the drawer is open
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerShadow(R.color.transparent_black, GravityCompat.RELATIVE_LAYOUT_DIRECTION);


        ListView drawerList = (ListView) activity.findViewById(R.id.listview_drawer);

        drawerContainer = (RelativeLayout) activity.findViewById(R.id.drawer_container);
        items = new ArrayList<DrawerListItemModel>();

        // The own-profile entry gets only an app area here, no title or icon, so selectItem sets
        // no action-bar title for it.
        DrawerListItemModel item = new DrawerListItemModel();
        item.setAppArea(AppArea.OWN_PROFILE);
        items.add(item);

        item = new DrawerListItemModel();
            item.setTitle(activity.getString(R.string.FRAGMENT_WEBVIEW_SHOPORNOT_TITLE));
            // Only this entry sets a plain-text title, which selectItem uses on LG Jelly Bean
            // devices instead of the HTML title.
            item.setTitleNoHMTL(activity.getString(R.string.FRAGMENT_WEBVIEW_SHOPORNOT_TITLE_NO_HTML));
            item.setIcon(R.drawable.ic_small_shopornot_white);
            // Shop-or-not starts out highlighted; the first resetItems call clears this marker.
            item.setMarkerVisibility(View.VISIBLE);
            item.setAppArea(AppArea.SHOPORNOT);
            items.add(item);

        // contactpending only for female user
        if (UserDataObject.isFemale()) {
            // Gender-dependent entries shift the positions of all later items, so no position can
            // be hard-coded.
            item = new DrawerListItemModel();
                item.setTitle(activity.getString(R.string.fragment_contactpending_title));
                item.setIcon(R.drawable.ic_small_cpb_white);
                item.setAppArea(AppArea.CONTACT_PENDING_BOX);
                items.add(item);
        }

        item = new DrawerListItemModel();
            item.setTitle(activity.getString(R.string.FRAGMENT_WEBVIEW_VISITORS_AND_LIKERS_TITLE));
            item.setIcon(R.drawable.ic_small_visitors_white);
            item.setAppArea(AppArea.VISITOR_LIKER);
            items.add(item);

        item = new DrawerListItemModel();
            item.setTitle(activity.getString(R.string.fragment_shoppingcart_title));
            item.setIcon(R.drawable.ic_small_shoppingcart_white);
            item.setAppArea(AppArea.SHOPPINGCART);
            items.add(item);

        item = new DrawerListItemModel();
            item.setTitle(activity.getString(R.string.fragment_conversation_list_title));
            item.setIcon(R.drawable.ic_small_conversation_white);
            item.setAppArea(AppArea.CONVERSATION_OVERVIEW);
            items.add(item);

        item = new DrawerListItemModel();
            item.setTitle(activity.getString(R.string.fragment_search_title));
            item.setIcon(R.drawable.ic_small_search_white);
            item.setAppArea(AppArea.SEARCH);
            items.add(item);

        // premium only for male users.
        if (UserDataObject.isMale()) {
            item = new DrawerListItemModel();
                item.setTitle(activity.getString(R.string.FRAGMENT_WEBVIEW_PREMIUM_TITLE));
                item.setIcon(R.drawable.ic_small_crown_white);
                item.setBackground(R.color.sam_cash_green);
                item.setAppArea(AppArea.PREMIUM_SALE_DRAWER);
                items.add(item);
        }

        item = new DrawerListItemModel();
        item.setTitle(activity.getString(R.string.micropayment_freecredits));
        item.setIcon(R.drawable.ic_small_earn_credits);
        item.setAppArea(AppArea.FREECREDITS);
        items.add(item);

        // The adapter is built on this.items itself, so a position in the list view is also an
        // index into items.
        adapter = new DrawerItemListAdapter(activity, R.layout.drawer_list_item, this.items);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Get notification counters if user is logged in
        if (SybelorApplication.isLoggedIn()) {
            // Counters are loaded again every time the drawer starts opening, so this first load
            // only fills them before that.
            loadCounters();
        }

        // setup the ActionBarDrawerToggle and bind to drawerLayout
        drawerToggle = new ActionBarDrawerToggle(
                this.activity, drawerLayout, toolbar, R.string.DRAWER_OPEN, R.string.DRAWER_CLOSE ) {

            // true while the drawer is completely closed
            private boolean drawerClosed = true;

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Set only after a full close. onDrawerOpened clears it, so settling while this is
                // true means the drawer is opening, and settling while it is false means closing,
                // which skips the reload.
                drawerClosed = true;
            }

            /** Called when the drawer motion state changes. The new state will
             * be one of {@link android.support.v4.widget.DrawerLayout#STATE_IDLE}, {@link android.support.v4.widget.DrawerLayout#STATE_DRAGGING} or
             * {@link android.support.v4.widget.DrawerLayout#STATE_SETTLING}.
             *
             * @param newState The new drawer motion state
             */
            @Override
            public void onDrawerStateChanged(int newState) {
                // Runs on every state change, including dragging and idle, so keyboard hiding and
                // tooltip dismissal repeat several times per open or close.
                super.onDrawerStateChanged(newState);
                // remove keyboard when opening drawer.
                KeyboardTool.hideKeyboard(activity);

                // state SETTLING and not open => drawer is opening !
                // hide Croutons while the drawer is opening
                if (newState == DrawerLayout.STATE_SETTLING && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    Crouton.cancelAllCroutons();
                }

                // Remove shown tooltips
                activity.dismissTooltip();

                // react to drawer opening and keep the drawerClosed in sync
                if (newState == DrawerLayout.STATE_SETTLING && true == drawerClosed) {

                    // refresh items which are using the profile data
                    applyUserProfile();

                    // reload counters
                    loadCounters();
                }
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerClosed = false;
            }
        };

        // The click acts only while home-as-up is shown; otherwise it does nothing and does not
        // open the drawer.
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // enabled home button indicates that manual navigation trough the home button is
                // possible (check the option) and because this action is bound to the toogle button
                // of the sliding-menu we have to check if the home-button is enabled
                // show the drawerLayout only if home-button-option is set
                FragmentManager fragmentManager = activity.getSupportFragmentManager();

                // if there is a existing home-navigation support (option is enabled)
                if ((activity.getSupportActionBar().getDisplayOptions() &
                        ActionBar.DISPLAY_HOME_AS_UP) != 0) {

                    // use fragment backstack
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        // Each click pops exactly one back-stack entry.
                        fragmentManager.popBackStack();

                    // no more fragments on the backstack -> go to the home area
                    } else {
                        activity.openHomeArea();
                    }
                }
            }
        });

        // requires to register drawerListener for toggle
        drawerLayout.setDrawerListener(drawerToggle);

        // attach this drawer to the layout under its tag key
        drawerLayout.setTag(drawerTagKey, this);

        // get the label for the version (enabled via easter-egg click)
        TextView txtBuildInfo = (TextView) activity.findViewById(R.id.easter_build_info);

        Easter.bindVersionLabel(txtBuildInfo, true);
    }

    /**
     * Closes the sliding menu if it is open.
     *
     * @return True if the sliding menu was closed else False.
     */
    public boolean closeDrawerIfOpen() {

        // sliding Menu is opened, close it
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // closeDrawers closes every drawer of the layout, not only the start one.
            drawerLayout.closeDrawers();
            return true;
        }

        return false;
    }

    /**
     *
     * Load the notification counters from the backend.
     *
     */
    public void loadCounters() {

        // Every call sends a new request. Overlapping responses each overwrite counterResponse and
        // the item counters, so the last one to arrive wins.
        DrawerRequest request = new DrawerRequest(activity, new SuccessListener() {
            @Override
            public void onResponse(final String response) {

                // run this on ui thread
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // apply the response
                        counterResponse = JsonParser.getDefaultGson().fromJson(
                                JsonParser.parseResponse(response),
                                NotificationCounterResponse.class
                        );

                        // set current user as premium user or not.
                        UserDataObject.setPremium((counterResponse.aboType == AboType.PREMIUM));

                        // update the items to set the counter
                        for (int x = 0; x < adapter.getCount(); x++) {

                            DrawerListItemModel currentItem = adapter.getItem(x);

                            if (usesShoppingCartCounter(currentItem.getAppArea())) {
                                currentItem.setCounter(counterResponse.shoppingCartCounter);

                            } else if (currentItem.getAppArea().equals(AppArea.VISITOR_LIKER)) {
                                // The visitor badge shows a sum, e.g. 3 visitors and 2 picture
                                // likes give 5.
                                currentItem.setCounter(counterResponse.visitorCount + counterResponse.pictureLikeCount);

                            } else if (currentItem.getAppArea().equals(AppArea.CONVERSATION_OVERVIEW)) {
                                currentItem.setCounter(counterResponse.messageCounter);

                            } else if (currentItem.getAppArea().equals(AppArea.FREECREDITS)) {
                                // Credits are stored in UserDataObject first, and the shown value
                                // is read back from there.
                                UserDataObject.updateCredits(counterResponse.creditsCounter);
                                currentItem.setCreditsCounter(UserDataObject.getCreditCount());

                            // if user is already premium remove the shortcut immediately
                            } else if (currentItem.getAppArea().equals(AppArea.PREMIUM_SALE_DRAWER)
                                    && UserDataObject.isPremium()) {
                                items.remove(currentItem);
                                // the next row has moved up to this index
                                x--;
                            }

                            // refresh the list view
                            adapter.notifyDataSetChanged();
                        }

                    }
                });

            }
        });
        request.doRequest();

    }

    /**
     * Returns if the given app-area should use an shopping cart counter or not.
     *
     * @return true if the app-area needs a counter
     */
    private boolean usesShoppingCartCounter(AppArea area) {

        // The contact-pending box shows the shopping-cart count regardless of gender.
        if (area.equals(AppArea.CONTACT_PENDING_BOX)) {
            return true;
        }

        // shopping cart uses the counter only for male users
        return (area.equals(AppArea.SHOPPINGCART) && UserDataObject.getInstance().getValue().getGender().equals("m"));
    }


    /**
     * Highlight the item in drawer at the given index
     *
     * @param index of element to select
     */
    public void highlightItem(Integer index) {
        // Null, the -1 from indexOfFragment and out-of-range indexes return without resetting, so
        // the current highlight stays.
        if (null == index || index < 0 || index >= adapter.getCount()) {
            return;
        }

        // reset drawer-items (un-highlights it)
        resetItems(false);

        // highlight the given item.
        DrawerListItemModel item = adapter.getItem(index);
        if (null != item) {
            item.setMarkerVisibility(View.VISIBLE);
        }
        // resetItems(false) skipped its refresh, so this single notify covers both the reset and
        // the new highlight.
        adapter.notifyDataSetChanged();
    }

    /**
     * Highlight the drawer-item for the given fragment-name.
     *
     * @param fragmentName to hightlight
     */
    public void selectFragment(String fragmentName) {

        // Get the position of the searched fragment and highlight it
        highlightItem(indexOfFragment(fragmentName));
    }

    /**
     * Get the position of the fragment-name in the item-list (starting with 0)
     *
     * @param fragmentName to search.
     * @return the index of the given fragment name in the internal item-list
     *         or -1 if there is no item for this fragment
     */
    private Integer indexOfFragment (String fragmentName) {

        // fragmentName must not be null, since equals is called on it. The first matching item
        // wins.
        for (int i = 0; i < items.size(); i++) {
            if (fragmentName.equals(items.get(i).getFragmentName())) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Reset the item's and update the adapter.
     */
    public void resetItems(Boolean refresh) {

        // Clears the marker and active flag of every item, including the initial shop-or-not
        // marker.
        for (int i = 0; i < adapter.getCount(); i++) {

            // set item not-visible
            DrawerListItemModel item = adapter.getItem(i);
            item.setMarkerVisibility(View.INVISIBLE);
            item.setActive(false);
        }

        // refresh must not be null, because it is unboxed here.
        if (refresh) {
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Handle drawer-item's click by opening the selected drawer-item.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // position indexes items directly, because the adapter shares that list.
            selectItem(position);
        }
    }


    /**
     * Opens the app-area of the drawer-item at the given position.
     *
     * @param position of the drawer-item to display.
     */
    public void selectItem(int position) {

        // close the navigation-drawer first
        drawerLayout.closeDrawer(drawerContainer);

        // mark this item as active
        DrawerListItemModel item = items.get(position);
        // Other items keep their active flag; only resetItems clears it.
        item.setActive(true);

        // set label for action-bar
        ActionBar actionBar = activity.getSupportActionBar();
        // LG Jelly Bean devices get the plain-text title; all others get the HTML title parsed by
        // Html.fromHtml.
        if (MiscUtils.isLgJellyBean()) {

            String title = item.getTitleNoHMTL();
            if (null != title) {
                activity.setTitle(title);
                actionBar.setTitle(title);
            }

        } else {

            String htmlTitle = item.getTitle();
            if (null != htmlTitle) {
                activity.setTitle(Html.fromHtml(htmlTitle));
                actionBar.setTitle(Html.fromHtml(htmlTitle));
            }
        }

        // open the selected area
        activity.openArea(item.getAppArea());
    }

    /**
     * Null until setupDrawer has run.
     */
    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }


    /**
     * Apply the user-profile information on various drawer-items.
     */
    public void applyUserProfile() {

        // user profile depending items need user-profile
        if (null != getUserProfile()) {
            // A null profile leaves the adapter with whatever profile it held before.
            adapter.setUserProfile(getUserProfile());
        }
    }

    /**
     * Check if there is an item for the given AppArea
     *
     * @param area to check
     * @return TRUE if there exists a menu-item for the given app-area in the drawer else FALSE
     */
    public boolean hasItemForArea(AppArea area) {

        Iterator<DrawerListItemModel> iterator = items.iterator();
        while (iterator.hasNext()) {
            DrawerListItemModel currentItem = iterator.next();
            // After loadCounters removes the premium entry, PREMIUM_SALE_DRAWER reports false
            // here.
            if (currentItem.getAppArea().equals(area)) {
                return true;
            }
        }

        return false;
    }
}
