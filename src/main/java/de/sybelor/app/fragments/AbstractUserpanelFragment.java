/*
 * Shows a paged grid of user entries fetched from a backend endpoint, leaving the endpoint,
 * response type, adapter and query options to subclasses. On first view, an empty adapter triggers
 * a request for 10 items at offset 0. Later pages come from the scroll listener once the visible
 * end passes 70% of the grid. Each response is read from the "r" member of the JSON, parsed with
 * Gson into the subclass's response class, passed to handleResponse, and its users are appended to
 * the adapter. The loading and hasMore flags, shared by the request callbacks and the scroll
 * check, keep requests to one at a time and stop paging at the end.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.squareup.picasso.Picasso;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.sybelor.app.AppArea;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.SpinLoaderIface;
import de.sybelor.app.WebActivity;
import de.sybelor.app.WifiInfoProvider;
import de.sybelor.app.adapter.AbstractUserpanelAdapter;
import de.sybelor.app.backend.ImageQuality;
import de.sybelor.app.backend.response.UserpanelResponse;
import de.sybelor.app.data.UserpanelModel;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.MiscUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractUserpanelFragment extends MasterFragment implements AbstractUserpanelAdapter.UserpanelAdapterListener, PublicProfileFragment.PublicProfileListener {

    @Inject
    protected UserConfProvider userConfProvider;

    @Inject
    protected Picasso picasso;

    protected AbstractUserpanelAdapter adapter;

    protected GridView gridView;

    protected View rootView;

    protected boolean loading = false;
    /**
     * Starts true and is set false when a response has a null or empty user list, after which
     * loadMoreIfNeeded requests no more pages.
     */
    protected boolean hasMore = true;

    public abstract int getTitleResId();

    /**
     * Called for every parsed page, before that page's users are added to the adapter.
     */
    protected abstract void handleResponse(UserpanelResponse response, boolean isFirstPage);

    protected abstract ImageQuality getImageQuality();

    protected abstract void onFirstPageLoaded();

    protected abstract Class<? extends UserpanelResponse> getResponseClass();

    protected abstract AbstractUserpanelAdapter createAdapter();

    protected abstract int getEndpointId();

    protected abstract String getLikeType();

    /**
     * Checked only by loadMoreIfNeeded, after the scroll and flag tests pass; returning true
     * blocks the next page.
     */
    protected abstract boolean loadLimitReached();

    protected abstract void onModelLoaded(UserpanelModel model);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An adapter already assigned at this point is kept. The injection that follows fills the
        // adapter's fields and then this fragment's userConfProvider and picasso.
        if (adapter == null) {
            adapter = createAdapter();
        }

        ((InjectionProvider)getActivity().getApplication()).inject(adapter);
        ((InjectionProvider)getActivity().getApplication()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout under a fixed light theme, whatever theme the activity uses.
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.SAMTheme_Light);
        LayoutInflater localInflater = inflater.cloneInContext(ctw);
        rootView = localInflater.inflate(R.layout.fragment_userpanel_grid, container, false);

        // The first page is fetched only when the adapter holds nothing, so a recreated view over
        // existing items does not fetch again.
        if (adapter.isEmpty()) {
            loadItems(0, 10, true);
        }

        gridView = (GridView) rootView.findViewById(R.id.userpanel_grid);

        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(scrollListener);
        ((StickyGridHeadersGridView)gridView).setAreHeadersSticky(false);

        // About ActionBar title
        String actionBarTitle = getResources().getString(getTitleResId());
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(MiscUtils.isLgJellyBean() ? actionBarTitle : Html.fromHtml(actionBarTitle));

        return rootView;
    }

    @Override
    public void onConversationOpened(String conversationId) {
        ((WebActivity) getActivity()).openAreaWithData(AppArea.CONVERSATION_THREAD, conversationId);
    }

    @Override
    public void onUserProfileOpen(String userName) {
        // When nested, the parent fragment is passed as the origin for the profile instead of this
        // one.
        Fragment currentFragment = getParentFragment()!= null? getParentFragment():this;
        ((WebActivity) getActivity()).openProfile(userName, currentFragment);
    }

    protected void loadItems(final int offset, int resultCount, final boolean isFirstPage) {
        loadItems(offset, resultCount, isFirstPage, null);
    }

    /**
     * When scroll is non-null, it is the grid position selected after the page is added.
     */
    protected void loadItems(final int offset, int resultCount, final boolean isFirstPage, final Integer scroll) {

        // The activity loader is shown only for first pages and only in a WebActivity.
        if (isFirstPage && getActivity() instanceof WebActivity) {
            ((WebActivity) getActivity()).showLoader();
        }

        // While this is true, loadMoreIfNeeded issues no further page requests, so one page is
        // fetched at a time. It is cleared when a response is handled, an error arrives or the
        // fragment pauses.
        loading = true;

        Map<String, String> urlParams = new HashMap<String, String>();

        urlParams.put("offset", String.valueOf(offset));
        urlParams.put("resultCount", String.valueOf(resultCount));

        if (getLikeType() != null) {
            urlParams.put("likeType", getLikeType());
        }

        if (getImageQuality() != null) {
            urlParams.put("format", getImageQuality().getValue());
        }

        // For example, offset 20 and resultCount 10 give the parameters offset=20 and
        // resultCount=10, plus likeType and format when the subclass supplies them.
        String url = SybelorApplication.getResourceUrlWithParams(getEndpointId(), urlParams);
        StringRequest requestBlocked = new StringRequest(Request.Method.GET, url, new MasterListener(getActivity()) {

            @Override
            public void onResponse(String response) {
                // A null activity means the fragment is no longer attached, and the whole response
                // is skipped.
                final FragmentActivity activity = AbstractUserpanelFragment.this.getActivity();
                if (activity != null) {
                    try {
                        // The payload sits under the "r" key. It is turned back into a string so
                        // Gson can map it onto the subclass's response class.
                        JSONObject jsonObject = JSONObjectInstrumentation.init(response).getJSONObject("r");
                        String jsonObjectString = jsonObject instanceof  JSONObject ? JSONObjectInstrumentation.toString((JSONObject) jsonObject) : jsonObject.toString();
                        UserpanelResponse responseObject = JsonParser.getDefaultGson().fromJson(jsonObjectString, getResponseClass());

                        handleResponse(responseObject, isFirstPage);

                        List<? extends UserpanelModel> users = responseObject.getUsers();

                        if(users != null) {
                            // The activity must implement WifiInfoProvider, or this cast throws.
                            boolean hasWifi = ((WifiInfoProvider) activity).isWifiAvailable();
                            for(UserpanelModel user:users) {
                                adapter.add(user);

                                onModelLoaded(user);

                                if(hasWifi && picasso != null) {
                                    // fetch only warms Picasso's cache, so the pictures show
                                    // quickly when their cells bind. This is done only on Wi-Fi.
                                    picasso.load(user.getPictureUrl()).fetch();
                                }
                            }

                            adapter.notifyDataSetChanged();

                            // An empty page marks the end of the list, the same as a missing user
                            // list below.
                            if (users.size() == 0) {
                                hasMore = false;
                            }

                            if (isFirstPage) {
                                onFirstPageLoaded();
                            }

                        } else {
                            hasMore = false;
                        }

                        // Cleared only after a page is handled, which lets the scroll listener
                        // request the next one.
                        loading = false;
                        if (activity instanceof SpinLoaderIface) {
                            ((SpinLoaderIface)activity).hide();
                        }

                        // Scroller
                        if(scroll != null) {
                            // Posted so the selection is applied after the grid has processed the
                            // newly added items.
                            gridView.post(new Runnable() {
                                @Override
                                public void run() {
                                    gridView.setSelection(scroll);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        MiscUtils.logException(e);
                    }
                }
            }

        }, new MasterErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Clearing the flag on failure lets a later scroll retry the same offset.
                loading = false;
            }
        });

        // The tag lets onPause cancel every request this fragment started, using cancelAll(this).
        requestBlocked.setTag(this);
        EasyWebClient.createBuilder(requestBlocked).execute();
    }

    @Override
    public void onPause() {
        super.onPause();

        EasyWebClient.getInstance().cancelAll(this);
        // Reset because cancelled requests leave the flag set, which would otherwise block paging
        // after resume.
        loading = false;
    }

    protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Images keep loading while idle or touch scrolling, but not during a fling
            if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                // Image downloads run while idle or touch scrolling and are paused during a fling.
                adapter.resumeDownload();
                return ;
            }

            adapter.pauseDownload();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            loadMoreIfNeeded(firstVisibleItem, visibleItemCount, totalItemCount);

        }
    };

    /**
     * For example, firstVisibleItem 5, visibleItemCount 3 and totalItemCount 10 give 8/10 = 0.8,
     * which is at least 0.7, so a page is requested if no load is running and more items exist.
     */
    protected void loadMoreIfNeeded(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips the check for an empty or unmeasured grid, which also avoids dividing by zero.
        if (totalItemCount > 0 && visibleItemCount > 0) {
            boolean loadMore =
                    ((double) (firstVisibleItem + visibleItemCount)) / totalItemCount >= 0.7;

            if (!loading && loadMore && hasMore) {
                if (!loadLimitReached()) {
                    // The next offset is the number of items the adapter already holds, so pages
                    // follow on without gaps.
                    loadItems(adapter.getCount(), 10, false);
                }
            }
        }
    }

    @Override
    public void onReloadRequested(String userId, boolean withLoader, int resultCount) {
        // Only a reload with loader clears the grid; without a loader nothing happens here.
        if (withLoader) {
            clearItems();
        }
    }

    protected void clearItems() {
        adapter.clear();
    }

}
