/*
 * Binds the eight checkbox containers that only the male profile layout has, after the base
 * injector has bound the shared and inherited fields. reset clears the base fields first, then
 * nulls each male-only field.
 */
package de.sybelor.app.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class ProfileeditMaleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.sybelor.app.fragments.ProfileeditMaleFragment target, Object source) {
    // Delegating first keeps the shared spinners and layouts bound before the male-only fields.
    ProfileeditBaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.profilePropertiesTalents, "field 'profilePropertiesTalents'");
    target.talentsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.profileLinearLayoutEntertainment, "field 'profileLinearLayoutEntertainment'");
    target.entertainmentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.profilePropertiesMobility, "field 'profilePropertiesMobility'");
    target.mobilityLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.profilePropertiesBath, "field 'profilePropertiesBath'");
    target.bathLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.profilePropertiesBed, "field 'profilePropertiesBed'");
    target.bedLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.profilePropertiesLivingConditions, "field 'profilePropertiesLivingConditions'");
    target.livingConditionsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.profilePropertiesLivingExtras, "field 'profilePropertiesLivingExtras'");
    target.livingExtrasLayout = (LinearLayout) view;
    // The same id is bound in the female injector; here it fills this class's own
    // fashionExtrasLayout field.
    view = finder.findRequiredView(source, R.id.profileLinearLayoutFashionextras, "field 'profileLinearLayoutFashionextrasMale'");
    target.fashionExtrasLayout = (LinearLayout) view;
  }

  /**
   * Clears the same eight fields that inject set, after the base fields.
   */
  public static void reset(de.sybelor.app.fragments.ProfileeditMaleFragment target) {
    ProfileeditBaseFragment$$ViewInjector.reset(target);
    target.talentsLayout = null;
    target.entertainmentLayout = null;
    target.mobilityLayout = null;
    target.bathLayout = null;
    target.bedLayout = null;
    target.livingConditionsLayout = null;
    target.livingExtrasLayout = null;
    target.fashionExtrasLayout = null;
  }
}
