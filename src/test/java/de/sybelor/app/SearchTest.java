/*
 * Tests search under Robolectric: the form search and the parameters it saves, the newest and
 * nearby tabs, and boosting for credits. Each test starts the stub backend and adds its own
 * member. The helpers open the search area and wait for its nested fragments. The tab helper
 * switches the FragmentTabHost and waits until that tab's grid has children, and every result
 * check goes through that wait. The one test that sets the static SybelorApplication.deviceId
 * clears it again at its end so later tests do not see it.
 */
package de.sybelor.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.sybelor.app.fragments.*;
import de.sybelor.app.view.RangeSeekBar;
import de.sybelor.stub.backend.BackendServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static de.sybelor.app.Screens.*;
import static de.sybelor.app.TestBackend.waitFor;
import static org.junit.Assert.*;

/** Search with the form, newest and nearby (jobs 57–59), boosting (60). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static SearchTabFragment search(WebActivity web) throws Exception {
        // Running the pending transactions adds the tab fragment before the lookup, so the await
        // in fragment() does not start against an empty manager.
        web.openArea(AppArea.SEARCH);
        web.getSupportFragmentManager().executePendingTransactions();
        return fragment(web.getSupportFragmentManager(), SearchTabFragment.class);
    }

    /** The grid of the results fragment once it shows results. */
    static GridView results(Fragment results) throws Exception {
        // The fragment's view may not exist yet, so the grid is polled for; the wait for a child
        // keeps an empty, still loading grid from counting as results.
        GridView grid = await(() -> results.getView() == null ? null : results.getView().findViewById(R.id.userpanel_grid));
        waitFor(() -> grid.getChildCount() > 0);
        return grid;
    }

    /** Picks the search tab at index, as a tap on it does, and returns the results it shows. */
    static GridView tab(SearchTabFragment tabs, int index) throws Exception {
        FragmentTabHost host = (FragmentTabHost) tabs.getView();
        host.setCurrentTab(index);
        // FragmentTabHost tags each tab's fragment with the tab's tag in the tab fragment's child
        // manager, which is why the current tab tag finds it.
        return results(fragment(tabs.getChildFragmentManager(), host.getCurrentTabTag(), AbstractUserpanelFragment.class));
    }

    /** Waits for the menu item of the action bar to show and returns it. */
    static android.view.MenuItem item(WebActivity web, int id) throws Exception {
        // The item can be missing or hidden until the shown fragment has set up the menu.
        return await(() -> menuItem(web, id) != null && menuItem(web, id).isVisible() ? menuItem(web, id) : null);
    }

    @Test
    public void searchWithTheForm() throws Exception {
        add(TestBackend.start(), "sam57", "m");
        WebActivity web = logIn("sam57");
        // The default tab's fragment has its own child manager, where the results and the form
        // swap places under the tag "ContentChild".
        FragmentManager fm = await(() -> search(web).getChildFragmentManager().findFragmentByTag("DEFAULT")).getChildFragmentManager();
        results(fragment(fm, "ContentChild", SearchResultFragment.class));
        item(web, R.id.menuActionEditMagnifier).getActionView().performClick();
        View form = fragment(fm, "ContentChild", SearchFormFragment.class).getView();
        // The form counts as loaded once it shows the member's location.
        waitFor(() -> texts(form).contains("20095 Hamburg"));
        ((RangeSeekBar<Integer>) ((ViewGroup) form.findViewById(R.id.age_range_slider_layout)).getChildAt(0)).setSelectedMinMaxValues(30, 33);
        ((SeekBar) form.findViewById(R.id.distance_seek_bar)).setProgress(495);
        // Opening the education spinner shows a dialog, and item 3 of its list is chosen; the
        // saved parameters below must then list "alevel".
        form.findViewById(R.id.searchSpinnerEducation).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
        form.findViewById(R.id.btn_start_search).performClick();
        GridView grid = results(fragment(fm, "ContentChild", SearchResultFragment.class));
        String shown = texts(grid);
        String headers = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            View header = ((StickyGridHeadersGridView) grid).getHeaderAt(i);
            headers += header == null ? "" : texts(header);
        }
        // Exactly one header shows among the visible cells.
        assertEquals("Other people near you:|", headers);
        // The first cell reads "name|(age)|" with an age from 30 to 33, for example "Mia|(32)|",
        // and Mia must be among the results.
        assertTrue(shown, shown.matches("[^|]+\\|\\(3[0-3]\\)\\|.*") && shown.contains("Mia|(32)|"));
        String saved = as("sam57", "GET", "secure/search/parameters");
        // The backend must have stored the form's values: progress 495 is saved as distance 500,
        // next to ages 30 to 33.
        assertTrue(saved, saved.contains("\"distance\":500,\"ageFrom\":30,\"ageTo\":33") && saved.contains("\"education\":[\"alevel\"]"));
    }

    @Test
    public void browseTheNewestMembers() throws Exception {
        BackendServer server = TestBackend.start();
        add(server, "sam58", "m");
        add(server, "nina58", "f");
        // Tab 1 lists the newest members, so nina58, added after sam58, must come first.
        assertTrue(texts(tab(search(logIn("sam58")), 1)).startsWith("nina58|"));
        assertEquals("Your search filters do not apply to this list.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseMembersNearbyAndComeBackToThatTab() throws Exception {
        BackendServer server = TestBackend.start();
        String him = add(server, "sam59", "m");
        WebActivity web = logIn("sam59");
        // the advertising id, as a device with Google Play services knows it
        SybelorApplication.deviceId = "ad-59";
        String shown = texts(tab(search(web), 2));
        // the tab change is logged with the tab it opened
        waitFor(() -> server.getEvents().stream().anyMatch(e -> e.startsWith("change-search-tab " + him) && e.endsWith("deviceId=ad-59, searchTab=LOCAL}")));
        Matcher km = Pattern.compile("\\((\\d+)km\\)").matcher(shown);
        // Distances must never decrease; last starts at 0, so 3, 5, 5 km passes and 5 then 3
        // fails.
        for (int last = 0; km.find(); last = Integer.parseInt(km.group(1))) {
            assertTrue(shown, Integer.parseInt(km.group(1)) >= last);
        }
        // Leaving for another area and reopening search must keep the nearby tab, tagged LOCAL,
        // selected.
        web.openArea(AppArea.SHOPORNOT);
        assertEquals("LOCAL", ((FragmentTabHost) search(web).getView()).getCurrentTabTag());
        SybelorApplication.deviceId = null;
    }

    @Test
    public void boostInSearch() throws Exception {
        BackendServer server = TestBackend.start();
        String him = add(server, "sam60", "m");
        // The 60 credits granted cover the 50-credit boost.
        server.grantCredits(him, 60);
        WebActivity web = logIn("sam60");
        // The balance is read after login, and the final check compares against this reading
        // rather than the 60 granted.
        int balance = server.getBalance(him);
        SearchTabFragment tabs = search(web);
        // Selecting only works once the item shows, so the test waits for it first.
        item(web, R.id.menu_action_info_boosting);
        select(web, R.id.menu_action_info_boosting);
        Button ok = await(() -> web.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BoostingScreenFragment
                ? (Button) web.findViewById(R.id.btn_boost_ok) : null);
        assertEquals("Boost for 50 credits", ok.getText().toString());
        ok.performClick();
        // The wait also requires the tab fragment to be resumed again, meaning the boost screen
        // has closed and search is back.
        waitFor(() -> "Your boost has started!".equals(ShadowToast.getTextOfLatestToast()) && tabs.isResumed());
        assertEquals(balance - 50, server.getBalance(him));
        assertTrue(as("sam60", "GET", "secure/search/boosting").contains("\"boostingState\":\"ACTIVE\""));
        // Picking the item again during an active boost shows its end time instead of the offer.
        select(web, R.id.menu_action_info_boosting);
        waitFor(() -> texts(web.getWindow().getDecorView()).contains("Your boost runs until "));
    }
}
