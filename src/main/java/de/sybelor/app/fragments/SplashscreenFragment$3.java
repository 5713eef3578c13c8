package de.sybelor.app.fragments;

import android.view.View;

class SplashscreenFragment$3 implements View.OnClickListener {
	final SplashscreenFragment splashscreenFragment;


	SplashscreenFragment$3(SplashscreenFragment splashscreenfragment) {
		splashscreenFragment = splashscreenfragment;
	}

	@Override
	public void onClick(View view) {
		// A pending hideRunnable is cancelled first, so a scheduled hide cannot close the layer
		// just opened.
		splashscreenFragment.handler.removeCallbacks(splashscreenFragment.hideRunnable);
		splashscreenFragment.splashscreenLoginLayer.setClickable(true);
		// 0 is View.VISIBLE. Being clickable, the layer takes touches instead of passing them to
		// views beneath.
		splashscreenFragment.splashscreenLoginLayer.setVisibility(0);
	}
}
