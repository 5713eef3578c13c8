/*
 * Shows search results on top of the shared userpanel list and may offer search boosting. onCreate
 * reads the search mode from the arguments, which picks the endpoint. handleResponse adds up
 * real-result and fallback counts across pages and caps fallbacks at 25; on the first page it also
 * decides whether a boosting offer is pending and fetches boosting prices. On every scroll,
 * loadMoreIfNeeded asks shouldShowBoosting, which checks the pending flag, the stored search
 * counter, the response threshold and the user's credits before a BoostingDialogFragment is shown.
 * Per-user preferences hold the search counter and the one-time toasts for area and newest search.
 */
package de.sybelor.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import de.ixvodex.dgri.http.security.LonglivingSharedPreferences;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.adapter.AbstractUserpanelAdapter;
import de.sybelor.app.adapter.SearchResultAdapter;
import de.sybelor.app.backend.Dialog;
import de.sybelor.app.backend.ImageQuality;
import de.sybelor.app.backend.response.SearchResultResponse;
import de.sybelor.app.backend.response.UserpanelResponse;
import de.sybelor.app.data.UserConf;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.UserpanelModel;
import de.sybelor.app.data.enums.BenefitType;
import de.sybelor.app.data.enums.BoostingState;
import de.sybelor.app.data.enums.PricePackageType;
import de.sybelor.app.data.interfaces.BoostingInterface;
import de.sybelor.app.fragments.SearchTabFragment.SearchMode;
import de.sybelor.app.fragments.dialogs.BoostingDialogFragment;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.DialogBackendHelper;
import de.sybelor.app.tools.MiscUtils;

import java.util.Date;

import javax.inject.Inject;

public class SearchResultFragment extends AbstractUserpanelFragment
                 	              implements BoostingInterface
{

	/**
	 * Constant > Userpanel fragment tag
	 */
	public static final String fragmentTag = SearchResultFragment.class.getName();

	/**
	 * Action view of the edit search menu item.
	 */
	View editActionView;

	/**
	 * Edit search button menu item.
	 */
	MenuItem editMenuItem;

	/**
	 * loadSearchCounter and shouldShowFilterToast both read this, so it must be injected by the
	 * time onCreateView runs.
	 */
	@Inject
	protected LonglivingSharedPreferences preferences;

	/**
	 * Set when the first UserConf update is requested, so repeated loadBoostingPrices calls made
	 * while the conf is still missing don't register more listeners.
	 */
	protected boolean updateRequested = false;
	/**
	 * Boxed, so null means prices are not loaded yet; shouldShowBoosting checks this before
	 * comparing credits.
	 */
	private Integer boostingCreditsAmount;
	private Integer unlockedMinutes;
	/**
	 * Per-user counter read in onCreateView, defaulting to 1 when nothing is stored.
	 */
	private int searchCount;
	protected boolean boostingDialogPending = false;
	protected SearchMode searchMode;
	/**
	 * Running fallback total across all loaded pages, reset in onCreate and clearItems.
	 */
	private int fallbackResultCount;
	/**
	 * The first page's response, which supplies the boosting dialog id and threshold.
	 */
	private SearchResultResponse searchResponse;
	/**
	 * String resource id of the endpoint chosen in onCreate; getEndpointId returns 0 before that.
	 */
	private int urlStringId;
	/**
	 * Assigned only when the grandparent fragment is a SearchTabFragment.
	 */
	private SearchTabFragment searchTabFragment;
	private String newestSearchToastKey = "showNewestSearchToast";
	private String areaSearchToastKey = "showAreaSearchToast";

	public SearchResultFragment()
	{}

	@Override
	protected ImageQuality getImageQuality()
	{
		return ImageQuality.MEDIUM;
	}

	@Override
	protected AbstractUserpanelAdapter createAdapter()
	{
		return new SearchResultAdapter(getActivity(), this);
	}

	@Override
	public int getTitleResId()
	{
		return R.string.fragment_search_title;
	}

	@Override
	protected void onModelLoaded(UserpanelModel model)
	{}

	@Override
	protected int getEndpointId()
	{
		return urlStringId;
	}

	@Override
	protected Class<? extends UserpanelResponse> getResponseClass()
	{
		return SearchResultResponse.class;
	}

	@Override
	protected String getLikeType()
	{
		// not applicable
		return null;
	}

	@Override
	protected void onFirstPageLoaded()
	{
		// nothing to do here
	}

	@Override
	protected void handleResponse(UserpanelResponse response, boolean firstPage)
	{
		SearchResultResponse searchResponse = (SearchResultResponse) response;

		// The cast relies on createAdapter always producing a SearchResultAdapter.
		SearchResultAdapter searchAdapter = (SearchResultAdapter) adapter;
		// The adapter keeps the real-result total across pages, so each page's count is added to
		// it.
		searchAdapter.setRealSearchResults(searchAdapter.getRealSearchResults() + searchResponse.getRealResultsCount());

		fallbackResultCount += searchResponse.getFallbackResultsCount();

		// Example: pages with 20 and then 10 fallbacks bring the total to 30, which reaches the
		// limit and trims the second page.
		if (loadLimitReached())
		{
			trimFallbacks(searchResponse);
		}

		if (firstPage)
		{
			this.searchResponse = searchResponse;

			// An offer is pending only in default mode, and only when the response carries a
			// dialog id that matches SEARCH_BOOSTING.
			boostingDialogPending = searchMode.equals(SearchMode.DEFAULT)
									&& this.searchResponse.getDialogId() != null
									&& Dialog.SEARCH_BOOSTING.matchesId(this.searchResponse.getDialogId());
			// Prices are needed both for the pending dialog and for a boosting offer the tab can
			// make.
			if (boostingDialogPending || isBoostingAvailable())
			{
				loadBoostingPrices();
			}

			// Rebuilds the menu so setupMenuAction sees the mode and state current after this
			// first page.
			getActivity().invalidateOptionsMenu();
		}
	}

	private void trimFallbacks(SearchResultResponse searchResponse)
	{
		// Fallbacks allowed on this page are 25 minus those from earlier pages; with 20 before and
		// 10 now, maxFallbacks = 25 - (30 - 10) = 5, so the list is cut to 5 and 25 are shown in
		// total, while fallbackResultCount stays 30.
		int maxFallbacks = 25 - (fallbackResultCount - searchResponse.getFallbackResultsCount());

		if (searchResponse.getFallbackResultsCount() >= maxFallbacks)
		{
			searchResponse.setFallbacks(searchResponse.getFallbacks().subList(0, maxFallbacks));
		}
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);

		// Repeats the same condition and price lookup as the first-page branch of handleResponse.
		if (boostingDialogPending || isBoostingAvailable())
		{
			loadBoostingPrices();
		}
	}

	@Override
	protected boolean loadLimitReached()
	{
		// handleResponse also uses this check to decide when trimFallbacks runs.
		return fallbackResultCount >= 25;
	}

	@Override
	public void onUserUnlockOpen(String userUuid, int benefitType)
	{ // nothing to do here

	}

	@Override
	public void onUserRead(UserpanelModel model)
	{ // nothing to do here

	}

	@Override
	public void onContactRequested(UserpanelModel model)
	{ // nothing to do here

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.search_results_menu, menu);
		// The custom action is set up after inflation and before the superclass adds its own
		// items.
		setupMenuAction(menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void setupMenuAction(Menu menu)
	{
		// searchMode is null-checked here because the menu may be built before onCreate has set
		// it.
		if (searchMode != null && searchMode.equals(SearchMode.DEFAULT))
		{
			editMenuItem = menu.findItem(R.id.menuActionEditMagnifier);
			editMenuItem.setVisible(true);

			// A view to hold the searching icon
			editActionView = LayoutInflater.from(getActivity()).inflate(R.layout.edit_search_menu_action, null);
			final ImageView icon = (ImageView) editActionView.findViewById(R.id.search_menu_icon);
			editMenuItem.setActionView(editActionView);
			// Ten ticks of 500 ms make five seconds of blinking. Alpha for nextTick 1 is 0.4 and
			// for nextTick 2 is 1.0, and so on up to 10, so the icon ends fully opaque.
			new Thread()
			{
				@Override
				public void run()
				{
					// dem Icon fuenf Sekunden Zeit zum Blinken geben
					for (int tick = 0; tick < 10; tick++)
					{
						try
						{
							// Stops blinking once the fragment has lost its activity.
							if (getActivity() != null)
							{
								final int nextTick = tick + 1;
								// View properties must change on the UI thread, so each alpha step
								// is posted there from this background thread.
								getActivity().runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										icon.setAlpha((nextTick % 2 == 0) ? 1.0f : 0.4f);
									}
								});
								Thread.sleep(500);
							}
							else
							{
								return;
							}
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}

			}.start();

			// Add an OnClickListener
			editActionView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					openSearchForm();
				}
			});
		}
		else
		{
			editMenuItem = menu.findItem(R.id.menuActionEditMagnifier);
			editMenuItem.setVisible(false);
		}

	}

	/**
	 * If UserConf is cached, the values are filled at once; otherwise one update is requested and
	 * the listener fills them later and refreshes the menu.
	 */
	protected void loadBoostingPrices()
	{
		final Activity activity = getActivity();
		if (userConfProvider.getUserConf() == null)
		{
			if (!updateRequested)
			{
				updateRequested = true;
				userConfProvider.requestUpdate(new UserConfProvider.UpdateListener()
				{
					@Override
					public void onUserConfUpdated(UserConf userConf)
					{
						// Math.abs keeps the price positive so shouldShowBoosting can compare it
						// with the credit count; an amount of -30 is stored as 30.
						boostingCreditsAmount = Math.abs(userConf.getPricepackageResponse()
																 .getTransactionPrice(PricePackageType.SEARCH_BOOSTING)
																 .getAmount());
						unlockedMinutes = userConf.getBenefitDurations().get(BenefitType.SEARCH_BOOSTING);
						// Uses the activity captured when the request was made, since the callback
						// may arrive after the fragment is detached.
						if (activity != null)
						{
							activity.invalidateOptionsMenu();
						}
					}
				});
			}
		}
		else
		{
			UserConf userConf = userConfProvider.getUserConf();
			try
			{
				boostingCreditsAmount = Math.abs(userConf.getPricepackageResponse()
														 .getTransactionPrice(PricePackageType.SEARCH_BOOSTING)
														 .getAmount());
			}
			catch (NullPointerException nullPointerException)
			{
				// Logs the UserConf contents and then rethrows, so the crash still happens with
				// the missing piece recorded.
				MiscUtils.logMessage(userConf.toString());
				throw nullPointerException;
			}
			unlockedMinutes = userConf.getBenefitDurations().get(BenefitType.SEARCH_BOOSTING);
		}
	}

	protected boolean isBoostingAvailable()
	{
		// Boosting is offered only in default mode and while the tab reports boosting as inactive.
		return searchMode.equals(SearchMode.DEFAULT) && searchTabFragment.isBoostingInactive();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		fallbackResultCount = 0;

		// Set the controller UI state
		searchMode = SearchMode.DEFAULT;

		// What we should display?
		if (getArguments() != null)
		{
			if (getArguments().containsKey("search_mode"))
			{
				searchMode = (SearchMode) getArguments().getSerializable("search_mode");
			}
		}

		// Set rvUserList url and hide the top right editMenuItem
		switch (searchMode)
		{
			case LOCAL:
				// editMenuItem is normally still null here because the menu is built later;
				// setupMenuAction sets visibility again in any case.
				if (editMenuItem != null)
				{
					editMenuItem.setVisible(false);
				}
				urlStringId = R.string.url_search_area;
				break;
			case NEW:
				if (editMenuItem != null)
				{
					editMenuItem.setVisible(false);
				}
				urlStringId = R.string.url_search_newest;
				break;
			case DEFAULT:
				if (editMenuItem != null)
				{
					editMenuItem.setVisible(true);
				}
				urlStringId = R.string.url_search;
				break;
		}

		// The search tab is looked up two levels up the parent chain, and only assigned when the
		// type matches.
		if (getParentFragment() != null && getParentFragment().getParentFragment() instanceof SearchTabFragment)
		{
			searchTabFragment = (SearchTabFragment) getParentFragment().getParentFragment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The counter has to be loaded before any scroll callback can reach shouldShowBoosting.
		loadSearchCounter();
		if (shouldShowFilterToast())
		{
			Toast.makeText(getActivity(), R.string.search_filter_settings_toast, Toast.LENGTH_LONG).show();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void loadSearchCounter()
	{
		String userId = UserDataObject.getInstance().getValue().getUserUuid();
		// The key is scoped by user UUID, so each account keeps its own counter.
		searchCount = preferences.getScopedInt("searchCounter", userId, 1);
	}

	private boolean shouldShowBoosting(int firstVisible, int visibleCount)
	{
		// Example: with a threshold of 3 and searchCount 3, firstVisible 10 and visibleCount 8,
		// and 50 credits against a price of 30, this is true, because the user has scrolled past
		// the first screenful and can afford boosting.
		return boostingDialogPending
			   && isBoostingAvailable()
			   && searchResponse != null
			   && searchResponse.getDialogSearchesPerformedThreshold() != null
			   && searchCount >= searchResponse.getDialogSearchesPerformedThreshold()
			   && firstVisible >= visibleCount
			   && boostingCreditsAmount != null
			   && UserDataObject.getCreditCount() >= boostingCreditsAmount;
	}

	/**
	 * Opens up the search form.
	 */
	protected void openSearchForm()
	{
		Toast.makeText(getActivity(), R.string.search_icon_toast, Toast.LENGTH_LONG).show();
		// Uses the manager that holds this fragment, so the form replaces the results in the same
		// container.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.container_framelayout, new SearchFormFragment(), "ContentChild");
		transaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int id = item.getItemId();
		if (id == R.id.menuActionEditMagnifier)
		{
			openSearchForm();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected Bundle createBoostingArguments(boolean withDialogId)
	{
		Bundle bundle = new Bundle();
		// Both price fields must be loaded, because unboxing a null Integer here would throw.
		bundle.putInt("boostingCreditsAmount", boostingCreditsAmount);
		bundle.putInt("unlockedMinutes", unlockedMinutes);
		if (withDialogId)
		{
			// withDialogId requires searchResponse, which holds the first-page dialog id.
			bundle.putInt("dialogId", searchResponse.getDialogId());
		}
		return bundle;
	}

	@Override
	public void setBoostingState(BoostingState boostingState)
	{
		// The boosting state is kept by the search tab; this fragment only forwards it.
		searchTabFragment.setBoostingState(boostingState);
	}

	@Override
	public void setBoostingValidUntil(Date boostingValidUntil)
	{
		searchTabFragment.setBoostingValidUntil(boostingValidUntil);
	}

	@Override
	public int getBoostingScreenLayoutId()
	{
		return R.layout.fragment_search_boosting_screen;
	}

	@Override
	public int getBoostingDialogLayoutId()
	{
		return R.layout.fragment_search_boosting_dialog;
	}

	@Override
	public int getBoostingTitleId()
	{
		return R.string.FRAGMENT_SEARCH_BOOSTING_TITLE;
	}

	@Override
	public int getBoostingDescription1Id()
	{
		return R.string.fragment_search_boosting_description_1;
	}

	@Override
	public int getBoostingDescription2Id()
	{
		return 0;
	}

	@Override
	public int getSpendUrlId()
	{
		return R.string.url_secure_credits_spend_searchboosting;
	}

	@Override
	public int getBoostingScreenLogo()
	{
		return R.drawable.search_boosting_logo_light;
	}

	@Override
	public int getBoostingDialogLogo()
	{
		return R.drawable.search_boosting_logo;
	}

	@Override
	public boolean getCountDownCancelButton()
	{
		return false;
	}

	@Override
	public String getProfileImageURL()
	{
		// The cast requires the host activity to be a WebActivity.
		return ((WebActivity) getActivity()).getUserProfile().getProfileImageURL();
	}

	@Override
	protected void loadMoreIfNeeded(int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Normal paging runs first; the boosting check then uses the same scroll position.
		super.loadMoreIfNeeded(firstVisibleItem, visibleItemCount, totalItemCount);

		if (shouldShowBoosting(firstVisibleItem, visibleItemCount))
		{
			showBoostingDialog();
		}
	}

	private void showBoostingDialog()
	{
		String tag = BoostingDialogFragment.class.getName();
		FragmentManager fm = getFragmentManager();
		// only show boostingDialogFragment if there wasn't one shown already
		if (fm.findFragmentByTag(tag) == null)
		{
			// the dialog is offered only once for the current search response
			boostingDialogPending = false;
			// Passes the response's dialog id to DialogBackendHelper before the fragment is built.
			DialogBackendHelper.openDialog(getActivity(), searchResponse.getDialogId());

			BoostingDialogFragment fragment = new BoostingDialogFragment();
			fragment.setArguments(createBoostingArguments(true));
			// The target fragment lets the dialog reach back to this fragment.
			fragment.setTargetFragment(this, 0);

			fragment.show(fm, tag);
			// Runs the show transaction now, so the next scroll callback's findFragmentByTag
			// already finds the dialog.
			fm.executePendingTransactions();
		}
	}

	@Override
	protected void clearItems()
	{
		super.clearItems();

		fallbackResultCount = 0;
		// Without a response, shouldShowBoosting stays false until the next first page arrives.
		searchResponse = null;
	}

	/**
	 * Controls logic for displaying toast for the first local area and newest search performed
	 * @return Whether the filter toast should be shown
	 */
	private boolean shouldShowFilterToast()
	{
		// Default mode returns false without touching preferences. For area or newest search, the
		// first call for each user returns true and stores false, so later calls return false.
		String userId = UserDataObject.getInstance().getValue().getUserUuid();
		String key = null;
		if(searchMode.equals(SearchMode.NEW))
		{
			key = newestSearchToastKey;
		}
		else
		{
			if(searchMode.equals(SearchMode.LOCAL))
			{
				key = areaSearchToastKey;
			}
			else
			{
				return false;
			}
		}
		boolean showToast = preferences.getScopedBoolean(key, userId, true);

		// for the next search this toast is not displayed
		if(showToast)
		{
			preferences.putScopedBoolean(key, userId, false);
		}

		return showToast;
	}
}
