/*
 * Holds the reply to a coupon redemption as Gson reads it from JSON: the free credits, the new
 * credit count and a boosting state, on top of the base response fields.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

public class CouponRedeemResponse extends BaseResponse {

    @SerializedName("freeCredits")
    protected int freeCredits;

    @SerializedName("newCreditCount")
    protected int newCreditCount;

    @SerializedName("boostingState")
    protected String boostingState;


    public int getNewCreditCount() {
        return newCreditCount;
    }

    public String getBoostingState() {
        return boostingState;
    }

    public int getFreeCredits() {
        return freeCredits;
    }
}
