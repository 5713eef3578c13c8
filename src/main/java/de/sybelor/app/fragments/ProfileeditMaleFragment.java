/*
 * Builds the male profile-edit screen. It inflates the male layout, binds widgets, and reads the
 * UserProfile argument stored under "PROFILE". It then fills the shared checkbox groups, the
 * height spinner and the single-choice spinners, adds seven male-only checkbox groups, and finally
 * loads the profession field. The steps share the profile field and the bound views, so binding
 * and the profile assignment must come before the helper calls. The group numbers 0 to 10 passed
 * to addPropertyCheckBoxes keep checkbox ids distinct on this screen.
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
import de.sybelor.app.data.enums.profile.Bath;
import de.sybelor.app.data.enums.profile.Bed;
import de.sybelor.app.data.enums.profile.BodyShapeMale;
import de.sybelor.app.data.enums.profile.DrinkingHabits;
import de.sybelor.app.data.enums.profile.EatingHabits;
import de.sybelor.app.data.enums.profile.Education;
import de.sybelor.app.data.enums.profile.Entertainment;
import de.sybelor.app.data.enums.profile.Ethnicity;
import de.sybelor.app.data.enums.profile.EyeColor;
import de.sybelor.app.data.enums.profile.FashionExtrasMale;
import de.sybelor.app.data.enums.profile.FashionStyle;
import de.sybelor.app.data.enums.profile.HairColor;
import de.sybelor.app.data.enums.profile.LivingConditions;
import de.sybelor.app.data.enums.profile.LivingExtras;
import de.sybelor.app.data.enums.profile.Mobility;
import de.sybelor.app.data.enums.profile.Smokinghabits;
import de.sybelor.app.data.enums.profile.SocialMale;
import de.sybelor.app.data.enums.profile.Talents;

public class ProfileeditMaleFragment extends ProfileeditBaseFragment {

    protected LinearLayout talentsLayout;

    protected LinearLayout entertainmentLayout;

    protected LinearLayout mobilityLayout;

    protected LinearLayout bathLayout;

    protected LinearLayout bedLayout;

    protected LinearLayout livingConditionsLayout;

    protected LinearLayout livingExtrasLayout;

    protected LinearLayout fashionExtrasLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The male layout must contain every id that the male and base injectors require.
        View v = inflater.inflate(R.layout.fragment_profileedit_male, container, false);

        // Binding must happen before any helper runs, because the helpers read the bound layout
        // and spinner fields.
        ButterKnife.inject(this, v);

        // Without arguments, getArguments returns null and this throws; the caller must store a
        // serializable UserProfile under "PROFILE".
        Bundle bundle = this.getArguments();
        profile = (UserProfile) bundle.getSerializable("PROFILE");

        // The social group reads getSocial here, while the female screen reads getSocialWanted.
        addPropertyCheckBoxes(socialLayout, SocialMale.values(), profile.getSocial(), 0);
        addPropertyCheckBoxes(fashionStyleLayout, FashionStyle.values(),
                profile.getFashionStyle(), 1);
        addPropertyCheckBoxes(fashionExtrasLayout, FashionExtrasMale.values(),
                profile.getFashionExtras(), 2);
        addPropertyCheckBoxes(ethnicityLayout, Ethnicity.values(), profile.getEthnicity(), 3);

        // A null height throws inside the height helper; values outside 120 to 220 select 120 cm.
        setupHeightSpinner(bodyHeightSpinner, profile.getHeight());

        // The male body shapes fill the shared bodyShapeSpinner.
        setupPropertySpinner(bodyShapeSpinner, BodyShapeMale.values(), profile.getBodyType());
        setupPropertySpinner(hairColorSpinner, HairColor.values(), profile.getHairColor());
        setupPropertySpinner(eyeColorSpinner, EyeColor.values(), profile.getEyeColor());
        setupPropertySpinner(educationSpinner, Education.values(), profile.getEducation());
        setupPropertySpinner(smokingHabitsSpinner, Smokinghabits.values(),
                profile.getSmokingHabits());
        setupPropertySpinner(eatingHabitsSpinner, EatingHabits.values(), profile.getEatingHabits());
        setupPropertySpinner(drinkingHabitsSpinner, DrinkingHabits.values(),
                profile.getDrinkingHabits());

        // Male-only groups start at 4, after the shared groups 0 to 3.
        addPropertyCheckBoxes(talentsLayout, Talents.values(), profile.getTalents(), 4);
        addPropertyCheckBoxes(entertainmentLayout, Entertainment.values(),
                profile.getEntertainment(), 5);
        addPropertyCheckBoxes(mobilityLayout, Mobility.values(), profile.getMobility(), 6);
        addPropertyCheckBoxes(bathLayout, Bath.values(), profile.getBath(), 7);
        addPropertyCheckBoxes(bedLayout, Bed.values(), profile.getBed(), 8);
        // Living extras take group 9 and living conditions group 10, so ids follow these numbers
        // rather than the order of the fields.
        addPropertyCheckBoxes(livingExtrasLayout, LivingExtras.values(), profile.getLivingExtras(),
                9);
        addPropertyCheckBoxes(livingConditionsLayout, LivingConditions.values(),
                profile.getLivingConditions(), 10);

        // Called last, once profile is assigned and professionEditText is bound.
        loadProfession();

        // The inflated view is kept in the inherited rootView field as well as returned.
        this.rootView = v;
        return v;
    }
}
