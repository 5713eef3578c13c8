/*
 * Keeps the user configuration in memory, stores it as JSON in the secure preferences under
 * uconf_object, and refreshes it from the price-packages backend request. requestUpdate registers
 * a success callback on the injected request; that callback parses the response, caches and saves
 * the conf, then notifies the listener. getUserConf falls back to the stored JSON while the field
 * is still null. The userConf field is the shared state: getTransactionPriceAmount reads it
 * directly, while getBenefitDuration goes through getUserConf.
 */
package de.sybelor.app.provider;

import com.google.gson.JsonObject;

import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.sybelor.app.backend.GetPricePackagesRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.PricepackageResponse;
import de.sybelor.app.data.UserConf;
import de.sybelor.app.data.enums.BenefitType;
import de.sybelor.app.data.enums.PricePackageType;
import de.sybelor.app.tools.JsonParser;

import javax.inject.Inject;

public class UserConfProvider {

    @Inject
    SecuritySharedPreferences preferences;

    @Inject
    GetPricePackagesRequest pricePackagesRequest;

    protected UserConf userConf;

    public void requestUpdate(final UpdateListener listener, Object tag) {
        // The callback is set on the shared injected request object, so it has to be in place
        // before doRequest runs.
        pricePackagesRequest.setSuccessListener(new SuccessListener() {
            @Override
            public void onResponse(String response) {
                JsonObject json = JsonParser.getJsonParser().parse(response).getAsJsonObject().getAsJsonObject("r");
                // Only an r object whose success flag is true updates the conf; a missing r, a
                // missing flag or false leaves the cache, the stored copy and the listener
                // untouched.
                if (json != null && json.get("success") != null && json.get("success").getAsBoolean()) {
                    userConf = JsonParser.parseUserConfObject(json);
                    saveUserConf(userConf);
                    if (listener != null) {
                        listener.onUserConfUpdated(userConf);
                    }
                }
            }
        });
        pricePackagesRequest.setTag(tag);
        pricePackagesRequest.doRequest();
    }
    public void requestUpdate(final UpdateListener listener) {
        requestUpdate(listener, null);
    }

    public UserConf getUserConf() {
        if (userConf == null) {
            String userConfJson = readStoredConf();
            if (userConfJson != null) userConf = JsonParser.parseUserConf(userConfJson);
        }
        return userConf;
    }

    protected void saveUserConf(UserConf userConf) {
        preferences.putString("uconf_object",
                JsonParser.toJson(userConf));
    }

    public void clearUserConf() {
        // Both the field and the stored copy are cleared, otherwise the next getUserConf would
        // reload the old conf from preferences.
        userConf = null;
        preferences.remove("uconf_object");
    }

    protected String readStoredConf() {
        return preferences.getString("uconf_object");
    }

    public int getTransactionPriceAmount(PricePackageType type) {
        int amount = 0;
        // Reads the field rather than getUserConf, so it returns 0 until a successful update or a
        // getUserConf call has filled it.
        if (userConf != null) {
            PricepackageResponse pricepackageResponse = userConf.getPricepackageResponse();
            if (pricepackageResponse != null) {
                PricepackageResponse.Detail transactionPrice = pricepackageResponse.getTransactionPrice(type);
                if (transactionPrice != null) amount = transactionPrice.getAmount();
            }
        }
        return amount;
    }

    public int getBenefitDuration(BenefitType type) {
        return (int)getUserConf().getBenefitDurations().get(type);
    }

    public interface UpdateListener {
        void onUserConfUpdated(UserConf userConf);
    }

}
