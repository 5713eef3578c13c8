/*
 * Binds the fragment's three views from its inflated layout into its fields and clears them again.
 * inject looks each one up by resource id and fails with the quoted field description if a
 * required view is missing. reset nulls the same fields, so the fragment holds no view references
 * after its view is gone.
 */
package de.sybelor.app.fragments;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

/**
 * Generated code of butter knife.
 * Allows to inject the fields.
 */
public class ConversationOverviewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConversationOverviewFragment target, Object source) {
    target.conversationListView = (ListView) finder.findRequiredView(source, R.id.conversationOverviewListview, "field 'conversationOverviewListview'");
    target.freeConversationBar = (TextView) finder.findRequiredView(source, R.id.free_conversation_bar, "field 'freeConversationBar'");
    target.conversationManageInfotext = (LinearLayout) finder.findRequiredView(source, R.id.conversation_manage_infotext, "field 'conversationManageInfotext'");
  }

  public static void reset(ConversationOverviewFragment target) {
      target.conversationListView = null;
      target.freeConversationBar = null;
      target.conversationManageInfotext = null;
  }
}
