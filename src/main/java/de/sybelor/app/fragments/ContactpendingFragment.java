/*
 * Runs the card flow for pending contacts: the base class shows profile cards from a queue, and
 * this class keeps that queue filled from the backend. A decision on a card advances to the next
 * card and sends a rating request whose response also brings more profiles. With no decision
 * pending, a plain next request is sent instead. Both answers go through handleResponse, which
 * appends profiles, takes the total count for the action bar badge and, for the plain request,
 * puts a card on screen. totalCount is shared between those responses and showNextCard, which
 * lowers it locally.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import de.sybelor.app.AppArea;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.ContactpendingNextRequest;
import de.sybelor.app.backend.ContactpendingRatingRequest;
import de.sybelor.app.backend.Rating;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.ContactpendingNextResponse;
import de.sybelor.app.tools.InfoCrouton;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.view.DoomspageView;

import java.util.LinkedList;

/**
 * WebFragment for the Contactpending App Area.
 */
public class ContactpendingFragment extends AbstractContactpendingShopornotFragment
{
    public static final String TAG = ContactpendingFragment.class.getName();

    /**
     * Pending contacts as last reported by the backend, reduced by one per card shown; feeds the
     * counter badge.
     */
    protected int totalCount = 0;

    /**
     * Last answer to a plain next request; rating responses never overwrite it.
     */
    protected ContactpendingNextResponse nextResponse2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.infoCrouton = new InfoCrouton((WebActivity) getActivity());

        // The lists are created only when null, so contents already set are kept.
        if (this.profileQueue == null) {
            this.profileQueue = new LinkedList<>();
        }
        if (this.recentUuids == null) {
            this.recentUuids = new LinkedList<String>();
        }

        highlightAcceptDrawable = getResources().getDrawable(de.sybelor.app.R.drawable.ic_large_shoppingcart_pressed);
        defaultAcceptDrawable = getResources().getDrawable(de.sybelor.app.R.drawable.ic_large_shoppingcart);
        highlightRejectDrawable = getResources().getDrawable(de.sybelor.app.R.drawable.ic_large_shopornot_reject_pressed);
        defaultRejectDrawable = getResources().getDrawable(de.sybelor.app.R.drawable.ic_large_shopornot_reject);

        ((InjectionProvider)getActivity().getApplication()).inject(this);

        // enable the action bar
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        WebActivity activity = (WebActivity) getActivity();
        activity.getSupportActionBar().setTitle(""); //Contactpending hat keinen Titel

        animateCardsBack();
        measureContainer();

        // Preloads images for at most the first three queued profiles: with five queued, indices 0
        // to 2 are fetched.
        if (profileQueue != null && profileQueue.size() > 0) {
            for (int i = 0; i < Math.min(profileQueue.size(), 3); i++) {
                preloadImage(profileQueue.get(i).getProfileImageURL());
            }
        }
        // A request is sent only when no card is current, nothing is queued and the fragment is
        // visible. If a card is current, its views are rebuilt from existing state instead. With
        // no current card but a non-empty queue, neither branch runs.
        if (currentUser == null && (profileQueue == null || profileQueue.size() < 1) && isVisible()) {
            // request profiles to initialize our queue
            requestPublicProfile();

        } else if (currentUser != null) {
            // load view
            loadCurrentCard();
            fillNextCards();
        }

        if (publicProfile == null || publicProfile.getProfileImageURL() == null) {
            activity.onProfileSaved();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(de.sybelor.app.R.menu.contactpending_menu, menu);

        WebActivity activity = (WebActivity) getActivity();
        activity.getSupportActionBar().setTitle(""); //Contactpending hat keinen Titel

        String msg = getResources().getString(de.sybelor.app.R.string.INFO_CONTACTPENDING);
        infoCrouton.setText(msg);

        // A missing menu item, action view or button skips the listener, so layouts without the
        // info button still work.
        MenuItem infoItem = menu.findItem(de.sybelor.app.R.id.menu_cpb_counter);
        if (infoItem != null) {
            View createMessageIcon = MenuItemCompat.getActionView(infoItem);
            if (createMessageIcon != null) {
                ImageButton infoButton = (ImageButton) createMessageIcon.findViewById(de.sybelor.app.R.id.menu_action_info_native);
                if (infoButton != null) {
                    infoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            infoCrouton.toggle();
                        }
                    });
                }
            }
        }

        updateCounterBadge(menu, totalCount);

        // Kept so that handleResponse and showNextCard can update the badge later.
        this.menu = menu;
    }


    protected void requestNext(Rating expRating, String uuid) {
        // Asks for enough profiles to refill the cache, but at least one: with cacheSize 10 and 4
        // queued it asks for 6, and with 12 queued it asks for 1.
        int resultCount = 1;
        if (cacheSize - this.profileQueue.size() > 0) {
            resultCount = cacheSize - this.profileQueue.size();
        }

        // The rated uuid is added to recentUuids before the filter string is collected below.
        if (uuid != null && recentUuids != null) {
            recentUuids.add(uuid);
        }

        final Rating rating = expRating;
        final ContactpendingRatingRequest rateReq;
        final ContactpendingNextRequest nextReq;

        final String filterUuids = collectUuids();

        // A rating both submits the decision and fetches more profiles, while no rating only
        // fetches; the flag given to handleResponse tells which case answered.
        if (rating != null) {
            rateReq = new ContactpendingRatingRequest(getActivity(), new SuccessListener() {
                @Override
                public void onResponse(String response) {
                    handleResponse(response, false, rating);
                }
            });
            rateReq.setResultCount(String.valueOf(resultCount));
            rateReq.setRatedUserUuid(uuid);
            rateReq.setRating(String.valueOf(rating.getValue()));
            rateReq.setFilterUuids(filterUuids);
            rateReq.setTag(this); // link to fragment, so the request is able to pause/resume with fragment
            rateReq.doRequest();

        } else {
            nextReq = new ContactpendingNextRequest(getActivity(), new SuccessListener() {

                @Override
                public void onResponse(String response) {
                    handleResponse(response, true, rating);
                }
            });
            nextReq.setResultCount(String.valueOf(resultCount));
            nextReq.setFilterUuids(filterUuids);
            nextReq.setTag(this); // link to fragment, so the request is able to pause/resume with fragment
            nextReq.doRequest();
        }
    }

    /**
     * nextAction is true only for the plain next request; rating responses refill the queue and
     * leave the shown card alone.
     */
    protected void handleResponse(String response, boolean nextAction, Rating rating) {
        ContactpendingNextResponse nextResponse = JsonParser.getDefaultGson().fromJson(JsonParser.parseResponse(response), ContactpendingNextResponse.class);
        // A response marked unsuccessful is ignored entirely, leaving the queue, the count and the
        // badge unchanged.
        if (nextResponse.isSuccess()) {
            addProfiles(nextResponse.getProfiles());

            totalCount = nextResponse.getTotalCount();
            updateCounterBadge(this.menu, totalCount);

            if (nextAction) {
                nextResponse2 = nextResponse;
                // With no card shown, the first queued profile becomes current; otherwise the
                // current card and the following ones are redrawn.
                if (profileQueue.size() > 0) {
                    if (currentUser == null) {
                        updateCurrentUser();
                    } else {
                        loadCurrentCard();
                        fillNextCards();
                    }
                }
            }

            // Achievements are shown only for answers to a rating.
            if (rating != null) {
                ((WebActivity) getActivity()).showAchievement(nextResponse.getAchievement());
            }
        }
    }


    // Zeigt den Doomspage-Screen
    @Override
    protected void showEmptyPage() {

        // The empty page sends the user to the shopornot area through its button.
        DoomspageView dsView = new DoomspageView(getActivity(), getView());
            dsView.setContainerId(de.sybelor.app.R.id.shopornot_container);
            dsView.setTitle(getString(de.sybelor.app.R.string.fragment_contactpendingbox_doomspage_body_title));
            dsView.setText(getString(de.sybelor.app.R.string.fragment_contactpendingbox_doomspage_body_longtext));
            dsView.setTargetArea(AppArea.SHOPORNOT);
            dsView.setButtonText(getString(de.sybelor.app.R.string.buttontext_play_shopornot));
            dsView.show();
    }


    @Override
    protected void onShopDecision(boolean shop, String uuid) {
        // The card advances before the request, so the next card appears without waiting for the
        // network.
        showNextCard();
        // Bewertung an die API senden und weitere Karten laden
        requestNext(shop ? Rating.UP : Rating.DOWN, uuid);
    }


    @Override
    protected void requestPublicProfile() {
        // No rating and no uuid select the plain next request in requestNext.
        requestNext(null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideInfoCrouton();
    }

    /**
     * Gets the menuItem for the counter badge and applies the
     * new count of pending contacts.
     *
     * @param countMessages - the number of pending contacts
     */
    protected void updateCounterBadge(Menu menu, int countMessages) {
        MenuItem infoItem = menu.findItem(de.sybelor.app.R.id.menu_cpb_counter);
        if (infoItem != null) {
            View createMessageIcon = MenuItemCompat.getActionView(infoItem);
            if (createMessageIcon != null) {
                TextView view = (TextView) createMessageIcon.findViewById(de.sybelor.app.R.id.menu_contactpending_counter);
                if (view != null) {
                    // Below 1, both the number and its companion label are hidden; 1 to 99 show
                    // the number, and 100 or more show 99+. For example, 5 shows 5, 150 shows 99+,
                    // and a count driven to 0 or below by showNextCard hides the badge.
                    if (countMessages < 1) {
                        view.setVisibility(View.INVISIBLE);
                        createMessageIcon.findViewById(de.sybelor.app.R.id.menu_contactpending_noch).setVisibility(View.INVISIBLE);
                    } else {
                        if (countMessages < 100) {
                            view.setText(Integer.toString(countMessages));
                        } else {
                            view.setText("99+");
                        }
                        view.setVisibility(View.VISIBLE);

                        createMessageIcon.findViewById(de.sybelor.app.R.id.menu_contactpending_noch).setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    }


    @Override
    protected void showNextCard() {
        super.showNextCard();
        // Pre-decrement so the badge shows the lowered value, for example 3 becomes 2; the
        // backend's count replaces it on the next response.
        updateCounterBadge(menu, --totalCount);
    }

}
