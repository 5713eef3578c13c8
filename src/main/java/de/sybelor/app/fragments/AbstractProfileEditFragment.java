package de.sybelor.app.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.data.enums.ProfileResourceMapper;
import de.sybelor.app.data.interfaces.ProfileProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the edit tabs of the own profile. Save and cancel go to the parent profile fragment,
 * which collects the changes of all edit tabs through applyChanges.
 */
public abstract class AbstractProfileEditFragment extends Fragment {

    /**
     * Implemented by the fragment that hosts the edit tabs.
     */
    public interface AbstractEditFragmentListener {
        void onEditFinished();

        void saveProfile();
    }

    protected UserProfile profile;

    /**
     * The inflated layout. It is kept after a tab switch destroys the view, so the values edited
     * there are still applied on save.
     */
    protected View rootView;

    /**
     * The keyboard's action key closes the keyboard instead of moving through every field.
     */
    protected void setupEditText(EditText editText) {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    void saveEditing() {
        ((AbstractEditFragmentListener) getParentFragment()).saveProfile();
    }

    void abortEditing() {
        ((AbstractEditFragmentListener) getParentFragment()).onEditFinished();
    }

    /**
     * Writes the values of this tab's views into the profile field named by the mapper label of
     * each view: texts as Strings, changed spinners as the property name (the height as Integer from its
     * "175 cm" text) and check box groups as the names of the checked boxes.
     */
    public void applyChanges(UserProfile profile) {
        for (ProfileResourceMapper mapper : ProfileResourceMapper.values()) {
            View view = rootView.findViewById(mapper.getResource());
            // The social layout holds the own traits of a man and the wanted traits of a woman. A spinner
            // still at the selection it was set up with (its tag) leaves the stored value as it is.
            if (view == null || mapper == (profile.getGender() == Gender.FEMALE ? ProfileResourceMapper.SOCIAL : ProfileResourceMapper.SOCIAL_WANTED)
                    || view instanceof Spinner && view.getTag().equals(((Spinner) view).getSelectedItemPosition())) {
                continue;
            }
            Object value;
            if (view instanceof EditText) {
                value = ((EditText) view).getText().toString();
            } else if (view instanceof Spinner) {
                Object item = ((Spinner) view).getSelectedItem();
                value = item instanceof ProfileProperty ? ((ProfileProperty) item).getName() : Integer.valueOf(item.toString().replace(" cm", ""));
            } else {
                List<String> checked = new ArrayList<String>();
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (((CheckBox) group.getChildAt(i)).isChecked()) {
                        checked.add((String) group.getChildAt(i).getTag());
                    }
                }
                value = checked;
            }
            try {
                // The dating idea is edited as the plain text, not as its object with likes and state.
                UserProfile.class.getField(mapper == ProfileResourceMapper.DATING_IDEA ? "datingIdea" : mapper.getLabel()).set(profile, value);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
