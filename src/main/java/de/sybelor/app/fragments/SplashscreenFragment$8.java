package de.sybelor.app.fragments;

import android.view.View;

import de.sybelor.app.fragments.dialogs.PasswordLostFragment;

class SplashscreenFragment$8 implements View.OnClickListener {
	final SplashscreenFragment splashscreenFragment;


	SplashscreenFragment$8(SplashscreenFragment splashscreenfragment) {
		splashscreenFragment = splashscreenfragment;
	}

	@Override
	public void onClick(View view) {
		splashscreenFragment.passwordLostFragment = new PasswordLostFragment();
		// The target fragment lets the dialog reach this fragment, with request code 0.
		splashscreenFragment.passwordLostFragment.setTargetFragment(splashscreenFragment, 0);
		// Every click creates a new dialog and replaces the stored reference. The class name is
		// its tag in the FragmentManager.
		splashscreenFragment.passwordLostFragment.show(splashscreenFragment.getFragmentManager(), PasswordLostFragment.class.getName());
	}
}
