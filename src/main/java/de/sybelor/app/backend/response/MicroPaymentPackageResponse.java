/*
 * Describes a micro-payment offer: an array of price packages, a credit count, and a recurring
 * flag with its threshold. It carries its own success flag and error list because it does not
 * extend the base response. Gson fills the fields from JSON, and the setters let code build or
 * change an instance. Being Serializable, it can be passed wherever Java serialization is used.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.data.PricepackageItem;

import java.io.Serializable;
import java.util.List;

public class MicroPaymentPackageResponse implements Serializable {
    /**
     * Held as an array rather than a list; it stays null if the JSON has no packages key.
     */
    @SerializedName("packages")
    private PricepackageItem[] packages;

    @SerializedName("credits")
    private int credits;

    @SerializedName("recurringThreshold")
    private int recurringThreshold;

    @SerializedName("success")
    private boolean success;

    @SerializedName("errors")
    private List<String> errors;

    @SerializedName("recurring")
    private boolean recurring;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }

    public PricepackageItem[] getPackages() {
        return packages;
    }

    public void setPackages(PricepackageItem[] packages) {
        this.packages = packages;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getRecurringThreshold() {
        return recurringThreshold;
    }

    public void setRecurringThreshold(int recurringThreshold) {
        this.recurringThreshold = recurringThreshold;
    }
}
