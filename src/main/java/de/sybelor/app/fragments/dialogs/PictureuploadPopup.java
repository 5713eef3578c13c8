/*
 * Explains where the user can upload a profile image, showing a placeholder chosen by the user's
 * gender and a rules text. Tapping the placeholder or the positive button starts the image picker
 * from the host activity. Touching the rules text opens a RuleDialogFragment. The dialog has a
 * green title bar with white title text, and show(FragmentManager) adds it under TAG.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.R;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.UserObject;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.tools.ImagePickUpUtil;
import de.sybelor.app.view.SamDialogBuilder;

/**
 * This fragment explains to the User, where he can upload an image.
 * The placeholder image depends on the gender of the User.
 */
@Instrumented
public class PictureuploadPopup extends DialogFragment {
    /**
     * Fully qualified class name, used as the log tag and as the fragment tag in
     * show(FragmentManager).
     */
    public static final String TAG = PictureuploadPopup.class.getName();
    TextView infoText;
    ImageView canvas;
    /**
     * Last user read in createView; stays null when no user is available.
     */
    UserObject user = null;
    
    /**
     * Replaces the link handling on the rules text, so any press on the text opens the rules
     * dialog rather than following one link.
     */
    public LinkMovementMethod ruleLinkMethod = new LinkMovementMethod() {
        @Override
        public boolean onTouchEvent(final TextView widget, Spannable buffer, final MotionEvent event) {
            boolean result = false;
            int action = event.getAction();
            // Only ACTION_DOWN opens the dialog, so one tap opens one dialog, and each new press
            // shows another instance under an empty tag.
            if (action == MotionEvent.ACTION_DOWN) {
                RuleDialogFragment ruleDialog = new RuleDialogFragment();
                ruleDialog.show(getFragmentManager(), "");
            }
            // Returning false reports the event as not consumed. Since the inherited handling is
            // never called, no link span is followed.
            return result;
        }
    };
    
    /**
     * Factory that attaches the given arguments before the fragment is shown.
     */
    public static PictureuploadPopup newInstance(Bundle args) {
        PictureuploadPopup f = new PictureuploadPopup();
        f.setArguments(args);        
        return f;
    }

    public void openImagePicker(Activity activity) {
        ImagePickUpUtil.startImagePicker(activity);
    }

    /**
     * Creates the View for the Content of the Dialog
     * 
     * @param inflater to use for inflating the Define Layout
     * @return a View fore the Content of the Dialog
     */
    private View createView(final LayoutInflater inflater) {
        System.gc();
        int iconId = 0;
        View pictureuploadView = inflater.inflate(R.layout.fragment_pictureupload_popup,
                        null);
                canvas = (ImageView) pictureuploadView
                                .findViewById(R.id.pictureuploadImageCanvas);
                infoText = (TextView) pictureuploadView
                                .findViewById(R.id.fragment_landing_tv_image_info);
                infoText.setMovementMethod(ruleLinkMethod);
                infoText.setText(Html.fromHtml(getString(R.string.DIALOG_PICTURE_UPLOAD_RULE_TEXT_2)));

                user = UserDataObject.getInstance().getValue();
                // Without a user, the canvas keeps its inflated state, and no placeholder or click
                // listener is set here.
                if (user != null) {
                    // A null gender falls back to the male silhouette.
                    if (user.getGender() == null) {
                        iconId = R.drawable.ic_silhouette_m;
                    } else {
                        // Matching is exact and case-sensitive. "f" and "FEMALE" select the female
                        // dummy, while "female", "m" or any other value selects the male dummy.
                        if (user.getGender().equals("f") || user.getGender().equals("FEMALE")) {
                            iconId = R.drawable.ic_dummy_female;
                        } else {
                            iconId = R.drawable.ic_dummy_male;
                        }
                    }
                    canvas.setImageResource(iconId);
                    // CENTER_CROP fills the canvas and trims any overflow instead of leaving
                    // margins.
                    canvas.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    canvas.setClickable(true);
                    canvas.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openImagePicker(getActivity());
                        }

                    });
                }
        return pictureuploadView;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        cLog.debug(TAG, "onCreateDialog");
        SamDialogBuilder builder = new SamDialogBuilder(getActivity());
        Context context = builder.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // createView runs before the title and buttons are set, and it assigns canvas, infoText
        // and user along the way.
        builder.setView(createView(inflater));
        builder.setTitle(R.string.IMAGE_POPUP_TITLE);
        builder.setPositiveButton(R.string.pictureupload_save,
                        new DialogInterface.OnClickListener() {
                            
                            // The picker is started, and AlertDialog's default button handling
                            // then dismisses the dialog.
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                // upload picture
                                openImagePicker(getActivity());
                            }
                        });
        builder.setNegativeButton(R.string.pictureupload_cancel,
                        new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                // cancel
                                dialog.dismiss();
                            }
                        });
        builder.setTitleBackgroundColor(getResources().getColor(R.color.sam_grass_green));
        builder.setTitleTextColor(getResources().getColor(android.R.color.white));


        return builder.create();
    }

    /**
     * Convenience overload that uses TAG as the fragment tag on every call.
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
