package de.sybelor.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.sybelor.app.fragments.BoostingScreenFragment;
import de.sybelor.app.fragments.SearchFormFragment;
import de.sybelor.app.fragments.SearchResultFragment;
import de.sybelor.app.fragments.SearchTabFragment;
import de.sybelor.app.view.RangeSeekBar;
import de.sybelor.stub.backend.BackendServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static de.sybelor.app.ConversationTest.as;
import static de.sybelor.app.Screens.await;
import static de.sybelor.app.Screens.fragment;
import static de.sybelor.app.Screens.texts;
import static de.sybelor.app.TestBackend.waitFor;
import static de.sybelor.app.VisitorLikerTest.add;
import static de.sybelor.app.VisitorLikerTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search with the form, newest and nearby (jobs 57–59), boosting (60). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static SearchTabFragment search(WebActivity web) throws Exception {
        web.openArea(AppArea.SEARCH);
        return fragment(web.getSupportFragmentManager(), SearchTabFragment.class);
    }

    /** The grid of the shown results once they show. */
    static GridView results(Fragment results) throws Exception {
        GridView grid = await(() -> results.getView() == null ? null : results.getView().findViewById(R.id.userpanel_grid));
        waitFor(() -> grid.getChildCount() > 0);
        return grid;
    }

    @Test
    public void searchWithTheForm() throws Exception {
        BackendServer server = TestBackend.start();
        add(server, "sam57", "m");
        WebActivity web = logIn("sam57");
        SearchTabFragment tabs = search(web);
        Fragment container = await(() -> tabs.getChildFragmentManager().findFragmentByTag("DEFAULT"));
        results(await(() -> container.getChildFragmentManager().findFragmentByTag("ContentChild")));
        Menu menu = ((Toolbar) web.findViewById(R.id.toolbar)).getMenu();
        await(() -> menu.findItem(R.id.menuActionEditMagnifier) != null && menu.findItem(R.id.menuActionEditMagnifier).isVisible()
                ? menu.findItem(R.id.menuActionEditMagnifier).getActionView() : null).performClick();
        SearchFormFragment form = await(() -> container.getChildFragmentManager().findFragmentByTag("ContentChild") instanceof SearchFormFragment
                ? (SearchFormFragment) container.getChildFragmentManager().findFragmentByTag("ContentChild") : null);
        View view = form.getView();
        waitFor(() -> texts(view).contains("Hamburg"));
        ((RangeSeekBar<Integer>) ((android.view.ViewGroup) view.findViewById(R.id.age_range_slider_layout)).getChildAt(0)).setSelectedMinMaxValues(30, 33);
        ((SeekBar) view.findViewById(R.id.distance_seek_bar)).setProgress(495);
        view.findViewById(R.id.btn_start_search).performClick();
        Fragment found = await(() -> container.getChildFragmentManager().findFragmentByTag("ContentChild") instanceof SearchResultFragment
                ? container.getChildFragmentManager().findFragmentByTag("ContentChild") : null);
        assertTrue(texts(results(found)).startsWith("Mia|(32)|"));
        assertTrue(as("sam57", "GET", "secure/search/parameters").contains("\"distance\":500,\"ageFrom\":30,\"ageTo\":33"));
    }

    /** Picks the search tab at index, as a tap on it does, and returns the results it shows. */
    static GridView tab(SearchTabFragment tabs, int index) throws Exception {
        FragmentTabHost host = (FragmentTabHost) tabs.getView();
        host.setCurrentTab(index);
        return results(await(() -> tabs.getChildFragmentManager().findFragmentByTag(host.getCurrentTabTag())));
    }

    @Test
    public void browseTheNewestMembers() throws Exception {
        BackendServer server = TestBackend.start();
        add(server, "sam58", "m");
        add(server, "nina58", "f");
        WebActivity web = logIn("sam58");
        GridView grid = tab(search(web), 1);
        assertTrue(texts(grid).startsWith("nina58|"));
        assertEquals("Your search filters do not apply to this list.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseMembersNearbyAndComeBackToThatTab() throws Exception {
        BackendServer server = TestBackend.start();
        add(server, "sam59", "m");
        WebActivity web = logIn("sam59");
        String shown = texts(tab(search(web), 2));
        Matcher km = Pattern.compile("\\((\\d+)km\\)").matcher(shown);
        for (int last = 0; km.find(); last = Integer.parseInt(km.group(1))) {
            assertTrue(shown, Integer.parseInt(km.group(1)) >= last);
        }
        web.openArea(AppArea.SHOPORNOT);
        waitFor(() -> web.getSupportFragmentManager().findFragmentByTag(SearchTabFragment.class.getName()) == null);
        assertEquals("LOCAL", ((FragmentTabHost) search(web).getView()).getCurrentTabTag());
    }

    @Test
    public void boostInSearch() throws Exception {
        BackendServer server = TestBackend.start();
        String him = add(server, "sam60", "m");
        server.grantCredits(him, 60);
        WebActivity web = logIn("sam60");
        int balance = server.getBalance(him);
        SearchTabFragment tabs = search(web);
        Menu menu = ((Toolbar) web.findViewById(R.id.toolbar)).getMenu();
        waitFor(() -> menu.findItem(R.id.menu_action_info_boosting) != null && menu.findItem(R.id.menu_action_info_boosting).isVisible());
        menu.performIdentifierAction(R.id.menu_action_info_boosting, 0);
        Fragment screen = await(() -> web.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BoostingScreenFragment
                ? web.getSupportFragmentManager().findFragmentById(R.id.container) : null);
        Button ok = screen.getView().findViewById(R.id.btn_boost_ok);
        assertEquals("Boost for 50 credits", ok.getText().toString());
        ok.performClick();
        waitFor(() -> "Your boost has started!".equals(ShadowToast.getTextOfLatestToast()) && tabs.isResumed());
        assertEquals(balance - 50, server.getBalance(him));
        assertTrue(as("sam60", "GET", "secure/search/boosting").contains("\"boostingState\":\"ACTIVE\""));
        Crouton.cancelAllCroutons(); // croutons queued by earlier tests' activities would come first
        menu.performIdentifierAction(R.id.menu_action_info_boosting, 0);
        waitFor(() -> texts(web.getWindow().getDecorView()).contains("Your boost runs until "));
    }
}
