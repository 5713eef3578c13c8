/*
 * Hosts two tabs, free credits first and achievements second, on a FragmentTabHost that holds them
 * as child fragments. Each tab's tag is the fully qualified class name of its fragment. A caller
 * picks the starting tab by passing that name under the argument key hollaDieWaldfee; without it,
 * the first tab is shown.
 */
package de.sybelor.app.payment.micropayment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.sybelor.app.R;
import de.sybelor.app.fragments.MasterFragment;

public class FreecreditsTabhostFragment extends MasterFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		tabHost = new FragmentTabHost(getActivity());
		tabHost.setup(getActivity(), getChildFragmentManager(), R.id.container);

		tabHost.addTab(tabHost.newTabSpec(FreecreditsFragment.class.getName()).setIndicator(getString(R.string.micropayment_freecredits)), FreecreditsFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec(AchievementsFragment.class.getName()).setIndicator(getString(R.string.micropayment_achievements)), AchievementsFragment.class, null);

		if (getArguments() != null && getArguments().containsKey("hollaDieWaldfee")) {
			tabHost.setCurrentTabByTag(getArguments().getString("hollaDieWaldfee"));
		}
		
		styleTabs();
		
		return tabHost;
	}
}
