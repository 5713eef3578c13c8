/*
 * Binds the ten views of a userpanel cell to AbstractUserpanelAdapter.ViewHolder fields by
 * resource id, and reset clears them again. inject runs when getView creates a new cell through
 * ButterKnife.inject. Each lookup is required, so a layout missing an id fails and names the
 * quoted field rather than leaving it null. reset nulls every field so the holder drops its view
 * references.
 */
package de.sybelor.app.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class AbstractUserpanelAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AbstractUserpanelAdapter.ViewHolder target, Object source) {
    target.nickname = (TextView) finder.findRequiredView(source, R.id.userpanel_nickname, "field 'nickname'");
    target.age = (TextView) finder.findRequiredView(source, R.id.userpanel_age, "field 'age'");
    target.distance = (TextView) finder.findRequiredView(source, R.id.userpanel_distance, "field 'distance'");
    target.city = (TextView) finder.findRequiredView(source, R.id.userpanel_city, "field 'city'");
    target.profilePicture = (ImageView) finder.findRequiredView(source, R.id.userpanel_profile_picture, "field 'profilePicture'");
    target.userpanelButtonLeft = (ImageButton) finder.findRequiredView(source, R.id.userpanelButtonLeft, "field 'userpanelButtonLeft'");
    target.userpanelButtonRight = (ImageButton) finder.findRequiredView(source, R.id.userpanelButtonRight, "field 'userpanelButtonRight'");
    // The online-state dot and the footer are kept as plain View, so they need no cast.
    target.userpanelOnlinestate = finder.findRequiredView(source, R.id.userpanelOnlinestate, "field 'userpanelOnlinestate'");
    target.userpanelFooter = finder.findRequiredView(source, R.id.userpanelFooter, "field 'userpanelFooter'");
    target.newBadge = (TextView) finder.findRequiredView(source, R.id.userpanel_new_badge, "field 'newBadge'");
  }

  public static void reset(AbstractUserpanelAdapter.ViewHolder target) {
    target.nickname = null;
    target.age = null;
    target.distance = null;
    target.city = null;
    target.profilePicture = null;
    target.userpanelButtonLeft = null;
    target.userpanelButtonRight = null;
    target.userpanelOnlinestate = null;
    target.userpanelFooter = null;
    target.newBadge = null;
  }
}
