package de.sybelor.app.fragments;

import android.view.View;

import de.sybelor.app.SplashScreenActivity;

/**
 * Ends the welcome screen. The host activity must be a SplashScreenActivity, or the cast throws.
 */
class WelcomeScreenBonusFragment$1 implements View.OnClickListener {
	final WelcomeScreenBonusFragment welcomeScreenBonusFragment;


	WelcomeScreenBonusFragment$1(WelcomeScreenBonusFragment welcomescreenbonusfragment) {
		welcomeScreenBonusFragment = welcomescreenbonusfragment;
	}

	@Override
	public void onClick(View view) {
		((SplashScreenActivity)welcomeScreenBonusFragment.getActivity()).finishWelcomeScreen();
	}
}
