/*
 * Shows visitors through the shared visitor and liker panel adapter, differing from it only by
 * hiding each row's right button.
 */
package de.sybelor.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import de.sybelor.app.data.UserpanelModel;

public class VisitorAdapter extends AbstractVisitorLikerAdapter {

    public VisitorAdapter(Context context, VisitorLikerPanelAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void initializeRightButton(ImageButton button, UserpanelModel model) {
        button.setVisibility(View.GONE);
    }

}
