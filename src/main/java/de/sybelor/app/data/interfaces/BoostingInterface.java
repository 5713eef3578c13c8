package de.sybelor.app.data.interfaces;

import de.sybelor.app.data.enums.BoostingState;

import java.util.Date;

/**
 * defines the boosting labels related to the cases a) boosting is off and b) boosting is on
 */
public interface BoostingInterface {
	
	/**
	 * Each *Id method returns an Android resource ID for whichever boosting case, on or off,
	 * applies.
	 */
	int getBoostingDescription1Id();

	int getBoostingDescription2Id();

	int getBoostingDialogLayoutId();

	int getBoostingDialogLogo();

	int getBoostingScreenLayoutId();

	int getBoostingScreenLogo();

	int getBoostingTitleId();

	boolean getCountDownCancelButton();

	String getProfileImageURL();

	int getSpendUrlId();

	void setBoostingState(BoostingState boostingState);

	void setBoostingValidUntil(Date date);
}
