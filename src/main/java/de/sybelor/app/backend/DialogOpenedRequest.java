/*
 * Tells the backend a dialog was opened, using the dialog-open resource. The dialogId parameter
 * and POST method come from the dialog base class.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

public class DialogOpenedRequest extends AbstractDialogRequest {

    public DialogOpenedRequest(final Context context, final DialogId dialogId) {
        super( context, dialogId );
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_dialog_open;
    }

}
