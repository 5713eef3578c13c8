package de.sybelor.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.sybelor.app.R;
import de.sybelor.app.SplashScreenActivity;

/**
 * Last onboarding page: welcomes the new user with the credits of the onboarding bonus.
 */
public class WelcomeScreenBonusFragment extends Fragment {

    public static final String BONUS = "BONUS";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_screen_bonus, container, false);
        ((TextView) view.findViewById(R.id.welcome_bonus_text)).setText(getString(R.string.welcome_bonus_text, getArguments().getInt(BONUS)));
        // The host activity must be a SplashScreenActivity, or the cast throws.
        view.findViewById(R.id.welcome_bonus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SplashScreenActivity) getActivity()).finishWelcomeScreen();
            }
        });
        return view;
    }
}
