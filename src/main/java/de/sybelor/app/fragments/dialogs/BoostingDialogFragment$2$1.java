package de.sybelor.app.fragments.dialogs;

import android.content.Context;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import de.sybelor.app.R;
import de.sybelor.app.backend.response.BaseResponse;
import de.sybelor.app.data.enums.BoostingState;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.tools.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to the boosting purchase posted by the dialog's positive button.
 */
class BoostingDialogFragment$2$1 extends MasterListener {
    final BoostingDialogFragment$2 parent;

    BoostingDialogFragment$2$1(BoostingDialogFragment$2 boostingdialogfragment$2, Context context) {
        super(context);
        parent = boostingdialogfragment$2;
    }

    @Override
    public void onResponse(String s) {
        super.onResponse(s);
        try {
            // The payload must sit under key "r". A missing key or malformed text throws
            // JSONException, which is ignored, and the dialog stays open.
            JSONObject jsonobject = JSONObjectInstrumentation.init(s).getJSONObject("r");
            // getJSONObject never returns null, so the first branch always runs. The object is
            // turned back into text for Gson.
            BaseResponse baseresponse = JsonParser.getDefaultGson().fromJson(jsonobject instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) jsonobject) : jsonobject.toString(), BaseResponse.class);
            if (baseresponse.isSuccess()) {
                parent.boosting.setBoostingState(BoostingState.ACTIVE);
                // The end time comes from the fragment, not from the response.
                parent.boosting.setBoostingValidUntil(parent.fragment.getBoostingValidUntil());
                parent.activity.invalidateOptionsMenu();
                parent.fragment.dismiss();
                // Toast duration 1 is LENGTH_LONG.
                Toast.makeText(parent.activity, R.string.toast_boosting_success, 1).show();
            } else if (baseresponse.getErrors() != null && baseresponse.getErrors().contains("user.has.not.enough.credits")) {
                // Only the not-enough-credits error gets a message. Any other failure leaves the
                // dialog open without feedback.
                Toast.makeText(parent.activity, R.string.not_enough_credits_for_boosting, 1).show();
                parent.fragment.dismiss();
            }
        } catch (JSONException e) {
            // JSONException -> ignore it
        }
    }
}
