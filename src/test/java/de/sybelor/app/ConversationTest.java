/*
 * Drives the conversation screens of a logged-in WebActivity. Helpers set up users, contacts and
 * messages through direct server calls, open the overview or a thread, and work the long-press
 * menu and its confirmation. Each test then polls the screen texts and the server's JSON, with
 * waitFor or await, until the action has taken effect. Each test uses its own user names with a
 * number suffix.
 */
package de.sybelor.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.sybelor.app.fragments.*;
import de.sybelor.app.fragments.dialogs.*;
import de.sybelor.stub.backend.BackendServer;

import static de.sybelor.app.Screens.*;
import static de.sybelor.app.TestBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list and its menu (jobs 48–52), a thread (53–56). */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /** A new woman puts a new man in her cart and writes him; returns her uuid. */
    static String written(BackendServer server, String woman, String man, String text) throws Exception {
        // The message text goes into the query string unencoded, so callers pass plain words.
        String her = add(server, woman, "f"), him = add(server, man, "m");
        // The contact request puts him into her cart; the message that follows creates the
        // conversation.
        as(woman, "POST", "secure/contact/request?partnerUuid=" + him);
        as(woman, "POST", "secure/conversation/message?partnerUuid=" + him + "&messageBody=" + text);
        return her;
    }

    static ConversationOverviewFragment overview(WebActivity web) throws Exception {
        web.openArea(AppArea.CONVERSATION_OVERVIEW);
        return fragment(web.getSupportFragmentManager(), ConversationOverviewFragment.class);
    }

    /** Long-presses the partner's row and picks the menu item at index; returns the list. */
    static View menu(WebActivity web, String partner, int index) throws Exception {
        ListView list = Screens.find(overview(web).getView(), ListView.class, null);
        // Finds the text of the row that shows the partner. The climb below turns it into the
        // list's direct child, which getPositionForView and the long-click listener need.
        View row = inItem(list, partner, R.id.conversationMessageTextFirst);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // The listener is called directly instead of simulating a press.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        // As the tests below use it, index 0 marks the conversation read, 1 deletes it and 2
        // removes the partner from the cart.
        shadowOf((AlertDialog) fragment(web.getSupportFragmentManager(), ConversationMenuFragment.class).getDialog()).clickOnItem(index);
        return list;
    }

    static void confirm() {
        // Must follow a menu action that opened a confirmation; it presses the positive button of
        // the latest dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static ConversationMessageFragment thread(WebActivity web, String partner) throws Exception {
        web.openAreaWithData(AppArea.CONVERSATION_THREAD, partner);
        return fragment(web.getSupportFragmentManager(), ConversationMessageFragment.class);
    }

    @Test
    public void aWomanRemovesAManFromHerCart() throws Exception {
        BackendServer server = TestBackend.start();
        // Unlike written(), no message is sent; only the contact request links the two.
        String her = add(server, "vera48", "f"), him = add(server, "tom48", "m");
        as("vera48", "POST", "secure/contact/request?partnerUuid=" + him);
        menu(logIn("vera48"), "tom48", 2);
        confirm();
        // Polled as the man until her uuid is gone from the cart the server returns.
        waitFor(() -> !as("tom48", "GET", "secure/shoppingcart").contains(her));
    }

    @Test
    public void theListShowsPartnersAndTheirMessages() throws Exception {
        written(TestBackend.start(), "vera49", "tom49", "Hallo49");
        View list = overview(logIn("tom49")).getView();
        // Texts are joined with |, so this checks that the name is followed directly by the (36)
        // text.
        waitFor(() -> texts(list).contains("vera49|(36)|") && texts(list).contains("Hallo49"));
        assertTrue(texts(list).contains("Press and hold a conversation to mark it read or delete it."));
    }

    @Test
    public void theFreeConversationsDialogShowsOnce() throws Exception {
        written(TestBackend.start(), "vera50", "tom50", "Hallo50");
        ConversationOverviewFragment list = overview(logIn("tom50"));
        // The dialog is a child fragment of the overview and is found by its tag.
        DialogFragment dialog = fragment(list.getChildFragmentManager(), "FREE_CONVERSATIONS_DIALOG", GenericDialogFragment.class);
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("You can unlock 3 conversations for free."));
        assertTrue(texts(list.getView()).contains("Free conversations left: 3"));
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // After the neutral button is pressed, the server no longer lists the dialog with id 17,
        // so it will not be offered again.
        waitFor(() -> !as("tom50", "GET", "secure/conversations").contains("\"dialogId\":17"));
    }

    @Test
    public void markAConversationAsRead() throws Exception {
        written(TestBackend.start(), "vera51", "tom51", "Hallo51");
        // One unread message before the menu action, none after it.
        assertTrue(as("tom51", "GET", "secure/drawer").contains("\"messageCounter\":1"));
        menu(logIn("tom51"), "vera51", 0);
        waitFor(() -> as("tom51", "GET", "secure/drawer").contains("\"messageCounter\":0"));
    }

    @Test
    public void deleteAConversation() throws Exception {
        written(TestBackend.start(), "vera52", "tom52", "Hallo52");
        View list = menu(logIn("tom52"), "vera52", 1);
        confirm();
        waitFor(() -> !texts(list).contains("vera52"));
        // Checks the server as well as the list, so the removal is not only on screen.
        assertFalse(as("tom52", "GET", "secure/conversations").contains("vera52"));
    }

    @Test
    public void readAThreadFromTheList() throws Exception {
        written(TestBackend.start(), "vera53", "tom53", "Hallo53");
        WebActivity web = logIn("vera53");
        ListView list = Screens.find(overview(web).getView(), ListView.class, null);
        // The returned view is not used. Clicking position 0 below relies on this being the one
        // conversation in the list.
        inItem(list, "tom53", R.id.conversationMessageTextFirst);
        shadowOf(list).performItemClick(0);
        View thread = fragment(web.getSupportFragmentManager(), ConversationMessageFragment.class).getView();
        waitFor(() -> texts(thread).contains("Hallo53"));
    }

    @Test
    public void sendAMessageButNotAnEmptyOne() throws Exception {
        BackendServer server = TestBackend.start();
        String her = written(server, "vera54", "tom54", "Hallo54");
        WebActivity web = logIn("vera54");
        View thread = thread(web, server.getUuid("tom54@example.org")).getView();
        waitFor(() -> texts(thread).contains("Hallo54"));
        EditText input = thread.findViewById(R.id.input_messagetext);
        View send = thread.findViewById(R.id.btn_send_message_active);
        // Whitespace only: after the click the button stays enabled and nothing reaches the
        // server.
        input.setText(" \n ");
        send.performClick();
        waitFor(() -> true);
        assertTrue(send.isEnabled());
        input.setText("Wie geht's?");
        send.performClick();
        waitFor(() -> texts(thread).contains("Wie geht's?") && input.getText().length() == 0);
        String messages = as("tom54", "GET", "secure/conversation?partnerUuid=" + her);
        assertTrue(messages.contains("Wie geht's?"));
        // The escaped form is how the blank text would appear inside the server's JSON.
        assertFalse(messages.contains(" \\n "));
        // a send the server refuses leaves the button usable
        as("tom54", "POST", "secure/block?partnerUuid=" + her);
        input.setText("Noch da?");
        send.performClick();
        // The button is disabled as soon as the send starts and becomes enabled again once the
        // send to the blocked partner fails.
        assertFalse(send.isEnabled());
        waitFor(send::isEnabled);
    }

    @Test
    public void unlockAConversationForFree() throws Exception {
        String her = written(TestBackend.start(), "vera55", "tom55", "Hallo55");
        View thread = thread(logIn("tom55"), her).getView();
        // The unlock button is looked up within the row that holds the message.
        inItem(thread, "Hallo55", R.id.unlock_conversation_button).performClick();
        waitFor(() -> "This conversation was unlocked for free.".equals(ShadowToast.getTextOfLatestToast())
                && Screens.find(thread, TextView.class, "Unlock conversation") == null);
        assertTrue(as("tom55", "GET", "secure/conversation?partnerUuid=" + her).contains("\"conversationUnlocked\":true"));
    }

    @Test
    public void unlockTheReadStateWithCredits() throws Exception {
        BackendServer server = TestBackend.start();
        String her = written(server, "vera56", "tom56", "Hallo56"), him = server.getUuid("tom56@example.org");
        // Before login, his conversation with her is unlocked for free, he writes to her, and he
        // is given 20 credits.
        as("tom56", "GET", "secure/conversation/freeunlock?partnerUuid=" + her);
        as("tom56", "POST", "secure/conversation/message?partnerUuid=" + her + "&messageBody=Hi56");
        server.grantCredits(him, 20);
        WebActivity web = logIn("tom56");
        // Taken after login; the unlock must lower exactly this balance by 10.
        int balance = server.getBalance(him);
        ConversationMessageFragment thread = thread(web, her);
        View button = thread.getView().findViewById(R.id.threadButtonUnlockReadstate);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        DialogFragment dialog = await(() -> {
            DialogFragment shown = (DialogFragment) thread.getChildFragmentManager().findFragmentByTag(MessageReadStateDialogFragment.class.getName());
            // Clicks the button on each poll until the dialog fragment shows up, then returns it.
            // While no dialog is shown, the lambda yields null.
            return shown != null || !button.performClick() ? shown : null;
        });
        dialog.getDialog().findViewById(R.id.tap_unlock_message_read_state_single_user).performClick();
        // Unlocking the read state for one user costs 10 credits, and the button then disappears.
        waitFor(() -> server.getBalance(him) == balance - 10 && button.getVisibility() == View.GONE);
    }
}
