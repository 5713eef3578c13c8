/*
 * Binds the views of the search form layout into the fields of a SearchFormFragment and clears
 * them again. inject looks up each required view by resource id in source through the ButterKnife
 * finder, casts it to the field's widget type and stores it on the target. It also attaches a
 * click listener to the start-search button that calls saveSearchParameters on the target. reset
 * nulls the same thirteen fields, so the fragment holds no view references after its views are
 * gone. The fragment calls ButterKnife.inject in onCreateView before it touches any of these
 * fields.
 */
package de.sybelor.app.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;
import de.sybelor.app.view.MultiSelectSpinner;

public class SearchFormFragment$$ViewInjector {
  /**
   * findRequiredView throws if a view is missing, and its last argument only names the field or
   * method in that error, so a layout without one of these ids fails here rather than later with a
   * null field.
   */
  public static void inject(ButterKnife.Finder finder, final SearchFormFragment target, Object source) {
    target.distanceSeekBar = (SeekBar) finder.findRequiredView(source, R.id.distance_seek_bar, "field 'distanceSeekBar'");
    target.distanceTextView = (TextView) finder.findRequiredView(source, R.id.distance_text_view, "field 'distanceTextView'");
    target.ageRangeSliderLayout = (FrameLayout) finder.findRequiredView(source, R.id.age_range_slider_layout, "field 'ageRangeSliderLayout'");
    target.ageRangeTextView = (TextView) finder.findRequiredView(source, R.id.age_range_textview, "field 'ageRangeTextView'");
    target.heightSliderLayout = (FrameLayout) finder.findRequiredView(source, R.id.searchLayoutSliderHeight, "field 'searchLayoutSliderHeight'");
    target.heightRangeTextView = (TextView) finder.findRequiredView(source, R.id.height_text_view, "field 'heightRangeTextView'");
    target.bodyTypeSpinner = (MultiSelectSpinner) finder.findRequiredView(source, R.id.searchSpinnerBodytype, "field 'searchSpinnerBodytype'");
    target.educationSpinner = (MultiSelectSpinner) finder.findRequiredView(source, R.id.searchSpinnerEducation, "field 'searchSpinnerEducation'");
    target.smokingSpinner = (MultiSelectSpinner) finder.findRequiredView(source, R.id.searchSpinnerSmokinghabits, "field 'searchSpinnerSmokinghabits'");
    target.filterContactsCheckBox = (CheckBox) finder.findRequiredView(source, R.id.searchCheckboxIncontact, "field 'searchCheckboxIncontact'");
    target.postcodeInput = (AutoCompleteTextView) finder.findRequiredView(source, R.id.regInputPostcode, "field 'regInputPostcode'");
    target.countrySpinner = (Spinner) finder.findRequiredView(source, R.id.regCountrySpinner, "field 'countrySpinner'");
    target.loadingIndicator = (ProgressBar) finder.findRequiredView(source, R.id.regProgressBar, "field 'loadingIndicator'");
    // The button is not kept in a field; only its listener is set, and target is final so the
    // anonymous listener can capture it.
    finder.findRequiredView(source, R.id.btn_start_search, "method 'performSearch'")
      .setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View view
          ) {
            target.saveSearchParameters();
          }
        }
      );
  }

  /**
   * Only the field references are cleared; the click listener on the button is not removed here.
   */
  public static void reset(SearchFormFragment target) {
    target.distanceSeekBar = null;
    target.distanceTextView = null;
    target.ageRangeSliderLayout = null;
    target.ageRangeTextView = null;
    target.heightSliderLayout = null;
    target.heightRangeTextView = null;
    target.bodyTypeSpinner = null;
    target.educationSpinner = null;
    target.smokingSpinner = null;
    target.filterContactsCheckBox = null;
    target.postcodeInput = null;
    target.countrySpinner = null;
    target.loadingIndicator = null;
  }
}
