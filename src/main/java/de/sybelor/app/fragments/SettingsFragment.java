/*
 * Shows account settings with two push-notification switches, plus preferences that open app areas
 * or a delete-account dialog. When the view is created, the fragment fetches the current switch
 * values from the backend and applies them if it is visible. onPause sends the local switch values
 * back, but only after they were loaded and only while no logout was requested. If a pause
 * cancelled the fetch before it completed, onResume fetches again. The logout menu action first
 * sends the switch values and then logs out, whether that send succeeds or fails.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.sybelor.app.AppArea;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.WebActivity;
import de.sybelor.app.fragments.dialogs.DeleteAccountConfirmationDialogFragment;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.MiscUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
    /**
     * These are keys of the two SwitchPreferences: "news" carries the messages field and
     * "notification" carries systemMessages.
     */
    public static final String SYSTEM_MESSAGE_PREFERENCE = "notification";
    public static final String MESSAGE_PREFERENCE = "news";

    /**
     * This flag is set by logout and never cleared, so once logout is requested, onPause stops
     * sending settings.
     */
    private boolean logoutRequested = false;

    /**
     * Set once the fetched settings have been applied to the switches. Until then onPause does
     * not send the local switch values.
     */
    private boolean settingsLoaded = false;

    /**
     * Set when onPause cancelled the fetch before it returned, so onResume starts it again.
     */
    private boolean fetchCancelled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preferences);

        setHasOptionsMenu(true);

        // Each key must name a preference in R.xml.preferences, or setting the listener fails with
        // a NullPointerException.
        int[] keys = { R.string.pref_key_delete_account, R.string.pref_key_imprint, R.string.pref_key_privacy, R.string.pref_key_terms };
        for(int key : keys) {
            Preference preference = findPreference(getString(key));
            preference.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if(preference.getKey().equals(getString(R.string.pref_key_delete_account))) {
            DeleteAccountConfirmationDialogFragment dialog = new DeleteAccountConfirmationDialogFragment();
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), DeleteAccountConfirmationDialogFragment.class.getName());
        } else {
             AppArea area;
            try {
                // Any other key must exactly match an AppArea constant name. An unknown key is
                // logged, and the click is reported as unhandled.
                area = AppArea.valueOf(preference.getKey());
            } catch (IllegalArgumentException e) {
                cLog.debug(PreferenceFragment.class.getName(), "Do not know how to handle preference key " + preference.getKey());
                return false;
            }
            WebActivity activity = (WebActivity) getActivity();
            activity.openArea(area);
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(R.string.account_settings);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh fetch starts each time the view is created.
        getPushSettings();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.settings_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_action_logout:
                // The settings are sent with logoutAfter true, so logout follows in either the
                // success or the error callback.
                sendPushSettings(true);
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void logout(boolean showErrorOnFail) {
        logoutRequested = true;
        WebActivity activity = (WebActivity) getActivity();
        if (activity != null) {
            // Logout is skipped while no main activity is visible, but logoutRequested stays
            // set.
            if(SybelorApplication.getInstance().isWebActivityVisible()) {
                activity.logout(showErrorOnFail);
            }
        }
    }

    public void sendPushSettings(final boolean logoutAfter) {
        // The current switch states are read directly, whether or not they came from the backend.
        boolean messages = ((SwitchPreference) findPreference(MESSAGE_PREFERENCE)).isChecked();
        boolean system = ((SwitchPreference) findPreference(SYSTEM_MESSAGE_PREFERENCE)).isChecked();

        Map<String, String> params = new HashMap<>();
        // The switch values travel as form fields "true" or "false".
        params.put("messages", Boolean.toString(messages));
        params.put("systemMessages", Boolean.toString(system));

        // The POST goes to the same URL resource that getPushSettings reads with GET.
        StringRequest request = new StringRequest(Request.Method.POST, SybelorApplication.getBackendUrlForResource(R.string.url_push_settings), new MasterListener() {
            @Override
            public void onResponse(String response) {
                if(logoutAfter) {
                    logout(false);
                }
            }
        }, new MasterErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(logoutAfter) {
                    logout(false);
                }
            }
        });

        request.addParams(params);

        // The request carries no tag, so cancelAll(this) in onPause does not cancel it.
        EasyWebClient.createBuilder(request).execute();
    }

    /**
     * The method does nothing if either switch or the settings object is missing. A null field
     * leaves its switch unchanged.
     */
    private void setCheckBoxes(GCMSettings settings) {
        SwitchPreference news = (SwitchPreference) findPreference(MESSAGE_PREFERENCE);
        SwitchPreference notification = (SwitchPreference) findPreference(SYSTEM_MESSAGE_PREFERENCE);
        if(news != null && notification != null && settings != null) {
            if(settings.messages != null) {
                news.setChecked(settings.messages);
            }
            if(settings.systemMessages != null) {
                notification.setChecked(settings.systemMessages);
            }
        }
    }

    private void getPushSettings() {
        StringRequest request = new StringRequest(Request.Method.GET, SybelorApplication.getBackendUrlForResource(R.string.url_push_settings), new MasterListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                JsonObject object = JsonParser.parseJsonObject(response);
                // The code expects {"r":{"success":...,"settings":{...}}}. A missing "r" or
                // "success" throws here.
                if (object.get("r").getAsJsonObject().get("success").getAsBoolean()) {
                    GCMSettings settings = JsonParser.getDefaultGson().fromJson(object.get("r").getAsJsonObject().get("settings"), GCMSettings.class);
                    // Gson yields null when "settings" is absent or JSON null. The response is
                    // logged in that case and settingsLoaded stays false.
                    if (settings == null) {
                        MiscUtils.logMessage(response);
                        MiscUtils.logException(new IllegalStateException("Backend returned success but settings object empty"));
                    } else if (isVisible()) {
                        setCheckBoxes(settings);
                        settingsLoaded = true;
                    }
                }
            }
        }, new MasterErrorListener(getActivity()));
        request.setTag(this);
        EasyWebClient.createBuilder(request).execute();
    }

    @Override
    public void onPause() {
        // Cancels the pending tagged GET so it cannot overwrite the switches later. The untagged
        // send that follows once the settings have loaded is not cancelled.
        EasyWebClient.getInstance().cancelAll(this);
        // Example: a pause before the GET returns sets fetchCancelled, and no values are sent. A
        // pause after loading sends the current switches unless logout was requested.
        if(!settingsLoaded) {
            fetchCancelled = true;
        } else if(!logoutRequested) {
            sendPushSettings(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(fetchCancelled) {
            // The flag is cleared before the new fetch, so a later pause can set it again.
            fetchCancelled = false;
            getPushSettings();
        }
    }

    /**
     * These are Gson targets. The boxed Booleans stay null when the backend omits a field.
     */
    private class GCMSettings implements Serializable {
        @SerializedName("messages")
        Boolean messages;

        @SerializedName("systemMessages")
        Boolean systemMessages;
    }
}
