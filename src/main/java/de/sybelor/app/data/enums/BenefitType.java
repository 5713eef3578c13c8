/*
 * Pairs each benefit constant with a fixed lowercase label returned by getBackendLabel. The label
 * does not always equal the lowercased constant name. For example, SHOPORNOT_BOOSTING gives
 * "shop_or_not_boosting", so name() cannot stand in for it.
 */
package de.sybelor.app.data.enums;

public enum BenefitType {
	NEWEST_MEMBER_BAR_ONE_USER("newest_members_bar_one_user"),
	UNLOCK_PICTURES_ALL_USERS("unlock_pictures_all_users"),
	SHOPORNOT_BOOSTING("shop_or_not_boosting"),
	NEWEST_MEMBER_BAR_ALL_USERS_HIGHLIGHTED("newest_members_bar_all_users_highlighted"),
	NEWEST_MEMBER_BAR_ALL_USERS("newest_members_bar_all_users"),
	SEARCH_BOOSTING("search_boosting"),
	UNLOCK_READSTATE_ALL_USERS("unlock_readstate_all_users");
	
	private String backendLabel;
	
	private BenefitType(String backendLabel){
		this.backendLabel = backendLabel;
	}
	
	public String getBackendLabel(){
		return this.backendLabel;
	}

}
