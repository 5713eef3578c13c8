package de.sybelor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Card image that remembers the state of its Picasso load: loaded (not to be requested again),
 * failed (the next load is skipped) and current (the view being loaded for the top card).
 */
public class StatefulPicassoImageView extends ImageView {

    private boolean imageLoaded;
    private boolean loadingFailed;
    private boolean currentImage;

    public StatefulPicassoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isImageLoaded() {
        return imageLoaded;
    }

    public void setImageLoaded(boolean imageLoaded) {
        this.imageLoaded = imageLoaded;
    }

    public boolean isLoadingFailed() {
        return loadingFailed;
    }

    public void setLoadingFailed(boolean loadingFailed) {
        this.loadingFailed = loadingFailed;
    }

    public boolean isCurrentImage() {
        return currentImage;
    }

    public void setCurrentImage(boolean currentImage) {
        this.currentImage = currentImage;
    }
}
