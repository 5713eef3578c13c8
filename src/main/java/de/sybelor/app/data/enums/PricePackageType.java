/*
 * Maps each price package type to a fixed integer id and, for a few daily types, to the string
 * resource shown as achievement text.
 */
package de.sybelor.app.data.enums;

import de.sybelor.app.R;

public enum PricePackageType {
	DAILY_LOGIN(1), SEND_CONTACT_REQUEST(2), DISCOVER_DCA(3), DISCOVER_VISITOR(4), PROFILE_FILL_RATE_50(5), PROFILE_FILL_RATE_75(6), PROFILE_FILL_RATE_100(
			7), COUPON(8), ACCOUNT_DELETION(9), NEWEST_MEMBERS_BAR_ALL_USERS(10), NEWEST_MEMBERS_BAR_ONE_USER(11), INCOGNITO(12), INCOGNITO_REVEALED(13), INVITATION_REACHED(
			14), INVITATION_REGISTRATION(15), UNLOCK_PICTURES_ALL_USERS(16), UNLOCK_PICTURES_ONE_USER(17), BALANCE_CHANGED_BY_ADMIN(18), PURCHASE(19), UNLOCK_CONVERSATION(
			20), DAILY_VISITS(21), DAILY_DCA(22), DAILY_CR(23), DAILY_EMPTY_CPB(24), NEWEST_MEMBERS_BAR_ALL_USERS_HIGHLIGHTED(25), PURCHASE_AUTO_RECURRING(26), SPONSORPAY(
			27), RATING_GOOGLE_PLAY_STORE(28), DISCOVER_LIKER(29), ONBOARDING_FINISHED(30), SHOPORNOT_BOOSTING(31), PREMIUM_BONUS(32), SEARCH_BOOSTING(33), SHOP_OR_NOT_UNDO(
			34), UNLOCK_READSTATE_ONE_USER(36), UNLOCK_READSTATE_ALL_USERS(37);
	/**
	 * Ids run from 1 to 37 with 35 unused. They are not ordinals, so reordering constants keeps
	 * ids intact, but a new constant needs its own unused id.
	 */
	private int backendLabel;

	private PricePackageType(int pricePackageId) {
		this.backendLabel = pricePackageId;
	}

	public int getBackendLabel() {
		return this.backendLabel;
	}

	/**
	 * Only DAILY_LOGIN, DAILY_VISITS, DAILY_DCA and DAILY_EMPTY_CPB have text. Every other type
	 * returns 0, which is never a valid Android resource id, so callers can test for it.
	 */
	public int getAchievementTextResId() {
		switch (this) {
		case DAILY_LOGIN:
			return R.string.achievement_crouton_body_DAILY_LOGIN;
		case DAILY_VISITS:
			return R.string.achievement_crouton_body_ACHIEVEMENT_DAILY_VISIT_PROFILES_10;
		case DAILY_DCA:
			return R.string.achievement_crouton_body_ACHIEVEMENT_FEMALE__DAILY_SHOP_2;
		case DAILY_EMPTY_CPB:
			return R.string.achievement_crouton_body_ACHIEVEMENT_FEMALE_ANSWER_ALL_CONTACT_REQUESTS;
		default:
			return 0;
		}
	}
}
