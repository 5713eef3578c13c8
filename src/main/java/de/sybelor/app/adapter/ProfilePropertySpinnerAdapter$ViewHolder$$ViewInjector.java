/*
 * Binds the dropdown item's CheckedTextView, found by its resource id, into a ViewHolder's
 * spinnerItem field, and reset clears that field again.
 */
package de.sybelor.app.adapter;

import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class ProfilePropertySpinnerAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ProfilePropertySpinnerAdapter.ViewHolder target, Object source) {
        // findRequiredView throws when the source has no view with this id, so the layout must
        // contain dropdownItem.
        target.spinnerItem = (CheckedTextView) finder.findRequiredView(source, R.id.dropdownItem, "field 'spinnerItem'");
    }

    public static void reset(ProfilePropertySpinnerAdapter.ViewHolder target) {
        target.spinnerItem = null;
    }
}
