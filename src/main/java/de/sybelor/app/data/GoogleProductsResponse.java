/*
 * Extends the base response with a list of product id strings that Gson fills from the key
 * productIds; the list stays null when that key is absent.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.backend.response.BaseResponse;

import java.util.List;

public class GoogleProductsResponse extends BaseResponse {
    @SerializedName("productIds")
    private List<String> productIds;

    public List<String> getProductIds() {
        return productIds;
    }
}
