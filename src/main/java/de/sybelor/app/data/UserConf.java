/*
 * User configuration read by Gson: benefit durations per benefit type, a price package response,
 * an invitation URL and a count of free conversations per day.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.backend.response.PricepackageResponse;
import de.sybelor.app.data.enums.BenefitType;

import java.util.HashMap;

/**
 * UserConf Class
 * <p/>
 * Class for UserConf-objects
 */
public class UserConf {

    /**
     * The JSON key creditBenefitValid maps to this map from benefit type to an integer duration.
     */
    @SerializedName("creditBenefitValid")
    protected HashMap<BenefitType, Integer> benefitDurations;

    @SerializedName("pricePackage")
    protected PricepackageResponse pricepackageResponse;

    @SerializedName("invitationUrl")
    protected String invitationUrl;

    /**
     * Has no annotation, so Gson matches the JSON key by the field name itself.
     */
    protected int freeConversationsPerDay;

    public PricepackageResponse getPricepackageResponse() {
        return pricepackageResponse;
    }

    public int getFreeConversationsPerDay() {
        return freeConversationsPerDay;
    }

    public String getInvitationUrl() {
        return invitationUrl;
    }

    public HashMap<BenefitType, Integer> getBenefitDurations() {
        return benefitDurations;
    }

    @Override
    public String toString() {
        // Calls toString on the map and on the price package response, so both must be non-null.
        return "benefitDurations: " + benefitDurations.toString() + ";pricepackageResponse: " + pricepackageResponse.toString() + ";invitationUrl: " + invitationUrl + ";freeConversationsPerDay" + freeConversationsPerDay;
    }
}
