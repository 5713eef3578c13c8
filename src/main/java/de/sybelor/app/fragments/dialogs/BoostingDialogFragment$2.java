package de.sybelor.app.fragments.dialogs;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.data.interfaces.BoostingInterface;
import de.sybelor.app.listener.MasterErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Positive-button handler. It posts action "1" for the fragment's dialogId to the dialog-action
 * URL.
 */
class BoostingDialogFragment$2 implements android.content.DialogInterface.OnClickListener {
    final BoostingDialogFragment fragment;
    final BoostingInterface boosting;
    final FragmentActivity activity;

    BoostingDialogFragment$2(BoostingDialogFragment boostingdialogfragment, BoostingInterface boostinginterface) {
        fragment = boostingdialogfragment;
        boosting = boostinginterface;
        // The activity is captured once, when the listener is built. The response handler later
        // uses this same instance.
        activity = fragment.getActivity();
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Map<String, String> map = new HashMap<String, String>();
        // dialogId is a boxed Integer, so intValue() throws NullPointerException if it was never
        // set.
        map.put("dialogId", Integer.toString(fragment.dialogId.intValue()));
        map.put("actionId", "1");
        String s = SybelorApplication.getResourceUrlWithParams(R.string.url_dialog_action, map);
        EasyWebClient.createBuilder(new StringRequest(1, s, new BoostingDialogFragment$2$1(this, activity), new MasterErrorListener(activity)))
                .execute();

    }
}
