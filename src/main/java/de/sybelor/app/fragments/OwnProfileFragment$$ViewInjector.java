/*
 * Binds the own-profile views by first running the shared profile binding and then making the
 * upload icon start a picture upload. reset only hands on to the parent, because this class stores
 * no fields of its own.
 */
package de.sybelor.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class OwnProfileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OwnProfileFragment target, Object source) {
    AbstractProfileFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // The upload icon is required, so the finder fails when the layout lacks it.
    view = finder.findRequiredView(source, R.id.profileIconPictureupload, "method \'uploadPicture\'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.startPictureUpload();
        }
      });
  }

  public static void reset(OwnProfileFragment target) {
    AbstractProfileFragment$$ViewInjector.reset(target);

  }
}
