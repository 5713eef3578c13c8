/*
 * Explains why a profile cannot be shown. newInstance puts an optional list of error codes into
 * the arguments, and onCreateView joins them into one message for the body under a fixed default
 * title. Known codes map to text resources, unknown codes are appended as they stand, and without
 * a list a default body is used. The button opens the SHOPORNOT area of the hosting WebActivity.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.AppArea;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.logging.cLog;

import java.util.ArrayList;

public class ProfileErrorFragment extends MasterFragment {

    public static Fragment newInstance(ArrayList<String> list) {
        ProfileErrorFragment fr = new ProfileErrorFragment();

        Bundle data = new Bundle();
        // A null list leaves the key out, which makes onCreateView show the default body.
        if (list != null) {
            data.putStringArrayList("errorList", list);
        }
        fr.setArguments(data);

        return fr;
    }

    TextView titleView;
    TextView bodyView;
    Button shopornotButton;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_error, container, false);

        // The view fields are filled here, so this call must come before they are used below.
        ButterKnife.inject(this, view);

        String body = null;
        String title = getString(R.string.public_profile_error_default_title);

        if (getArguments().containsKey("errorList")) {
            // The message is built as intro, then ", text" for each code, then ". outro". For
            // example, ["user.blocked", "x"] gives intro, ", " plus the blocked text, ",x", then
            // ". " plus the outro.
            body = getString(R.string.public_profile_error_intro);
            for (String error : getArguments().getStringArrayList("errorList")) {
                switch (error) {
                    case "user.blocked":
                        body = body + "," + " " + getString(R.string.public_profile_error_user_blocked);
                        break;
                    case "user.deleted":
                    // Deleted and fraud accounts share one message.
                    case "user.fraud":
                        body = body + "," + " " + getString(R.string.public_profile_error_user_deleted);
                        break;
                    case "profile.not.found":
                    case "invalid.profileUserUuid":
                        body = body + "," + " " + getString(R.string.public_profile_error_user_not_found);
                        break;
                    case "invalid.gender.match":
                        body = body + "," + " " + getString(R.string.public_profile_error_user_wrong_gender);
                        break;
                    default:
                        // An unknown code is appended raw after a comma, with no space.
                        body = body + "," + error;
                }
            }

            body += ". " + getString(R.string.public_profile_error_outro);
        } else {
            body = getString(R.string.public_profile_error_default_body);
        }
        // The final body is logged at error level under the tag "share".
        cLog.error("share",body);
        titleView.setText(title);
        bodyView.setText(body);

        shopornotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WebActivity) getActivity()).openArea(AppArea.SHOPORNOT);
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




}
