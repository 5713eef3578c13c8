/*
 * Binds ProfilePictureHolderFragment's views from a source view and routes clicks on the picture
 * to the fragment; reset clears the same fields again.
 */
package de.sybelor.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ProfilePictureHolderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.sybelor.app.fragments.ProfilePictureHolderFragment target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the source.
    view = finder.findRequiredView(source, de.sybelor.app.R.id.profilePicture, "field 'profilePicture' and method 'onImageClicked'");
    target.profilePicture = (ImageView) view;
    // target is final so this anonymous listener can forward every click on the picture to
    // onImageClicked.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onImageClicked();
        }
      });
    target.reviewHeader = (TextView) finder.findRequiredView(source, de.sybelor.app.R.id.review_headline, "field 'reviewHeader'");
    target.reviewText = (TextView) finder.findRequiredView(source, de.sybelor.app.R.id.approval_text, "field 'reviewText'");
    target.background = (ImageView) finder.findRequiredView(source, de.sybelor.app.R.id.backgroundView, "field 'background'");
  }

  /**
   * Clears the view fields so the fragment keeps no references to a discarded view hierarchy; the
   * click listener stays on the view itself.
   */
  public static void reset(de.sybelor.app.fragments.ProfilePictureHolderFragment target) {
    target.profilePicture = null;
    target.reviewHeader = null;
    target.reviewText = null;
    target.background = null;
  }
}
