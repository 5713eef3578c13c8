/*
 * Serializable payment session reply holding the use case, the available payment options, the
 * user's offer items and the configuration, with inner classes that mirror the nested JSON
 * objects.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.data.enums.Usecase;

import java.io.Serializable;

public class SessionResponse implements Serializable {
    Usecase usecase;
    PaymentOption[] paymentOptions;
    User user;
    Config config;

    public Config getConfig() {
        return config;
    }

    public Usecase getUsecase() {
        return usecase;
    }

    public PaymentOption[] getPaymentOptions() {
        return paymentOptions;
    }

    public User getUser() {
        return user;
    }

    public class Config implements Serializable {
        private Dynamic dynamic;
        
        /**
         * Needs an explicit name because the hyphenated JSON key cannot be a Java field name.
         */
        @SerializedName("adyen-cse-public-key")
        private String adyenCsePublicKey;

        public Dynamic getDynamic() {
            return dynamic;
        }

        public String getAdyenCsePublicKey() {
            return adyenCsePublicKey;
        }
    }

    public class Dynamic implements Serializable {
        @SerializedName("PAYMENT_CC_TYPES")
        String paymentCcTypes;

        public String getPaymentCcTypes() {
            return paymentCcTypes;
        }
    }

    public class User implements Serializable {
        /**
         * The getters return the stored arrays themselves, so changes made by callers are visible
         * through this response.
         */
        OfferItem[] offerItems;

        public OfferItem[] getOfferItems() {
            return offerItems;
        }
    }
}
