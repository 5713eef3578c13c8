/*
 * Fills the shared layout of the boosting screen and dialog. It loads the user's picture and four
 * gender-specific illustrations with Picasso, sets the texts and the logo, and sizes the first
 * description from an unlocked-minutes argument. The fragment's target fragment must implement
 * BoostingInterface, or the first cast throws.
 */
package de.sybelor.app.fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import de.sybelor.app.R;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.interfaces.BoostingInterface;
import de.sybelor.app.tools.CreditsValidTimeConverter;
import de.sybelor.app.tools.MiscUtils;

public class BoostingFragmentViewHelperDelegate {
    public static void bind(final Fragment fragment, final View rootView, Picasso picasso) {
        final BoostingInterface callback = (BoostingInterface) fragment.getTargetFragment();
        // The silhouette that matches the user's gender is used both as the placeholder and as the
        // error image.
        int defaultImg = UserDataObject.isFemale() ? R.drawable.ic_silhouette_f : R.drawable.ic_silhouette_m;

        String boostedUrl = callback.getProfileImageURL();
        ImageView profilePicture = (ImageView) rootView.findViewById(R.id.boosting_profile_picture);
        if (MiscUtils.isDebug()) {
            Crashlytics.setString("Context", fragment.getClass().getName() + ":setup");
        }
        picasso.load(boostedUrl).placeholder(defaultImg).error(defaultImg).fit().into(profilePicture);

        // Each row holds a view id, a female drawable and a male drawable. Column 1 or 2 is picked
        // by gender, and views missing from a layout are skipped.
        int[][] assets = {
            {R.id.boosting_first_image, R.drawable.boosting_female_1, R.drawable.boosting_male_1},
            {R.id.boosting_second_image, R.drawable.boosting_female_2, R.drawable.boosting_male_2},
            {R.id.boosting_third_image, R.drawable.boosting_female_3, R.drawable.boosting_male_3},
            {R.id.boosting_fourth_image, R.drawable.boosting_female_4, R.drawable.boosting_male_4},
        };
        for (int i=0; i<assets.length; i++) {
            ImageView asset = (ImageView) rootView.findViewById(assets[i][0]);
            if (asset != null) {
                picasso.load(assets[i][UserDataObject.isFemale() ? 1 : 2]).into(asset);
            }
        }

        TextView description1 = (TextView) rootView.findViewById(R.id.boosting_description_1);
        // Defaults to 30 minutes unless the fragment's arguments carry "unlockedMinutes".
        int unlockedMinutes = 30;
        if (fragment.getArguments() != null) {
            unlockedMinutes = fragment.getArguments().getInt("unlockedMinutes", unlockedMinutes);
        }

        description1.setText(fragment.getString(callback.getBoostingDescription1Id(),
                CreditsValidTimeConverter.formatCredits(fragment.getActivity(), unlockedMinutes)));

        ((TextView)rootView.findViewById(R.id.boosting_title)).setText(callback.getBoostingTitleId());

        final int description2Id = callback.getBoostingDescription2Id();
        TextView description2 = ((TextView)rootView.findViewById(R.id.boosting_description_2));
        // A resource id of 0 means there is no second description, and its view is hidden.
        if (description2Id == 0) {
            description2.setVisibility(View.GONE);
        } else {
            description2.setText(description2Id);
        }


        // Dialogs get the dialog logo, and full-screen fragments get the screen logo.
        final int imageId = (fragment instanceof DialogFragment) ? callback.getBoostingDialogLogo()
                                                                 : callback.getBoostingScreenLogo();
        ((ImageView)rootView.findViewById(R.id.boosting_logo)).setImageResource(imageId);

    }
}
