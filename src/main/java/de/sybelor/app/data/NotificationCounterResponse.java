/*
 * Serializable snapshot of counters, the subscription type and the user id, read by Gson; the
 * fields are public and are also exposed through read-only getters.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationCounterResponse implements Serializable {

    /**
     * The counters are primitive ints, so a key absent from the JSON leaves the field at 0 rather
     * than null.
     */
    @SerializedName("shoppingCartCounter")
    public int shoppingCartCounter;

    @SerializedName("visitorCount")
    public int visitorCount;

    @SerializedName("pictureLikeCount")
    public int pictureLikeCount;

    @SerializedName("messageCounter")
    public int messageCounter;

    /**
     * The only non-primitive field, so it alone can be null after parsing.
     */
    @SerializedName("aboType")
    public AboType aboType;

    @SerializedName("creditsCounter")
    public int creditsCounter;

    @SerializedName("userId")
    public int userId;

    public int getShoppingCartCounter() {
        return shoppingCartCounter;
    }

    public int getVisitorCount() {
        return visitorCount;
    }

    public int getPictureLikeCount() {
        return pictureLikeCount;
    }

    public int getMessageCounter() {
        return messageCounter;
    }

    public int getCreditsCounter() {
        return creditsCounter;
    }

    public AboType getAboType() {
        return aboType;
    }

    public int getUserId() {
        return userId;
    }
}
