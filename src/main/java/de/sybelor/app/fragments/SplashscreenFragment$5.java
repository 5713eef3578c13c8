package de.sybelor.app.fragments;

import android.view.View;

class SplashscreenFragment$5 implements View.OnClickListener {
	final SplashscreenFragment splashscreenFragment;


	SplashscreenFragment$5(SplashscreenFragment splashscreenfragment) {
		splashscreenFragment = splashscreenfragment;
	}

	@Override
	public void onClick(View view) {
		// The pending hideRunnable is removed before hiding now, so it cannot run later against
		// the closed layer.
		splashscreenFragment.handler.removeCallbacks(splashscreenFragment.hideRunnable);
		splashscreenFragment.hideLoginLayer();
	}
}
