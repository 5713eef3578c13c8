// Stand-in for the Adyen client-side encryption library: the card data whose JSON is encrypted.
package com.adyen.clientencryption;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Card {

    private String number;
    private String cvc;
    private String expiryMonth;
    private String expiryYear;
    private String holderName;
    private Date generationTime;

    @Override
    public String toString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new JSONObject()
                    .put("number", number)
                    .put("cvc", cvc)
                    .put("expiryMonth", expiryMonth)
                    .put("expiryYear", expiryYear)
                    .put("holderName", holderName)
                    .put("generationtime", format.format(generationTime))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {

        private final Card card = new Card();

        public Builder(Date generationTime) {
            card.generationTime = generationTime;
        }

        public Builder setNumber(String number) {
            card.number = number;
            return this;
        }

        public Builder setCvc(String cvc) {
            card.cvc = cvc;
            return this;
        }

        public Builder setExpiryMonth(String expiryMonth) {
            card.expiryMonth = expiryMonth;
            return this;
        }

        public Builder setExpiryYear(String expiryYear) {
            card.expiryYear = expiryYear;
            return this;
        }

        public Builder setHolderName(String holderName) {
            card.holderName = holderName;
            return this;
        }

        public Card build() {
            return card;
        }
    }
}
