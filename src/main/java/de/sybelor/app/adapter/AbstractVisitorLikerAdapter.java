/*
 * Sets up the left footer button of visitor panels from UserDataObject.isFemale() and the
 * visitor's contact state, and routes profile clicks to an unlock screen or the profile. Items
 * must be Visitor instances, because the button setup casts each model and profile clicks reject
 * anything else. The listener must be a VisitorLikerPanelAdapterListener, because onClick casts it
 * to that type.
 */
package de.sybelor.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import de.sybelor.app.R;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.UserpanelModel;
import de.sybelor.app.data.Visitor;
import de.sybelor.app.data.enums.ContactState;

public abstract class AbstractVisitorLikerAdapter
        extends AbstractNoHeadersUserpanelAdapter
        implements View.OnClickListener {

    public interface VisitorLikerPanelAdapterListener extends UserpanelAdapterListener {
        void onPanelClick();
    }

    public AbstractVisitorLikerAdapter(Context context, VisitorLikerPanelAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void initializeLeftButton(final ImageButton button, final UserpanelModel model) {
        // "Female view" accordingly
        if (UserDataObject.isFemale()){
            // Without contact, the cart icon requests contact; with contact, the conversation icon
            // opens the thread.
            if (!this.isInContact((Visitor) model)) {
                button.setImageResource(R.drawable.btn_icon_medium_shoppingcart);
                button.setEnabled(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getListener().onContactRequested(model);
                    }
                });
            } else {
                button.setImageResource(R.drawable.btn_icon_medium_conversation);
                button.setEnabled(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getListener().onConversationOpened(model.getUserUuid());
                    }
                });
            }
        } else {
            if (!this.isInContact((Visitor) model)) {
                button.setImageResource(R.drawable.btn_icon_medium_heart);
                button.setEnabled(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getListener().onContactRequested(model);
                    }
                });
            } else {
                button.setImageResource(R.drawable.btn_icon_medium_conversation);
                // The conversation opens only if one exists and the contact status is ACCEPTED.
                if (canOpenMessageThread((Visitor) model)) {
                    button.setEnabled(true);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getListener().onConversationOpened(model.getUserUuid());
                        }
                    });
                } else {
                    // Disabling leaves getView's default listener attached but stops it firing.
                    button.setEnabled(false);
                }
            }
        }
    }

    private boolean isInContact(final Visitor model){
        // A null flag counts as not in contact.
        return model.getInContact() != null && model.getInContact();
    }


    private boolean canOpenMessageThread(final Visitor model) {
        return model.getConversationExists() != null && model.getConversationExists() && model.getContactStatus() == ContactState.ACCEPTED;
    }

    @Override
    public Integer getPosition(String userUuid){
        // Unlike the base class, this returns null for a uuid not yet rendered.
        return uuidToPositionMap.get(userUuid);
    }


    @Override
    protected void handleUserProfileClick(UserpanelModel model) {
        super.handleUserProfileClick(model);
        if(model instanceof  Visitor ){
            if(((Visitor) model).getUserUnlockable() != null && ((Visitor) model).getUserUnlockable()){
                // With a UserpanelModel argument this resolves to ArrayAdapter.getPosition, the
                // item's index in the adapter's list, not the uuid map.
                getListener().onUserUnlockOpen(model.getUserUuid(), getPosition(model));
            } else {
                getListener().onUserProfileOpen(model.getUserUuid());
                // Read is reported only when the flag is false; null is left alone.
                if(model.getRead() != null  && !model.getRead()){
                    getListener().onUserRead(model);
                }
            }
        } else {
            throw new IllegalArgumentException(
                    "AbstractVisitorLikerAdapter has to be filled with Visitor instances"
            );
        }
    }

    @Override
    public void onClick(View view) {
        // Propagate click event upwards
        ((VisitorLikerPanelAdapterListener) listener).onPanelClick();
    }
}
