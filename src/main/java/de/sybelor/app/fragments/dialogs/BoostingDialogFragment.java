package de.sybelor.app.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.squareup.picasso.Picasso;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.backend.response.BaseResponse;
import de.sybelor.app.data.enums.BoostingState;
import de.sybelor.app.data.interfaces.BoostingInterface;
import de.sybelor.app.fragments.BoostingFragmentViewHelperDelegate;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.tools.DialogBackendHelper;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.view.SamDialogBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers the boosting of the target fragment (a BoostingInterface) as a dialog that the backend
 * opened under "dialogId". Accepting buys the boost through the dialog action; cancelling closes
 * the backend dialog.
 */
public class BoostingDialogFragment extends DialogFragment {

    @Inject
    Picasso picasso;

    Integer dialogId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectionProvider) getActivity().getApplication()).inject(this);
        dialogId = getArguments().getInt("dialogId");
    }

    /**
     * The boost runs for the unlocked minutes from now.
     */
    Date getBoostingValidUntil() {
        return new Date(System.currentTimeMillis() + getArguments().getInt("unlockedMinutes") * 60000L);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BoostingInterface boosting = (BoostingInterface) getTargetFragment();
        // The activity is captured once, when the dialog is built. The response handler later
        // uses this same instance.
        final FragmentActivity activity = getActivity();
        View view = activity.getLayoutInflater().inflate(boosting.getBoostingDialogLayoutId(), null);
        BoostingFragmentViewHelperDelegate.bind(this, view, picasso);

        // A button tap closes the dialog at once; the reply to the purchase only shows a toast.
        return new SamDialogBuilder(activity)
                .setView(view)
                // Posts action "1" for the fragment's dialogId to the dialog-action URL.
                .setPositiveButton(getString(R.string.fragment_boosting_ok_button, getArguments().getInt("boostingCreditsAmount")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("dialogId", Integer.toString(dialogId.intValue()));
                        map.put("actionId", "1");
                        String s = SybelorApplication.getResourceUrlWithParams(R.string.url_dialog_action, map);
                        EasyWebClient.createBuilder(new StringRequest(Request.Method.POST, s, new MasterListener(activity) {
                            @Override
                            public void onResponse(String s) {
                                super.onResponse(s);
                                try {
                                    // The payload must sit under key "r". A missing key or malformed text throws
                                    // JSONException, which is ignored.
                                    JSONObject jsonobject = JSONObjectInstrumentation.init(s).getJSONObject("r");
                                    // getJSONObject never returns null, so the first branch always runs. The object is
                                    // turned back into text for Gson.
                                    BaseResponse baseresponse = JsonParser.getDefaultGson().fromJson(jsonobject instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) jsonobject) : jsonobject.toString(), BaseResponse.class);
                                    if (baseresponse.isSuccess()) {
                                        boosting.setBoostingState(BoostingState.ACTIVE);
                                        // The end time comes from the fragment, not from the response.
                                        boosting.setBoostingValidUntil(getBoostingValidUntil());
                                        activity.invalidateOptionsMenu();
                                        dismiss();
                                        // Toast duration 1 is LENGTH_LONG.
                                        Toast.makeText(activity, R.string.toast_boosting_success, 1).show();
                                    } else if (baseresponse.getErrors() != null && baseresponse.getErrors().contains("user.has.not.enough.credits")) {
                                        // Only the not-enough-credits error gets a message. Any other failure gives no
                                        // feedback.
                                        Toast.makeText(activity, R.string.not_enough_credits_for_boosting, 1).show();
                                        dismiss();
                                    }
                                } catch (JSONException e) {
                                    // JSONException -> ignore it
                                }
                            }
                        }, new MasterErrorListener(activity)))
                                .execute();

                    }
                })
                .setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        DialogBackendHelper.closeDialog(activity, dialogId);
                    }
                })
                .create();
    }
}
