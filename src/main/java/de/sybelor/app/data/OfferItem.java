/*
 * Subscription offer shown through the shared price package interface, taking its prices, titles
 * and ordering from its initial and renewal Period objects. The price getters read the periods'
 * package-visible fields directly, and the titles pick a period based on the special and trial
 * flags. Three comparisons order offers: specials first and then by initial duration, trials first
 * and then by price, or by price from highest to lowest. Both periods must be set before most
 * methods run, because they are dereferenced without null checks.
 */
package de.sybelor.app.data;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.data.interfaces.PricepackageInterface;
import de.sybelor.app.tools.Formatter;

/** OfferItem Class
 * <p/><p/>
 * Class for OfferItem-objects
 */

public class OfferItem implements PricepackageInterface, Comparable<OfferItem> {
    public enum PremiumType {
        PREMIUM, PREMIUM_PLUS, BASIC
    }

    private String cuid;
    private PremiumType premiumType;
    private Period initialPeriod;
    private Period renewalPeriod;
    private int savingPercent;
    private boolean hasInstallments;
    private boolean trial;

    private String descriptionHeader;
    private String descriptionBodyFirst;

    private String descriptionBodySecond;

    private String descriptionFooter;

    private boolean isDefault;

    private int itemId;
    private int offerId;

    private String resultStatusMsg;
    private int resultStatusId;

    private boolean special;
    private String title;

    @Override
    public int getSaving() {
        // An offer whose raw initial period string contains _days, such as 14_days, reports a
        // saving of 0 whatever savingPercent holds.
        return (initialPeriod.subscrServicePeriod.contains("_days")) ? 0 : savingPercent;
    }

    public void setSavingPercent(int savingPercent) {
        this.savingPercent = savingPercent;
    }

    @Override
    public float getPriceInitial() {
        return initialPeriod.periodPrice;
    }

    @Override
    public float getPriceFinal() {
        return renewalPeriod.periodPrice;
    }

    public Float getTotalPriceInitial() {
        return initialPeriod.totalPrice;
    }

    public Float getTotalPriceFinal() {
        return renewalPeriod.totalPrice;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getTitle() {
        // Regular offers are titled by the renewal duration; special or trial offers are titled by
        // the initial duration.
        return (!isSpecial() && !isTrial()) ? getRenewalSubscrServicePeriodPretty() : getInitialSubscrServicePeriodPretty();
    }

    @Override
    public String getTitleLong() {
        // Fills a string resource with the title and the initial total price formatted as
        // currency.
        return SybelorApplication.getInstance().getString(R.string.subscriptions_offer_item_title, getTitle(), Formatter.formatCurrency(getTotalPriceInitial()));
    }

    @Override
    public int getBackgroundColor() {
        return isSpecial() ? android.R.color.black : R.color.sam_gray_dark;
    }

    public void setTitle(String title){
        this.title=title;
    }

    @Override
    public String getExtraTitle() {
        return descriptionHeader;
    }

    @Override
    public boolean isSpecial() {
        return special;
    }

    @Override
    public boolean isMonthlySubscription() {
        // True when the per-period price differs from the total under exact float comparison, or
        // when the standardized duration has a nonzero month count.
        return initialPeriod.periodPrice != initialPeriod.totalPrice || initialPeriod.getSubscrServicePeriodStandard().months != 0;
    }

    public boolean isTrial() {
        return trial;
    }

    public Period getInitialPeriod() {
        return initialPeriod;
    }

    @Override
    public int compareTo(OfferItem b) {
        // Specials sort before non-specials; within the same group, the durations of the initial
        // periods decide the order.
        return (isSpecial() == b.isSpecial()) ? this.initialPeriod.compareTo(b.initialPeriod) : (isSpecial() ? -1 : 1);
    }

    public int compareToPrice(OfferItem b) {
        // The arguments are swapped so that higher initial totals come first: with this at 10 and
        // b at 20, Float.compare(20, 10) returns 1, which places this after b.
        return Float.compare(b.initialPeriod.totalPrice, this.initialPeriod.totalPrice);
    }

    public int compareToTrial(OfferItem b) {
        // Trials sort first; offers with the same trial flag fall through to the descending price
        // order.
        return (isTrial() == b.isTrial()) ? this.compareToPrice(b) : (isTrial() ? -1 : 1);
    }

    public String getRenewalSubscrServicePeriodPretty() {
        return renewalPeriod.subscrServicePeriodStandard.prettyPrint();
    }

    public String getInitialSubscrServicePeriodPretty() {
        return initialPeriod.subscrServicePeriodStandard.prettyPrint();
    }

    public String getCuid() {
        return cuid;
    }

    public void setRenewalPeriod(Period renewalPeriod) {
        this.renewalPeriod = renewalPeriod;
    }

    public void setInitialPeriod(Period initialPeriod) {
        this.initialPeriod = initialPeriod;
    }

    public boolean isInitialDurationEqualToRenewalDuration() {
        // Compares the standardized durations with equals, not the raw period strings.
        return renewalPeriod.subscrServicePeriodStandard.equals(initialPeriod.subscrServicePeriodStandard);
    }

    public int getItemId() {
        return itemId;
    }
}
