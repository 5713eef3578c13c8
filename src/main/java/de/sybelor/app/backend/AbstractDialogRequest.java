/*
 * Base for dialog open and close notifications. Every subclass sends a POST whose URL is built
 * from the subclass's string resource plus a dialogId query parameter, so a subclass only has to
 * supply getUrlRessource.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.SybelorApplication;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDialogRequest extends PlainBackendRequest {

    private DialogId dialogId = null;

    public AbstractDialogRequest(final Context context, final DialogId dialogId) {
        super(context);
        this.dialogId = dialogId;
    }

    @Override
    protected Map<String, String> getGetParams() {
        final Map<String, String> params = new HashMap<String, String>();
        // dialogId must be non-null here. For FREE_CONVERSATION this puts "17", the enum's long
        // value as text.
        params.put("dialogId", Long.toString( this.dialogId.getValue() ));
        return params;
    }

    @Override
    protected String getUrl() {
        return SybelorApplication.getResourceUrlWithDefaults( getUrlRessource(), getGetParams() );
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }

}
