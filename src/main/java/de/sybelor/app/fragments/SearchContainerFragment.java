package de.sybelor.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.sybelor.app.R;

/**
 * The DEFAULT search tab. SearchResultFragment and SearchFormFragment swap each other in its
 * container_framelayout under the tag "ContentChild"; it starts with the results.
 */
public class SearchContainerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_container, container, false);
        // A child that is already there (tab switched back, state restored) is kept.
        if (getChildFragmentManager().findFragmentByTag("ContentChild") == null) {
            // Without arguments SearchResultFragment runs in SearchMode.DEFAULT.
            getChildFragmentManager().beginTransaction().add(R.id.container_framelayout, new SearchResultFragment(), "ContentChild").commit();
        }
        return view;
    }
}
