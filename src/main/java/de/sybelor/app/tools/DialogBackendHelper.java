/*
 * Sends dialog events to the backend as fire-and-forget POST requests through EasyWebClient, each
 * with a MasterListener and a MasterErrorListener bound to the given Context. Opening and closing
 * put the dialog id in the query string of their resource URL. Actions go through
 * getResourceUrlWithParams with a parameter map.
 */
package de.sybelor.app.tools;

import android.content.Context;

import com.android.volley.Request;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;

import java.util.HashMap;
import java.util.Map;

public class DialogBackendHelper {

    public static void openDialog(Context context, int dialogId) {
        // %d formats the int id directly, so id 7 gives the open URL followed by ?dialogId=7.
        String url = String.format("%s?dialogId=%d", SybelorApplication.getBackendUrlForResource(R.string.url_dialog_open), dialogId);
        EasyWebClient.createBuilder(new StringRequest(Request.Method.POST, url,
                new MasterListener(context),
                new MasterErrorListener(context)))
                .execute();
    }

    public static void closeDialog(Context context, int dialogId) {
        String url = String.format("%s?dialogId=%d", SybelorApplication.getBackendUrlForResource(R.string.url_dialog_close), dialogId);
        EasyWebClient.createBuilder(new StringRequest(Request.Method.POST, url,
                new MasterListener(context),
                new MasterErrorListener(context)))
                .execute();
    }

    public static void sendDialogAction(Context context, int dialogId, int actionId, String actionValue) {
        Map<String, String> params = new HashMap<>();
        params.put("dialogId", Integer.toString(dialogId));
        params.put("actionId", Integer.toString(actionId));
        // A null value leaves the value parameter out entirely rather than sending an empty one.
        if (actionValue != null) {
            params.put("value", actionValue);
        }

        EasyWebClient.createBuilder(new StringRequest(
                Request.Method.POST,
                SybelorApplication.getResourceUrlWithParams(R.string.url_dialog_action, params),
                new MasterListener(context),
                new MasterErrorListener(context)))
                .execute();
    }

    public static void sendDialogActionWithoutValue(Context context, int dialogId, int actionId) {
        // Sends the same request as sendDialogAction with only dialogId and actionId as
        // parameters.
        DialogBackendHelper.sendDialogAction(context, dialogId, actionId, null);
    }
}
