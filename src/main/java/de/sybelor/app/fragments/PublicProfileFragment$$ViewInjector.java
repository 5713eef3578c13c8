/*
 * Binds the public profile fragment's three action buttons to handler methods. inject first passes
 * the finder and source to the abstract profile binder so the inherited views are set, then
 * attaches click listeners that call sendContactRequest, messageClicked and likeButtonClicked.
 * reset only delegates, since nothing else is stored on the target here.
 */
package de.sybelor.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class PublicProfileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicProfileFragment target, Object source) {
    AbstractProfileFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // The description string names the handler in the error raised when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.profileButtonContactrequest, "method 'sendContactRequest'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.sendContactRequest();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.profileButtonConversation, "method 'messageClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.messageClicked();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.profileButtonPicturelike, "method 'likeButtonClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.likeButtonClicked();
        }
      }
    );
  }

  public static void reset(PublicProfileFragment target) {
    AbstractProfileFragment$$ViewInjector.reset(target);
  }
}
