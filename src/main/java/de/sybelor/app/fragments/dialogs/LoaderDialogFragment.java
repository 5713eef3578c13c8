package de.sybelor.app.fragments.dialogs;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.ImageView;

import de.sybelor.app.R;

/**
 * A dialog that shows only the animated loader.
 */
public class LoaderDialogFragment extends DialogFragment {

    AnimationDrawable animationDrawable;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.loader_animation);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(imageView);

        // The animation can start only once the view is attached.
        imageView.post(new Runnable() {
            /**
             * Starts the loader's frame animation from the drawable of the image view. The drawable
             * must be an AnimationDrawable, otherwise the cast throws. The started animation is kept
             * on the fragment.
             */
            @Override
            public void run() {
                animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
            }
        });
        return dialog;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
