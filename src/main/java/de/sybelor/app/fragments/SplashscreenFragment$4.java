package de.sybelor.app.fragments;

import android.view.View;

import de.sybelor.app.tools.KeyboardTool;

class SplashscreenFragment$4 implements View.OnFocusChangeListener {
	final SplashscreenFragment splashscreenFragment;


	SplashscreenFragment$4(SplashscreenFragment splashscreenfragment) {
		splashscreenFragment = splashscreenfragment;
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
		// The keyboard is hidden on every focus change, whether focus is gained or lost, because
		// the flag is ignored.
		KeyboardTool.hideKeyboard(splashscreenFragment.getActivity());
	}
}
