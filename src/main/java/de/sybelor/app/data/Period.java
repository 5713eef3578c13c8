/*
 * Serializable subscription period that holds prices and a duration; OfferItem reads its
 * package-visible fields directly.
 */
package de.sybelor.app.data;

import java.io.Serializable;

public class Period implements Serializable, Comparable<Period> {
    public Duration getSubscrServicePeriodStandard() {
        return subscrServicePeriodStandard;
    }

    float periodPrice;
    String subscrServicePeriod;
    Duration subscrServicePeriodStandard;
    private String priceCurrency;
    private int totalPriceBase;
    float totalPrice;

    /**
     * Only the two prices are set here; subscrServicePeriodStandard stays null unless it is set
     * elsewhere, and compareTo needs it to be non-null.
     */
    public Period(float periodPrice, float totalPrice) {
        this.periodPrice = periodPrice;
        this.totalPrice = totalPrice;
    }

    @Override
    public int compareTo(Period b) {
        return subscrServicePeriodStandard.compareTo(b.subscrServicePeriodStandard);
    }
}
