/*
 * Binds the four checkbox containers that only the female profile layout has, after delegating to
 * the base injector. That makes the full binding order the abstract fragment, then the base
 * fragment, then this one. reset clears fields in the same order.
 */
package de.sybelor.app.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class ProfileeditFemaleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.sybelor.app.fragments.ProfileeditFemaleFragment target, Object source) {
    ProfileeditBaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.profilePropertiesHiddenfashion, "field 'profilePropertiesHiddenfashion'");
    target.hiddenFashionLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.profilePropertiesWantedexperience, "field 'profilePropertiesWantedexperience'");
    target.wantedExperienceLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.profilePropertiesStimulating, "field 'profilePropertiesStimulating'");
    target.stimulatingLayout = (LinearLayout) view;
    // The male injector binds the same id; each gender's layout supplies its own view for it.
    view = finder.findRequiredView(source, R.id.profileLinearLayoutFashionextras, "field 'profileLinearLayoutFashionextrasFemale'");
    target.fashionExtrasLayout = (LinearLayout) view;
  }

  public static void reset(de.sybelor.app.fragments.ProfileeditFemaleFragment target) {
    ProfileeditBaseFragment$$ViewInjector.reset(target);
    target.hiddenFashionLayout = null;
    target.wantedExperienceLayout = null;
    target.stimulatingLayout = null;
    target.fashionExtrasLayout = null;
  }
}
