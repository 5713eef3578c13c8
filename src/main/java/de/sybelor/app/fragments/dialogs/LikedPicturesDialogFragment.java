package de.sybelor.app.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;

import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.adapter.ImageAdapter;
import de.sybelor.app.view.SamDialogBuilder;

/**
 * Shows the own pictures that the liker "name" liked, from the URL list "likedObjects", in a grid.
 */
public class LikedPicturesDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ImageAdapter adapter = new ImageAdapter(getActivity(), R.layout.image_adapter_item, getArguments().getStringArrayList("likedObjects"));
        // The adapter loads with an injected Picasso.
        ((InjectionProvider) getActivity().getApplication()).inject(adapter);
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        return new SamDialogBuilder(getActivity()).setTitle(getArguments().getString("name")).setView(gridView)
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
