package de.sybelor.app.fragments.dialogs;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * Starts the loader's frame animation from the drawable of the given image view.
 */
class LoaderDialogFragment$1 implements Runnable
{
    final LoaderDialogFragment fragment;
    final ImageView imageView;

    LoaderDialogFragment$1(LoaderDialogFragment loaderdialogfragment, ImageView imageview)
    {
        fragment = loaderdialogfragment;
        imageView = imageview;
    }

    /**
     * The image view's drawable must be an AnimationDrawable, otherwise the cast throws. The
     * started animation is kept on the fragment.
     */
    @Override
    public void run()
    {
        fragment.animationDrawable = (AnimationDrawable)imageView.getDrawable();
        fragment.animationDrawable.start();
    }
}
