package de.sybelor.app.fragments;

import android.view.View;

class SplashscreenFragment$6 implements View.OnClickListener {
	final SplashscreenFragment splashscreenFragment;


	SplashscreenFragment$6(SplashscreenFragment splashscreenfragment) {
		splashscreenFragment = splashscreenfragment;
	}

	@Override
	public void onClick(View view) {
		// Nothing happens unless the form validates.
		boolean valid = splashscreenFragment.formValidator.validate();
		if(valid) {
			// The email is stored as username before the login is attempted, even if that login
			// later fails.
			splashscreenFragment.loginPreferences.putString("auth_username", splashscreenFragment.inputLoginlayerEmail.getText().toString());
			// The host activity must implement LoginListener, or this cast throws.
			SplashscreenFragment.LoginListener loginlistener = (SplashscreenFragment.LoginListener)splashscreenFragment.getActivity();
			String email = splashscreenFragment.inputLoginlayerEmail.getText().toString();
			String password = splashscreenFragment.inputLoginlayerPassword.getText().toString();
			loginlistener.onLogin(email, password);
		}
	}
}
