/*
 * Collects the registration data, checks it with a Form of validators and sends it in a
 * RegisterOnboardingRequest. Country choices come from a countries request; the chosen country
 * scopes the postcode lookups of the zip code adapter, whose callbacks and the text field's own
 * listeners set or clear location. A successful registration moves the splash activity on to the
 * picture upload page; an already used email opens a dialog. register may only read location after
 * validation, which rejects a null location.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;
import de.sybelor.app.SplashScreenActivity;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.adapter.CountryAdapter;
import de.sybelor.app.adapter.ZipCodeAutoCompleteAdapter;
import de.sybelor.app.backend.OnboardingCountriesRequest;
import de.sybelor.app.backend.RegisterOnboardingRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.ObjectCountryResponse;
import de.sybelor.app.backend.response.RegisterOnboardingResponse;
import de.sybelor.app.data.FacebookRegistration;
import de.sybelor.app.data.Location;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.fragments.dialogs.DatePickerFragment;
import de.sybelor.app.fragments.dialogs.EMailAlreadyRegisteredDialogFragment;
import de.sybelor.app.tools.DateUtils;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.validator.AbstractValidate;
import de.sybelor.app.validator.Form;
import de.sybelor.app.validator.Validate;
import de.sybelor.app.validator.validators.AbstractValidator;
import de.sybelor.app.validator.validators.EmailValidator;
import de.sybelor.app.validator.validators.EmptyValidator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registration form. The postcode only counts once it resolves to a Location of the chosen country.
 * Prefilled from a FacebookRegistration when one is in the arguments.
 */
public class RegistrationFragment extends Fragment implements ZipCodeAutoCompleteAdapter.ZipCodeListener, DatePickerFragment.DateListener {

    /**
     * Argument key of an optional FacebookRegistration used to prefill the form.
     */
    public static final String FACEBOOK_REGISTRATION = "FACEBOOK_REGISTRATION";

    Spinner countrySpinner;
    Spinner heightSpinner;
    EditText nicknameInput;
    EditText emailInput;
    EditText passwordInput;
    AutoCompleteTextView postcodeInput;
    TextView birthdayInput;
    Button nextButton;
    RadioGroup genderGroup;
    ProgressBar progressBar;

    private CountryAdapter countryAdapter;
    private ZipCodeAutoCompleteAdapter zipCodeAdapter;
    /**
     * Id of the selected country, handed to the postcode adapter through getCountryId; null until
     * a country is selected.
     */
    private String countryId;
    /**
     * The resolved postcode; set by a pick or by the first lookup result, and cleared by every
     * edit, country change or failed lookup. The form's postcode check requires it.
     */
    private Location location;
    /**
     * Birthday in ISO date format for the request; the field shows another format.
     */
    private String birthday;
    private Form form;
    private FacebookRegistration facebookRegistration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        ButterKnife.inject(this, view);

        // Heights from 120 to 220 cm, so position p stands for 120 + p cm; register relies on this
        // mapping.
        List<String> heights = new ArrayList<String>();
        for (int i = 120; i <= 220; i++) {
            heights.add(String.format("%d cm", i));
        }
        heightSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_dark, heights));
        // Position 50 preselects 170 cm (120 + 50).
        heightSpinner.setSelection(50);

        zipCodeAdapter = new ZipCodeAutoCompleteAdapter(getActivity(), R.layout.dropdown_item_city_search, this);
        postcodeInput.setAdapter(zipCodeAdapter);
        postcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit of the postcode text drops the resolved location, so free text never
                // counts until a lookup or a pick sets it again.
                location = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        postcodeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the Location at the picked position from the adapter.
                location = zipCodeAdapter.getItem(position);
            }
        });
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ObjectCountryResponse.Country country = countryAdapter.getItem(position);
                countryId = country.countryId;
                // Suggestions start only once the text is as long as the country's mask.
                postcodeInput.setThreshold(country.zipCodeMask.length());
                // Lookups are scoped to the country, so a location of the previous country no
                // longer counts.
                location = null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        OnboardingCountriesRequest request = new OnboardingCountriesRequest(getActivity(), new SuccessListener() {
            @Override
            public void onResponse(String response) {
                ObjectCountryResponse countryResponse = JsonParser.getDefaultGson().fromJson(JsonParser.parseResponse(response), ObjectCountryResponse.class);
                // The response can arrive after the fragment has left its activity; then nothing
                // is bound. A failed response leaves the spinner without countries.
                if (countryResponse.isSuccess() && getActivity() != null) {
                    countryAdapter = new CountryAdapter(getActivity(), R.layout.spinner_item_dark, countryResponse.countryList);
                    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    countrySpinner.setAdapter(countryAdapter);
                }
            }
        }, null);
        // The countries request is sent with the fixed locale de_DE.
        request.setLocale("de_DE");
        request.doRequest();

        birthdayInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerFragment datePicker = new DatePickerFragment();
                datePicker.setDateListener(RegistrationFragment.this);
                datePicker.show(getFragmentManager(), DatePickerFragment.class.getName());
            }
        });
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ((TextView) genderGroup.getChildAt(1)).setError(null);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });

        // Validators for the fields in this order; register goes on only when all pass. The gender
        // error is shown on the group's second child, and the postcode needs both text and a
        // resolved location.
        form = new Form(new AbstractValidate[] {
                new Validate((TextView) genderGroup.getChildAt(1), new AbstractValidator(getString(R.string.error_gender_empty)) {
                    @Override
                    public boolean validate(TextView textView) {
                        // -1 is RadioGroup's id for no checked button.
                        return genderGroup.getCheckedRadioButtonId() != -1;
                    }
                }),
                new Validate(nicknameInput, new EmptyValidator(getString(R.string.error_nickname_empty))),
                new Validate(emailInput, new EmptyValidator(getString(R.string.error_email_empty)),
                        new EmailValidator(getString(R.string.error_email_not_valid))),
                new Validate(passwordInput, new EmptyValidator(getString(R.string.error_password_empty))),
                new Validate(birthdayInput, new EmptyValidator(getString(R.string.error_birthday_empty))),
                new Validate(postcodeInput, new EmptyValidator(getString(R.string.error_postcode_empty)),
                        new AbstractValidator(getString(R.string.error_postcode_not_valid)) {
                            @Override
                            public boolean validate(TextView textView) {
                                return location != null;
                            }
                        })});

        // Null for a plain registration; then the form starts empty.
        facebookRegistration = (FacebookRegistration) getArguments().getSerializable(FACEBOOK_REGISTRATION);
        if (facebookRegistration != null) {
            nicknameInput.setText(facebookRegistration.firstName);
            emailInput.setText(facebookRegistration.email);
            genderGroup.check(facebookRegistration.gender == Gender.MALE ? R.id.regRadioMale : R.id.regRadioFemale);
            if (facebookRegistration.birthday != null) {
                // Goes through onDateSelected so both the shown text and the ISO value are set.
                onDateSelected(facebookRegistration.birthday);
            }
        }
        return view;
    }

    private void register() {
        // Nothing is sent unless every check passes; this also guarantees that location is
        // non-null for setWgs84Id below.
        if (!form.validate()) {
            return;
        }
        RegisterOnboardingRequest request = new RegisterOnboardingRequest(getActivity(), new SuccessListener() {
            @Override
            public void onResponse(String response) {
                // The fragment may be detached when the answer arrives; then the answer is
                // ignored.
                if (getActivity() == null) {
                    return;
                }
                RegisterOnboardingResponse registerResponse = JsonParser.getDefaultGson().fromJson(JsonParser.parseResponse(response), RegisterOnboardingResponse.class);
                if (registerResponse.isSuccess()) {
                    // Marks the registration as having reached page two, the picture upload,
                    // before moving there.
                    SybelorApplication.setRegistrationState(SybelorApplication.RegistrationState.PageTwo.getCode());
                    SybelorApplication.getInstance().logCakeEvent();
                    // Facebook users start with their Facebook picture.
                    Bundle args = new Bundle();
                    // Both picture fragments are shown under PictureuploadFragment.TAG, so
                    // ImagePickUpUtil finds either one.
                    Class<?> pictureFragment = PictureuploadFragment.class;
                    if (facebookRegistration != null) {
                        args.putString("PROFILE_URL", facebookRegistration.profileImage);
                        args.putSerializable("GENDER", facebookRegistration.gender);
                        pictureFragment = PictureuploadFacebookFragment.class;
                    }
                    ((SplashScreenActivity) getActivity()).showFragment(Fragment.instantiate(getActivity(), pictureFragment.getName(), args), PictureuploadFragment.TAG);
                } else if (registerResponse.getErrors() != null && registerResponse.getErrors().contains("email.already.used")) {
                    // Only the email.already.used error is shown; other failures leave the form as
                    // it is.
                    new EMailAlreadyRegisteredDialogFragment().show(getFragmentManager(), EMailAlreadyRegisteredDialogFragment.class.getName());
                }
            }
        });
        request.setEmail(emailInput.getText().toString());
        request.setPassword(passwordInput.getText().toString());
        // A checked male button sends MALE; anything else sends FEMALE, and validation has made
        // sure a button is checked.
        request.setGender(genderGroup.getCheckedRadioButtonId() == R.id.regRadioMale ? Gender.MALE : Gender.FEMALE);
        request.setNickname(nicknameInput.getText().toString());
        request.setBirthday(birthday);
        // Turns the spinner position back into centimetres, e.g. position 50 gives "170".
        request.setHeight(String.valueOf(120 + heightSpinner.getSelectedItemPosition()));
        // Location ids are text, so the wgs84 id goes to the request as the server sent it.
        request.setWgs84Id(location.getWgs84Id());
        request.doRequest();
    }

    @Override
    public void onDateSelected(Date date) {
        birthdayInput.setText(DateUtils.getDateFormat().format(date));
        // Clears a birthday-empty error left by an earlier validation.
        birthdayInput.setError(null);
        birthday = DateUtils.getIsoDateFormat().format(date);
    }

    /**
     * Used by the postcode adapter to scope lookups to the selected country.
     */
    @Override
    public String getCountryId() {
        return countryId;
    }

    @Override
    public void onSearchStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The first suggestion is taken as the location right away.
     */
    @Override
    public void onCitiesLoaded() {
        location = zipCodeAdapter.getItem(0);
        // Clearing the error together with setting location lets the form's postcode check pass
        // without a pick.
        postcodeInput.setError(null);
    }

    @Override
    public void onSearchFinished() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSearchFailed() {
        // A failed lookup leaves no location, so the form's postcode check fails until a new
        // lookup succeeds.
        location = null;
        postcodeInput.setError(getString(R.string.error_postcode_network));
    }

    @Override
    public void onNoCitiesFound() {
        // The typed postcode is unknown for this country, so no location is kept.
        location = null;
        postcodeInput.setError(getString(R.string.error_postcode_unknown));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound on inject.
        ButterKnife.reset(this);
    }
}
