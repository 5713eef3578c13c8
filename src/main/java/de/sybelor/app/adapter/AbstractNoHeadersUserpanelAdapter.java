/*
 * Turns off sticky grid headers for userpanel grids. Every item reports header id 0, so all items
 * fall into one group, and that group's header view is hidden.
 */
package de.sybelor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.sybelor.app.tools.ViewUtils;

public abstract class AbstractNoHeadersUserpanelAdapter extends AbstractUserpanelAdapter {

    public AbstractNoHeadersUserpanelAdapter(Context context, UserpanelAdapterListener listener) {
        super(context, listener);
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        FrameLayout holder = (FrameLayout) view;
        if (holder == null){
            holder = new FrameLayout(getContext());
            // Zero width and height keep the header from taking space even before it is hidden.
            holder.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        }

        ViewUtils.hide(holder);

        return holder;
    }
}
