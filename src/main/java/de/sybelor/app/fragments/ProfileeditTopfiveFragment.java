/*
 * Fills the "top" text fields of the profile-edit screen by reflection. For each
 * ProfileResourceMapper entry whose label starts with "top", it finds the EditText with the
 * entry's resource id. It then limits that field to 108 characters, applies setupEditText, and
 * copies in the public UserProfile field named by the label.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import de.sybelor.app.R;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.enums.ProfileResourceMapper;

public class ProfileeditTopfiveFragment extends AbstractProfileEditFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_profileedit_topfive, container, false);

        ButterKnife.inject(this, v);

        Bundle arguments = this.getArguments();
        profile = (UserProfile) arguments.getSerializable("PROFILE");

        try {
            InputFilter[] filterArray = new InputFilter[1];
            // The single filter array is shared by every matched field.
            filterArray[0] = new InputFilter.LengthFilter(108);

            // Fill every "top" text field from the profile field of the same name
            for (ProfileResourceMapper resourceMapper : ProfileResourceMapper.values()) {

                String fName = resourceMapper.getLabel();
                if (fName.startsWith("top")) {
                    // Entries whose id is not in this layout give null and are skipped.
                    EditText e = (EditText) v.findViewById(resourceMapper.getResource());
                    if (e != null) {
                        e.setFilters(filterArray);
                        setupEditText(e);
                        // getField finds only public fields, and the value must be a String or the
                        // cast throws. A missing field raises NoSuchFieldException, which is
                        // caught outside the loop, so any remaining fields stay empty.
                        e.setText((String) UserProfile.class.getField(fName).get(profile));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Reached even after a caught reflection error, so the view is still returned.
        this.rootView = v;
        return v;
    }
}
