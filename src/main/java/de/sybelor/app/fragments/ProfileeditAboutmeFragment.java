/*
 * Edit screen for the about me, rage and dating idea texts. onCreateView inflates the layout,
 * binds the views with ButterKnife and fills each field from the profile in the arguments. It then
 * attaches a CharacterLimitWatcher that keeps the remaining count current; about me and rage allow
 * 1000 characters, the dating idea 300.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;
import de.sybelor.app.backend.response.UserProfile;

public class ProfileeditAboutmeFragment extends AbstractProfileEditFragment {

  EditText aboutMeEdit;
  EditText rageEdit;
  EditText datingIdeaEdit;

  TextView aboutMeCounter;
  TextView rageCounter;
  TextView datingIdeaCounter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_profileedit_aboutme, container, false);
    // Views must be bound before the fields below are used.
    ButterKnife.inject(this, root);

    // Unlike the detail fragments, this screen always rereads the profile from the arguments.
    profile = (UserProfile) getArguments().getSerializable("PROFILE");

    String aboutMe = profile.getAboutMe();
    aboutMeEdit.setText(aboutMe);
    // The watcher is added after setText, so the initial text does not trigger it and the counter
    // is set by hand below.
    aboutMeEdit.addTextChangedListener(new CharacterLimitWatcher(aboutMeCounter, 1000));
    setupEditText(aboutMeEdit);
    // Shows the remaining characters over the limit; for example, 250 characters give "750/1000"
    // and no text gives "1000/1000".
    aboutMeCounter.setText(String.format("%d/%d", aboutMe != null ? 1000 - aboutMe.length() : 1000, 1000));

    String rage = profile.getRage();
    rageEdit.setText(rage);
    rageEdit.addTextChangedListener(new CharacterLimitWatcher(rageCounter, 1000));
    setupEditText(rageEdit);
    rageCounter.setText(String.format("%d/%d", rage != null ? 1000 - rage.length() : 1000, 1000));

    String datingIdea = profile.getDatingIdea();
    datingIdeaEdit.setText(datingIdea);
    datingIdeaEdit.addTextChangedListener(new CharacterLimitWatcher(datingIdeaCounter, 300));
    setupEditText(datingIdeaEdit);
    datingIdeaCounter.setText(String.format("%d/%d", datingIdea != null ? 300 - datingIdea.length() : 300, 300));
    // Stored in the inherited rootView field.
    rootView = root;
    return rootView;
  }

  /**
   * Zeigt nach jeder Änderung die noch verfügbaren Zeichen im Zähler an.
   */
  protected class CharacterLimitWatcher implements TextWatcher {

    /**
     * The counter view and limit are fixed per field when the watcher is created.
     */
    private final TextView counterView;
    private final int limit;

    public CharacterLimitWatcher(TextView counterView, int limit) {
      this.counterView = counterView;
      this.limit = limit;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      // do nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      // do nothing
    }

    @Override
    public void afterTextChanged(Editable editable) {
      int length = editable.length();
      // The counter is not clamped; 1005 characters under a limit of 1000 show "-5/1000".
      counterView.setText(String.format("%d/%d", limit - length, limit));
    }
  }
}
