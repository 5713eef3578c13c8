/*
 * Sends a POST to the auto-unlock dialog cancel resource with no parameters of its own, using the
 * one-argument base constructor.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.R;

public class AutoUnlockDialogCancelRequest extends PlainBackendRequest {

    public AutoUnlockDialogCancelRequest(Context context) {
        super(context);
    }

    @Override
    protected int getUrlRessource() {
        return R.string.url_dialog_auto_unlock_cancel;
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }
}
