/*
 * Binds the views of one message row into a ConversationMessageViewHolder, and clears them in
 * reset. The message text and bubble are required. The date, picture, unlock button and read-state
 * icon are optional lookups that stay null when the inflated row layout lacks them. This lets one
 * holder type serve the system, partner and self row layouts.
 */
package de.sybelor.app.fragments;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

/**
 * ConversationMessageFragment$MessageThreadAdapter$ConversationMessageViewHolder$$ViewInjector.java
 */

public class ConversationMessageFragment$MessageThreadAdapter$ConversationMessageViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ConversationMessageFragment.MessageThreadAdapter.ConversationMessageViewHolder target, Object source) {
    target.messageText = (TextView) finder.findRequiredView(source, R.id.message_text, "field 'messageText'");
    // findOptionalView returns null instead of failing, so code that uses messageDate must handle
    // layouts without it.
    target.messageDate = (TextView) finder.findOptionalView(source, R.id.message_date);
    target.profilePicture = (ImageView) finder.findOptionalView(source, R.id.profile_picture);
    target.messageBubble = (TableLayout) finder.findRequiredView(source, R.id.message_bubble, "field 'messageBubble'");
    target.unlockConversationButton = (Button) finder.findOptionalView(source, R.id.unlock_conversation_button);
    target.readStateIcon = (ImageView) finder.findOptionalView(source, R.id.messageReadstate);
  }

  public static void reset(ConversationMessageFragment.MessageThreadAdapter.ConversationMessageViewHolder target) {
    target.messageText = null;
    target.messageDate = null;
    target.profilePicture = null;
    target.messageBubble = null;
    target.unlockConversationButton = null;
    target.readStateIcon = null;
  }
}
