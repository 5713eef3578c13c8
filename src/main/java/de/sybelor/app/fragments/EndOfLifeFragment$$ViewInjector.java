/*
 * Binds the action button of the end-of-life page so that a click calls forwardToSuccessor on the
 * fragment.
 */
package de.sybelor.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class EndOfLifeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.sybelor.app.fragments.EndOfLifeFragment target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id; reset has nothing to clear because no
    // field is bound.
    view = finder.findRequiredView(source, de.sybelor.app.R.id.errorpageButtonAction, "method 'forwardToSuccessor'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View view) {
          target.forwardToSuccessor();
        }
      });
  }

  public static void reset(de.sybelor.app.fragments.EndOfLifeFragment target) {
  }
}
