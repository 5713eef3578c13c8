package de.sybelor.app.fragments;

import android.view.View;

/**
 * Click handler that only delegates to showLoginLayer.
 */
class SplashscreenFragment$7 implements View.OnClickListener {
	final SplashscreenFragment splashscreenFragment;


	SplashscreenFragment$7(SplashscreenFragment splashscreenfragment) {
		splashscreenFragment = splashscreenfragment;
	}

	@Override
	public void onClick(View view) {
		splashscreenFragment.showLoginLayer();
	}
}
