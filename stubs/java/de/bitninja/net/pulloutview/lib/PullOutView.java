// Stand-in for the PullOutView library: a layer that slides up into view when opened and back down when closed.
package de.bitninja.net.pulloutview.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Closed, the layer is moved down so that only its top android:minHeight pixels (e.g. a tab bar)
 * stay in view; opened, it shows whole.
 */
public class PullOutView extends FrameLayout {

    private final int peekHeight;
    private boolean opened;

    public PullOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.minHeight});
        peekHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean animated) {
        opened = true;
        slide(animated);
    }

    public void closeLayer(boolean animated) {
        opened = false;
        slide(animated);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        slide(false);
    }

    private void slide(boolean animated) {
        float y = opened ? 0 : getHeight() - peekHeight;
        animate().cancel();
        if (animated) {
            animate().translationY(y);
        } else {
            setTranslationY(y);
        }
    }
}
