package de.sybelor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Rating bar whose stars can pulse once to draw the eye.
 */
public class AnimatedRatingBar extends RatingBar {

    public AnimatedRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May be called from any thread; the pulse runs on the UI thread. The rating is left alone,
     * so the rating listener does not fire.
     */
    public void startAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animate().scaleX(1f).scaleY(1f).setDuration(300);
                    }
                });
            }
        });
    }
}
