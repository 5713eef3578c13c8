// Stand-in for the CircularViewPager library: a pager adapter with a fake copy of the last page in front and of the first page behind.
package com.tobishiba.circularviewpager.library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public abstract class BaseCircularViewPagerAdapter<T> extends FragmentStatePagerAdapter {

    private List<T> items;

    public BaseCircularViewPagerAdapter(FragmentManager fragmentManager, List<T> items) {
        super(fragmentManager);
        this.items = items;
    }

    protected abstract Fragment getFragmentForItem(T item);

    /** The item index a pager position shows: with fake pages, position 0 shows the last item, n + 1 the first. */
    static int toItemIndex(int position, int n) {
        return n > 1 ? (position + n - 1) % n : position;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragmentForItem(items.get(toItemIndex(position, items.size())));
    }

    @Override
    public int getCount() {
        return items.size() > 1 ? items.size() + 2 : items.size();
    }

    public int getCountWithoutFakePages() {
        return items.size();
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
