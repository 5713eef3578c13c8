/*
 * Shows one chat thread with a partner: it loads messages page by page, keeps them as time-sorted
 * groups with date captions, and renders those groups in a ListView. loadMessages requests a page
 * at the current offset. mergeMessages runs each answer through sorting, groupEntries and
 * insertDateCaptions into entryGroups, which the adapter reads directly. Sending, credit changes
 * and subscription updates reset paging and reload from the first page. conversation stays null
 * until the first answer arrives, and updateInputState, updateReadStateButton and the adapter's
 * message rows all read it. Unlocking uses a free unlock when one is available, otherwise an
 * upsell dialog once price and credits are known, otherwise it fetches those first.
 */
package de.sybelor.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.squareup.picasso.Picasso;

import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.AppArea;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.BackendArrayException;
import de.sybelor.app.backend.ConversationFreeUnlockRequest;
import de.sybelor.app.backend.ConversationMessageRequest;
import de.sybelor.app.backend.ConversationRequest;
import de.sybelor.app.backend.CreditsBalanceRequest;
import de.sybelor.app.backend.ErrorListener;
import de.sybelor.app.backend.ImageQuality;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.BaseResponse;
import de.sybelor.app.backend.response.ConversationThread;
import de.sybelor.app.backend.response.ConversationThread.ConversationSender;
import de.sybelor.app.backend.response.ConversationThread.Entry;
import de.sybelor.app.backend.response.ConversationThread.PartnerReadState;
import de.sybelor.app.data.ConversationResponse;
import de.sybelor.app.data.UserConf;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.BenefitType;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.data.enums.PricePackageType;
import de.sybelor.app.fragments.ActionBarProfileView.ActionBarProfile;
import de.sybelor.app.fragments.dialogs.MessageReadStateDialogFragment;
import de.sybelor.app.listener.SubscriptionListener;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.payment.UpsellhookDialogFragment;
import de.sybelor.app.payment.micropayment.MessageUpsellhookDialogFragment;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.DateUtils;
import de.sybelor.app.tools.ImageUtils;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.KeyboardTool;
import de.sybelor.app.tools.MiscUtils;
import de.sybelor.app.tools.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Swipe refresh loads the next older page, while subscription updates and credit changes reload
 * the thread from its first page.
 */
public class ConversationMessageFragment extends MasterFragment
        implements SwipeRefreshLayout.OnRefreshListener, SubscriptionListener, UpsellhookDialogFragment.UpsellListener {

    @InjectView(R.id.conversationMessageList)
    protected ListView conversationMessageList;
    @InjectView(R.id.input_messagetext)
    protected EditText messageInput;
    @InjectView(R.id.btn_send_message_active)
    protected ImageButton sendButton;
    @InjectView(R.id.btn_send_message_inactive)
    protected Button sendInactiveButton;
    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Inject
    protected Picasso picasso;
    @Inject
    protected DateUtils dateUtils;
    @Inject
    protected UserConfProvider userConfProvider;
    @InjectView(R.id.threadButtonUnlockReadstate)
    protected Button unlockReadstateButton;
    /**
     * Entries asked for per request; an answer with fewer entries than this marks the end of the
     * thread.
     */
    protected final int pageSize = 20;
    /**
     * Saved in onPause and used by onResume to scroll back.
     */
    protected int firstVisiblePosition = 0;
    protected ConversationMessageListener listener;
    /**
     * Lets only one conversation request run at a time; both the success and the error callback
     * clear it.
     */
    protected boolean loading = false;
    /**
     * Taken from the first answer only; while true, tapping a partner picture does not open the
     * profile.
     */
    protected boolean partnerDeleted = false;
    /**
     * Set when a page comes back short, which makes onRefresh stop asking for older pages; only a
     * successful send clears it again.
     */
    protected boolean endReached = false;
    /**
     * Start index of the next page to request. It is advanced when a request is sent, not when its
     * answer arrives, so after the first request it is already 20.
     */
    protected int offset = 0;
    protected String partnerUuid;
    /**
     * Both picture URLs are read once, from the first answer in which partnerPictureUrl is still
     * null.
     */
    protected String myPictureUrl;
    protected String partnerPictureUrl;
    /**
     * The adapter was built over this same list instance, so the list is only changed in place
     * with clear and addAll and is never reassigned.
     */
    protected List<List<Entry>> entryGroups = new ArrayList<List<Entry>>();
    protected MessageThreadAdapter messageAdapter;
    protected ConversationThread conversation;
    /**
     * Copied from every loaded page; a value above zero makes unlockConversation try a free
     * unlock.
     */
    private int freeConversations;
    /**
     * Shared touch listener put on the input, the send button and the list while the thread is
     * locked but unlockable.
     */
    protected MessageUpsellListener upsellListener = new MessageUpsellListener();
    /**
     * Prevents overlapping credit-balance requests.
     */
    private boolean creditsLoading = false;
    /**
     * This field and the price fields below stay null until loadCredits or loadPrices fill them;
     * unlockConversation and showReadStateDialog unbox them.
     */
    private Integer userCredits;
    private Integer unlockPrice;
    private Integer oneUserReadStatePrice;
    private Integer readStateAllUsersPrice;
    private Integer unlockedMinutes;

    public ConversationMessageFragment() {
    }

    /**
     * Splits a time-sorted entry list into runs with the same sender, starting a new run when the
     * gap to the previous entry exceeds two minutes. Example: SELF 10:00, SELF 10:01, SELF 10:04,
     * PARTNER 10:04 gives [10:00, 10:01], [10:04], [PARTNER 10:04], because 10:01 to 10:04 is
     * three minutes. A null or empty list gives an empty result.
     */
    protected static List<List<Entry>> groupEntries(List<Entry> entries) {
        List<List<Entry>> result = new ArrayList<List<Entry>>();

        if (entries == null || entries.size() < 1) {
            return result;
        }

        // Starting with the first entry means the first pass compares that entry with itself and
        // never splits, so no empty group is emitted first.
        Entry last = entries.get(0);
        List<Entry> group = new ArrayList<Entry>();

        for (Entry current : entries) {

            // Senders are compared with equals, so every entry must have a sender.
            if (!current.getSender().equals(last.getSender())) {
                result.add(group);
                group = new ArrayList<Entry>();
            }
            // more than 2 minutes
            else if (current.getMessageTimeStamp().getTime() - last.getMessageTimeStamp().getTime() > 1000 * 60 * 2) {
                // The gap is measured from the previous entry, not from the group's first one, so
                // messages one minute apart keep extending the same group.
                result.add(group);
                group = new ArrayList<Entry>();
            }

            group.add(current);
            last = current;
        }

        // The last open run is never added inside the loop, so it is added here.
        if (group.size() > 0) {
            result.add(group);
        }

        return result;
    }

    /**
     * Returns the groups with a single-entry DATE_CAPTION group before the first group and before
     * every group whose first entry falls on a different calendar day than the previous caption.
     * Days are compared in the default time zone of Calendar.getInstance(). Example: groups
     * starting Monday 23:50 and Tuesday 00:05 give [Monday caption, group 1, Tuesday caption,
     * group 2]. Only a group's first entry decides, so a group that runs past midnight stays under
     * the earlier day.
     */
    protected static List<List<Entry>> insertDateCaptions(List<List<Entry>> entries) {

        List<List<Entry>> result = new ArrayList<List<Entry>>();

        // The first group's first entry is read below, so an empty first group is treated like
        // empty input.
        if (entries == null || entries.size() == 0 || entries.get(0).size() == 0) {
            return result;
        }

        // Existing captions are stripped first, so calling this again on already captioned groups
        // does not double them.
        entries = removeDateCaptions(entries);

        // Holds the day of the most recent caption, which every later group is compared with.
        Calendar last = Calendar.getInstance();
        last.setTime(entries.get(0).get(0).getMessageTimeStamp());

        List<Entry> dateCaption = new ArrayList<Entry>();
        dateCaption.add(createDateCaption(last.getTime()));
        result.add(dateCaption);

        Calendar current = Calendar.getInstance();

        for (List<Entry> group : entries) {
            current.setTime(group.get(0).getMessageTimeStamp());

            if (last.get(Calendar.YEAR) != current.get(Calendar.YEAR) ||
                    last.get(Calendar.MONTH) != current.get(Calendar.MONTH) ||
                    last.get(Calendar.DAY_OF_MONTH) != current.get(Calendar.DAY_OF_MONTH)) {

                dateCaption = new ArrayList<Entry>();
                dateCaption.add(createDateCaption(current.getTime()));
                result.add(dateCaption);
                last.setTime(current.getTime());
            }

            result.add(group);
        }

        return result;
    }

    /**
     * Keeps the order and drops only groups made of exactly one DATE_CAPTION entry; a caption
     * inside a larger group would stay.
     */
    protected static List<List<Entry>> removeDateCaptions(List<List<Entry>> entries) {
        List<List<Entry>> result = new ArrayList<List<Entry>>();

        for (List<Entry> group : entries) {
            if (group.size() == 1 && group.get(0).getSender() == ConversationSender.DATE_CAPTION) {
                continue;
            }

            result.add(group);
        }

        return result;
    }

    /**
     * Captions are plain entries with only a sender and a timestamp; the adapter renders them
     * through formatRelative.
     */
    protected static Entry createDateCaption(Date date) {
        Entry entry = new Entry();
        entry.setSender(ConversationSender.DATE_CAPTION);
        entry.setMessageTimeStamp(date);
        return entry;
    }

    /**
     * Tries three paths in order. With a loaded conversation and free unlocks left, it sends a
     * free unlock request and reloads on success. With price, credits and conversation known, it
     * shows the upsell dialog as a child of this fragment. Otherwise it only starts loading prices
     * and credits, and a later tap can then reach the dialog.
     */
    protected void unlockConversation() {
        if (conversation != null && freeConversations > 0) {

            // Captured once so the callback shows the toast and keyboard on the activity that was
            // current when the request began.
            final Activity activity = this.getActivity();

            ConversationFreeUnlockRequest conversationFreeUnlockRequest =
                    new ConversationFreeUnlockRequest(this.getActivity(), new SuccessListener() {
                        @Override
                        public void onResponse(String response) {
                            BaseResponse entryResponse =
                                    JsonParser.getDefaultGson().fromJson(JsonParser.parseResponse(response), BaseResponse.class);

                            if (entryResponse.isSuccess()) {
                                reload();

                                Toast.makeText(activity, R.string.free_conversation_info_unlocked, Toast.LENGTH_LONG).show();
                                messageInput.requestFocus();
                                KeyboardTool.showKeyboard(activity, true);

                                if (getMessageListener() != null) {
                                    // conversation is read when the answer arrives, which is
                                    // before the reload started above has replaced it.
                                    getMessageListener().onConversationUnlocked(conversation.getPartnerUuid());
                                }
                            } else {
                                if (entryResponse.getErrors().contains("no.free.conversations")) {
                                    // Setting the count to zero before the retry makes the retry
                                    // skip this branch, so it moves on to the dialog or to loading
                                    // the data and cannot loop.
                                    freeConversations = 0;

                                    // automatically try again
                                    unlockConversation();
                                }
                            }
                        }
                    });
            // Tagged with this fragment, the same object onPause hands to cancelAll.
            conversationFreeUnlockRequest.setTag(this);
            conversationFreeUnlockRequest.setPartnerUuid(conversation.getPartnerUuid());
            conversationFreeUnlockRequest.doRequest();

        } else if (unlockPrice != null && userCredits != null && conversation != null) {
            MessageUpsellhookDialogFragment upsellhookDialog = new MessageUpsellhookDialogFragment();
            upsellhookDialog.setArguments(createUpsellArguments());
            // Making this fragment the target lets the dialog reach it, for example through the
            // UpsellListener openArea callback.
            upsellhookDialog.setTargetFragment(this, 0);
            FragmentManager fm = getChildFragmentManager();
            upsellhookDialog.show(fm, upsellhookDialog.getTag());
        } else {
            loadUserData();
        }
    }

    /**
     * Unboxes unlockPrice and userCredits, so both must be set; unlockConversation checks this
     * before calling.
     */
    private Bundle createUpsellArguments() {
        Bundle args = new Bundle();
        args.putString("nickname", conversation.getPartnerNickName());
        args.putString("partnerUuid", conversation.getPartnerUuid());
        args.putInt("unlockPrice", unlockPrice);
        args.putInt("userCreditsCounter", userCredits);
        return args;
    }

    /**
     * Flattens the current groups, appends the new page, strips captions, sorts by timestamp, then
     * regroups and re-captions into entryGroups. Entries are not de-duplicated, so an entry
     * present in both the list and the page appears twice; the send and reload paths clear the
     * list before loading to start fresh.
     */
    protected void mergeMessages(List<Entry> partnerMessages) {
        List<Entry> newList = new ArrayList<Entry>();

        for (List<Entry> group : entryGroups) {
            newList.addAll(group);
        }

        newList.addAll(partnerMessages);

        // remove and add date captions again
        List<Entry> captions = new ArrayList<Entry>();
        for (Entry entry : newList) {
            if (entry.getSender() == ConversationSender.DATE_CAPTION) {
                captions.add(entry);
            }
        }
        // Captions are removed before sorting so they cannot end up inside message groups;
        // insertDateCaptions adds fresh ones afterwards.
        newList.removeAll(captions);

        // sort
        Collections.sort(newList, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareEntries((Entry) o1, (Entry) o2);
            }

            public int compareEntries(Entry left, Entry right) {
                int result = left.getMessageTimeStamp().compareTo(right.getMessageTimeStamp());

                if (result == 0) {
                    // Equal timestamps from the same non-system sender are only logged; their
                    // order is left as it is.
                    if (left.getSender() == right.getSender() && left.getSender() != ConversationSender.SYSTEM) {
                        MiscUtils.logMessage("Two messages with same timestamp");
                    }
                }

                return result;
            }
        });

        // group
        List<List<Entry>> entryGroups = insertDateCaptions(groupEntries(newList));

        // Changed in place because the adapter holds this list instance.
        this.entryGroups.clear();
        this.entryGroups.addAll(entryGroups);
    }


    /**
     * Creates the adapter once over entryGroups, so it and the loaded messages survive view
     * recreation. Dependency injection also happens here, before any view or callback uses
     * picasso, dateUtils or userConfProvider.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments that contain "userUuid"; without arguments
        // getArguments() returns null and this line throws.
        partnerUuid = getArguments().getString("userUuid");
        messageAdapter = new MessageThreadAdapter(getActivity(),
                R.layout.fragment_conversation_message_next, entryGroups);

        ((InjectionProvider) getActivity().getApplication()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflate below builds this fragment's own layout.
        super.onCreateView(inflater, container, savedInstanceState);

        getActivity().invalidateOptionsMenu();
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.fragment_conversation_message, container, false);
        // All view fields are bound here, and every later use of them depends on this call.
        ButterKnife.inject(this, v);
        refreshLayout.setOnRefreshListener(this);

        refreshLayout.setColorSchemeResources(R.color.sam_light_pink,
                R.color.sam_pig_pink,
                R.color.sam_strong_pink,
                R.color.sam_purple_mate);

        conversationMessageList.setAdapter(messageAdapter);
        // Rows fill from the bottom, so the newest messages sit next to the input field.
        conversationMessageList.setStackFromBottom(true);

        sendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        messageInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Any non-empty text, even only spaces, shows the active button; sendMessage
                // rejects whitespace-only text itself.
                boolean showButton = s.toString().length() > 0;
                sendInactiveButton.setVisibility(showButton ? View.GONE : View.VISIBLE);
                sendButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
            }
        });

        return v;
    }

    /**
     * Needs a loaded conversation. Java groups the test as (A && !female) || benefit || !lastSelf,
     * where A is (!male || premium). The button is hidden for premium males and for users who are
     * neither male nor female. It is also hidden when the read-state benefit is held or the last
     * entry was not sent by the user. Example: a non-premium male whose own message is last and
     * who has no benefit sees the button.
     */
    private void updateReadStateButton() {
        if ((!UserDataObject.isMale() || UserDataObject.isPremium()) && !UserDataObject.isFemale() ||
                conversation.isReadStateBenefit() || !isLastMessageSelf()) {
            unlockReadstateButton.setVisibility(View.GONE);
        } else {
            unlockReadstateButton.setVisibility(View.VISIBLE);
            unlockReadstateButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReadStateDialog();
                }
            });
        }
    }

    /**
     * The last group is never a caption, because every caption is followed by the group it
     * introduces; an empty list gives false.
     */
    private boolean isLastMessageSelf() {
        List<Entry> lastMessages = !entryGroups.isEmpty() ? entryGroups.get(entryGroups.size() - 1) : null;
        Entry lastMessage = lastMessages != null ? !lastMessages.isEmpty() ? lastMessages.get(lastMessages.size() - 1) : null : null;
        return lastMessage != null && lastMessage.getSender().equals(ConversationSender.SELF);
    }

    /**
     * On the first view creation the first page is loaded. When the view is rebuilt with a
     * conversation already loaded, only the read-state button is updated.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (conversation == null) {
            loadMessages();
        } else {
            updateReadStateButton();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.conversation_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item reloads from the first page; the super result is still returned.
        if (item.getItemId() == R.id.menu_conversation_refresh) {
            reload();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs a loaded conversation, and the host activity must be a WebActivity.
     */
    protected void updateActionBarProfile() {
        ActionBarProfile actionBarProfile = new ActionBarProfile();
        actionBarProfile.setOnline(conversation.isPartnerOnline());

        if(conversation.isPartnerDeleted())
            actionBarProfile.setNickname(getString(R.string.deleted_user_name));
        else
            actionBarProfile.setNickname(conversation.getPartnerNickName());

        actionBarProfile.setAge(conversation.getPartnerAge());

        if (getActivity() != null) {
            ActionBarProfileView actionBarProfileView = new ActionBarProfileView(getActivity());
            actionBarProfileView.init(actionBarProfile, false);
            ActionBarProfileView.setupActionBarProfile((WebActivity) getActivity(), actionBarProfileView);
        }
    }

    @Override
    public void onPause() {
        // Cancels pending requests tagged with this fragment before the view is paused.
        EasyWebClient.getInstance().cancelAll(this);
        // Saved so onResume can scroll back to the same row.
        this.firstVisiblePosition = conversationMessageList.getFirstVisiblePosition();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }

        // Restores the scroll only when the list has at least as many child views as the saved
        // position.
        if (conversationMessageList != null && conversationMessageList.getChildCount() >= this.firstVisiblePosition) {
            ViewUtils.scrollToPosition(conversationMessageList, this.firstVisiblePosition);
        }

        // updateInputState needs a conversation, so it is skipped until the first page has
        // arrived.
        if (this.conversation != null) {
            this.updateInputState();
        }
    }

    /**
     * Resets paging and empties the list before loading the first page. If a request is already
     * running, loadMessages does nothing, and that request's answer is merged into the now empty
     * list.
     */
    protected void reload() {
        this.offset = 0;
        this.entryGroups.clear();
        messageAdapter.notifyDataSetChanged();
        this.loadMessages();
    }

    @Override
    protected String getDrawerTag() {
        return ConversationOverviewFragment.class.getName();
    }

    /**
     * The send button stays disabled until the server answers or the request fails.
     * Whitespace-only text re-enables it at once, without a request.
     */
    protected void sendMessage() {
        this.sendButton.setEnabled(false);
        String text = messageInput.getText().toString();
        // All whitespace is removed before the length check, so "  \n " counts as empty.
        if (text.replaceAll("\\s", "").length() == 0) {
            // dont send messages containing only whitespaces or empty lines
            this.sendButton.setEnabled(true);
            return;
        }

        ConversationMessageRequest conversationMessageRequest =
                new ConversationMessageRequest(this.getActivity(), new SuccessListener() {

                    @Override
                    public void onResponse(String response) {
                        boolean success = false;
                        try {
                            // success stays false when the body cannot be parsed, so the typed
                            // text is kept and only the button is enabled again.
                            success = JSONObjectInstrumentation.init(response).getJSONObject("r").getBoolean("success");
                        } catch (JSONException e) {
                            Crashlytics.logException(e);
                        }
                        if (success) {
                            // After a successful send, paging restarts and the first page is
                            // loaded, so the new message appears in its sorted place.
                            endReached = false;
                            entryGroups.clear();
                            messageAdapter.notifyDataSetChanged();
                            offset = 0;
                            loadMessages();
                            messageInput.setText("");
                        }
                        sendButton.setEnabled(true);
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(VolleyError e) {
                        sendButton.setEnabled(true);
                    }
                });
        // The text is sent as typed, including leading and trailing whitespace.
        conversationMessageRequest.setPartnerUuid(partnerUuid);
        conversationMessageRequest.setMessageBody(text);
        conversationMessageRequest.doRequest();
    }

    /**
     * Requests pageSize entries starting at offset, sorted by "d". The answer is dropped if the
     * fragment is detached. An unparsable or failed answer throws into the catch below, which
     * shows ProfileErrorFragment. A good answer updates paging state, prefetches pictures on the
     * first answer, merges entries, stores conversation and freeConversations, refreshes the list
     * and updates input and read-state UI.
     */
    protected void loadMessages() {
        if (!this.loading) {
            this.loading = true;

            ConversationRequest request =
                    new ConversationRequest(this.getActivity(),
                            new SuccessListener() {
                                @Override
                                public void onResponse(String s) {
                                    cLog.debug("Conversation Messages Response", s);

                                    // Cleared before the detach check, so a fragment that is
                                    // attached again can still load.
                                    loading = false;

                                    if (getActivity() == null || !isAdded()) {
                                        // don't handle flow any more when fragment is not visible
                                        return;
                                    }

                                    try {
                                        ConversationResponse messageResponse = JsonParser
                                                .getDefaultGson()
                                                .fromJson(JsonParser.parseResponse(s),
                                                        ConversationResponse.class);

                                        if (messageResponse == null) {
                                            MiscUtils.logException(new VolleyError(
                                                    "Unable to parse conversation response: " + s));
                                            // Turned into an exception so the catch below shows
                                            // the error screen; there are no server errors to pass
                                            // on here.
                                            throw new JSONException(
                                                    getString(R.string.conversation_error_default_body));
                                        }

                                        if (!messageResponse.isSuccess()) {
                                            // BackendArrayException must be a JSONException, since
                                            // the single catch below handles it and reads its
                                            // errors.
                                            throw new BackendArrayException(
                                                    messageResponse.getErrors());
                                        }

                                        ConversationThread conversation = messageResponse
                                                .getConversation();

                                        // Example: 20 entries requested and 13 returned means no
                                        // older page exists.
                                        if (conversation.getEntries().size() < pageSize) {
                                            endReached = true;
                                        }

                                        // A null partnerPictureUrl marks the first answer, which
                                        // supplies both picture URLs and partnerDeleted.
                                        if (partnerPictureUrl == null) {
                                            partnerPictureUrl = conversation.getPartnerPictureUrl();
                                            myPictureUrl = conversation.getMyPictureUrl();

                                            partnerDeleted = conversation.isPartnerDeleted();

                                            // fetch only fills Picasso's cache, so later rows can
                                            // load the pictures from the cache.
                                            picasso.load(partnerPictureUrl).fetch();
                                            picasso.load(myPictureUrl).fetch();
                                        }

                                        // An empty page skips merging, but the conversation and
                                        // free-unlock count are still updated below.
                                        if (conversation.getEntries().size() > 0) {
                                            mergeMessages(conversation.getEntries());
                                        }

                                        ConversationMessageFragment.this.conversation =
                                                conversation;
                                        freeConversations = messageResponse
                                                .getFreeConversations();

                                        messageAdapter.notifyDataSetChanged();

                                        // Views such as refreshLayout are touched only while the
                                        // fragment is visible.
                                        if(isVisible()) {
                                            updateInputState();

                                            // first page loaded: scroll to the newest message
                                            if (offset == pageSize) {
                                                // offset advances when a request is sent, so it
                                                // equals pageSize only after the first page. The
                                                // first page at offset 0 leaves offset at 20 and
                                                // scrolls to the end; the next page leaves it at 40
                                                // and keeps the position.
                                                ViewUtils.scrollToPosition(conversationMessageList,
                                                        messageAdapter.getCount());
                                            }
                                            refreshLayout.setRefreshing(false);
                                        }

                                        // Runs whether or not the fragment is visible, and needs
                                        // the conversation stored just above.
                                        updateReadStateButton();

                                    } catch (JSONException e) {
                                        ArrayList<String> backendErrors = null;

                                        if (e instanceof BackendArrayException) {
                                            backendErrors =
                                                    ((BackendArrayException) e).errors;
                                        }
                                        // Pops one entry if the back stack holds more than one,
                                        // then shows the error fragment in R.id.container on the
                                        // back stack. For parse failures backendErrors stays null.
                                        FragmentManager fm = getActivity()
                                                .getSupportFragmentManager();

                                        if (fm.getBackStackEntryCount() > 1) {
                                            fm.popBackStack();
                                        }
                                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                        String tag = ProfileErrorFragment.class.getName();
                                        fragmentTransaction.replace(R.id.container,
                                                ProfileErrorFragment.newInstance(backendErrors),
                                                tag);
                                        fragmentTransaction.addToBackStack(tag);
                                        fragmentTransaction.commit();

                                        e.printStackTrace();
                                    }
                                }
                            },
                            new ErrorListener() {
                                @Override
                                public void onError(VolleyError e) {
                                    // The offset was already advanced when this request was sent.
                                    // Example: if the first page at 0 fails, offset is 20 and the
                                    // next load asks for entries 20 to 39.
                                    loading = false;
                                }
                            });
            request.setSort("d");
            request.setPartnerUuid(partnerUuid);
            request.setFormat(ImageQuality.THUMBNAIL.getValue());
            request.setOffset(Integer.toString(offset));
            request.setResultCount(Integer.toString(pageSize));
            // Advanced when the request is sent, which the first-page check in the callback relies
            // on.
            offset += pageSize;
            request.doRequest();
        }
    }

    /**
     * Needs a loaded conversation and picks one of four input states. A deleted partner disables
     * input. A locked but unlockable thread keeps input enabled, but routes touches on input, send
     * button and list to upsellListener. A disallowed thread disables input. Otherwise the input
     * works normally, touching it scrolls near the end, and the upsell listeners are removed.
     * Every branch then refreshes the action bar profile.
     */
    public void updateInputState() {
        if (conversation.isPartnerDeleted()) {
            messageInput.setEnabled(false);
        } else if (!conversation.isConversationUnlocked() && conversation.isConversationUnlockable()) {
            messageInput.setOnTouchListener(upsellListener);
            sendButton.setOnTouchListener(upsellListener);
            conversationMessageList.setOnTouchListener(upsellListener);

            messageInput.setEnabled(true);
            messageInput.requestFocus();
        } else if (!conversation.isConversationAllowed()) {
            messageInput.setEnabled(false);
        } else {
            messageInput.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (conversationMessageList != null) {
                        // Scrolls to the row two before the end; returning false lets the EditText
                        // still handle the touch and open the keyboard.
                        ViewUtils.scrollToPosition(conversationMessageList,
                                conversationMessageList.getAdapter().getCount() - 2);
                    }
                    return false;
                }
            });
            sendButton.setOnTouchListener(null);
            conversationMessageList.setOnTouchListener(null);
            messageInput.requestFocus();
            messageInput.setEnabled(true);
        }

        updateActionBarProfile();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Prices and credits are fetched ahead of time when the thread is unknown or still locked,
        // so a first unlock tap can show the dialog.
        if (conversation == null ||
                !conversation.isConversationUnlocked() && conversation.isConversationUnlockable()) {
            loadUserData();
        }
    }

    private void loadUserData() {
        loadPrices();
        loadCredits();
    }

    /**
     * When the user configuration is not yet loaded, it requests an update and runs again from the
     * callback. Prices are taken as absolute amounts, so a transaction amount of -30 is stored as
     * 30.
     */
    private void loadPrices() {
        if (userConfProvider.getUserConf() == null) {
            userConfProvider.requestUpdate(new UserConfProvider.UpdateListener() {
                @Override
                public void onUserConfUpdated(UserConf userConf) {
                    loadPrices();
                }
            }, this);
        } else {
            unlockPrice = Math.abs(userConfProvider.getTransactionPriceAmount(PricePackageType.UNLOCK_CONVERSATION));
            oneUserReadStatePrice = Math.abs(userConfProvider.getTransactionPriceAmount(PricePackageType.UNLOCK_READSTATE_ONE_USER));
            readStateAllUsersPrice = Math.abs(userConfProvider.getTransactionPriceAmount(PricePackageType.UNLOCK_READSTATE_ALL_USERS));
            unlockedMinutes = userConfProvider.getBenefitDuration(BenefitType.UNLOCK_READSTATE_ALL_USERS);
        }
    }

    /**
     * Reads r.balance, stores it and passes it to UserDataObject; the flag is cleared in finally
     * on success and parse failure, and in the error callback.
     */
    private void loadCredits() {
        if (!creditsLoading) {
            creditsLoading = true;

            CreditsBalanceRequest creditsBalanceRequest = new CreditsBalanceRequest(
                    this.getActivity(), new SuccessListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonResponse = JSONObjectInstrumentation.init(response).getJSONObject("r");
                        userCredits = jsonResponse.getInt("balance");
                        UserDataObject.updateCredits(userCredits);
                    } catch (Exception e) {
                        cLog.error(getClass().getName(), "could not get user credits", e);
                    } finally {
                        creditsLoading = false;
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onError(VolleyError e) {
                    creditsLoading = false;
                }
            });

            creditsBalanceRequest.setTag(this);
            creditsBalanceRequest.doRequest();
        }
    }

    @Override
    public void onCreditsChanged(int balance) {
        // The list is cleared and offset reset here, and reload then does the same before loading
        // the first page.
        this.userCredits = balance;
        this.entryGroups.clear();
        this.offset = 0;
        messageAdapter.notifyDataSetChanged();
        reload();
    }

    @Override
    public void openArea(AppArea area, Bundle bundle) {
        ((WebActivity) getActivity()).openAreaWithArguments(area, bundle);
    }

    /**
     * A swipe asks for the next older page until a short page has set endReached; after that the
     * spinner is only stopped.
     */
    @Override
    public void onRefresh() {
        if (!endReached) {
            loadMessages();
            refreshLayout.setRefreshing(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * An explicitly set listener wins, then a target fragment that implements the interface,
     * otherwise null.
     */
    protected ConversationMessageListener getMessageListener() {
        if (listener != null) {
            return listener;
        } else if (getTargetFragment() instanceof ConversationMessageListener) {
            return (ConversationMessageListener) getTargetFragment();
        } else {
            return null;
        }
    }

    @Override
    public void onSubscriptionUpdate() {
        reload();
    }

    public interface ConversationMessageListener {
        void onConversationUnlocked(String partnerUuid);
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    /**
     * Consumes every touch, so locked views neither type nor scroll, and calls unlockConversation
     * only on ACTION_UP, giving one attempt per tap.
     */
    private class MessageUpsellListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                unlockConversation();
            }
            return true;
        }
    }

    /**
     * Unboxes the read-state price fields, so loadPrices must have filled them before this runs.
     */
    private void showReadStateDialog() {
        MessageReadStateDialogFragment newFragment = new MessageReadStateDialogFragment();
        Bundle args = new Bundle();
        args.putInt("userCreditsCounter", UserDataObject.getCreditCount());
        args.putInt("oneUser", oneUserReadStatePrice);
        args.putInt("allUsers", readStateAllUsersPrice);
        args.putInt("unlockedMinutes", unlockedMinutes);
        args.putString("partnerUuid", partnerUuid);
        newFragment.setArguments(args);
        newFragment.setTargetFragment(this, 0);
        newFragment.show(getChildFragmentManager(), MessageReadStateDialogFragment.class.getName());
    }

    /**
     * A known read state picks the read icon (READ or DELETED) or the unread icon (NEW) and
     * attaches the read-state tooltip. A null state shows a question mark coloured by the given
     * gender, green for FEMALE and pink otherwise, and a tap on it opens the read-state dialog.
     */
    public void setReadStateIcon(Entry entry, Gender gender, ImageView readStateIconView){
        int drawableId = 0;
        PartnerReadState partnerReadState = entry.getPartnerReadState();
        if(partnerReadState != null){
            if(partnerReadState.equals(PartnerReadState.READ)||partnerReadState.equals(PartnerReadState.DELETED)){
                drawableId = R.drawable.ic_small_readstate_read_white;
            } else if(partnerReadState.equals(PartnerReadState.NEW)){
                drawableId = R.drawable.ic_small_readstate_unread_white;
            }

            ((WebActivity)getActivity()).showTooltip(readStateIconView, conversationMessageList, readStateIconView, 0, R.layout.read_state_info);

        } else {
            if(gender.equals(Gender.FEMALE)) drawableId = R.drawable.ic_small_questionmark_green;
            else drawableId = R.drawable.ic_small_questionmark_pink;

            readStateIconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showReadStateDialog();
                }
            });
        }
        readStateIconView.setImageResource(drawableId);
    }

    /**
     * Shows one row per group in entryGroups, the same list it was built over, and chooses the row
     * type from the first entry's sender.
     */
    protected class MessageThreadAdapter extends ArrayAdapter<List<Entry>> {

        private final int VIEW_TYPE_CAPTION = 0;
        private final int VIEW_TYPE_SYSTEM = 1;
        private final int VIEW_TYPE_SELF = 2;
        private final int VIEW_TYPE_PARTNER = 3;

        public MessageThreadAdapter(Context context, int resource,
                                    List<List<Entry>> objects) {
            super(context, resource, objects);
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            List<Entry> messages = entryGroups.get(position);

            // Any sender other than the four handled ones throws, so every entry must have one of
            // them.
            switch (messages.get(0).getSender()) {
                default:
                    throw new RuntimeException("got message without sender");

                case DATE_CAPTION:
                    return VIEW_TYPE_CAPTION;

                case SYSTEM:
                    return VIEW_TYPE_SYSTEM;

                case PARTNER:
                    return VIEW_TYPE_PARTNER;

                case SELF:
                    return VIEW_TYPE_SELF;
            }
        }

        /**
         * Caption rows reuse convertView. Message rows are always inflated fresh with a new
         * holder, ignoring convertView. The first entry of a group fills the layout's own views.
         * Every later entry adds a divider, a text row and, except for system rows, a footer to
         * the bubble.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int layoutId;
            ConversationMessageViewHolder viewHolder;
            List<Entry> group = entryGroups.get(position);

            switch (getItemViewType(position)) {
                default:
                    throw new RuntimeException("out of range view type");

                case VIEW_TYPE_CAPTION:
                    if (convertView == null) {
                        convertView =
                                getActivity().getLayoutInflater()
                                        .inflate(R.layout.fragment_conversation_date_caption, parent,
                                                false);
                    }
                    TextView dateView = (TextView) convertView.findViewById(R.id.date_view);
                    if (group.get(0).getSender() == ConversationSender.DATE_CAPTION) {
                        dateView.setText(dateUtils.formatRelative(group.get(0).getMessageTimeStamp()));
                    }

                    return convertView;

                case VIEW_TYPE_SYSTEM:
                    layoutId = R.layout.fragment_conversation_message_item_system;
                    break;

                case VIEW_TYPE_PARTNER:
                    layoutId = R.layout.fragment_conversation_message_item_partner;
                    break;

                case VIEW_TYPE_SELF:
                    layoutId = R.layout.fragment_conversation_message_item_self;
                    break;
            }

            convertView = getActivity().getLayoutInflater().inflate(layoutId, parent, false);

            viewHolder = new ConversationMessageViewHolder();
            ButterKnife.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);

            final Entry firstMessage = group.get(0);

            // A tap opens the partner's profile and dims the tapped view, unless the partner is
            // deleted.
            final OnClickListener bubbleClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!partnerDeleted) {
                        view.setAlpha(.3f);
                        ((WebActivity) getActivity()).openProfile(partnerUuid,
                                getTargetFragment());
                    }
                }
            };

            if (firstMessage.getSender() == ConversationSender.SELF) {

                int defaultPicture = 0;
                // The user's own gender chooses the silhouette and the bubble colour: pink for
                // FEMALE, green otherwise.
                if (conversation.getMyGender() == Gender.FEMALE) {
                    defaultPicture = R.drawable.ic_silhouette_f;
                    viewHolder.messageBubble.setBackgroundResource(R.drawable.speechbubble_pink);
                } else {
                    defaultPicture = R.drawable.ic_silhouette_m;
                    viewHolder.messageBubble.setBackgroundResource(R.drawable.speechbubble_green);
                }
                picasso.load(myPictureUrl).placeholder(defaultPicture)
                        .into(viewHolder.profilePicture);
                viewHolder.messageText.setText(firstMessage.getBody());
                viewHolder.messageDate.setText(DateUtils.formatTime(firstMessage.getMessageTimeStamp()));

                setReadStateIcon(firstMessage, conversation.getMyGender(), viewHolder.readStateIcon);

            } else if (firstMessage.getSender() == ConversationSender.PARTNER) {
                int defaultPicture = 0;
                // The partner placeholder is the silhouette opposite to the user's own gender.
                defaultPicture =
                        conversation.getMyGender() == Gender.FEMALE ? R.drawable.ic_silhouette_m :
                                R.drawable.ic_silhouette_f;
                picasso.load(partnerPictureUrl).placeholder(defaultPicture)
                        .into(viewHolder.profilePicture);
                viewHolder.profilePicture.setOnClickListener(bubbleClickListener);
                viewHolder.messageBubble.setBackgroundResource(R.drawable.speechbubble_gray);
                viewHolder.messageDate.setTextColor(getResources().getColor(R.color.sam_gray_darker));
                viewHolder.messageText.setTextColor(getResources().getColor(R.color.sam_gray_darker));

                // Partner rows carry the unlock button while the thread is unlockable and not yet
                // unlocked.
                if (conversation.isConversationUnlockable() && !conversation.isConversationUnlocked()) {
                    viewHolder.unlockConversationButton.setVisibility(View.VISIBLE);
                    viewHolder.unlockConversationButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unlockConversation();
                        }
                    });
                } else {
                    viewHolder.unlockConversationButton.setVisibility(View.GONE);
                }
                viewHolder.messageText.setText(firstMessage.getBody());

                viewHolder.messageDate.setText(DateUtils.formatTime(firstMessage.getMessageTimeStamp()));
            } else if (firstMessage.getSender() == ConversationSender.SYSTEM) {

                // System texts start with the partner's nickname, replaced by a placeholder name
                // when the partner is deleted.
                String nickname = conversation.isPartnerDeleted() ? getString(R.string.deleted_user_name) : conversation.getPartnerNickName();
                viewHolder.messageText.setText(nickname + " " + firstMessage.getBody());
                if ((partnerPictureUrl != null)) {
                    int defaultPicture = 0;
                    defaultPicture =
                            conversation.getMyGender() == Gender.FEMALE ? R.drawable.ic_silhouette_m :
                                    R.drawable.ic_silhouette_f;
                    picasso.load(partnerPictureUrl)
                            .placeholder(defaultPicture)
                            .into(viewHolder.profilePicture);
                    // An empty URL hides the picture; a null URL leaves the picture untouched.
                    if (partnerPictureUrl.length() > 0) {
                        viewHolder.profilePicture.setVisibility(View.VISIBLE);
                        viewHolder.profilePicture.setOnClickListener(bubbleClickListener);
                    } else {
                        viewHolder.profilePicture.setVisibility(View.GONE);
                    }
                }
            }

            final int dividerHeight = ImageUtils.dpToPx(getContext(), 5);
            final int footerMarginTop = ImageUtils.dpToPx(getContext(), 10);
            final int footerHeight = ImageUtils.dpToPx(getContext(), 17);

            // cut off existing message elements (recycle)
            removeExistingChildren(group, viewHolder,
                    firstMessage.getSender() == ConversationSender.SYSTEM ? 1 : 2);

            // add new message elements
            for (int i = 1; i < group.size(); i++) {
                View divider =
                        getActivity().getLayoutInflater().inflate(R.layout.fragment_conversation_message_item_divider, null, false);

                View textLayout =
                        getActivity().getLayoutInflater().inflate(R.layout.fragment_conversation_message_item_text, null, false);

                View footerView =
                        getActivity().getLayoutInflater().inflate(R.layout.fragment_conversation_message_item_footer, viewHolder.messageBubble, false);

                // Partner rows get the outer margin on the left, self rows on the right, and
                // system rows the inner margin on both sides.
                final int margin_outer = (int) getResources().getDimension(R.dimen.conversation_message_margin_outer);
                final int margin_inner = (int) getResources().getDimension(R.dimen.conversation_message_margin_inner);
                TextView innerMessageText = (TextView) textLayout.findViewById(R.id.message_text);
                TextView innerMessageDate = (TextView) footerView.findViewById(R.id.message_date);
                ImageView innerReadState = (ImageView) footerView.findViewById(R.id.messageReadstate);

                switch (firstMessage.getSender()) {
                    case PARTNER:
                        TableLayout.LayoutParams params_other = new TableLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params_other.setMargins(margin_outer, 0, margin_inner, 0);
                        viewHolder.messageBubble.addView(divider,
                                params_other);

                        innerMessageText.setText(group.get(i).getBody());
                        innerMessageDate.setText(DateUtils.formatTime(group.get(i).getMessageTimeStamp()));
                        innerMessageText.setTextColor(getResources().getColor(R.color.sam_gray_darker));
                        innerMessageDate.setTextColor(getResources().getColor(R.color.sam_gray_darker));
                        viewHolder.messageBubble.addView(textLayout,
                                params_other);

                        viewHolder.messageBubble.addView(footerView,
                                params_other);
                        break;

                    case SELF:
                        TableLayout.LayoutParams params_self = new TableLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params_self.setMargins(margin_inner, 0, margin_outer, 0);
                        viewHolder.messageBubble.addView(divider,
                                params_self);

                        innerMessageText.setText(group.get(i).getBody());
                        innerMessageDate.setText(DateUtils.formatTime(group.get(i).getMessageTimeStamp()));
                        innerMessageText.setTextColor(getResources().getColor(R.color.sam_white));
                        innerMessageDate.setTextColor(getResources().getColor(R.color.sam_white));

                        setReadStateIcon(group.get(i), conversation.getMyGender(), innerReadState);

                        viewHolder.messageBubble.addView(textLayout,
                                params_self);

                        viewHolder.messageBubble.addView(footerView,
                                params_self);
                        break;

                    case SYSTEM:
                        TableLayout.LayoutParams systemParams = new TableLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        systemParams.setMargins(margin_inner, 0, margin_inner, 0);
                        viewHolder.messageBubble.addView(divider,
                                systemParams);

                        // Only the first system entry uses the deleted-user name; later ones
                        // always use the partner nickname.
                        innerMessageText.setText(conversation.getPartnerNickName() + " " + group.get(i).getBody());
                        innerMessageText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                        innerMessageText.setTextColor(getResources().getColor(android.R.color.black));
                        innerMessageDate.setVisibility(View.GONE);

                        // System rows add only the text row, with default layout params and no
                        // footer.
                        viewHolder.messageBubble.addView(textLayout);

                        break;

                }
            }

            return convertView;

        }

        /**
         * Keeps the first ignoredViewCount children of the bubble, which come from the layout
         * itself (1 for system rows, 2 otherwise), and removes the rest. Example: 8 children with
         * 2 kept removes 6. Empty or null groups leave the bubble unchanged.
         */
        private void removeExistingChildren(List<Entry> group,
                                            ConversationMessageViewHolder viewHolder, int ignoredViewCount) {
            if (group != null && !group.isEmpty()) {

                int childCount = viewHolder.messageBubble.getChildCount();
                if (childCount > ignoredViewCount) {
                    viewHolder.messageBubble.removeViews(ignoredViewCount, childCount - ignoredViewCount);
                }
            }
        }

        /**
         * The matching ViewInjector fills these fields; the optional ones stay null when a row
         * layout lacks them.
         */
        public class ConversationMessageViewHolder {

            @InjectView(R.id.message_text)
            TextView messageText;

            @Optional
            @InjectView(R.id.message_date)
            TextView messageDate;

            @Optional
            @InjectView(R.id.profile_picture)
            ImageView profilePicture;

            @InjectView(R.id.message_bubble)
            TableLayout messageBubble;

            @Optional
            @InjectView(R.id.unlock_conversation_button)
            Button unlockConversationButton;

            @Optional
            @InjectView(R.id.messageReadstate)
            public ImageView readStateIcon;

            public ConversationMessageViewHolder() {
            }

        }
    }


}
