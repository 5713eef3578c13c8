package de.sybelor.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import de.sybelor.app.R;

/**
 * Tells that the app has been retired; the action opens the app's store page, as the forced update
 * does.
 */
public class EndOfLifeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_end_of_life, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    void forwardToSuccessor() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
    }
}
