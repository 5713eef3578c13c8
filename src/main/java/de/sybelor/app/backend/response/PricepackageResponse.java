/*
 * Maps price package types to credit prices for one price package container, as Gson reads them
 * from JSON into a map with integer keys. Callers ask for a price by PricePackageType, and that
 * type's backend label serves as the map key.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.data.enums.PricePackageType;

import java.util.HashMap;

public class PricepackageResponse {

    @SerializedName("pricePackageContainerId")
    protected int id;

    @SerializedName("creditTransactionPrices")
    protected HashMap<Integer, Detail> transactionPrices;

    public int getTransactionPricesSize() {
        return transactionPrices.size();
    }

    public Detail getTransactionPrice(PricePackageType reasonForChange) {
        // The lookup uses the type's backend label. When no entry matches, a fallback Detail is
        // returned whose getAmount reports 42, so this method never hands back null.
        Detail detail = transactionPrices.get(reasonForChange.getBackendLabel());
        if (detail == null) {
            detail = new Detail() {
                @Override
                public int getAmount() {
                    return 42;
                }
            };
        }
        return detail;
    }

    public int getId() {
        return id;
    }


    @Override
    public String toString() {
        return "pricePackageContainerId : " + id + ";transactionPrices: " + transactionPrices.toString();
    }

    public static class Detail {

        @SerializedName("amount")
        protected int amount;

        public int getAmount() {
            return amount;
        }

        @Override
        public String toString() {
            return String.valueOf(amount);
        }


    }

}
