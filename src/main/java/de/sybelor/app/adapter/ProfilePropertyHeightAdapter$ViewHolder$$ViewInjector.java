/*
 * Binds the spinnerItem checked text view of a ProfilePropertyHeightAdapter.ViewHolder by its view
 * id, failing if the row lacks it, and clears the field again in reset.
 */
package de.sybelor.app.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class ProfilePropertyHeightAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfilePropertyHeightAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dropdownItem, "field 'spinnerItem'");
    target.spinnerItem = (CheckedTextView) view;
  }

  public static void reset(ProfilePropertyHeightAdapter.ViewHolder target) {
    target.spinnerItem = null;
  }
}
