/*
 * Binds the description text view of a BlockUserImpactsAdapter.ViewHolder by its view id, failing
 * if the view is missing, and sets the field back to null in reset.
 */
package de.sybelor.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class BlockUserImpactsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BlockUserImpactsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.block_user_impact, "field 'description'");
    target.description = (TextView) view;
  }

  public static void reset(BlockUserImpactsAdapter.ViewHolder target) {
    target.description = null;
  }
}
