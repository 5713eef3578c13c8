package de.sybelor.app.payment.micropayment;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.R;
import de.sybelor.app.fragments.MasterFragment;

/**
 * Base Class for Micropayment-Fragments.
 */
public abstract class MicroPaymentBaseFragment extends MasterFragment {

	/**
	 * The micropayments layout view.
	 */
	protected View rootView;

	/**
	 * The headerViews.
	 */
	protected RelativeLayout headerLayout;

	protected TextView headerAmount;

	/**
	 * Upsellhook id.
	 */
	protected String upsellhookId;

	/**
	 * Return the Layout ID that this fragment has.
	 *
	 * @return layout id.
	 */
	protected abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No view is created when there is no container to hold it.
		if (container == null) {
			return null;
		}

		// make sure the right light theme is used
		ContextThemeWrapper themeWrapper = new ContextThemeWrapper(getActivity(), R.style.SAMTheme_Light);
		// Inflating through a clone makes the light theme apply whatever the activity's theme is.
		LayoutInflater localInflater = inflater.cloneInContext(themeWrapper);

		// Not attached here; the fragment manager adds the returned view.
		rootView = localInflater.inflate(getLayoutId(), container, false);
		ButterKnife.inject(this, rootView);

		// headerLayout needs to be injected first.
		headerLayout.setVisibility(View.GONE);

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are optional; without them upsellhookId stays null.
		if (getArguments() != null) {
			this.upsellhookId = getArguments().getString("upsellhookId");
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Cancels requests tagged with this fragment so their callbacks do not run once it is
		// paused.
		EasyWebClient.getInstance().cancelAll(this);
	}
}
