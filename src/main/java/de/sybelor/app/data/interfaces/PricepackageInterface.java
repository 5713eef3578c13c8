package de.sybelor.app.data.interfaces;

import java.io.Serializable;

/**
 * data model of a pricepackage
 */
public interface PricepackageInterface extends Serializable {

	/** color ID for the pricepackage view */
	int getBackgroundColor();

	/** Title string for the top bar of the billing activity */
	String getExtraTitle();

	/**
	 * Implementations are Serializable through this interface, so all of their fields must be
	 * serializable too.
	 */
	float getPriceFinal();

	float getPriceInitial();

	int getSaving();

	/** subtitle for the don't miss out information on the first page of the billing activity */
	String getSubtitle();

	String getTitle();

	String getTitleLong();

	boolean isMonthlySubscription();

	boolean isSpecial();
}
