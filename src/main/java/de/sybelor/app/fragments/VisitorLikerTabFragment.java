/*
 * Hosts VisitorFragment and LikerFragment as tabs of a FragmentTabHost built in code, and relays
 * outside events to them. The tab fragments live in the child fragment manager. So the visitor
 * change, subscription update and profile reload handlers can each walk the child fragments and
 * forward the call to every AbstractVisitorLikerFragment among them. An "open_tab" argument can
 * select the liker tab when the view is created.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost.TabSpec;

import de.sybelor.app.R;
import de.sybelor.app.data.Visitor;
import de.sybelor.app.listener.SubscriptionListener;

public class VisitorLikerTabFragment extends MasterFragment implements PublicProfileFragment.PublicProfileListener
				, SubscriptionListener {

	/**
	 * @see de.sybelor.app.fragments.MasterFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tabHost = new FragmentTabHost(getActivity());
		// Setting up with the child fragment manager makes the tab fragments children of this
		// fragment, which is where the loops below look for them.
		tabHost.setup(getActivity(), getChildFragmentManager(), R.id.container);
		// Each tab's tag is its fragment's class name, the same string the "open_tab" argument is
		// compared against.
		final TabSpec visitorTabSpec = tabHost.newTabSpec(VisitorFragment.class.getName()).setIndicator(getResources().getString(R.string.FRAGMENT_VISITORS_TITLE));
		tabHost.addTab(visitorTabSpec, VisitorFragment.class, null);
		final TabSpec likersTabSpec = tabHost.newTabSpec(LikerFragment.class.getName()).setIndicator(getResources().getString(R.string.FRAGMENT_LIKERS_TITLE));
		tabHost.addTab(likersTabSpec, LikerFragment.class, null);

		styleTabs();

		if(getArguments() != null) {
			// Only the liker class name switches tabs, and index 1 is the second tab added above;
			// any other value or a missing argument leaves the visitor tab selected.
			if(LikerFragment.class.getName().equals(getArguments().getString("open_tab"))) {
				tabHost.setCurrentTab(1);
			}
		}

		return tabHost;
	}


	/**
	 * @see android.support.v4.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the host once the view is destroyed, so it is recreated in the next onCreateView.
		tabHost = null;
	}


	/**
	 * Passes the changed visitor on to all visitor and liker tabs.
	 */

	public void propagateVisitor(Visitor changedVisitor) {
		for(Fragment f : getChildFragmentManager().getFragments()) {
			// The instanceof check also skips null entries in the fragment list, so only live
			// visitor and liker tabs are updated.
			if(f instanceof AbstractVisitorLikerFragment) {
				final AbstractVisitorLikerFragment fragment = (AbstractVisitorLikerFragment) f;
				fragment.updateVisitorInList(changedVisitor);
			}
		}
	}


	/**
	 * @see de.sybelor.app.listener.SubscriptionListener#onSubscriptionUpdate()
	 */

	@Override
	public void onSubscriptionUpdate() {
		for(Fragment f : getChildFragmentManager().getFragments()) {
			if(f instanceof AbstractVisitorLikerFragment) {
				final AbstractVisitorLikerFragment fragment = (AbstractVisitorLikerFragment) f;
				// After a subscription change each tab clears its list.
				fragment.resetList();
			}
		}
	}


	/**
	 * @see
	 * de.sybelor.app.fragments.PublicProfileFragment.PublicProfileListener#onReloadRequested
	 * (java.lang.String, boolean, int)
	 */

	@Override
	public void onReloadRequested(String partnerUuid, boolean likeState, int profilePosition) {
		for(Fragment f : getChildFragmentManager().getFragments()) {
			if(f instanceof AbstractVisitorLikerFragment) {
				final AbstractVisitorLikerFragment fragment = (AbstractVisitorLikerFragment) f;
				// Forwarded unchanged to every tab, so each one decides whether the partner and
				// position concern its own list.
				fragment.onReloadRequested(partnerUuid, likeState, profilePosition);
			}
		}
	}
}
