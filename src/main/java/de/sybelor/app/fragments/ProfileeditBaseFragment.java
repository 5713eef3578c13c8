/*
 * Shared helpers for the profile-edit fragments that fill bound widgets from a profile: a height
 * spinner of centimeter values, single-choice spinners over ProfileProperty arrays, and rows of
 * checkboxes for multi-choice properties. Subclasses bind the widget fields through their
 * injectors, assign profile, and then call these helpers from onCreateView. Each spinner helper
 * leaves its starting position in the spinner's tag. Each checkbox carries its property name as
 * its tag and an id derived from a group number.
 */
package de.sybelor.app.fragments;

import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import de.sybelor.app.R;
import de.sybelor.app.adapter.ProfilePropertyHeightAdapter;
import de.sybelor.app.adapter.ProfilePropertySpinnerAdapter;
import de.sybelor.app.data.interfaces.ProfileProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Fragment to edit users own profile
 * 
 */

public abstract class ProfileeditBaseFragment extends AbstractProfileEditFragment {

    protected Spinner bodyHeightSpinner;

    protected LinearLayout socialLayout;

    protected LinearLayout fashionStyleLayout;

    protected LinearLayout ethnicityLayout;

    protected Spinner bodyShapeSpinner;

    protected Spinner eyeColorSpinner;

    protected Spinner hairColorSpinner;

    protected Spinner educationSpinner;

    protected Spinner smokingHabitsSpinner;

    protected Spinner drinkingHabitsSpinner;

    protected Spinner eatingHabitsSpinner;

    protected EditText professionEditText;

    /**
     * Lists 101 entries, "120 cm" through "220 cm", and selects the one equal to height; for
     * example, 180 gives index 180 - 120 = 60. A height outside the range leaves index 0 (120 cm),
     * and a null height throws NullPointerException at equals. The capacity of 100 is only a hint,
     * and the list grows to 101.
     */
    public void setupHeightSpinner(Spinner spinner, Integer height) {
        List<String> list = new ArrayList<String>(100);
        int selectedIndex = 0;
        for (int i = 120; i <= 220; i++) {
            list.add(String.format("%d cm", i));
            if (height.equals(i)) {
                selectedIndex = i - 120;
            }
        }

        ArrayAdapter<String> dataAdapter = new ProfilePropertyHeightAdapter(
                this.getActivity(), R.layout.spinner_item_white, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(selectedIndex);
        // The tag holds the starting position as an Integer.
        spinner.setTag(selectedIndex);
    }

    /**
     * Selects the first property whose name equals selected. If nothing matches, no selection call
     * is made and the spinner keeps the adapter's default position. A null selected picks position
     * 0.
     */
    public void setupPropertySpinner(Spinner spinner, ProfileProperty[] properties,
            String selected) {
        ProfilePropertySpinnerAdapter dataAdapter = new ProfilePropertySpinnerAdapter(
                this.getActivity(), R.layout.spinner_item_white, properties);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
        spinner.setAdapter(dataAdapter);
        if (selected != null) {
            // Only select when a matching property exists
            int i = 0;
            for (ProfileProperty p : properties) {
                if (selected.equals(p.getName())) {
                    spinner.setSelection(i);
                    break;
                }
                i++;
            }
        } else {
            spinner.setSelection(0);
        }
        // Reads back whichever position ended up current, so the tag is right on every path above.
        spinner.setTag(spinner.getSelectedItemPosition());
    }

    /**
     * Appends one checkbox per property, labeled from its string resource and checked when its
     * name appears in selectedProperties; a null list leaves all of them unchecked. The id is
     * groupId * 100 + i; for example, group 3, index 4 gives 304. Ids stay distinct across groups
     * only while a group has fewer than 100 properties. Calling this twice on the same layout adds
     * the boxes twice.
     */
    public void addPropertyCheckBoxes(LinearLayout layout, ProfileProperty[] properties,
            List<String> selectedProperties, int groupId) {
        for (int i = 0; i < properties.length; i++) {
            ProfileProperty p = properties[i];
            CheckBox checkBox = new CheckBox(this.getActivity());
            checkBox.setText(this.getString(p.getStringRes()));
            checkBox.setTag(p.getName());
            checkBox.setId(groupId * 100 + i);
            layout.addView(checkBox);
            if (selectedProperties != null) {
                for (String propertyName : selectedProperties) {
                    if (propertyName.equals(p.getName())) {
                        checkBox.setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Needs profile assigned and professionEditText bound first; setupEditText runs after the text
     * is set.
     */
    protected void loadProfession() {
        professionEditText.setText(profile.getProfession());
        setupEditText(professionEditText);
    }
}
