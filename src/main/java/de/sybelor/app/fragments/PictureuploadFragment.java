/*
 * Shows a gender placeholder until a picture is picked, then the preview, and lets the user
 * continue once a picture exists. startMediaChooser hands over to ImagePickUpUtil, which feeds
 * back through setPreview and setPictureKey. Continuing without a picture opens a popup; with one,
 * it refreshes the user configuration and moves the splash activity to the welcome bonus page. The
 * provider injected in onCreate must be set before continueWithRegister runs.
 */
package de.sybelor.app.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.SplashScreenActivity;
import de.sybelor.app.data.UserConf;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.PricePackageType;
import de.sybelor.app.fragments.dialogs.PictureuploadPopup;
import de.sybelor.app.fragments.dialogs.RuleDialogFragment;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.ImagePickUpUtil;

import javax.inject.Inject;

/**
 * Second onboarding page: the first profile picture. ImagePickUpUtil finds this fragment under
 * TAG, shows the picked picture here and keeps the key of the uploaded one.
 */
public class PictureuploadFragment extends Fragment {

    /**
     * The class name, used as the fragment tag; RegistrationFragment shows both picture pages
     * under it.
     */
    public static final String TAG = PictureuploadFragment.class.getName();

    @Inject
    UserConfProvider userConfProvider;

    ImageView profilePicture;
    /**
     * The button that turns pink once a picture exists.
     */
    public Button btnContinue;
    Button pictureuploadButtonUpload;
    Button pictureuploadButtonChange;
    View viewBtnSeparator;

    /**
     * True once a preview has been set; continueWithRegister refuses to go on without it.
     */
    protected boolean pictureSelected;
    protected boolean imageResponseArrived;
    private String pictureKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectionProvider) getActivity().getApplication()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pictureupload, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the views, so profilePicture exists.
        loadInitialPicture();
    }

    protected void loadInitialPicture() {
        // A gender-specific placeholder until a picture is chosen.
        profilePicture.setImageResource(UserDataObject.isMale() ? R.drawable.ic_dummy_male : R.drawable.ic_dummy_female);
    }

    public void setPreview(Bitmap preview) {
        profilePicture.setImageBitmap(preview);
        // A preview counts as an uploaded picture, so the upload button gives way to the change
        // button.
        onPictureUploaded();
    }

    protected void onPictureUploaded() {
        pictureSelected = true;
        pictureuploadButtonUpload.setVisibility(View.GONE);
        pictureuploadButtonChange.setVisibility(View.VISIBLE);
    }

    public String getPictureKey() {
        return pictureKey;
    }

    public void setPictureKey(String pictureKey) {
        this.pictureKey = pictureKey;
    }

    void startMediaChooser() {
        ImagePickUpUtil.startImagePicker(getActivity());
    }

    /**
     * Without a picture the upload popup asks for one; with one, the welcome screen shows the
     * onboarding bonus from the user's price table.
     */
    void continueWithRegister() {
        if (!pictureSelected) {
            new PictureuploadPopup().show(getFragmentManager());
            return;
        }
        // The bonus amount is read from the refreshed configuration, so the page waits for the
        // update before it moves on.
        userConfProvider.requestUpdate(new UserConfProvider.UpdateListener() {
            @Override
            public void onUserConfUpdated(UserConf userConf) {
                Bundle args = new Bundle();
                // Price amount of the ONBOARDING_FINISHED package, passed on as the bonus
                // argument.
                args.putInt(WelcomeScreenBonusFragment.BONUS, userConfProvider.getTransactionPriceAmount(PricePackageType.ONBOARDING_FINISHED));
                ((SplashScreenActivity) getActivity()).showFragment(Fragment.instantiate(getActivity(), WelcomeScreenBonusFragment.class.getName(), args), WelcomeScreenBonusFragment.class.getName());
            }
        });
    }

    void openRuleDialog() {
        new RuleDialogFragment().show(getFragmentManager(), "rule-dialog");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone.
        ButterKnife.reset(this);
    }
}
