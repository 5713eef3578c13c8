/*
 * Fills a list row's view holder from the row layout and clears it again. inject looks up eleven
 * views: the profile picture, title, age and date; the text, type icon and read-state icon of two
 * message previews; and an online marker. Each view is cast to its field's type. reset sets those
 * eleven fields back to null.
 */
package de.sybelor.app.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

/**
 * Generated code of butter knife.
 * Allows to inject the fields.
 */
public class ConversationOverviewFragment$MessageListAdapter$MessageListViewHolder$$ViewInjector
{
    /**
     * Called once per newly inflated row from the adapter's getView, which then stores the holder
     * as the row's tag so recycled rows skip these lookups. Each lookup fails with the quoted
     * field description if the id is absent from the layout.
     */
    public static void inject(ButterKnife.Finder finder, final ConversationOverviewFragment.MessageListAdapter.MessageListViewHolder target, Object source) {
    target.profilePicture = (ImageView) finder.findRequiredView(source, R.id.conversationProfilePicture, "field 'conversationProfilePicture'");
    target.title = (TextView) finder.findRequiredView(source, R.id.conversationTextTitle, "field 'conversationTextTitle'");
    target.age = (TextView) finder.findRequiredView(source, R.id.conversationItemAge, "field 'conversationItemAge'");
    target.date = (TextView) finder.findRequiredView(source, R.id.conversationTextDate, "field 'conversationTextDate'");
    target.messageTextFirst = (TextView) finder.findRequiredView(source, R.id.conversationMessageTextFirst, "field 'conversationMessageTextFirst'");
    target.messageIconFirst = (ImageView) finder.findRequiredView(source, R.id.conversationMessageIconFirst, "field 'conversationMessageIconFirst'");
    target.readstateFirst = (ImageView) finder.findRequiredView(source, R.id.conversationReadstateFirst, "field 'conversationReadstateFirst'");
    target.messageTextSecond = (TextView) finder.findRequiredView(source, R.id.conversationMessageTextSecond, "field 'conversationMessageTextSecond'");
    target.messageIconSecond = (ImageView) finder.findRequiredView(source, R.id.conversationMessageIconSecond, "field 'conversationMessageIconSecond'");
    target.readstateSecond = (ImageView) finder.findRequiredView(source, R.id.conversationReadstateSecond, "field 'conversationReadstateSecond'");
    // Kept as a plain View, so no cast is needed; the adapter only shows or hides it.
    target.onlineState = finder.findRequiredView(source, R.id.conversationOnlineState, "field 'conversationOnlineState'");
    }

    public static void reset(ConversationOverviewFragment.MessageListAdapter.MessageListViewHolder target) {
        target.profilePicture = null;
        target.title = null;
        target.age = null;
        target.date = null;
        target.messageTextFirst = null;
        target.messageIconFirst = null;
        target.readstateFirst = null;
        target.messageTextSecond = null;
        target.messageIconSecond = null;
        target.readstateSecond = null;
        target.onlineState = null;
    }
}
