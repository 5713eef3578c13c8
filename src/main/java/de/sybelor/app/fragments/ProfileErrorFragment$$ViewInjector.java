/*
 * Finds the title, body and button views of the profile error layout and stores them on the
 * fragment. Each lookup fails when its id is missing, and reset clears the same three fields.
 */
package de.sybelor.app.fragments;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class ProfileErrorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ProfileErrorFragment target, Object source) {

    target.titleView = (TextView) finder.findRequiredView(source, R.id.profileErrorTextTitle, "field \'profileErrorTextTitle\'");
    target.bodyView = (TextView) finder.findRequiredView(source, R.id.profileErrorTextBody, "field \'profileErrorTextBody\'");
    target.shopornotButton = (Button) finder.findRequiredView(source, R.id.profileErrorButtonShopornot, "field \'profileErrorButtonShopornot\'");
  }

  public static void reset(ProfileErrorFragment target) {
    target.titleView = null;
    target.bodyView = null;
    target.shopornotButton = null;
  }
}
