/*
 * Lists the card brands, each with a short code, the brand name sent in payment data, a display
 * string resource and its CVC length: four digits for AMEX and three for VISA and MASTER. A static
 * map built once at class load resolves a code back to its brand.
 */
package de.sybelor.app.payment.subscriptions;

import de.sybelor.app.R;

import java.util.HashMap;
import java.util.Map;

public enum PaymentCcType {
    VISA("VISA" , "VISA",R.string.payment_credit_card_visa, 3),
    MASTER("MASTER", "MASTERCARD", R.string.payment_credit_card_master_card, 3),
    AMEX("AMEX", "AMERICAN_EXPRESS", R.string.payment_credit_card_american_express, 4);

    private static final Map<String, PaymentCcType> byCode = new HashMap<>();

    static {
        for (PaymentCcType brand : values()) {
            byCode.put(brand.getCode(), brand);
        }
    }

    private String code;
    private String brandName;
    private int resId;
    private int cvcLength;

    PaymentCcType(String code, String brandName, int resId, int cvcLength) {
        this.code = code;
        this.brandName = brandName;
        this.resId = resId;
        this.cvcLength = cvcLength;
    }

    public String getCode() {
        return code;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getResId() {
        return resId;
    }

    public int getCvcLength() {
        return cvcLength;
    }

    /**
     * Looks up by exact code, returning null for anything other than VISA, MASTER or AMEX; for
     * example, MASTERCARD finds nothing because it is a brand name, not a code.
     */
    public static PaymentCcType fromCode(String code) {
        return byCode.get(code);
    }

}
