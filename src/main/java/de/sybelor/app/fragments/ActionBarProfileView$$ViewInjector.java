/*
 * Binds ActionBarProfileView's fields to views in an inflated layout. inject looks up each
 * required view by id in the source, casts it to the field's type and stores it in the target.
 * reset sets every field back to null.
 */
package de.sybelor.app.fragments;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class ActionBarProfileView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActionBarProfileView target, Object source) {
    View view;
    // findRequiredView fails when the id is missing. The quoted field name is used in that error
    // message.
    view = finder.findRequiredView(source, R.id.actionbarTextNickname, "field 'actionbarTextNickname'");
    target.actionbarTextNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.actionbarTextAge, "field 'actionbarTextAge'");
    target.actionbarTextAge = (TextView) view;
    view = finder.findRequiredView(source, R.id.actionbarTextCity, "field 'actionbarTextCity'");
    target.actionbarTextCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.actionbarTextDistance, "field 'actionbarTextDistance'");
    target.actionbarTextDistance = (TextView) view;
    view = finder.findRequiredView(source, R.id.actionbarRowCityDistance, "field 'actionbarRowCityDistance'");
    target.actionbarRowCityDistance = (TableRow) view;
    view = finder.findRequiredView(source, R.id.actionbarViewOnlinestate, "field 'actionbarViewOnlinestate'");
    // The online-state indicator is kept as a plain View, so no cast is needed.
    target.actionbarViewOnlinestate = view;
  }

  /**
   * Clears all six references so the target no longer holds the old views.
   */
  public static void reset(ActionBarProfileView target) {
    target.actionbarTextNickname = null;
    target.actionbarTextAge = null;
    target.actionbarTextCity = null;
    target.actionbarTextDistance = null;
    target.actionbarRowCityDistance = null;
    target.actionbarViewOnlinestate = null;
  }
}
