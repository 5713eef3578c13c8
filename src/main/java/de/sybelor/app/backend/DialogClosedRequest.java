/*
 * Tells the backend a dialog was closed, using the dialog-close resource. The dialogId parameter
 * and POST method come from the dialog base class.
 */
package de.sybelor.app.backend;

import android.content.Context;

import de.sybelor.app.R;

public class DialogClosedRequest extends AbstractDialogRequest {

    public DialogClosedRequest(final Context context, final DialogId dialogId) {
        super( context, dialogId );
    }

    @Override
    public int getUrlRessource() {
        return R.string.url_dialog_close;
    }
}
