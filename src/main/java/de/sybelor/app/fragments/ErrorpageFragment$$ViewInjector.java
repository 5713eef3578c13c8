/*
 * Looks up the six views of the error page and stores them in the fragment's fields; reset sets
 * the same fields back to null so the fragment no longer holds the views.
 */
package de.sybelor.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ErrorpageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, de.sybelor.app.fragments.ErrorpageFragment target, Object source) {
    View view;
    // Each lookup is required: a missing id throws with the field named in the message, and every
    // cast must match the view's actual type.
    view = finder.findRequiredView(source, de.sybelor.app.R.id.errorpageTitle, "field 'errorpageTitle'");
    target.title = (TextView)view;
    view = finder.findRequiredView(source, de.sybelor.app.R.id.errorpageDescription, "field 'errorpageDescription'");
    target.description = (TextView)view;
    view = finder.findRequiredView(source, de.sybelor.app.R.id.errorpageTextCode, "field 'errorpageTextCode'");
    target.textCode = (TextView)view;
    view = finder.findRequiredView(source, de.sybelor.app.R.id.errorpageBarTop, "field 'errorpageBarTop'");
    target.barTop = (LinearLayout)view;
    view = finder.findRequiredView(source, de.sybelor.app.R.id.errorpageBarBottom, "field 'errorpageBarBottom'");
    target.barBottom = (LinearLayout)view;
    view = finder.findRequiredView(source, de.sybelor.app.R.id.errorpageButtonAction, "field 'errorpageButtonAction'");
    target.buttonAction = (Button)view;
  }

  public static void reset(de.sybelor.app.fragments.ErrorpageFragment target) {
    // After this runs, the fields stay null until inject is called again with a new view.
    target.title = null;
    target.description = null;
    target.textCode = null;
    target.barTop = null;
    target.barBottom = null;
    target.buttonAction = null;
  }
}
