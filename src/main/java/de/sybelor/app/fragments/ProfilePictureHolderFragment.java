package de.sybelor.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.enums.Gender;

import javax.inject.Inject;

/**
 * One page of the profile picture pager. It shows a picture, or a silhouette when the profile has
 * none, and on the own profile the review state of a picture that is not approved.
 */
public class ProfilePictureHolderFragment extends Fragment {

    /**
     * Told when the picture is tapped.
     */
    public interface UserImageListener {
        void toggleControls();
    }

    @Inject
    Picasso picasso;

    ImageView profilePicture;
    TextView reviewHeader;
    TextView reviewText;
    ImageView background;

    /**
     * Not kept across recreation; the pager adapters set it on every page they create.
     */
    private UserImageListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectionProvider) getActivity().getApplication()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_picture_holder, container, false);
        ButterKnife.inject(this, view);

        Bundle args = getArguments();
        if (args.getBoolean("DUMMY_BUNDLE_KEY")) {
            profilePicture.setImageResource(args.getSerializable("GENDER_KEY") == Gender.FEMALE ? R.drawable.ic_silhouette_f : R.drawable.ic_silhouette_m);
        } else {
            UserProfile.Image image = (UserProfile.Image) args.getSerializable("IMAGE_BUNDLE_KEY");
            picasso.load(image.url).into(profilePicture);
            picasso.load(image.url).fit().centerCrop().into(background);

            // Only the owner learns that a picture is rejected or still in review (any state other
            // than the two known ones arrives as null).
            if (args.getBoolean("OWN_PROFILE_BUNDLE_KEY") && image.approvalState != UserProfile.ApprovalState.MAIN_PIC_APPROVED) {
                boolean rejected = image.approvalState == UserProfile.ApprovalState.REJECTED;
                reviewHeader.setText(rejected ? R.string.picture_rejected_headline : R.string.picture_in_review_headline);
                reviewText.setText(rejected ? R.string.picture_rejected_text : R.string.picture_in_review_text);
                reviewHeader.setVisibility(View.VISIBLE);
                reviewText.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void setListener(UserImageListener listener) {
        this.listener = listener;
    }

    void onImageClicked() {
        if (listener != null) {
            listener.toggleControls();
        }
    }
}
