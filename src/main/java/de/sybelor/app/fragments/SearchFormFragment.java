/*
 * Implements a search filter form. onCreateView inflates a themed layout, binds views, injects
 * preferences, builds the distance, age and height controls and the three multi-select spinners,
 * starts loading countries and wires the postcode autocomplete. onResume fetches the saved search
 * parameters once and caches them, and populateFields copies them into the widgets.
 * saveSearchParameters reads the widgets back into that same object, sends it to the backend, and
 * on success bumps a per-user counter and shows a search result fragment. The shared location
 * field holds the resolved city for the postcode, and validation passes only while it is set.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;

import de.ixvodex.dgri.http.security.LonglivingSharedPreferences;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.adapter.CountryAdapter;
import de.sybelor.app.adapter.ZipCodeAutoCompleteAdapter;
import de.sybelor.app.backend.ErrorListener;
import de.sybelor.app.backend.GetSearchParameterRequest;
import de.sybelor.app.backend.OnboardingCountriesRequest;
import de.sybelor.app.backend.SaveSearchParameterRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.ObjectCountryResponse;
import de.sybelor.app.data.Location;
import de.sybelor.app.data.SearchParameters;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.profile.BodyShapeFemale;
import de.sybelor.app.data.enums.profile.BodyShapeMale;
import de.sybelor.app.data.enums.profile.Education;
import de.sybelor.app.data.enums.profile.Smokinghabits;
import de.sybelor.app.tools.BackendLabelMapper;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.KeyboardTool;
import de.sybelor.app.tools.MiscUtils;
import de.sybelor.app.validator.Form;
import de.sybelor.app.validator.Validate;
import de.sybelor.app.validator.validators.EmptyValidator;
import de.sybelor.app.validator.validators.Validator;
import de.sybelor.app.view.MultiSelectSpinner;
import de.sybelor.app.view.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the zip code adapter's listener, so the adapter can read the current country and report
 * lookup start, end, failure and results back to the form.
 */
public class SearchFormFragment extends MasterFragment implements ZipCodeAutoCompleteAdapter.ZipCodeListener {

    /**
     * These view fields are filled by the generated view injector from the layout and are null
     * until onCreateView binds them.
     */
    protected SeekBar distanceSeekBar;

    protected TextView distanceTextView;

    protected FrameLayout ageRangeSliderLayout;

    protected TextView ageRangeTextView;

    protected FrameLayout heightSliderLayout;

    protected TextView heightRangeTextView;

    protected MultiSelectSpinner bodyTypeSpinner;

    protected MultiSelectSpinner educationSpinner;

    protected MultiSelectSpinner smokingSpinner;

    protected CheckBox filterContactsCheckBox;

    protected AutoCompleteTextView postcodeInput;

    protected Spinner countrySpinner;

    protected ProgressBar loadingIndicator;

    /**
     * Injected in onCreateView right after view binding; used only for the per-user search
     * counter.
     */
    @Inject
    protected LonglivingSharedPreferences sharedPreferences;

    /**
     * Only its length is used: as the postcode's maximum length while focused and as the
     * autocomplete threshold. The default gives 5 until a country is selected and its mask
     * replaces it.
     */
    private String zipCodeMask = "99999";
    /**
     * Set by picking a suggestion, by onCitiesLoaded or rebuilt from saved parameters; cleared
     * when the text or country changes. saveSearchParameters reads its ids, postcode and name.
     */
    private Location location;
    /**
     * Set by onSearchFailed; it switches the validation message and lets the next focus with a
     * full-length postcode retry the lookup.
     */
    private boolean postcodeNetworkError = false;

    /**
     * Null until the first GetSearchParameterRequest answers; saving does nothing while it is
     * null.
     */
    private SearchParameters searchParameters;
    private RangeSeekBar<Integer> ageRangeSlider;
    private RangeSeekBar<Integer> heightRangeSlider;
    /**
     * Returned to the zip adapter through getCountryId; comes from the selected country, the saved
     * parameters or the first list entry.
     */
    private String countryId;
    private CountryAdapter countryAdapter;
    private ZipCodeAutoCompleteAdapter zipCodeAdapter;
    /**
     * Cached after the first successful load, so loadCountries requests it only once per fragment
     * instance.
     */
    private ArrayList<ObjectCountryResponse.Country> countryList;
    private Form form;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating through a ContextThemeWrapper applies FlatTheme to these views whatever the
        // activity's theme is.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.FlatTheme));
        View view = inflater.inflate(R.layout.fragment_search_form, container, false);
        // Binding must come first, since every following line reads the bound view fields.
        ButterKnife.inject(this, view);
        ((InjectionProvider) getActivity().getApplication()).inject(this);

        distanceTextView.setTextColor(getResources().getColor(R.color.sam_white));
        // The listener fires only when progress changes, so starting at 1 and then setting 0 after
        // attaching it forces one callback that writes the initial label for distance 5.
        distanceSeekBar.setProgress(1);
        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shown distance is progress plus 5, the same offset progressToDistance uses when
                // saving, e.g. progress 45 shows 50.
                distanceTextView.setText(getString(R.string.search_form_distance_format, progress + 5));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        distanceSeekBar.setProgress(0);

        // Range sliders are built in code with bounds 18 to 99 and placed into the placeholder
        // layout below.
        ageRangeSlider = new RangeSeekBar<>(18, 99, getActivity());
        ageRangeTextView.setTextColor(getResources().getColor(R.color.sam_white));
        ageRangeSlider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // equals is needed because the values are boxed Integers; == compares references
                // and fails for values outside the small Integer cache, such as heights 128 to
                // 220. Equal ends show one value, e.g. 30 and 30 use the single format.
                if (minValue.equals(maxValue)) {
                    ageRangeTextView.setText(getString(R.string.search_age_single, minValue));
                } else {
                    ageRangeTextView.setText(getString(R.string.search_age_range, minValue, maxValue));
                }
            }
        });
        ageRangeSlider.setNotifyWhileDragging(true);
        ageRangeSliderLayout.addView(ageRangeSlider);

        heightRangeTextView.setTextColor(getResources().getColor(R.color.sam_white));
        // Height bounds are 120 to 220.
        heightRangeSlider = new RangeSeekBar<>(120, 220, getActivity());
        heightRangeSlider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                if (minValue.equals(maxValue)) {
                    heightRangeTextView.setText(getString(R.string.search_height_single, minValue));
                } else {
                    heightRangeTextView.setText(getString(R.string.search_height_range, minValue, maxValue));
                }
            }
        });
        heightRangeSlider.setNotifyWhileDragging(true);
        heightSliderLayout.addView(heightRangeSlider);

        List<String> boc;
        // Male users filter on female body shapes and other users on male ones.
        // saveSearchParameters maps indices through getFilledValues() of the same enum.
        if (UserDataObject.isMale()) {
            boc = BackendLabelMapper.getLabels(getActivity(), BodyShapeFemale.getFilledValues());
        } else {
            boc = BackendLabelMapper.getLabels(getActivity(), BodyShapeMale.getFilledValues());
        }
        bodyTypeSpinner.setItems(boc);
        bodyTypeSpinner.setTitleId(R.string.profile_body_shape);
        // The label order must match getFilledValues(), because saveSearchParameters maps selected
        // spinner indices back through that same list.
        List<String> education = BackendLabelMapper.getLabels(getActivity(), Education.getFilledValues());
        educationSpinner.setItems(education);
        educationSpinner.setTitleId(R.string.profile_education);
        List<String> smokingHabits = BackendLabelMapper.getLabels(getActivity(), Smokinghabits.getFilledValues());
        smokingSpinner.setItems(smokingHabits);
        smokingSpinner.setTitleId(R.string.profile_smoking);

        // setup zip code autocomplete stuff
        if (zipCodeAdapter == null) {
            // Created only once per fragment instance and kept when the view is recreated; this
            // fragment is passed as its listener.
            zipCodeAdapter = new ZipCodeAutoCompleteAdapter(getActivity(), R.layout.dropdown_item_city_search, this);
        }
        // Suggestions start only when the full mask length is typed, e.g. 5 characters with the
        // default mask.
        postcodeInput.setThreshold(zipCodeMask.length());
        // Also registers the country selection listener, which later changes the mask and
        // threshold.
        loadCountries();

        postcodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // Focused, the input is capped at the mask length; unfocused, all filters are
                // removed, so the longer text from location.toString() fits.
                applyPostcodeLengthFilter(focused ? zipCodeMask.length() : 0);
                if (location != null) {
                    String actualText = postcodeInput.getText().toString();
                    // On focus the bare postcode is shown for editing. On blur the location text
                    // is restored only if the postcode is unchanged; otherwise the edit
                    // invalidates the location.
                    if (focused || actualText.equals(location.getPostcode())) {
                        // The adapter is detached while the text is set, so the programmatic
                        // change does not open suggestions, and it is reattached afterwards.
                        postcodeInput.setAdapter(null);
                        postcodeInput.setText(focused ? location.getPostcode() : location.toString());
                        postcodeInput.setAdapter(zipCodeAdapter);
                    } else {
                        // user changed the input, remove the location
                        location = null;
                    }
                } else {
                    // After a network failure, refocusing a full-length postcode sets its own text
                    // again, which passes it through the field's text-change handling with the
                    // adapter attached and lets the lookup run again.
                    if (focused && postcodeNetworkError) {
                        String postCodeString = postcodeInput.getText().toString();
                        if (postCodeString != null && postCodeString.length() == zipCodeMask.length()) {
                            postcodeNetworkError = false;

                            postcodeInput.setText(postcodeInput.getText().toString() );
                        }
                    }
                }
            }
        });

        postcodeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked adapter item becomes the location. Clearing focus then runs the focus
                // listener above, which shows the location text if the field still holds its
                // postcode.
                location = (Location) postcodeInput.getAdapter().getItem(position);
                postcodeInput.clearFocus();
                KeyboardTool.hideKeyboard(getActivity());
            }
        });
        // The form must exist before the search button can call saveSearchParameters, which
        // validates it first.
        setupValidation();
        return view;
    }

    private void setupValidation() {
        // The second validator passes only while a location is resolved. After a network error it
        // also clears the field's focus, and its message names the network error instead of an
        // invalid postcode.
        Validate textViewPostcode = new Validate(postcodeInput,
                new EmptyValidator(getString(R.string.error_postcode_empty)),
                new Validator() {

                    @Override
                    public boolean validate(TextView textView) {
                        if (postcodeNetworkError) {
                            textView.clearFocus();
                        }
                        return location != null;
                    }

                    @Override
                    public String getErrorMessage() {
                        return getString(postcodeNetworkError ? R.string.error_postcode_network : R.string.error_postcode_not_valid);
                    }
                }
        );

        form = new Form();
        form.addValidate(textViewPostcode);
    }

    protected void saveSearchParameters() {
        // Nothing happens until the form validates and the saved parameters have loaded. The
        // postcode validator requires location, which the reads below depend on.
        if (form.validate() && searchParameters != null) {
            bodyTypeSpinner.getSelectedIndicies();
            // The gender branch must mirror onCreateView, so the selected indices map into the
            // same enum list the spinner was filled from.
            if (UserDataObject.isMale()) {
                searchParameters.setBodytype(mapSelectedNames(bodyTypeSpinner.getSelectedIndicies(), BodyShapeFemale.getFilledValues()));
            } else {
                searchParameters.setBodytype(mapSelectedNames(bodyTypeSpinner.getSelectedIndicies(), BodyShapeMale.getFilledValues()));
            }
            searchParameters.setAgeFrom(ageRangeSlider.getSelectedMinValue());
            searchParameters.setAgeTo(ageRangeSlider.getSelectedMaxValue());
            searchParameters.setHeightFrom(heightRangeSlider.getSelectedMinValue());
            searchParameters.setHeightTo(heightRangeSlider.getSelectedMaxValue());
            searchParameters.setEducation(mapSelectedNames(educationSpinner.getSelectedIndicies(), Education.getFilledValues()));
            searchParameters.setSmokinghabits(mapSelectedNames(smokingSpinner.getSelectedIndicies(), Smokinghabits.getFilledValues()));
            searchParameters.setFilterContacts(filterContactsCheckBox.isChecked());
            // The ids are kept as strings in Location and parsed here; non-numeric ids throw
            // NumberFormatException.
            searchParameters.setWgs84Id(Integer.parseInt(location.getWgs84Id()));
            searchParameters.setCountryId(Integer.parseInt(location.getCountryId()));
            searchParameters.setZipCode(location.getPostcode());
            searchParameters.setCityName(location.getName());
            // Converts the bar position back to a distance by adding 5, e.g. progress 0 saves 5.
            searchParameters.setDistance(progressToDistance(distanceSeekBar.getProgress()));

            SaveSearchParameterRequest request = new SaveSearchParameterRequest(getActivity(), new SuccessListener() {
                @Override
                public void onResponse(String result) {
                    try {
                        // The response may arrive after the fragment is detached; then nothing
                        // happens, not even the counter update.
                        if (getActivity() != null) {
                            JSONObject jsonObj = new JSONObject(result);

                            // The payload sits under the key "r", and only a successful base
                            // response leads on.
                            if (JsonParser.parseBaseResponse(jsonObj.getJSONObject("r").toString()).isSuccess()) {
                                incrementSearchCounter();
                                final FragmentManager fragmentManager = getFragmentManager();
                                Bundle arguments = new Bundle();
                                arguments.putSerializable("search_mode", SearchTabFragment.SearchMode.DEFAULT);
                                ((WebActivity) getActivity()).disableSearchFilter();
                                Fragment fragment = new SearchResultFragment();
                                fragment.setArguments(arguments);
                                // Replaces the content container with the result list in default
                                // search mode, so this form leaves the screen.
                                fragmentManager.beginTransaction().replace(R.id.container_framelayout, fragment, "ContentChild").commit();
                            }
                        }

                    } catch (JSONException e) {
                        // Parse errors are only logged; the user stays on the form with no
                        // feedback.
                        MiscUtils.logException(e);
                    }
                }
            }, searchParameters);

            request.doRequest();
        }
    }

    private void incrementSearchCounter() {
                    // The counter is scoped to the logged-in user's uuid and starts at 0, so a
                    // stored 3 becomes 4.
                    String loggedProfile = UserDataObject.getInstance().getValue().getUserUuid();
                    int previousCount = sharedPreferences.getScopedInt("searchCounter", loggedProfile, 0);
                    sharedPreferences.putScopedInt("searchCounter", loggedProfile, previousCount + 1);
    }

    /**
     * Null or empty selections give an empty list. Every index must lie within possibleValues or
     * the list access throws.
     */
    private List<String> mapSelectedNames(List<Integer> selectedIndicies, List<String> possibleValues) {
        List<String> selectedValues = new ArrayList<>();
        if (selectedIndicies != null && !selectedIndicies.isEmpty()) {
            for (int i = 0; i < selectedIndicies.size(); ++i) {
                // The output keeps the selection order, e.g. indices [2, 0] over values [a, b, c]
                // give [c, a].
                selectedValues.add(possibleValues.get(selectedIndicies.get(i)));
            }
        }
        return selectedValues;
    }

    /**
     * Needs a non-null, non-empty countryList and does nothing when detached. selectCountry runs
     * before the default, so a saved country wins and the first entry is used only when no
     * countryId is set yet.
     */
    private void setupCountrySpinner() {
        if (getActivity() != null) {
            countryAdapter = new CountryAdapter(getActivity(), R.layout.spinner_item_dark, countryList);
            countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countrySpinner.setAdapter(this.countryAdapter);
            selectCountry();
            if (countryId == null) {
                countryId = countryList.get(0).countryId;
            }
        }
    }

    /**
     * A positive length installs a single length filter; zero or less removes all input filters.
     */
    public void applyPostcodeLengthFilter(Integer postcodeLength) {
        postcodeInput.setFilters(postcodeLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(postcodeLength)} : new InputFilter[0]);
    }

    private void loadCountries() {
        // The listener is registered again on each call, including the repeated request after an
        // empty country list.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ObjectCountryResponse.Country country = countryAdapter.getItem(position);
                // The country's mask drives both the length cap and the threshold, e.g. a
                // 4-character mask allows 4 characters and starts suggestions at 4.
                zipCodeMask = country.zipCodeMask;
                applyPostcodeLengthFilter(zipCodeMask.length());
                postcodeInput.setThreshold(zipCodeMask.length());
                // clean location
                if (location == null || !location.getCountryId().equals(country.countryId)) {
                    postcodeInput.setAdapter(null);
                    postcodeInput.setText("");
                    postcodeInput.setTextColor(getResources().getColor(R.color.sam_white));
                    postcodeInput.setAdapter(zipCodeAdapter);
                    countryId = country.countryId;
                    location = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (countryList == null) {
            OnboardingCountriesRequest request = new OnboardingCountriesRequest(getActivity(), new SuccessListener() {
                        @Override
                        public void onResponse(String response) {
                            // The country payload under "r" is read with the shared parser and
                            // mapped with Gson onto ObjectCountryResponse.
                            JsonElement countryElement = JsonParser.getJsonParser().parse(response).getAsJsonObject().get("r");
                            ObjectCountryResponse countryResponse = JsonParser.getDefaultGson().fromJson(countryElement, ObjectCountryResponse.class);
                            // Unsuccessful responses and request errors are ignored, so the
                            // spinner stays empty in those cases.
                            if (countryResponse.isSuccess()) {
                                countryList = countryResponse.countryList;
                                if (countryList != null) {
                                    setupCountrySpinner();
                                } else {
                                    // no countries in the response, request them again
                                    loadCountries();
                                }
                            }
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onError(VolleyError error) {

                        }
                    }
            );
            request.setLocale("de_DE");
            request.setTag(this);
            request.doRequest();
        } else {
            // With countries already cached, the spinner is rebuilt at once without a request.
            setupCountrySpinner();
        }
    }

    /**
     * Requires searchParameters and bound views; called from onResume, either directly or after
     * the parameters arrive.
     */
    private void populateFields() {
        if (searchParameters.getDistance() != null) {
            distanceSeekBar.setProgress(distanceToProgress(searchParameters.getDistance()));
        }

        ageRangeSlider.setSelectedMinMaxValues(searchParameters.getAgeFrom(), searchParameters.getAgeTo());
        heightRangeSlider.setSelectedMinMaxValues(searchParameters.getHeightFrom(), searchParameters.getHeightTo());

        // Saved backend values are turned into the same labels the spinners hold, so the spinners
        // can select them by label.
        List<String> labels = BackendLabelMapper.getLabels(getActivity(), searchParameters.getBodytype());
        bodyTypeSpinner.setSelection(labels);

        labels = BackendLabelMapper.getLabels(getActivity(), searchParameters.getEducation());
        educationSpinner.setSelection(labels);

        labels = BackendLabelMapper.getLabels(getActivity(), searchParameters.getSmokinghabits());
        smokingSpinner.setSelection(labels);

        filterContactsCheckBox.setChecked(searchParameters.isFilterContacts());
        // Rebuilds the location only when none is set, so a suggestion the user already picked
        // survives a repeat resume.
        buildLocation();
        if (location != null) {
            // we want to show zip code without suggestion drop down
            postcodeInput.setAdapter(null);
            postcodeInput.setText(location.toString());
            postcodeInput.setAdapter(zipCodeAdapter);
        }

        // Countries and parameters load in separate requests in either order, so this runs here
        // and in setupCountrySpinner, and whichever finishes last selects the country.
        selectCountry();
        if (searchParameters.getCountryId() != null) {
            countryId = String.valueOf(searchParameters.getCountryId());
        }
    }

    /**
     * Does nothing until both the saved parameters and the country adapter exist.
     */
    private void selectCountry() {
        if (searchParameters != null && searchParameters.getCountryId() != null && countryAdapter != null) {
            Integer countryPos = countryAdapter.getPosition(searchParameters.getCountryId());
            if (countryPos != null) {
                countrySpinner.setSelection(countryPos);
            }
        }
    }

    /**
     * Inverse of progressToDistance with clamping, e.g. distance 50 gives 45, a negative distance
     * gives 0 and 600 gives 495. Null gives null.
     */
    private Integer distanceToProgress(Integer distance) {
        if(distance != null) {
            int progress = distance - 5;
            if(distance < 0) {
                progress = 0;
            }
            else if(distance > 495) {
                progress = 495;
            }
            return progress;
        }
        return null;
    }

    private Integer progressToDistance(Integer progress) {
        return progress + 5;
    }

    /**
     * Builds the location only when all four saved fields are present, with the numeric ids turned
     * into the strings Location stores.
     */
    private void buildLocation() {
        if (location == null
                && searchParameters.getZipCode() != null
                && searchParameters.getWgs84Id() != null
                && searchParameters.getCountryId() != null
                && searchParameters.getCityName() != null) {

            location = new Location(searchParameters.getZipCode()
                    , searchParameters.getCityName()
                    , String.valueOf(searchParameters.getWgs84Id())
                    , String.valueOf(searchParameters.getCountryId()));

        }
    }

    /**
     * The zip code adapter gets this fragment as its listener and can read the current country
     * from it.
     */
    @Override
    public String getCountryId() {
        return countryId;
    }

    @Override
    public void onNoCitiesFound() {
        postcodeInput.setError(getString(R.string.error_postcode_unknown));
    }

    @Override
    public void onCitiesLoaded() {
        // Takes the first suggestion as the location, so typing a complete postcode resolves it
        // without a pick. This assumes the adapter holds at least one item.
        location = (Location) postcodeInput.getAdapter().getItem(0);
        postcodeInput.setError(null);
    }

    @Override
    public void onSearchStarted() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }


    @Override
    public void onSearchFinished() {
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onSearchFailed() {
        // Clearing the location makes validation fail with the network message, and the flag
        // enables the retry on the next focus.
        location = null;
        postcodeNetworkError = true;
        postcodeInput.setError(getString(R.string.error_postcode_network));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume of this instance fetches the parameters; later resumes repopulate
        // from the cached object.
        if (searchParameters == null) {
            GetSearchParameterRequest request = new GetSearchParameterRequest(getActivity(), new SuccessListener() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        // The saved filter sits under r.searchProfile in the response.
                        JSONObject jsonSearchProfile = jsonObj.getJSONObject("r").getJSONObject("searchProfile");
                        searchParameters = JsonParser.parseSearchParameters(jsonSearchProfile.toString());
                        // Parsing happens even when detached, but the widgets are filled only
                        // while the fragment is attached.
                        if (getActivity() != null) {
                            populateFields();
                        }
                    } catch (JSONException e) {
                        // When a lookup throws before the assignment, searchParameters stays null,
                        // so the next resume requests again and saving does nothing meanwhile.
                        MiscUtils.logMessage("could not parse json search parameter request '"+result+"'");
                    }
                }
            });
            request.doRequest();
        } else {
            populateFields();
        }
    }
}
