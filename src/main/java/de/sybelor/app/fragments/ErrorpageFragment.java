/*
 * Shows an error page for a status code passed in the arguments, with special texts for
 * maintenance and an invalid app version, and a button that restarts the app from the splash
 * screen.
 */
package de.sybelor.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;
import de.sybelor.app.SplashScreenActivity;
import de.sybelor.app.data.interfaces.HttpStatus;

/**
 * Shows the status code of a failed request; the action starts the app anew.
 */
public class ErrorpageFragment extends MasterFragment {

    TextView title;
    TextView description;
    TextView textCode;
    LinearLayout barTop;
    LinearLayout barBottom;
    Button buttonAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_errorpage, container, false);
        ButterKnife.inject(this, view);

        // Opened as an app area, the page has no status code.
        int code = getArguments().getInt("httpStatuscode");
        // A missing code reads as 0, which leaves the code field as the layout sets it.
        if (code != 0) {
            textCode.setText(String.valueOf(code));
        }
        // Other codes keep the layout's default description.
        if (code == HttpStatus.SC_MAINTENANCE) {
            description.setText(R.string.errorpage_maintenance);
        } else if (code == HttpStatus.SC_APP_VERSION_NOT_VALID) {
            description.setText(R.string.DIALOG_FORCE_UPDATE_BODY);
        }

        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing splash instance;
                // finishing this one keeps it off the back stack.
                startActivity(new Intent(getActivity(), SplashScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                getActivity().finish();
            }
        });
        return view;
    }
}
