/*
 * Builds the female profile-edit screen. It inflates the female layout, binds the widgets, reads
 * the UserProfile passed under "PROFILE", and fills every checkbox group and spinner from the
 * profile's current values. Binding must come before the helpers, which use the bound fields.
 * profile must be assigned before any getter is read.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import de.sybelor.app.R;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.enums.profile.BodyShapeFemale;
import de.sybelor.app.data.enums.profile.DrinkingHabits;
import de.sybelor.app.data.enums.profile.EatingHabits;
import de.sybelor.app.data.enums.profile.Education;
import de.sybelor.app.data.enums.profile.Ethnicity;
import de.sybelor.app.data.enums.profile.EyeColor;
import de.sybelor.app.data.enums.profile.FashionExtrasFemale;
import de.sybelor.app.data.enums.profile.FashionStyle;
import de.sybelor.app.data.enums.profile.HairColor;
import de.sybelor.app.data.enums.profile.HiddenFashion;
import de.sybelor.app.data.enums.profile.Smokinghabits;
import de.sybelor.app.data.enums.profile.SocialFemale;
import de.sybelor.app.data.enums.profile.StimulatingFemale;
import de.sybelor.app.data.enums.profile.WantedExperience;

public class ProfileeditFemaleFragment extends ProfileeditBaseFragment {
    protected LinearLayout hiddenFashionLayout;

    protected LinearLayout wantedExperienceLayout;

    protected LinearLayout stimulatingLayout;

    protected LinearLayout fashionExtrasLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profileedit_female, container, false);
        ButterKnife.inject(this, v);

        // getArguments returns null if none were set, so the caller must supply a serializable
        // UserProfile under "PROFILE" or this throws.
        Bundle bundle = this.getArguments();
        profile = (UserProfile) bundle.getSerializable("PROFILE");

        // Group numbers 0 to 6 across these calls give each checkbox on this screen a distinct id.
        // The social group here reads getSocialWanted.
        addPropertyCheckBoxes(socialLayout, SocialFemale.values(), profile.getSocialWanted(), 0);
        addPropertyCheckBoxes(fashionStyleLayout, FashionStyle.values(),
                profile.getFashionStyle(), 1);
        addPropertyCheckBoxes(fashionExtrasLayout, FashionExtrasFemale.values(),
                profile.getFashionExtras(), 2);
        addPropertyCheckBoxes(ethnicityLayout, Ethnicity.values(), profile.getEthnicity(), 3);

        // The profile's height must be non-null, since the height helper compares it with equals.
        setupHeightSpinner(bodyHeightSpinner, profile.getHeight());

        // Unmatched or null stored values fall back as described in setupPropertySpinner.
        setupPropertySpinner(bodyShapeSpinner, BodyShapeFemale.values(),
                profile.getBodyType());
        setupPropertySpinner(hairColorSpinner, HairColor.values(), profile.getHairColor());
        setupPropertySpinner(eyeColorSpinner, EyeColor.values(), profile.getEyeColor());
        setupPropertySpinner(educationSpinner, Education.values(), profile.getEducation());
        setupPropertySpinner(smokingHabitsSpinner, Smokinghabits.values(),
                profile.getSmokingHabits());
        setupPropertySpinner(eatingHabitsSpinner, EatingHabits.values(), profile.getEatingHabits());
        setupPropertySpinner(drinkingHabitsSpinner, DrinkingHabits.values(),
                profile.getDrinkingHabits());

        // Groups 4 to 6 hold the female-only containers bound by this class's injector.
        addPropertyCheckBoxes(hiddenFashionLayout, HiddenFashion.values(),
                profile.getHiddenFashion(), 4);
        addPropertyCheckBoxes(wantedExperienceLayout, WantedExperience.values(),
                profile.getWantedExperience(), 5);
        addPropertyCheckBoxes(stimulatingLayout, StimulatingFemale.values(),
                profile.getStimulating(), 6);

        loadProfession();

        // The inflated view is kept in the inherited rootView field as well as returned.
        this.rootView = v;
        return v;
    }
}
