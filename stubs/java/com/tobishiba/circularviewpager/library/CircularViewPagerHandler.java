// Stand-in for the CircularViewPager library: passes page events on by item index and moves the pager from a fake page to the real one as soon as it is selected.
package com.tobishiba.circularviewpager.library;

import android.support.v4.view.ViewPager;

public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public CircularViewPagerHandler(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getItemCount() {
        return ((BaseCircularViewPagerAdapter<?>) viewPager.getAdapter()).getCountWithoutFakePages();
    }

    private int toItemIndex(int position) {
        return BaseCircularViewPagerAdapter.toItemIndex(position, getItemCount());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(toItemIndex(position), positionOffset, positionOffsetPixels);
        }
    }

    /** A fake page is left for the real page of the same item, whose selection is then passed on. */
    @Override
    public void onPageSelected(int position) {
        final int n = getItemCount();
        if (n > 1 && (position == 0 || position == n + 1)) {
            viewPager.post(() -> viewPager.setCurrentItem(toItemIndex(viewPager.getCurrentItem()) + 1, false));
        } else if (listener != null) {
            listener.onPageSelected(toItemIndex(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
