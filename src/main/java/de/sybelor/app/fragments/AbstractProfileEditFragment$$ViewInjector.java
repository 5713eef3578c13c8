/*
 * Wires the save and cancel buttons of a profile edit view to saveEditing and abortEditing on the
 * fragment passed in; inject must run after the view exists, since each lookup requires its id.
 */
package de.sybelor.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class AbstractProfileEditFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.sybelor.app.fragments.AbstractProfileEditFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profileeditButtonSave, "method 'saveEditing'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v) {
          target.saveEditing();
        }
      });
    view = finder.findRequiredView(source, R.id.profileeditButtonCancel, "method 'abortEditing'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v) {
          target.abortEditing();
        }
      });
  }

  /**
   * Nothing is cleared because no view fields are assigned; the listeners stay on the views.
   */
  public static void reset(de.sybelor.app.fragments.AbstractProfileEditFragment target) {
  }
}
