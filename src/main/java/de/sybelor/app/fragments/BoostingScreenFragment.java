/*
 * Shows a screen that offers to spend credits on boosting, and posts the spend request to the
 * backend when the OK button is pressed. The target fragment must implement BoostingInterface. It
 * supplies the layout and the spend endpoint, and it receives the new boosting state and expiry on
 * success. After a successful response, the screen pops itself off the back stack, or asks the
 * WebActivity to open an area if one was passed in the arguments.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.squareup.picasso.Picasso;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.sybelor.app.AppArea;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.response.BoostingResponse;
import de.sybelor.app.data.enums.BoostingState;
import de.sybelor.app.data.interfaces.BoostingInterface;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.tools.JsonParser;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment, auf welchem der "Boosting Screen" dargestellt wird, welcher die
 * Option zur Durchführung des Boostings anbietet.
 */
public class BoostingScreenFragment extends MasterFragment {

    @Inject
    protected Picasso picasso;

    protected AppArea appArea;
    /**
     * Credit count shown in the OK button label; Bundle.getInt yields 0 when the key is absent.
     */
    private Integer boostingCreditsAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boostingCreditsAmount = getArguments().getInt("boostingCreditsAmount");

        // The destination is optional; when present, the stored string must equal an AppArea
        // constant name, or valueOf throws IllegalArgumentException.
        if (getArguments().containsKey("bundleKeyDestinationFragment")) {
            appArea = AppArea.valueOf(getArguments().getString("bundleKeyDestinationFragment"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final FragmentActivity activity = getActivity();
        // The target fragment is both the data source and the receiver of the result, so it must
        // be set and must implement BoostingInterface, or this cast fails.
        final BoostingInterface boostingInterface = ((BoostingInterface) getTargetFragment());

        ((InjectionProvider) activity.getApplication()).inject(this);

        // The injection call above has to run first so that picasso is filled when it is handed to
        // the view helper below.
        View view = inflater.inflate(boostingInterface.getBoostingScreenLayoutId(), container, false);

        // Binding der View über BoostingFragmentViewHelperDelegate
        BoostingFragmentViewHelperDelegate.bind(this, view, this.picasso);

        // Über den OK-Button werden die Credits aus dem Guthaben verbraucht.
        // Im Erfolgsfall wird ein Erfolgstoast angezeigt und das Fragment geschlossen.
        Button okButton = (Button) view.findViewById(R.id.btn_boost_ok);
        okButton.setText(getString(R.string.fragment_boosting_ok_button, boostingCreditsAmount));
        okButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {

                final FragmentActivity activity = getActivity();

                EasyWebClient.createBuilder(new StringRequest(Request.Method.POST, SybelorApplication.getBackendUrlForResource(boostingInterface.getSpendUrlId()),
                    new MasterListener(activity) {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);

                        try {

                            // The payload sits under the key r; a missing key or a malformed body
                            // ends in the catch below with nothing changed.
                            JSONObject jsonObject = JSONObjectInstrumentation.init(response).getJSONObject("r");
                            BoostingResponse boostingResponse = JsonParser.getDefaultGson().fromJson(jsonObject.toString(), BoostingResponse.class);

                            if (boostingResponse.isSuccess()) {

                                boostingInterface.setBoostingState(BoostingState.ACTIVE);
                                boostingInterface.setBoostingValidUntil(boostingResponse.getBoostingValidUntil());

                                // Forces the activity to rebuild its options menu so it reflects
                                // the new boosting state.
                                activity.invalidateOptionsMenu();

                                // appArea steht für den Bereich, zu dem wir navigieren wollen, nachdem das Boosting erfolgreich durchgeführt wurde.
                                if(appArea == null) {
                                    closeScreen();
                                } else if (isAdded()) {
                                    // Zum gewünschten Bereich navigieren
                                    ((WebActivity) BoostingScreenFragment.this.getActivity()).openArea(appArea);
                                }

                                // Uses the activity captured at click time, so the toast still
                                // appears after the fragment has been popped from the back stack.
                                Toast.makeText(activity, R.string.toast_boosting_success, Toast.LENGTH_LONG).show();

                            } else {

                                // Each known error code gets its own toast, so both show if both
                                // codes are present; unknown codes and a success flag of false
                                // without errors show nothing.
                                if (boostingResponse.getErrors() != null) {

                                    if (boostingResponse.getErrors().contains("user.has.not.enough.credits")) {
                                        Toast.makeText(activity, R.string.not_enough_credits_for_boosting, Toast.LENGTH_LONG).show();
                                    }

                                    if (boostingResponse.getErrors().contains("credits.type.already.received")) {
                                        Toast.makeText(activity, "Boosting bereits durchgeführt", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }

                        } catch (JSONException e) {
                            // ungültige Antwort wird ignoriert
                        }

                    }
                }
                , new MasterErrorListener(activity)
            )).execute();

            }
        });

        return view;
    }

    /**
     * Funktion um das Fragment wieder zu beenden.
     */
    protected void closeScreen() {
        // Skips the pop once the fragment is detached, for example when the response arrives after
        // the user has left the screen.
        if (isAdded()) {
            getFragmentManager().popBackStack();
        }
    }

}
