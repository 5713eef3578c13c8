package de.sybelor.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import de.sybelor.app.fragments.ConversationMessageFragment;
import de.sybelor.app.fragments.ConversationOverviewFragment;
import de.sybelor.app.fragments.dialogs.ConversationMenuFragment;
import de.sybelor.stub.backend.BackendServer;

import static de.sybelor.app.Screens.await;
import static de.sybelor.app.Screens.fragment;
import static de.sybelor.app.Screens.inItem;
import static de.sybelor.app.Screens.texts;
import static de.sybelor.app.TestBackend.member;
import static de.sybelor.app.TestBackend.waitFor;
import static de.sybelor.app.VisitorLikerTest.add;
import static de.sybelor.app.VisitorLikerTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list and its menu (jobs 48–52), a thread (53–56). */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /** name's request to the stand-in, as its app sends it. */
    static String as(String name, String method, String path) throws Exception {
        return member(name + "@example.org", name + "pw", method, path);
    }

    /** A woman puts a new man in her cart and writes him; returns his uuid. */
    static String written(BackendServer server, String woman, String man, String text) throws Exception {
        add(server, woman, "f");
        String him = add(server, man, "m");
        as(woman, "POST", "secure/contact/request?partnerUuid=" + him);
        as(woman, "POST", "secure/conversation/message?partnerUuid=" + him + "&messageBody=" + text);
        return him;
    }

    static ConversationOverviewFragment overview(WebActivity web) throws Exception {
        web.openArea(AppArea.CONVERSATION_OVERVIEW);
        return fragment(web.getSupportFragmentManager(), ConversationOverviewFragment.class);
    }

    /** Long-presses the row of the partner and picks the menu item at index. */
    static void menu(WebActivity web, ConversationOverviewFragment list, String partner, int index) throws Exception {
        ListView view = Screens.find(list.getView(), ListView.class);
        View row = inItem(view, partner, R.id.conversationMessageTextFirst);
        while (row.getParent() != view) {
            row = (View) row.getParent();
        }
        int position = view.getPositionForView(row);
        view.getOnItemLongClickListener().onItemLongClick(view, row, position, position);
        DialogFragment menu = fragment(web.getSupportFragmentManager(), ConversationMenuFragment.class);
        shadowOf((AlertDialog) menu.getDialog()).clickOnItem(index);
    }

    static void confirm() throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aWomanRemovesAManFromHerCart() throws Exception {
        BackendServer server = TestBackend.start();
        String her = add(server, "vera48", "f");
        String him = add(server, "tom48", "m");
        as("tom48", "POST", "secure/contact/request?partnerUuid=" + her);
        as("vera48", "POST", "secure/contact/request?partnerUuid=" + him);
        assertTrue(as("tom48", "GET", "secure/shoppingcart").contains(her));
        WebActivity web = logIn("vera48");
        menu(web, overview(web), "tom48", 2);
        confirm();
        waitFor(() -> !as("tom48", "GET", "secure/shoppingcart").contains(her));
    }

    @Test
    public void theListShowsPartnersAndTheirMessages() throws Exception {
        BackendServer server = TestBackend.start();
        String him = written(server, "vera49", "tom49", "Hallo49");
        WebActivity web = logIn("tom49");
        ConversationOverviewFragment list = overview(web);
        View row = inItem(list.getView(), "vera49", R.id.conversationMessageTextFirst);
        waitFor(() -> texts(list.getView()).contains("Hallo49"));
    }

    @Test
    public void theFreeConversationsDialogShowsOnce() throws Exception {
        BackendServer server = TestBackend.start();
        written(server, "vera50", "tom50", "Hallo50");
        WebActivity web = logIn("tom50");
        ConversationOverviewFragment list = overview(web);
        DialogFragment dialog = await(() -> (DialogFragment) list.getChildFragmentManager().findFragmentByTag("FREE_CONVERSATIONS_DIALOG"));
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("You can unlock 3 conversations for free."));
        assertTrue(texts(list.getView()).contains("Free conversations left: 3"));
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> !as("tom50", "GET", "secure/conversations").contains("\"dialogId\":17"));
    }

    @Test
    public void markAConversationAsRead() throws Exception {
        BackendServer server = TestBackend.start();
        written(server, "vera51", "tom51", "Hallo51");
        assertTrue(as("tom51", "GET", "secure/drawer").contains("\"messageCounter\":1"));
        WebActivity web = logIn("tom51");
        menu(web, overview(web), "vera51", 0);
        waitFor(() -> as("tom51", "GET", "secure/drawer").contains("\"messageCounter\":0"));
    }

    @Test
    public void deleteAConversation() throws Exception {
        BackendServer server = TestBackend.start();
        written(server, "vera52", "tom52", "Hallo52");
        WebActivity web = logIn("tom52");
        ConversationOverviewFragment list = overview(web);
        menu(web, list, "vera52", 1);
        confirm();
        waitFor(() -> !texts(list.getView()).contains("vera52"));
        assertFalse(as("tom52", "GET", "secure/conversations").contains("vera52"));
    }

    static ConversationMessageFragment thread(WebActivity web, String partner) throws Exception {
        web.openAreaWithData(AppArea.CONVERSATION_THREAD, partner);
        return fragment(web.getSupportFragmentManager(), ConversationMessageFragment.class);
    }

    @Test
    public void readAThreadFromTheList() throws Exception {
        BackendServer server = TestBackend.start();
        String him = written(server, "vera53", "tom53", "Hallo53");
        WebActivity web = logIn("vera53");
        ConversationOverviewFragment list = overview(web);
        ListView view = Screens.find(list.getView(), ListView.class);
        inItem(view, "tom53", R.id.conversationMessageTextFirst);
        shadowOf(view).performItemClick(0);
        ConversationMessageFragment thread = fragment(web.getSupportFragmentManager(), ConversationMessageFragment.class);
        waitFor(() -> texts(thread.getView()).contains("Hallo53"));
    }

    @Test
    public void sendAMessageButNotAnEmptyOne() throws Exception {
        BackendServer server = TestBackend.start();
        String him = written(server, "vera54", "tom54", "Hallo54");
        WebActivity web = logIn("vera54");
        ConversationMessageFragment thread = thread(web, him);
        waitFor(() -> texts(thread.getView()).contains("Hallo54"));
        android.widget.EditText input = thread.getView().findViewById(R.id.input_messagetext);
        View send = thread.getView().findViewById(R.id.btn_send_message_active);
        input.setText(" \n ");
        send.performClick();
        waitFor(() -> true);
        assertTrue(send.isEnabled());
        input.setText("Wie geht's?");
        send.performClick();
        waitFor(() -> texts(thread.getView()).contains("Wie geht's?") && input.getText().length() == 0);
        String messages = as("tom54", "GET", "secure/conversation?partnerUuid=" + server.getUuid("vera54@example.org"));
        assertTrue(messages.contains("Wie geht's?"));
        assertFalse(messages.contains(" \\n "));
    }

    @Test
    public void unlockAConversationForFree() throws Exception {
        BackendServer server = TestBackend.start();
        written(server, "vera55", "tom55", "Hallo55");
        String her = server.getUuid("vera55@example.org");
        WebActivity web = logIn("tom55");
        ConversationMessageFragment thread = thread(web, her);
        inItem(thread.getView(), "Hallo55", R.id.unlock_conversation_button).performClick();
        waitFor(() -> "This conversation was unlocked for free.".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(as("tom55", "GET", "secure/conversation?partnerUuid=" + her).contains("\"conversationUnlocked\":true"));
        waitFor(() -> thread.getView().findViewById(R.id.unlock_conversation_button) == null
                || thread.getView().findViewById(R.id.unlock_conversation_button).getVisibility() != View.VISIBLE);
    }

    @Test
    public void unlockTheReadStateWithCredits() throws Exception {
        BackendServer server = TestBackend.start();
        String him = written(server, "vera56", "tom56", "Hallo56");
        String her = server.getUuid("vera56@example.org");
        as("tom56", "GET", "secure/conversation/freeunlock?partnerUuid=" + her);
        as("tom56", "POST", "secure/conversation/message?partnerUuid=" + her + "&messageBody=Hi56");
        server.grantCredits(him, 20);
        WebActivity web = logIn("tom56");
        int balance = server.getBalance(him);
        ConversationMessageFragment thread = thread(web, her);
        View button = thread.getView().findViewById(R.id.threadButtonUnlockReadstate);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        DialogFragment dialog = await(() -> {
            button.performClick();
            return (DialogFragment) thread.getChildFragmentManager().findFragmentByTag(
                    de.sybelor.app.fragments.dialogs.MessageReadStateDialogFragment.class.getName());
        });
        dialog.getDialog().findViewById(R.id.tap_unlock_message_read_state_single_user).performClick();
        waitFor(() -> server.getBalance(him) == balance - 10 && button.getVisibility() == View.GONE);
    }
}
