/*
 * Base fragment that configures the host's support action bar on every resume, and the drawer as
 * well when the host is a WebActivity. Subclasses steer this through getHeaderView, getDrawerTag
 * and isHomeAsUpEnabled. By default there is no custom header, the class name is the drawer tag,
 * and the drawer indicator shows instead of an up arrow. Start and stop are reported to the
 * ApplicationStateMonitor.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TabWidget;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.Drawer;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;

/**
 * Basisklasse der Fragmente: richtet beim Fortsetzen die Action Bar und den Drawer ein.
 */
@Instrumented
public class MasterFragment extends Fragment {
	
	/**
	 * Read by styleTabs, so a subclass hosting tabs must assign it before calling that method.
	 */
	protected FragmentTabHost tabHost;

	
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}



	@Override
	public void onResume() {
		super.onResume();
		
		// The host must be an ActionBarActivity, or this cast throws.
		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		
		View headerView = getHeaderView();
		
		if (headerView != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			// The title is cleared so that only the custom header shows.
			actionBar.setTitle("");
			actionBar.setCustomView(headerView);
		} else {
			actionBar.setDisplayShowCustomEnabled(false);
		}

		if (getActivity() instanceof WebActivity) {
			Drawer drawer = ((WebActivity) getActivity()).getDrawer();
			
			// Highlights the drawer entry matching the tag; LikerFragment returns another
			// fragment's name here.
			drawer.selectFragment(getDrawerTag());
			drawer.closeDrawerIfOpen();

			// Soll das DrawerLayout / der Header ein AufwärtsPfeil bekommen
			if (isHomeAsUpEnabled()) {
				drawer.getDrawerToggle().setDrawerIndicatorEnabled(false);
				actionBar.setDisplayHomeAsUpEnabled(true);
			} else {
				drawer.getDrawerToggle().setDrawerIndicatorEnabled(true);
				actionBar.setDisplayHomeAsUpEnabled(false);
				
				// Realigns the toggle with the drawer's open state after the indicator is switched
				// back on.
				drawer.getDrawerToggle().syncState();
			}
		}
	}

	protected String getDrawerTag() {
		return getClass().getName();
	}

	protected void styleTabs() {

		TabWidget tabWidget = tabHost.getTabWidget();

		if (tabWidget != null) {
			tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_NONE);

			// Every tab child gets the same indicator background, with the dividers already turned
			// off above.
			for (int i = 0; i < tabWidget.getChildCount(); i++) {
				View view = tabWidget.getChildAt(i);
				view.setBackgroundResource(R.drawable.tab_indicator_material);
			}
		}
	}

	protected View getHeaderView() {
		return null;
	}

	protected boolean isHomeAsUpEnabled() {
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
