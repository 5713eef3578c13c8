/*
 * Shows the user's conversations as a newest-first list, fetched from the backend in pages of
 * twelve as the user scrolls. onCreate injects dependencies and builds an adapter over the
 * conversations list. onCreateView inflates the layout, binds views and wires scrolling, tapping
 * and long-pressing, and onViewCreated requests the first page. loadPage, its success and error
 * handlers, onPause and reload all share the loading flag, requestOffset and totalCount, which
 * decide when and from which offset the next page is requested. Callbacks from the message,
 * profile and menu fragments send further requests and then change matching entries in place
 * before refreshing the adapter.
 */
package de.sybelor.app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import de.sybelor.app.AppArea;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.SpinLoaderIface;
import de.sybelor.app.WebActivity;
import de.sybelor.app.WifiInfoProvider;
import de.sybelor.app.backend.ConversationOverviewRequest;
import de.sybelor.app.backend.DialogClosedRequest;
import de.sybelor.app.backend.DialogId;
import de.sybelor.app.backend.DialogOpenedRequest;
import de.sybelor.app.backend.ErrorListener;
import de.sybelor.app.backend.ShoppingcartRemoveRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.Conversation;
import de.sybelor.app.data.UserConf;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.fragments.dialogs.ConversationMenuFragment;
import de.sybelor.app.fragments.dialogs.GenericDialogFragment;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.ViewUtils;
import de.sybelor.app.view.DoomspageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implements three listener interfaces so that child fragments and dialogs, opened with this
 * fragment as their target, can report back here.
 */
public class ConversationOverviewFragment extends MasterFragment implements ConversationMessageFragment.ConversationMessageListener, PublicProfileFragment.PublicProfileListener, ConversationMenuFragment.ConversationMenuListener {

    protected ListView conversationListView;
    protected TextView freeConversationBar;
    protected LinearLayout conversationManageInfotext;
    /**
     * Wraps the same conversations list object, so any change to that list shows up after
     * notifyDataSetChanged.
     */
    protected MessageListAdapter messageListAdapter;
    @Inject
    protected SecuritySharedPreferences securityPreferences;
    @Inject
    protected Picasso picasso;
    @Inject
    protected UserConfProvider userConfProvider;
    /**
     * True from the moment a page request is sent until its response, its error or onPause clears
     * it; while set, scrolling and the refresh item start no new request.
     */
    private boolean loading;
    protected final int pageSize = 12;
    /**
     * Largest last-visible row index reached so far; it only grows until reload resets it.
     */
    protected int maxScrolledPosition = 0;
    /**
     * First visible row saved in onPause and scrolled back to in onResume.
     */
    protected int scrollPosition = 0;
    /**
     * Offset the next page request will use. It is advanced by pageSize as soon as a request is
     * sent and rolled back by pageSize whenever that request fails, cannot be parsed or is
     * cancelled.
     */
    protected int requestOffset = 0;
    /**
     * Stays -1 until the first response arrives, so the scroll check conversations.size() <
     * totalCount (0 < -1) stays false and no second request starts before the first answer.
     */
    protected int totalCount = -1;
    protected ArrayList<Conversation> conversations = new ArrayList<>();
    /**
     * Remaining free conversations reported by the last page response; it drives the
     * free-conversation bar.
     */
    private int freeConversations = 0;

    /**
     * Limits the activity's spinner to the first successful load; it becomes false only in the
     * success handler.
     */
    private boolean initialLoad = true;

    /**
     * Set when onPause cancels a page request, so onResume can send it again.
     */
    private boolean pendingLoad = false;

    public ConversationOverviewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectionProvider) getActivity().getApplication()).inject(this);
        // The adapter must exist before onCreateView attaches it to the list view. Dependencies
        // are injected just before, so the injected fields are set before any view code runs.
        messageListAdapter = new MessageListAdapter(getActivity(), R.layout.fragment_conversation_overview_item, conversations);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // The first page is requested only once the view exists, because the response handler
        // updates views such as the free-conversation bar.
        loadPage();
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        super.onCreateView(pInflater, pContainer, pSavedInstanceState);

        getActivity().invalidateOptionsMenu();

        //  tell system to call the onCreateOptionsMenu method
        setHasOptionsMenu(true);

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.SAMTheme_Light);
        // apply styled context to LayoutInflater
        LayoutInflater localInflater = pInflater.cloneInContext(contextThemeWrapper);

        // Inflates through the themed inflater, so the layout uses the light theme whatever the
        // activity's theme is.
        View rootView = localInflater.inflate(R.layout.fragment_conversation_overview, pContainer, false);
        // Fills the view fields; everything below that touches conversationListView,
        // freeConversationBar or conversationManageInfotext depends on this.
        ButterKnife.inject(this, rootView);

        // On first run the flag is stored as true and the info text stays visible. Later runs hide
        // it only once hideManageInfotext has stored false.
        if (!securityPreferences.contains("showConversationManageInfotext")) {
            securityPreferences.putBoolean("showConversationManageInfotext", true);
        } else {
            if (!securityPreferences.getBoolean("showConversationManageInfotext")) {
                conversationManageInfotext.setVisibility(View.GONE);
            }
        }

        conversationListView.setAdapter(messageListAdapter);

        conversationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView pView, int pFirstVisibleItem,
                                 int pVisibleItemCount, int pTotalItemCount) {
                // Index of the last visible row; for example, first visible 5 with 4 visible rows
                // gives 8.
                int currentPosition = pFirstVisibleItem+pVisibleItemCount-1;

                if(currentPosition > maxScrolledPosition) {
                    maxScrolledPosition = currentPosition;
                }

                // Loads the next page only when the furthest row seen is at or past the last loaded
                // row, the server reports more items, and no request is in flight. For example, 12
                // loaded with a total of 30 and a max of 11 requests offset 12.
                if(maxScrolledPosition >= (conversations.size()-1) && conversations.size() < totalCount && !loading) {
                    loadPage();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView pView, int pScrollState) {
            }
        });

        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
                // Used both as the back stack entry name and as the fragment tag.
                String backstateName = ConversationMessageFragment.class.getName();
                Bundle args = new Bundle();
                args.putString("userUuid", conversations.get(pPosition).getUserUuid());
                // Marked read locally before the message screen opens, and the adapter refresh
                // below redraws the row in its read style.
                conversations.get(pPosition).markConversationAsRead();
                ConversationMessageFragment fragment = new ConversationMessageFragment();
                fragment.setArguments(args);
                // Makes this fragment the target, so the message fragment can call back into the
                // listener methods implemented here.
                fragment.setTargetFragment(ConversationOverviewFragment.this, 0);
                getFragmentManager().beginTransaction().addToBackStack(backstateName)
                        .replace(R.id.container, fragment, backstateName).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                messageListAdapter.notifyDataSetChanged();
            }
        });

        conversationListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
                Bundle args = new Bundle();
                // A long press dismisses the info banner for good, because hideManageInfotext
                // stores false in the preferences.
                hideManageInfotext();
                // The menu dialog receives the partner's uuid, nickname, deleted flag and contact
                // status; the actions chosen there come back through onDeleteConversation,
                // onMarkAsRead or onRemoveFromShoppingCart.
                args.putString("partnerUuid", conversations.get(pPosition).getUserUuid());
                args.putString("nickname", conversations.get(pPosition).getNickname());
                args.putBoolean("deleted", conversations.get(pPosition).isDeletedUser());
                args.putString("contactStatus", conversations.get(pPosition).getContactStatus());
                ConversationMenuFragment fragment = new ConversationMenuFragment();
                fragment.setArguments(args);
                fragment.setTargetFragment(ConversationOverviewFragment.this, 0);
                fragment.show(getFragmentManager(), ConversationMenuFragment.class.getName());
                return true;
            }
        });

        // freeConversations is still 0 before the first response, so the bar starts hidden and is
        // shown once a response reports a positive count.
        updateFreeConversationBar();

        return rootView;
    }

    /**
     * Slides the info banner away. The preference is written as soon as the animation starts, and
     * the view is removed from layout only when it ends.
     */
    private void hideManageInfotext() {

        final Animation localAni = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slideup_top);

        conversationManageInfotext.startAnimation(localAni);
        localAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation pAnimation) {
                securityPreferences.putBoolean("showConversationManageInfotext", false);
            }

            @Override
            public void onAnimationRepeat(Animation pAnimation) {
            }

            @Override
            public void onAnimationEnd(Animation pAnimation) {
                conversationManageInfotext.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu pMenu, MenuInflater pInflater) {
        super.onCreateOptionsMenu(pMenu, pInflater);
        pInflater.inflate(R.menu.conversation_menu, pMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        // Refresh is ignored while a page request is running, so two requests can never share the
        // same offset.
        if (pItem.getItemId() == R.id.menu_conversation_refresh) {
            if (!loading) {
                reload();
            }
        }

        return super.onOptionsItemSelected(pItem);
    }

    /**
     * Starts over from the first page: the list is emptied and redrawn at once, then offsets and
     * the scroll tracking are reset before a new request for offset 0.
     */
    protected void reload() {
        conversations.clear();
        requestOffset = 0;
        scrollPosition = 0;
        totalCount = 0;
        messageListAdapter.notifyDataSetChanged();
        maxScrolledPosition = 0;
        loadPage();
    }

    @Override
    public void onPause() {
        // Read before the view may be torn down, so onResume can return to the same row.
        scrollPosition = conversationListView.getFirstVisiblePosition();
        super.onPause();
        // Cancels every request tagged with this fragment, which includes page requests, deletions
        // and mark-as-read calls, so none of their handlers run after this point.
        EasyWebClient.getInstance().cancelAll(this);
        // A cancelled page request never reaches its handlers, so its state is undone here. For
        // example, if offset 12 was sent, requestOffset went to 24 and is reset to 12, and
        // pendingLoad makes onResume send it again. The spinner is hidden so it does not stay up
        // while paused.
        if (loading) {
            loading = false;
            requestOffset -= pageSize;
            pendingLoad = true;
            if (initialLoad) {
                ((SpinLoaderIface) getActivity()).hide();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows, picking up local changes made while another screen was in front, such
        // as a conversation marked read.
        if (null != messageListAdapter) {
            messageListAdapter.notifyDataSetChanged();
        }
        if (pendingLoad) {
            pendingLoad = false;
            loadPage();
        }
        // Scrolls back to the saved row only when the list has at least that many child views.
        if (null != conversationListView && conversationListView.getChildCount() >= scrollPosition) {
            conversationListView.smoothScrollToPosition(scrollPosition);
        }

        ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(R.string.fragment_conversation_list_title);
    }

    /**
     * Sends one page request at requestOffset, then marks loading and advances requestOffset by
     * pageSize. The handlers rely on that order: they subtract pageSize to return to the offset
     * that was just requested. Example: offset 0 is sent and the field becomes 12; an unparsable
     * answer sets it back to 0 and requests offset 0 again.
     */
    protected void loadPage() {
        if (initialLoad) {
            ((SpinLoaderIface) getActivity()).show();
        }
        ConversationOverviewRequest request = new ConversationOverviewRequest(getActivity(), new SuccessListener() {
            @Override
            public void onResponse(String pResponse) {

                // A response that arrives after the fragment has left its activity is dropped
                // without touching any state.
                if (null != getActivity()) {
                    JsonElement jsonElement = JsonParser.parseResponse(pResponse);
                    if(jsonElement == null) { // try again
                        // Rolled back first, so the retry asks for the same page and not the next
                        // one.
                        requestOffset -= pageSize;
                        loadPage();
                        return;
                    }

                    JsonObject rootObject = jsonElement.getAsJsonObject();
                    // -1 means the response asked for no dialog; it is replaced only when dialogId
                    // is present and not JSON null.
                    long conversationStarterId = -1;
                    int freeConversationsCount = 0;
                    totalCount = rootObject.get("total").getAsInt();
                    JsonArray jsonArray = rootObject.getAsJsonArray("list");
                    totalCount = rootObject.get("total").getAsInt();
                    JsonElement dialogJsonElement = rootObject.get("dialogId");
                    if (null != dialogJsonElement && !dialogJsonElement.isJsonNull()) {
                        conversationStarterId = dialogJsonElement.getAsLong();
                    }

                    // Overwritten with each page, so the bar always reflects the most recent
                    // response.
                    freeConversationsCount = rootObject.get("freeConversations").getAsInt();
                    freeConversations = freeConversationsCount;
                    updateFreeConversationBar();

                    // The server can ask for the free-conversation dialog by returning its dialog
                    // id; any other id is ignored here.
                    if (conversationStarterId == DialogId.FREE_CONVERSATION.getValue()) {
                        showFreeConversationDialog();
                    }

                    // A total of zero replaces the list with an empty-state page instead of adding
                    // rows.
                    if (totalCount == 0) {
                        showDoomspage();
                    } else {

                        // A missing list array adds nothing, but the sort, adapter refresh and
                        // loading reset below still run.
                        if(jsonArray != null) {
                            // only preload the profile pic if we have a wifi connection:
                            boolean hasWifi = ((WifiInfoProvider)getActivity()).isWifiAvailable();
                            // Each element is parsed and appended. Profile pictures are only
                            // fetched into Picasso's cache when WiFi is available, so rows can
                            // show them later without waiting.
                            Iterator<JsonElement> elemIter = jsonArray.iterator();
                            while (elemIter.hasNext()) {
                                JsonElement jsonElem = elemIter.next();
                                JsonObject jsonObject = jsonElem.getAsJsonObject();
                                Conversation conversation = JsonParser.parseConversation(jsonObject);

                                conversations.add(conversation);
                                if(hasWifi) {
                                    // preload profile pic
                                    picasso.load(conversation.getProfilePictureUrl()).fetch();
                                }
                            }
                        }
                    }

                    // newest conversations first
                    Collections.sort(conversations, new Comparator() {

                        @Override
                        public int compare(Object pLhs, Object pRhs) {
                            return compareByLastChange((Conversation) pLhs, (Conversation) pRhs);
                        }

                        public int compareByLastChange(Conversation pLhs, Conversation pRhs) {
                            // Reverses the natural date order. For example, with A at 10:00 and B
                            // at 09:00, compareTo gives a positive value, -1 turns it negative,
                            // and A sorts first. The whole list is re-sorted after each page, so a
                            // new page merges into the order instead of being appended at the end.
                            return pLhs.getConversationLastChange().compareTo(pRhs.getConversationLastChange()) * -1;
                        }

                    });

                    // Must come after the list and sort changes, because the list view reads
                    // straight from conversations.
                    messageListAdapter.notifyDataSetChanged();

                    // loading is cleared on this path, by the error listener, or when onPause
                    // cancels the request.
                    loading = false;

                    // Only the first successful load hides the spinner and ends the initial phase;
                    // later pages never show it.
                    if(initialLoad) {
                        ((SpinLoaderIface) getActivity()).hide();
                        initialLoad = false;
                    }
                }
            }

        }, new ErrorListener() {
            @Override
            public void onError(VolleyError pError) {
                // Clears loading and rolls back the offset, so the next scroll past the end or a
                // refresh asks for the same page again.
                loading = false;
                requestOffset -= pageSize;
                if (initialLoad && null != getActivity()) {
                    ((SpinLoaderIface) getActivity()).hide();
                }
            }
        });

        // Asks for newest-first results with thumbnail-sized images, pageSize rows starting at
        // requestOffset.
        request.setSort("DATE_DESC");
        request.setFormat("THUMBNAIL");
        request.setResultCount(Integer.toString(pageSize));
        request.setOffset(Integer.toString(requestOffset));
        // The tag lets onPause cancel this request through cancelAll(this).
        request.setTag(this);
        request.doRequest();

        loading = true;
        requestOffset += pageSize;
    }

    /**
     * Shows the free-conversation dialog once the user configuration is known. If it is not loaded
     * yet, an update is requested and this method runs again from the update callback. The backend
     * is told when the dialog opens, and again when its button is pressed.
     */
    protected void showFreeConversationDialog() {

        final UserConf userConf = userConfProvider.getUserConf();

        if(userConf == null) {

            // retry once the user configuration has been loaded
            userConfProvider.requestUpdate(new UserConfProvider.UpdateListener() {
                @Override
                public void onUserConfUpdated(UserConf pUserConf) {
                    showFreeConversationDialog();
                }
            }, this);

        } else {

            // This local is the per-day quota from the user configuration, not the remaining count
            // held in the field of the same name.
            final int freeConversations = userConf.getFreeConversationsPerDay();

            GenericDialogFragment.DialogInitiator dialogInitiator = new GenericDialogFragment.DialogInitiator();
            dialogInitiator.setTitle(getString(R.string.free_conversation_dialog_title));

            // The message text depends on the user's gender, but both versions are filled with the
            // same quota.
            if (UserDataObject.getInstance().isMale()) {
                dialogInitiator.setMessage(getString(R.string.free_conversation_dialog_message_male, freeConversations));
            } else {
                dialogInitiator.setMessage(getString(R.string.free_conversation_dialog_message_female, freeConversations));
            }

            dialogInitiator.setNeutralText("Los geht's");
            dialogInitiator.setNeutralListener(new GenericDialogFragment.SerializableDialogButtonListener() {
                @Override
                public void onClick(DialogInterface pDialogInterface, int pI) {

                    // tell API that we have been here
                    DialogClosedRequest request = new DialogClosedRequest(getActivity(), DialogId.FREE_CONVERSATION);
                    request.setTag(ConversationOverviewFragment.this);
                    request.doRequest();
                }
            });

            // tell API that we have been here
            DialogOpenedRequest request = new DialogOpenedRequest(getActivity(), DialogId.FREE_CONVERSATION);
            request.setTag(this);
            request.doRequest();

            GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
            Bundle dialogArguments = new Bundle();
            dialogArguments.putSerializable("initiator", dialogInitiator);
            genericDialogFragment.setArguments(dialogArguments);
            // Shown through the child fragment manager under a fixed tag.
            genericDialogFragment.show(getChildFragmentManager(), "FREE_CONVERSATIONS_DIALOG");

        }
    }

    /**
     * A positive count shows the bar with that number filled into the text; zero or a negative
     * count hides it. It runs in onCreateView and after each page response.
     */
    protected void updateFreeConversationBar() {
        if (freeConversations > 0) {
            freeConversationBar.setText(getString(R.string.free_conversation_text, freeConversations));
            ViewUtils.show(freeConversationBar);
        } else {
            ViewUtils.hide(freeConversationBar);
        }
    }

    /**
     * Shows an empty-state page inside conversation_container, with a title, a text and a button
     * that leads to the SHOPORNOT area.
     */
    protected void showDoomspage() {
        DoomspageView doomspageView = new DoomspageView(getActivity(), getView());
        doomspageView.setContainerId(R.id.conversation_container);
        doomspageView.setTitle(getResources().getString(R.string.fragment_conversation_doomspage_body_title));
        doomspageView.setText(getResources().getString(R.string.fragment_conversation_doomspage_body_longtext));
        doomspageView.setTargetArea(AppArea.SHOPORNOT);
        doomspageView.setButtonText(getResources().getString(R.string.buttontext_play_shopornot));
        doomspageView.show();

        if (null != conversationListView) {
            conversationListView.scrollBy(0, -1);
        }
    }


    /**
     * Sends a DELETE request for the conversation with this partner. The response is expected to
     * be shaped like {"r":{"success":true}}. Only when success is true is a confirmation shown and
     * the local row removed; otherwise the list stays unchanged.
     */
    @Override
    public void onDeleteConversation(final String pPartnerUuid) {
        Map<String, String> urlParameters = new HashMap<>();
        urlParameters.put("partnerUuid", pPartnerUuid);

        String url = SybelorApplication.getResourceUrlWithParams(R.string.url_conversation_delete, urlParameters);

        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, url, new MasterListener(getActivity()) {
            @Override
            public void onResponse(String pResponse) {
                com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();
                JsonObject responseObject = jsonParser.parse(pResponse).getAsJsonObject();
                boolean successResponse = responseObject.get("r").getAsJsonObject().get("success").getAsBoolean();
                if (successResponse) {
                    Crouton.makeText(ConversationOverviewFragment.this.getActivity(),R.string.fragment_conversation_menu_acknowledgement_delete_conversation, Style.CONFIRM).show();
                    removeConversation(pPartnerUuid);
                }

            }
        }, new MasterErrorListener(getActivity()));

        stringRequest.setTag(this);
        // Tagged with this fragment, so onPause cancels it and the handler never runs on a paused
        // fragment.
        EasyWebClient.getInstance().newBuilder(stringRequest).execute();
    }



    @Override
    public void onRemoveFromShoppingCart(final String pPartnerUuid) {
        ShoppingcartRemoveRequest request = new ShoppingcartRemoveRequest(getActivity(), new SuccessListener() {
            @Override
            public void onResponse(String pResponse) {

                com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();
                JsonObject responseObject = jsonParser.parse(pResponse).getAsJsonObject();
                boolean successResponse = responseObject.get("r").getAsJsonObject().get("success").getAsBoolean();

                if (successResponse) {
                    updateContactStatus(pPartnerUuid);
                    Crouton.makeText(getActivity(),R.string.fragment_conversation_menu_shoppingcart_remove_confirmation, Style.CONFIRM).show();
                }
            }
        });

        request.setPartnerUuid(pPartnerUuid);
        request.doRequest();
    }

    /**
     * Removes only the first conversation with this uuid; with no match, neither the list nor the
     * view changes.
     */
    private void removeConversation(String pUserUuid) {
        Conversation conversationToRemove = null;
        for (Conversation c : conversations) {
            if (c.getUserUuid().equals(pUserUuid)) {
                conversationToRemove = c;
                break;
            }
        }

        if (conversationToRemove != null) {
            conversations.remove(conversationToRemove);
            messageListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Marks every conversation with this uuid as read, then redraws even when nothing matched.
     */
    protected void markConversationAsRead(String pUserUuid) {
        for (Conversation c : this.conversations) {
            if (c.getUserUuid().equals(pUserUuid)) {
                c.markConversationAsRead();
            }
        }
        this.messageListAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the contact status of every conversation with this uuid by setting it to null, then
     * redraws.
     */
    protected void updateContactStatus(String pUserUuid) {
        for (Conversation c : this.conversations) {
            if (c.getUserUuid().equals(pUserUuid)) {
                c.updateContactStatus(null);
            }
        }
        this.messageListAdapter.notifyDataSetChanged();
    }


    /**
     * Posts a mark-as-read request for this partner. On success, matching rows are marked read
     * locally and a confirmation is shown. Any exception while parsing the response is logged, not
     * thrown.
     */
    @Override
    public void onMarkAsRead(final String pPartnerUuid) {
        Map<String, String> urlParameters = new HashMap<>();
        urlParameters.put("partnerUuid", pPartnerUuid);

        String url = SybelorApplication.getResourceUrlWithParams(R.string.url_conversation_mark_as_read, urlParameters);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new MasterListener(getActivity()) {
            @Override
            public void onResponse(String pResponse) {
                try {
                    com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();
                    JsonObject responseObject = jsonParser.parse(pResponse).getAsJsonObject();
                    boolean successResponse = responseObject.get("r").getAsJsonObject().get("success").getAsBoolean();
                    if (successResponse) {
                        markConversationAsRead(pPartnerUuid);
                        Crouton.makeText(ConversationOverviewFragment.this.getActivity(), R.string.FRAGMENT_CONVERSATION_MENU_ACKNOLEDGEMENT_READ, Style.CONFIRM).show();
                    }
                } catch (Exception e) {
                    cLog.error("DELETE_CONVERSATION", "could not delete conversation", e);
                }

            }
        }, new MasterErrorListener(getActivity()));

        stringRequest.setTag(this);
        EasyWebClient.getInstance().newBuilder(stringRequest).execute();
    }


    @Override
    public void onConversationUnlocked(String pUserUuid) {
        // Only the counter changes here. The bar text shows the new value the next time
        // updateFreeConversationBar runs, which is in onCreateView or after a page response.
        freeConversations--;
    }

    @Override
    public void onReloadRequested(String pPartnerUuid, boolean pShouldReload, int pJustToTestReturnCode) {
        // Reloads from the first page only when asked to; the partner uuid and the return code are
        // not used.
        if (pShouldReload) {
            this.reload();
        }
    }

    /**
     * Adapter over the fragment's conversations list. getView reads entries straight from that
     * field and renders up to two message previews per row.
     */
    protected class MessageListAdapter extends ArrayAdapter<Conversation> implements Serializable {

        public MessageListAdapter(Context context, int resource, List<Conversation> objects) {
            super(context, resource, objects);
        }

        /**
         * Caches a row's views so recycled rows avoid repeated lookups; its fields are filled by
         * the matching view injector.
         */
        protected class MessageListViewHolder implements Serializable  {
            ImageView profilePicture;
            TextView title;
            TextView age;
            TextView date;
            TextView messageTextFirst;
            ImageView messageIconFirst;
            ImageView readstateFirst;
            TextView messageTextSecond;
            ImageView messageIconSecond;
            ImageView readstateSecond;
            View onlineState;
        }

        /**
         * Fills one preview slot; a null message leaves the slot as it was. An unread message gets
         * the unread style and a visible read-state icon. A read one gets the read style, and its
         * icon is made invisible while still taking its space.
         */
        protected void setMessagePreviewViews(Conversation.Entry pMessage, boolean pIsFromSelf, TextView pMessageText, ImageView pMessageIcon, ImageView pReadstateIcon) {
            if (pMessage != null) {
                pMessageText.setText(pMessage.messageText);

                if (!pMessage.read) {
                    pMessageText.setTextAppearance(getContext(), R.style.ConversationListItem_Unread);
                    ViewUtils.show(pReadstateIcon);
                } else {
                    pMessageText.setTextAppearance(getContext(), R.style.ConversationListItem_Read);
                    ViewUtils.makeInvisible(pReadstateIcon);
                }

                if (pMessage.messageType != null) {
                    // Padding is reset first because a recycled row may still carry the 2-pixel
                    // padding set for the shopping-cart icons.
                    pMessageIcon.setPadding(0, 0, 0, 0);
                    switch (pMessage.messageType) {
                        case DIRECTCONTACT:
                            picasso.load(R.drawable.ic_small_shoppingcart_white).into(pMessageIcon);
                            pMessageIcon.setPadding(2,2,2,2);
                            break;
                        case CONTACTACCEPT:
                            picasso.load(R.drawable.ic_small_shoppingcart_white).into(pMessageIcon);
                            pMessageIcon.setPadding(2,2,2,2);
                            break;
                        case CONTACTREMOVED:
                            picasso.load(R.drawable.ic_small_shoppingcart_remove).into(pMessageIcon);
                            break;
                        case STANDARD:
                            // Own messages get the sent icon; the partner's messages get the read
                            // or unread icon.
                            if (pIsFromSelf) {
                                picasso.load(R.drawable.ic_small_message_sent_white).into(pMessageIcon);
                            } else {
                                if (pMessage.read) {
                                    picasso.load(R.drawable.ic_small_message_read_white).into(pMessageIcon);
                                } else {
                                    picasso.load(R.drawable.ic_small_message_unread_white).into(pMessageIcon);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Both views are shown at the end, even when the icon was not changed.
                ViewUtils.show(pMessageText, pMessageIcon);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Conversation conversation;

            if(position >= conversations.size()) {
                // ListView may ask for positions beyond the list
                conversation = null;
            } else {
                conversation = conversations.get(position);
            }

            // A new row is inflated and its holder injected and stored as the tag only when there
            // is no recycled view to reuse.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_conversation_overview_item, parent, false);

                MessageListViewHolder viewHolder = new MessageListViewHolder();
                ButterKnife.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            }

            MessageListViewHolder viewHolder = (MessageListViewHolder) convertView.getTag();

            if(conversation != null) {
                final ImageView profilePictureImageView = viewHolder.profilePicture;
                int profilePlaceholderResource = UserDataObject.isFemale() ? R.drawable.ic_silhouette_m : R.drawable.ic_silhouette_f;

                picasso.load(conversation.getProfilePictureUrl()).placeholder(profilePlaceholderResource).fit().into(profilePictureImageView);
                // The click listener is set again on every bind, so a recycled row opens the
                // profile of its current conversation. Deleted users get no profile, and the
                // picture is dimmed to 0.3 alpha once opened.
                profilePictureImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View pView) {
                        if (!conversation.isDeletedUser()) {
                            ((WebActivity) getActivity()).openProfile(conversation.getUserUuid(), ConversationOverviewFragment.this);
                            pView.setAlpha(0.3f);
                        }
                    }
                });

                // Deleted users show a fixed name and no age. Otherwise, if a title exists, the
                // nickname is shown with the age in brackets, for example "(34)".
                if (conversation.isDeletedUser()) {
                    viewHolder.title.setText(R.string.deleted_user_name);
                    viewHolder.age.setVisibility(View.GONE);
                } else if (conversation.getTitle() != null) {
                    viewHolder.title.setText(conversation.getNickname());
                    viewHolder.age.setText("(" + String.valueOf(conversation.getAge()) + ")");
                    viewHolder.age.setVisibility(View.VISIBLE);
                }

                if (conversation.isOnline()) {
                    ViewUtils.show(viewHolder.onlineState);
                } else {
                    ViewUtils.hide(viewHolder.onlineState);
                }

                // Shows a relative time such as "5 minutes ago", or an empty text when there is no
                // date.
                if (conversation.getConversationLastChange() != null) {
                    viewHolder.date.setText(DateUtils.getRelativeTimeSpanString(
                            conversation.getConversationLastChange().getTime()));
                } else {
                    viewHolder.date.setText("");
                }

                // The first two entries fill the two preview slots. An entry counts as sent by the
                // user when its recipient id equals the partner's user id.
                if (conversation.getEntries() != null &&
                        conversation.getEntries().size() > 0) {

                    final Conversation.Entry firstMessage = conversation.getEntries().get(0);
                    final boolean firstMessageFromSelf =
                            firstMessage.recipientId == conversation.getUserId();

                    setMessagePreviewViews(
                            firstMessage, firstMessageFromSelf,
                            viewHolder.messageTextFirst, viewHolder.messageIconFirst,
                            viewHolder.readstateFirst);

                    if (conversation.getEntries() != null &&
                            conversation.getEntries().size() > 1) {

                        final boolean secondMessageFromSelf =
                                conversation.getEntries().get(1).recipientId == conversation.getUserId();

                        final Conversation.Entry secondMessage = conversation.getEntries().get(1);
                        setMessagePreviewViews(
                                secondMessage, secondMessageFromSelf,
                                viewHolder.messageTextSecond, viewHolder.messageIconSecond,
                                viewHolder.readstateSecond);
                    } else {
                        // no second message: keep its text space, hide its icons
                        ViewUtils.makeInvisible(viewHolder.messageTextSecond);
                        ViewUtils.hide(viewHolder.messageIconSecond, viewHolder.readstateSecond);
                    }

                } else {

                    // With no entries, both text slots keep their space, while all four icons are
                    // hidden.
                    ViewUtils.makeInvisible(viewHolder.messageTextSecond, viewHolder.messageTextFirst);

                    ViewUtils.hide(viewHolder.messageIconSecond, viewHolder.readstateSecond, viewHolder.messageIconFirst,
                            viewHolder.readstateFirst);

                }
            }
            return convertView;

        }

    }

}
