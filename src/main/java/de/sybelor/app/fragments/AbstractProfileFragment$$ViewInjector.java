/*
 * Binds the twelve views of the profile layout to AbstractProfileFragment's fields: inject looks
 * up each id in the source and casts it to the field's type, and reset sets the same fields back
 * to null. A missing id stops inject at that lookup, and a view of another type fails with a
 * ClassCastException at its cast.
 */
package de.sybelor.app.fragments;

import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.bitninja.net.pulloutview.lib.PullOutView;
import de.sybelor.app.R;

public class AbstractProfileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, de.sybelor.app.fragments.AbstractProfileFragment target, Object source) {
    View view;
    // Each third argument describes the binding for the failure message; it quotes the id name,
    // which can differ from the field it fills, as profilePagerPictures fills picturePager.
    view = finder.findRequiredView(source, R.id.profilePagerPictures, "field 'profilePagerPictures'");
    target.picturePager = (ViewPager)view;
    view = finder.findRequiredView(source, R.id.profileTabhost, "field 'profileTabhost'");
    target.tabHost = (FragmentTabHost)view;
    view = finder.findRequiredView(source, R.id.profilePulloutEdit, "field 'profilePulloutEdit'");
    target.pullOutLayer = (PullOutView)view;
    view = finder.findRequiredView(source, R.id.profileButtonContactrequest, "field 'profileButtonContactrequest'");
    target.contactRequestButton = (ImageButton)view;
    view = finder.findRequiredView(source, R.id.profileButtonConversation, "field 'profileButtonConversation'");
    target.conversationButton = (ImageButton)view;
    view = finder.findRequiredView(source, R.id.profileIconPictureupload, "field 'profileIconPictureupload'");
    target.pictureUploadButton = (ImageButton)view;
    view = finder.findRequiredView(source, R.id.profileIconPictureCounter, "field 'profileIconPictureCounter'");
    target.pictureCounterIcon = (ImageView)view;
    view = finder.findRequiredView(source, R.id.profileTextPictureCounter, "field 'profileTextPictureCounter'");
    target.pictureCounterText = (TextView)view;
    view = finder.findRequiredView(source, R.id.profileTextLikeCounter, "field 'profileTextLikeCounter'");
    target.likeCounterText = (TextView)view;
    view = finder.findRequiredView(source, R.id.profileIconPicturelike, "field 'profileIconPicturelike'");
    target.pictureLikeIcon = (ImageView)view;
    view = finder.findRequiredView(source, R.id.profileButtonPicturelike, "field 'profileButtonPicturelike'");
    // The cast is to ImageView, so the layout may use an ImageView or any subclass of it, such as
    // ImageButton, for this id.
    target.pictureLikeButton = (ImageView)view;
    view = finder.findRequiredView(source, R.id.profileLayoutControls, "field 'profileLayoutControls'");
    target.controlsLayout = (RelativeLayout)view;
  }

  /**
   * Any field added to inject should also be cleared here; after reset every bound field is null,
   * so fragment code touching these views then would throw.
   */
  public static void reset(de.sybelor.app.fragments.AbstractProfileFragment target) {
    target.picturePager = null;
    target.tabHost = null;
    target.pullOutLayer = null;
    target.contactRequestButton = null;
    target.conversationButton = null;
    target.pictureUploadButton = null;
    target.pictureCounterIcon = null;
    target.pictureCounterText = null;
    target.likeCounterText = null;
    target.pictureLikeIcon = null;
    target.pictureLikeButton = null;
    target.controlsLayout = null;
  }
}
