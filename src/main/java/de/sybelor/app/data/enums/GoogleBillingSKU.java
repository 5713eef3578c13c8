/*
 * Lists the in-app credit packages, pairing each package id with its credit count, and finds a
 * package id from a credit count.
 */
package de.sybelor.app.data.enums;

public enum GoogleBillingSKU {
	SKU_250_CREDITS_REDUCED_FM("250_credits_reduced_fm", 250), SKU_800_CREDITS_REDUCED_FM("800_credits_reduced_fm", 800), SKU_2400_CREDITS_REDUCED_FM(
			"2400_credits_reduced_fm", 2400);
	private String packageId;
	private Integer creditsAmount;

	private GoogleBillingSKU(String packageId, Integer credits) {
		setPackageId(packageId, credits);
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId, Integer creditsAmount) {
		this.packageId = packageId;
		this.creditsAmount = creditsAmount;
	}

	public Integer getCreditsAmount() {
		return creditsAmount;
	}

	/**
	 * Scans constants in declaration order using Integer.equals, so 800 returns
	 * "800_credits_reduced_fm"; an unlisted or null amount returns null.
	 */
	public static String getPackageByCreditsAmount(Integer creditsAmount) {
		for (GoogleBillingSKU googleSKU : GoogleBillingSKU.values()) {
			if (googleSKU.getCreditsAmount().equals(creditsAmount)) {
				return googleSKU.getPackageId();
			}
		}
		return null;
	}
}
