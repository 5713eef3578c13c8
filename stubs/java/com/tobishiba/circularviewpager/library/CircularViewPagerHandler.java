// Stand-in for the CircularViewPager library: passes page events on by item index and moves the pager from a fake page to the real one.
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

    @Override
    public void onPageSelected(int position) {
        if (listener != null) {
            listener.onPageSelected(toItemIndex(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int n = getItemCount();
        if (state == ViewPager.SCROLL_STATE_IDLE && n > 1) {
            int position = viewPager.getCurrentItem();
            if (position == 0) {
                viewPager.setCurrentItem(n, false);
            } else if (position == n + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
