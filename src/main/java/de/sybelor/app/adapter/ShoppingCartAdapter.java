/*
 * Lists users in a panel without section headers. Each row's left button shows an enabled
 * conversation icon, and the right button is hidden. A profile tap runs the base handling and then
 * sends the user's uuid to the listener's onUserProfileOpen.
 */
package de.sybelor.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import de.sybelor.app.R;
import de.sybelor.app.data.UserpanelModel;

public class ShoppingCartAdapter extends AbstractNoHeadersUserpanelAdapter {

    public ShoppingCartAdapter(Context context, UserpanelAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void initializeLeftButton(ImageButton button, UserpanelModel model) {
        button.setImageResource(R.drawable.btn_icon_medium_conversation);
        button.setEnabled(true);
    }

    @Override
    protected void initializeRightButton(ImageButton button, UserpanelModel model) {
        button.setVisibility(View.GONE);
    }

    @Override
    protected void handleUserProfileClick(UserpanelModel model) {
        super.handleUserProfileClick(model);
        getListener().onUserProfileOpen(model.getUserUuid());
    }

}
