/*
 * Binds six views from the fragment's inflated layout onto its fields with ButterKnife's Finder,
 * and nulls them again in reset. Every lookup is required, so if the layout lacks one of these
 * ids, findRequiredView fails and names the quoted field. Calling reset drops the fragment's
 * references to an old view hierarchy so those views are not kept alive.
 */
package de.sybelor.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

/**
 * ConversationMessageFragment$$ViewInjector.java
 */

public class ConversationMessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ConversationMessageFragment target, Object source) {
    // The quoted text is used only in the error raised when the id is missing; it does not have to
    // match the field name.
    target.conversationMessageList = (ListView) finder.findRequiredView(source, R.id.conversationMessageList, "field 'conversationMessageList'");
    target.messageInput = (EditText) finder.findRequiredView(source, R.id.input_messagetext, "field 'inputMessagetext'");
    target.sendButton = (ImageButton) finder.findRequiredView(source, R.id.btn_send_message_active, "field 'btnSendMessageActive'");
    target.sendInactiveButton = (Button) finder.findRequiredView(source, R.id.btn_send_message_inactive, "field 'btnSendMessageInActive'");
    target.refreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    target.unlockReadstateButton = (Button) finder.findRequiredView(source, R.id.threadButtonUnlockReadstate, "field 'unlockReadstateButton'");
  }

  public static void reset(ConversationMessageFragment target) {
    target.conversationMessageList = null;
    target.messageInput = null;
    target.sendButton = null;
    target.sendInactiveButton = null;
    target.refreshLayout = null;
    target.unlockReadstateButton = null;
  }
}
