/*
 * Binds the base profile-edit fragment's widget fields to views in an inflated layout, and clears
 * them again. inject first hands the target to AbstractProfileEditFragment's injector, so
 * inherited fields are bound before this class's own. It then looks up each view by resource id
 * through the Finder and casts it into the matching field. reset follows the same order: the
 * parent's fields are cleared first, then each of its own is nulled. The female and male injectors
 * call both methods before binding their own fields.
 */
package de.sybelor.app.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class ProfileeditBaseFragment$$ViewInjector {
  /**
   * ButterKnife's findRequiredView fails when the id is absent, and the quoted text names the
   * field in that error. Each cast assumes the layout's view type matches, so a Spinner field
   * bound to a view of another type throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final de.sybelor.app.fragments.ProfileeditBaseFragment target, Object source) {
    AbstractProfileEditFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.profileSpinnerBodyheight, "field 'profileSpinnerBodyheight'");
    target.bodyHeightSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.profileLinearLayoutSocial, "field 'profileLinearLayoutSocial'");
    target.socialLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.profileLinearLayoutFashionstyle, "field 'profileLinearLayoutFashionstyle'");
    target.fashionStyleLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.profileLinearLayoutEthnicity, "field 'profileLinearLayoutEthnicity'");
    target.ethnicityLayout = (LinearLayout) view;
    // The id and the quoted label differ here; the label is only used in the error text.
    view = finder.findRequiredView(source, R.id.profileSpinnerBodytype, "field 'profileSpinnerBodyshape'");
    target.bodyShapeSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.profileSpinnerEyecolor, "field 'profileSpinnerEyecolor'");
    target.eyeColorSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.profileSpinnerHaircolor, "field 'profileSpinnerHaircolor'");
    target.hairColorSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.profileSpinnerEducation, "field 'profileSpinnerEducation'");
    target.educationSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.profileSpinnerSmokinghabits, "field 'profileSpinnerSmokinghabits'");
    target.smokingHabitsSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.profileSpinnerDrinkinghabits, "field 'profileSpinnerDrinkinghabits'");
    target.drinkingHabitsSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.profileSpinnerEatinghabits, "field 'profileSpinnerEatinghabits'");
    target.eatingHabitsSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.profileEdittextProfession, "field 'profileEditTextProfession'");
    target.professionEditText = (EditText) view;
  }

  /**
   * Nulling the fields drops this fragment's references to the old view hierarchy; the parent's
   * fields are cleared first, matching inject.
   */
  public static void reset(de.sybelor.app.fragments.ProfileeditBaseFragment target) {
    AbstractProfileEditFragment$$ViewInjector.reset(target);
    target.bodyHeightSpinner = null;
    target.socialLayout = null;
    target.fashionStyleLayout = null;
    target.ethnicityLayout = null;
    target.bodyShapeSpinner = null;
    target.eyeColorSpinner = null;
    target.hairColorSpinner = null;
    target.educationSpinner = null;
    target.smokingHabitsSpinner = null;
    target.drinkingHabitsSpinner = null;
    target.eatingHabitsSpinner = null;
    target.professionEditText = null;
  }
}
