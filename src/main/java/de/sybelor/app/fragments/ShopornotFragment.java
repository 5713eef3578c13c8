/*
 * Drives a card screen where the user accepts or rejects one profile at a time. Each decision is
 * sent to the backend as a rating request, and the profiles that come back are queued. The last
 * decision can be undone: premium users do it directly, and free users spend credits or get an
 * upsell dialog. A boosting offer (menu item, dialog and screen) takes its state from the latest
 * next-response and its price and duration from the user config. The methods share the inherited
 * card state (currentUser, lastUser, profileQueue, recentUuids, pendingUuid, nextResponse), and
 * onCreate must run first to build croutons and drawables and to inject preferences.
 */
package de.sybelor.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;

import de.ixvodex.dgri.http.security.LonglivingSharedPreferences;
import de.sybelor.app.AppArea;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.CreditsBalanceRequest;
import de.sybelor.app.backend.CreditsSpendRequest;
import de.sybelor.app.backend.Dialog;
import de.sybelor.app.backend.ErrorListener;
import de.sybelor.app.backend.Rating;
import de.sybelor.app.backend.ShopornotNextRequest;
import de.sybelor.app.backend.ShopornotRatingRequest;
import de.sybelor.app.backend.ShopornotUndoRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.ShopOrNotNextResponse;
import de.sybelor.app.data.UserConf;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.BenefitType;
import de.sybelor.app.data.enums.BoostingState;
import de.sybelor.app.data.enums.PricePackageType;
import de.sybelor.app.data.interfaces.BoostingInterface;
import de.sybelor.app.fragments.dialogs.BoostingDialogFragment;
import de.sybelor.app.fragments.dialogs.ShopornotUndoUpsellhookDialogFragment;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.payment.UpsellhookDialogFragment;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.DateUtils;
import de.sybelor.app.tools.DialogBackendHelper;
import de.sybelor.app.tools.HelpCrouton;
import de.sybelor.app.tools.InfoCrouton;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.MiscUtils;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.LinkedList;

import javax.inject.Inject;

import org.json.JSONObject;

public class ShopornotFragment extends AbstractContactpendingShopornotFragment
		implements ShopornotUndoRequest.UndoListener, BoostingInterface,
		UpsellhookDialogFragment.UpsellListener {

	/**
	 * Back-stack name used when the boosting screen replaces this fragment, so Back returns here.
	 */
	public static final String backStackTag = ShopornotFragment.class.getName();

	/**
	 * Filled by the inject call in onCreate; performUndo reads and clears a per-user boolean in
	 * it.
	 */
	@Inject
	protected LonglivingSharedPreferences preferences;

	/**
	 * True only when the latest next-response names the boosting dialog and carries a
	 * rated-profiles threshold.
	 */
	protected boolean boostingDialogEligible = false;
	/**
	 * Lets loadUserConfig send only one config update request while no config is cached; this
	 * class only sets it to true.
	 */
	protected boolean boostingPromptShown = false;
	/**
	 * boostingPrice and boostingDuration stay null until applyUserConfig runs, and
	 * hasBoostingPrice needs both.
	 */
	protected Integer boostingPrice;
	protected Integer boostingDuration;
	/**
	 * -1 means the balance is unknown, and showUndoUpsell leaves the credit count out of the
	 * dialog arguments in that case.
	 */
	protected int userCredits = -1;
	MenuItem boostingMenuItem;
	protected InfoCrouton boostingCrouton;

	/**
	 * Null until config is applied; performUndo treats null as a failure.
	 */
	private Integer undoPrice;
	/**
	 * Kept so that repeated taps do not stack more toasts while one is still showing.
	 */
	private Toast undoToast;
	private boolean balanceRequestPending;
	/**
	 * Set on the first decision; it chooses between the "not yet" message and the other undo
	 * messages.
	 */
	private boolean hasRated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each row holds a drawable id and a string id for the help crouton; female users get the
		// cart icon and texts.
		final int[][] helpItems = new int[][] {
				{
					UserDataObject.isFemale() ? R.drawable.ic_large_shoppingcart : R.drawable.ic_large_shopornot_accept,
					UserDataObject.isFemale() ? R.string.shoppingcart_helptext : R.string.shopornot_accept_helptext
				},
				{
					R.drawable.ic_large_shopornot_reject,
					R.string.shopornot_reject_helptext
				},
				{
					R.drawable.ic_large_undo,
					R.string.undo_helptext
				},
				{
					R.drawable.ic_large_profile,
					UserDataObject.isFemale() ? R.string.profile_helptext_female : R.string.profile_helptext_male
				},
				{
					R.drawable.ic_small_boosting_white,
					R.string.boosting_helptext
				}
		};


	    // The cast requires the host activity to be a WebActivity, as do the other casts in this
	    // class.
	    this.infoCrouton = new HelpCrouton((WebActivity) getActivity(), helpItems);

		// The queues are created only when null, so a queue this instance already holds is kept.
		if (profileQueue == null) {
			profileQueue = new LinkedList<>();
		}
		if (recentUuids == null) {
			recentUuids = new LinkedList<>();
		}

		this.boostingCrouton = new InfoCrouton((WebActivity) getActivity());

		// Pressed and default variants of the accept and reject icons, kept in inherited fields;
		// the accept icon depends on gender just like the help rows.
		highlightAcceptDrawable = getResources().getDrawable(
				UserDataObject.isFemale() ? R.drawable.ic_large_shoppingcart_pressed
						: R.drawable.ic_large_shopornot_accept_pressed);
		defaultAcceptDrawable = getResources().getDrawable(
				UserDataObject.isFemale() ? R.drawable.ic_large_shoppingcart
						: R.drawable.ic_large_shopornot_accept);
		highlightRejectDrawable = getResources().getDrawable(
				R.drawable.ic_large_shopornot_reject_pressed);
		defaultRejectDrawable = getResources().getDrawable(
				R.drawable.ic_large_shopornot_reject);

		((InjectionProvider) getActivity().getApplication()).inject(this);

		// Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.shopornot_menu, menu);

		if (UserDataObject.isFemale()) {
			this.infoCrouton.setText(this.getResources().getString(
					R.string.INFO_SHOPORNOT_FEMALE));
		} else {
			this.infoCrouton.setText(this.getResources().getString(
					R.string.INFO_SHOPORNOT_MALE));
		}

		boostingMenuItem = menu.findItem(R.id.menu_action_info_boosting);

		// While boosting is inactive, the item shows in white only if the price is known and
		// affordable: with a price of 50 and 30 credits it stays hidden. An unknown price starts a
		// config load, which rebuilds the menu once it arrives. An ACTIVE state shows it in grey,
		// and any other case hides it.
		if (isBoostingInactive()) {
			if (hasBoostingPrice()) {
				if (UserDataObject.getCreditCount().intValue() >= boostingPrice.intValue()) {
					boostingMenuItem.setVisible(true);
					boostingMenuItem.setIcon(R.drawable.ic_small_boosting_white);
				} else {
					boostingMenuItem.setVisible(false);
				}
			} else {
				loadUserConfig();
				boostingMenuItem.setVisible(false);
			}
		} else {
			if (this.nextResponse != null && this.nextResponse.getBoostingState() != null && this.nextResponse.getBoostingState().equals(BoostingState.ACTIVE)) {
				boostingMenuItem.setVisible(true);
				boostingMenuItem.setIcon(R.drawable.ic_small_boosting_grey);
			} else {
				boostingMenuItem.setVisible(false);
			}
		}

		this.boostingCrouton.setText(this.getResources().getString(R.string.INFO_SHOP_OR_NOT_BOOSTING));

		// Kept in the inherited field until onDestroyOptionsMenu clears it.
		this.menu = menu;
	}

	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();

		this.infoCrouton.hide();

		this.menu = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.menu_action_info_native:
				this.boostingCrouton.hide();
				this.infoCrouton.show();

	            break;
	        // The else branch reads nextResponse's validity date. The item is only visible when
	        // boosting is inactive or the response reports ACTIVE, and the inactive case takes the
	        // first branch.
	        case R.id.menu_action_info_boosting:
	        	this.infoCrouton.hide();

	        	if (isBoostingInactive()) {
			        showBoostingScreen();
	        	} else {
	        		Date d = this.nextResponse.getBoostingValidUntil();
	        		String date = DateUtils.getDateFormat().format(d);
	        		String time = DateUtils.formatTime(d).toString();

	        		this.boostingCrouton.setFormattedText(String.format(this.getResources().getString(R.string.INFO_SHOP_OR_NOT_BOOSTING), date, time));

	        		this.boostingCrouton.show();
	        	}
		}
	    // Every item, handled here or not, falls through to the superclass result.
	    return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		WebActivity webActivity = (WebActivity) this.getActivity();

		// LG Jelly Bean devices get the plain title resource instead of the HTML-formatted one.
		if (MiscUtils.isLgJellyBean()) {
			webActivity.getSupportActionBar().setTitle(R.string.FRAGMENT_WEBVIEW_SHOPORNOT_TITLE_NO_HTML);
		} else {
			webActivity.getSupportActionBar().setTitle(
					Html.fromHtml(this.getResources().getString(R.string.FRAGMENT_WEBVIEW_SHOPORNOT_TITLE)));
		}

		animateCardsBack();

		measureContainer();

		// Preloads the images of the first three queued profiles at most, or fewer if the queue is
		// shorter.
		if (profileQueue != null && profileQueue.size() > 0) {
			int len = Math.min(profileQueue.size(), 3);

			for (int i = 0; i < len; i++) {
				preloadImage(profileQueue.get(i).getProfileImageURL());
			}
		}

		// With no current card and an empty queue, a visible fragment fetches profiles. With a
		// current card, the cards are redrawn from state.
		if (currentUser == null && (profileQueue == null || profileQueue.size() < 1) && this.isVisible()) {
			requestPublicProfile();
		} else if (currentUser != null) {
			loadCurrentCard();
			fillNextCards();
		}

		// The host is told when this fragment holds no public profile or that profile has no image
		// URL.
		if (this.publicProfile == null || this.publicProfile.getProfileImageURL() == null) {
			webActivity.onProfileSaved();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideInfoCrouton();

		// Hides the boosting item, which can outlive the view.
		if(boostingMenuItem != null) {
			boostingMenuItem.setVisible(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The superclass inflates the layout, and undoButton is used right after, so it must be
		// set by then.
		View result = super.onCreateView(inflater, container,
				savedInstanceState);

		undoButton.setVisibility(View.VISIBLE);
		undoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Premium users call the undo endpoint directly. Its result comes back through
				// onSuccess or onFailure.
				if (isUndoAvailable()) {
					if (isFreeUser()) { //non-premium users pay for the undo with credits
						performUndo();
					} else { //premium users undo directly
						((WebActivity) getActivity()).showProgress();

						ShopornotUndoRequest undoRequest = new ShopornotUndoRequest(
								getActivity(), lastUser.getUserUuid(), ShopornotFragment.this);
						undoRequest.doRequest();
					}
				} else {
					// Not yet rated gives "not yet". Rated with no lastUser (already undone or
					// restored) gives "only last". Rated with lastUser set but matching
					// pendingUuid gives "only once".
					int message = hasRated ?
							(lastUser == null ? R.string.shopornot_undo_impossible_only_last : R.string.shopornot_undo_impossible_only_once)
							: R.string.shopornot_undo_impossible_not_yet;

					if (undoToast == null || !undoToast.getView().isShown()) {
						undoToast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
						undoToast.show();
					}
				}
			}
		});

		if (!isUndoAvailable()) {
			dimUndoButton();
		}

		// Per the check's own comment, an expired active boosting clears all card state so the
		// screen loads from scratch.
		if (isBoostingActive()) {
			resetState();
		}

		return result;
	}

	// true when an active boosting has already run out
	private boolean isBoostingActive() {
		return nextResponse != null && nextResponse.getBoostingState() != null && nextResponse.getBoostingValidUntil() != null &&
				nextResponse.getBoostingState().equals(BoostingState.ACTIVE) && nextResponse.getBoostingValidUntil().before(new Date());
	}

	private void resetState() {
		nextResponse = null;
		currentUser = null;
		lastUser = null;
		profileQueue = new LinkedList<>();
		recentUuids = new LinkedList<>();
		pendingUuid = null;
		isBusy = false;
		hasRated = false;
	}

	private boolean isUndoAvailable() {
		// After an undo, pendingUuid holds the restored card's uuid. Deciding on that card again
		// makes it lastUser, and this check then refuses a second undo of it.
		return lastUser != null && !lastUser.getUserUuid().equals(pendingUuid);
	}

	private boolean isFreeUser() {
		return !UserDataObject.isPremium();
	}

	private void performUndo() {
		// A null price means config is not loaded, and the user only sees the undo error toast. If
		// the per-user flag is set and credits cover the price, credits are spent and the card
		// comes back. With a price of 10 and 8 credits, the flag is cleared and the upsell opens.
		// If the flag is not set, the upsell opens directly.
		if (undoPrice == null) {
			onFailure();
		} else if(preferences.getScopedBoolean("autoundoActve", UserDataObject.getUserUuid(), false))  {
			if (UserDataObject.getCreditCount().intValue() >= undoPrice.intValue()) {
				((WebActivity) getActivity()).showProgress();

				CreditsSpendRequest spendRequest = new CreditsSpendRequest(this.getActivity(),
						new CreditsSpendRequest.CreditsSpentListener() {
							@Override
							public void onSuccess(int newBalance) {
								// The callback can arrive after the fragment is detached, so the
								// UI is only touched while an activity exists.
								if (getActivity() != null) {
									((WebActivity) getActivity()).hideProgress();

									// onCreditsChanged stores the new balance and restores the
									// card.
									onCreditsChanged(newBalance);
									UserDataObject.updateCredits(newBalance);
								}
							}

							@Override
							public void onFailure() {
								if (getActivity() != null) {
									((WebActivity) getActivity()).hideProgress();

									showUndoUpsell(userCredits, undoPrice, lastUser.getUserUuid());
								}
							}
						}, R.string.url_secure_credits_spend_undo);

				// The partner uuid is the card being undone.
				spendRequest.setPartnerUuid(lastUser.getUserUuid());
				spendRequest.setTag(this);
				spendRequest.doRequest();
			} else {
				preferences.putScopedBoolean("autoundoActve", UserDataObject.getUserUuid(), false);
				showUndoUpsell(userCredits, undoPrice, lastUser.getUserUuid());
			}
		} else {
			showUndoUpsell(userCredits, undoPrice, lastUser.getUserUuid());
		}
	}

	public void showUndoUpsell(int userCreditCount, Integer undopricepackageprice, String profileUuid) {
		Bundle args = new Bundle();
		// A balance of -1 is left out, so the dialog sees no credit count key at all.
		if (userCreditCount != -1) {
			args.putInt("userCreditsCounter", userCreditCount);
		}
		args.putInt("undoPrice", undopricepackageprice);
		args.putString("partnerUuid", profileUuid);

		ShopornotUndoUpsellhookDialogFragment fragment = new ShopornotUndoUpsellhookDialogFragment();
		fragment.setArguments(args);
		// The dialog gets this fragment as its target, through which it can reach the upsell
		// callbacks.
		fragment.setTargetFragment(this, 0);
		fragment.show(getFragmentManager(), ShopornotUndoUpsellhookDialogFragment.class.getName());
	}
	
	
	
	/**
	 * Drops the animator and clears the support library's private
	 * child fragment manager via reflection.
	 */
	@Override
	public void onDetach() {
	    super.onDetach();

	    try {
	        animatorSet = null;
	      
	        // If the support library has no field by this name, the exception leaves onDetach as a
	        // RuntimeException.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);
	        
	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}

	private void showBoostingScreen() {
		FragmentManager manager = getActivity().getSupportFragmentManager();
        // Reuses a boosting screen already registered under its class name, or else creates a new
        // one.
        BoostingScreenFragment fragment = (BoostingScreenFragment) manager
                .findFragmentByTag(BoostingScreenFragment.class.getName());
        if (fragment == null) {
            fragment = new BoostingScreenFragment();
        }
        // Without a dialog id. Price and duration are unboxed into the bundle, so both must be
        // known.
        fragment.setArguments(buildBoostingArguments(false));
        fragment.setTargetFragment(this, 0);

        manager.beginTransaction().replace(R.id.container, fragment).addToBackStack(ShopornotFragment.backStackTag).commit();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Config and balance are refreshed each time view state is restored; loadCreditBalance
		// skips the call if a request is already running.
		loadUserConfig();
		loadCreditBalance();
	}


	protected void sendRating(final Rating rating, final String ratedUserUuid) {
		// Tops the queue up to cacheSize. With cacheSize 10 and 7 queued, 3 are asked for. With 12
		// queued, a rating request asks for 0 and a plain next request is skipped.
		final int targetProfileCount = cacheSize - profileQueue.size();

		if (ratedUserUuid != null && recentUuids != null) {
			// Added before collectUuids runs. Its size is also what shouldShowBoostingDialog
			// compares with the threshold.
			recentUuids.add(ratedUserUuid);
		}

		String uuidString = collectUuids();

		// A rating response only queues profiles and shows an achievement (animate false). A null
		// rating sends a next request whose response also replaces nextResponse and refreshes the
		// cards.
		if (rating != null) {
			ShopornotRatingRequest ratingRequest = new ShopornotRatingRequest(
					getActivity(), new SuccessListener() {
						@Override
						public void onResponse(String response) {
							handleNextResponse(response, false, rating);
						}
					});
			ratingRequest.setResultCount(String.valueOf(targetProfileCount > 0 ? targetProfileCount
					: 0));
			ratingRequest.setRatedUserUuid(ratedUserUuid);
			ratingRequest.setRating(String.valueOf(rating.getValue()));
			ratingRequest.setFilterUuids(uuidString);
			ratingRequest.setTag(this);
			ratingRequest.doRequest();
		} else if (targetProfileCount > 0) {
			ShopornotNextRequest nextRequest = new ShopornotNextRequest(
					getActivity(), new SuccessListener() {
						@Override
						public void onResponse(String response) {
							handleNextResponse(response, true, null);
						}
					});
			nextRequest.setResultCount(String.valueOf(targetProfileCount));
			nextRequest.setFilterUuids(uuidString);
			nextRequest.setTag(this);
			nextRequest.doRequest();
		}
	}

	private void dimUndoButton() {
		undoButton.setAlpha(0.5f);
	}

	protected void advanceCard() {
		// Undo restore: the current card goes back to the front of the queue, the previous card
		// becomes current again, and pendingUuid marks it so it cannot be undone twice.
		if (lastUser != null) {
			profileQueue.add(0, currentUser);
			dimUndoButton();
			currentUser = lastUser;
			lastUser = null;
			pendingUuid = currentUser.getUserUuid();
			imageContainer.addView(currentView);
			// isBusy holds the last decision (true for accept), so an accepted card comes back
			// from the right at 30 degrees and a rejected one from the left at -30.
			int rotation = isBusy ? 30 : -30;
			float dx = isBusy ? imageContainer.getWidth() : -1 * imageContainer.getWidth();
			// The vertical offset matches the scaled card; a height of 400 with cardScale 1.05
			// gives 20.
			float dy = (currentView.getHeight() * (cardScale - 1));
			currentView.setRotation(rotation);
			currentView.setX(dx);
			currentView.setY(dy);
			animateCardsBack();
			bindUserInfo();
			// The view is re-added above and then released, so a second restore needs a new view
			// from the next decision.
			currentView = null;
		}
	}

	protected void handleNextResponse(String response, boolean animate, Rating rating) {
		// Responses that arrive after the fragment is removed are dropped.
		if(this.isAdded()) {
			ShopOrNotNextResponse result = JsonParser.getDefaultGson().fromJson(
					JsonParser.parseResponse(response), ShopOrNotNextResponse.class);

			if (result.isSuccess()) {
				// Profiles are queued for every successful response; only animated (next)
				// responses go on to replace nextResponse.
				addProfiles(result.getProfiles());
				if (animate) {
					this.nextResponse = result;
					updateDialogState();

					if(this.getActivity() != null) {
						this.getActivity().invalidateOptionsMenu();
					}

					// With no current card, one is taken from the queue; otherwise the visible
					// cards are redrawn.
					if (profileQueue.size() > 0) {
						if (currentUser == null) {
							updateCurrentUser();
						} else {
							loadCurrentCard();
							fillNextCards();
						}
					}
				}

				if (rating != null) {
					((WebActivity) getActivity()).showAchievement(result.getAchievement());
				}
			} else {
				// A failed response is logged and shown to the user as a long toast with its error
				// text.
				String errorMessage = result.prettyPrintErrors();
				MiscUtils.logException(new Throwable(errorMessage));
				Toast.makeText(getActivity(), "Fehler: " + errorMessage,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public void setBoostingDialogEligible(boolean enable) {
		this.boostingDialogEligible = enable;
	}

	@Override
	public void setBoostingState(BoostingState state) {
		// Ignored when no next-response has arrived yet.
		if (this.nextResponse != null) {
			this.nextResponse.setBoostingState(state);
		}
	}

	@Override
	public void setBoostingValidUntil(Date validUntil) {
	    this.nextResponse.setBoostingValidUntil(validUntil);
	}

	@Override
	protected void onShopDecision(boolean accepted, String ratedUserUuid) {
		hasRated = true;
		// lastUser must be set before showNextCard moves on, or the decided card would be lost for
		// undo.
		lastUser = currentUser;
		if (isUndoAvailable() && undoButton != null) {
			undoButton.setAlpha(1f);
		}
		showNextCard();
		// Set after showNextCard; advanceCard reads it to pick the direction the card comes back
		// from.
		isBusy = accepted;

		sendRating(accepted ? Rating.UP : Rating.DOWN, ratedUserUuid);

		// Once enough profiles are rated, the dialog shows only if it is affordable. An unknown
		// price starts a config load, so a later decision can show it.
		if (shouldShowBoostingDialog()) {
			if (hasBoostingPrice()) {
				if (UserDataObject.getCreditCount().intValue() >= boostingPrice.intValue()) {
					showBoostingDialog();
				}
			} else {
				loadUserConfig();
			}
		}
	}

	@Override
	protected void requestPublicProfile() {
		// A null rating makes sendRating issue only a next request for missing profiles.
		sendRating((Rating) null, (String) null);
	}


	protected void loadUserConfig() {
		// The activity is captured before the async update, so the menu rebuild targets the
		// activity of the time of the request.
		final Activity activity = this.getActivity();
		if (userConfProvider.getUserConf() == null) {
			if (!boostingPromptShown) {
				boostingPromptShown = true;
				userConfProvider.requestUpdate(new UserConfProvider.UpdateListener() {
					@Override
					public void onUserConfUpdated(UserConf conf) {
						applyUserConfig(conf);
						if (activity != null) {
							activity.invalidateOptionsMenu();
						}
					}
				});
			}
		} else {
			applyUserConfig(userConfProvider.getUserConf());
		}
	}


	private void applyUserConfig(UserConf conf) {
		// Math.abs stores prices as positive amounts whatever sign the transaction price carries,
		// so -50 becomes 50.
		this.boostingPrice = Math.abs(conf.getPricepackageResponse().getTransactionPrice(
				PricePackageType.SHOPORNOT_BOOSTING).getAmount());
		this.boostingDuration = conf.getBenefitDurations().get(
				BenefitType.SHOPORNOT_BOOSTING);
		this.undoPrice = Math.abs(conf.getPricepackageResponse().getTransactionPrice(
				PricePackageType.SHOP_OR_NOT_UNDO).getAmount());
	}

	protected void updateDialogState() {
		// Recomputed each time nextResponse is replaced, so eligibility follows the latest
		// response only.
		boostingDialogEligible = nextResponse.getDialogId() != null
				&& nextResponse.getDialogProfilesRatedThreshold() != null
				&& Dialog.SHOP_OR_NOT_BOOSTING.matchesId(nextResponse.getDialogId());

		// Config is loaded when it may be needed, so the menu and dialog can compare price with
		// credits.
		if (boostingDialogEligible || isBoostingInactive()) {
			loadUserConfig();
		}
		// The other dialogs the backend names are shown by the host.
		if (nextResponse.getDialogId() != null && !boostingDialogEligible) {
			((WebActivity) getActivity()).showBackendDialog(nextResponse.getDialogId());
		}
	}

	protected boolean isBoostingInactive() {
		// False when there is no response or no state, so callers treat an unknown state as not
		// inactive.
		return nextResponse != null && nextResponse.getBoostingState() != null
				&& nextResponse.getBoostingState().equals(BoostingState.INACTIVE);
	}

	protected boolean hasBoostingPrice() {
		return boostingPrice != null && boostingDuration != null;
	}

	protected void showBoostingDialog() {
		// The dialog id is non-null here, because shouldShowBoostingDialog requires
		// boostingDialogEligible, which checks it.
		DialogBackendHelper.openDialog(getActivity(), nextResponse.getDialogId().intValue());
		BoostingDialogFragment boostingDialog = new BoostingDialogFragment();
		boostingDialog.setArguments(buildBoostingArguments(true));
		boostingDialog.setTargetFragment(this, 0);
		boostingDialog.show(getActivity().getSupportFragmentManager(),
				BoostingDialogFragment.class.getName());
	}

	protected Bundle buildBoostingArguments(boolean withDialogId) {
		Bundle bundle = new Bundle();
		// Unboxing means boostingPrice and boostingDuration must be set, which hasBoostingPrice
		// checks before the dialog path.
		bundle.putInt("boostingCreditsAmount", this.boostingPrice);
		bundle.putInt("unlockedMinutes", this.boostingDuration);
		if (withDialogId) {
			bundle.putInt("dialogId", this.nextResponse.getDialogId());
		}
		return bundle;
	}

	protected boolean shouldShowBoostingDialog() {
		// With a threshold of 20, the twentieth rated profile in recentUuids makes this true while
		// boosting is inactive.
		return boostingDialogEligible && isBoostingInactive() && recentUuids != null
				&& nextResponse.getDialogProfilesRatedThreshold() != null
				&& recentUuids.size() >= nextResponse.getDialogProfilesRatedThreshold().intValue();
	}


	@Override
	protected void hideInfoCrouton() {
		super.hideInfoCrouton();

		// The boosting crouton is hidden along with the inherited crouton that super hides.
		if (boostingCrouton != null && boostingCrouton.isVisible()) {
			boostingCrouton.hide();
		}
	}


	/**
	 * These overrides give the shared boosting screen and dialog this screen's layouts, texts,
	 * spend URL and logos.
	 */
	@Override
	public int getBoostingScreenLayoutId() {
		return R.layout.fragment_shopornot_boosting_screen;
	}


	@Override
	public int getBoostingDialogLayoutId() {
		return R.layout.fragment_shopornot_boosting_dialog;
	}


	@Override
	public int getBoostingTitleId() {
		return R.string.FRAGMENT_SHOP_OR_NOT_BOOSTING_TITLE;
	}


	@Override
	public int getBoostingDescription1Id() {
		return R.string.FRAGMENT_SHOP_OR_NOT_BOOSTING_DESCRIPTION_1;
	}


	@Override
	public int getBoostingDescription2Id() {
		return R.string.fragment_shop_or_not_boosting_description_2;
	}


	@Override
	public int getSpendUrlId() {
		return R.string.url_secure_credits_spend_shopornotboosting;
	}


	@Override
	public int getBoostingScreenLogo() {
		return R.drawable.shop_or_not_boosting_logo_light;
	}


	@Override
	public int getBoostingDialogLogo() {
		return R.drawable.shop_or_not_boosting_logo;
	}


	@Override
	public boolean getCountDownCancelButton() {
		return true;
	}


	@Override
	public String getProfileImageURL() {
		// The host activity's own user profile, not the card being shown.
		return ((WebActivity) getActivity()).getUserProfile().getProfileImageURL();
	}
	@Override
	public void onCreditsChanged(int userCredits) {
		// Called after a credit spend for an undo: the balance is stored and the undone card is
		// restored.
		this.userCredits = userCredits;

		advanceCard();
	}


	@Override
	public void openArea(AppArea area, Bundle args) {
		// Areas open only when the host is a WebActivity; otherwise the call does nothing.
		if (getActivity() instanceof WebActivity) {
			((WebActivity) getActivity()).openAreaWithArguments(area, args);
		}
	}
	@Override
	public void onSuccess() {
		if (getActivity() != null) {
			((WebActivity) getActivity()).hideProgress();
		}

		if(this.isAdded()) {
			advanceCard();
		}
	}


	@Override
	public void onFailure() {
		if (getActivity() != null) {
			((WebActivity) getActivity()).hideProgress();

			if(this.isAdded()) {
				Toast.makeText(getActivity(), R.string.shopornot_undo_error, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void loadCreditBalance() {
		// The flag stops overlapping balance requests; it is cleared on success, on parse failure
		// and on a network error.
		if (!balanceRequestPending) {
			balanceRequestPending = true;
			CreditsBalanceRequest creditBalanceRequest = new CreditsBalanceRequest(
					this.getActivity(), new SuccessListener() {
						@Override
						public void onResponse(String response) {
							try {
								// Expects the balance under "r". Any parse error is logged and
								// leaves userCredits unchanged.
								JSONObject r = new JSONObject(response).getJSONObject("r");
								userCredits = r.getInt("balance");
								UserDataObject.updateCredits(userCredits);
							} catch (Exception e) {
								cLog.error(getClass().getName(), "could not get user credits", e);
							} finally {
								balanceRequestPending = false;
							}
						}
					}, new ErrorListener() {
						@Override
						public void onError(VolleyError error) {
							balanceRequestPending = false;
						}
					});
			creditBalanceRequest.setTag(this);
			creditBalanceRequest.doRequest();
		}
	}
}
