/*
 * Binds the ten registration form views, from the country and height spinners to the progress bar,
 * onto RegistrationFragment fields by id and casts each to its widget type. Every lookup uses
 * findRequiredView, so a layout lacking one of the ids stops binding with an error. reset sets all
 * ten fields back to null.
 */
package de.sybelor.app.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class RegistrationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, RegistrationFragment target, Object source) {
    View view;
    // The description string names the missing view in that error, using the id name rather than
    // the Java field, e.g. regCountrySpinner for countrySpinner.
    view = finder.findRequiredView(source, R.id.regCountrySpinner, "field 'regCountrySpinner'");
    target.countrySpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.regHeightSpinner, "field 'regHeightSpinner'");
    target.heightSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.regInputNickname, "field 'regInputNickname'");
    target.nicknameInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.regInputEmail, "field 'regInputEmail'");
    target.emailInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.regInputPassword, "field 'regInputPassword'");
    target.passwordInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.regInputPostcode, "field 'regInputPostcode'");
    target.postcodeInput = (AutoCompleteTextView) view;
    view = finder.findRequiredView(source, R.id.regInputBirthday, "field 'regInputBirthday'");
    target.birthdayInput = (TextView) view;
    view = finder.findRequiredView(source, R.id.regButtonNext, "field 'regButtonNext'");
    target.nextButton = (Button) view;
    view = finder.findRequiredView(source, R.id.regRadioGender, "field 'regRadioGender'");
    target.genderGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.regProgressBar, "field 'regProgressBar'");
    target.progressBar = (ProgressBar) view;
  }

  /**
   * After this the fragment holds no view references, so inject must run again before the fields
   * are used.
   */
  public static void reset(RegistrationFragment target) {
    target.countrySpinner = null;
    target.heightSpinner = null;
    target.nicknameInput = null;
    target.emailInput = null;
    target.passwordInput = null;
    target.postcodeInput = null;
    target.birthdayInput = null;
    target.nextButton = null;
    target.genderGroup = null;
    target.progressBar = null;
  }
}
