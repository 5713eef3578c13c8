/*
 * Binds the description text view of a PremiumAdvantagesAdapter.ViewHolder by its view id, failing
 * if the row has no such view, and sets the field back to null in reset.
 */
package de.sybelor.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class PremiumAdvantagesAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PremiumAdvantagesAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.premium_advantage_description, "field 'description'");
    target.description = (TextView) view;
  }

  public static void reset(PremiumAdvantagesAdapter.ViewHolder target) {
    target.description = null;
  }
}
