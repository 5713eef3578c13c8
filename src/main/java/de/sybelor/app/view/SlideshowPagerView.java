package de.sybelor.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the splash screen's slideshow.
 */
public class SlideshowPagerView extends ViewPager {

    public SlideshowPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
