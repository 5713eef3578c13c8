/*
 * Credit package that Gson reads from JSON keys of the same names and that is shown through the
 * shared price package interface. It has a single price, so the initial and final prices match;
 * its title is the credit count, and it is never special or monthly. It keeps a separate package
 * id for each payment channel.
 */
package de.sybelor.app.data;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.data.interfaces.PricepackageInterface;
import de.sybelor.app.tools.Formatter;

public class PricepackageItem implements PricepackageInterface {

    @SerializedName("name")
    private String name;

    @SerializedName("price")
    private float price;

    @SerializedName("credits")
    private int credits;

    @SerializedName("payPalPackageId")
    private int payPalPackageId;

    @SerializedName("saving")
    private int saving;

    @SerializedName("googlePackageId")
    private int googlePackageId;

    @SerializedName("zongPackageId")
    private int zongPackageId;


    @Override
    public float getPriceInitial() {
        return price;
    }

    @Override
    public float getPriceFinal() {
        return price;
    }

    @Override
    public String getSubtitle() {
        return SybelorApplication.getInstance().getString(R.string.FRAGMENT_WEBVIEW_CREDITS_TITLE);
    }

    /**
     * Takes a boxed Float that is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setPrice(Float price) {
        this.price = price;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getPayPalPackageId() {
        return payPalPackageId;
    }

    public void setPayPalPackageId(int payPalPackageId) {
        this.payPalPackageId = payPalPackageId;
    }

    @Override
    public int getSaving() {
        return saving;
    }

    public void setSaving(int saving) {
        this.saving = saving;
    }

    public int getZongPackageId() {
        return zongPackageId;
    }

    public void setZongPackageId(int zongPackageId) {
        this.zongPackageId = zongPackageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGooglePackageId() {
        return googlePackageId;
    }

    public void setGooglePackageId(int googlePackageId) {
        this.googlePackageId = googlePackageId;
    }

    @Override
    public String getTitle() {
        // For example, 500 credits gives the title "500".
        return String.valueOf(getCredits());
    }

    @Override
    public String getTitleLong() {
        // Fills a string resource with the credit count and the price formatted as currency.
        return SybelorApplication.getInstance().getString(R.string.fragment_credits_payment_pricetext, getCredits(), Formatter.formatCurrency(getPriceFinal()));
    }

    @Override
    public int getBackgroundColor() {
        // isSpecial is always false here, so this always yields the dark gray color.
        return isSpecial() ? android.R.color.black : R.color.sam_gray_dark;
    }

    @Override
    public String getExtraTitle() {
        return null;
    }

    @Override
    public boolean isSpecial() {
        return false;
    }

    @Override
    public boolean isMonthlySubscription() {
        return false;
    }
}
