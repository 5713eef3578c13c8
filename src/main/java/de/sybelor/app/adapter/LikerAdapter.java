/*
 * Sets up the right-hand button of each liker panel: it gets a picture-like icon when the first
 * liked object has a picture URL and a date-like icon otherwise. A click opens a dialog with the
 * liked picture URLs and the liker's nickname, or a dialog with the nickname and the content of
 * the first liked object.
 */
package de.sybelor.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import de.sybelor.app.R;
import de.sybelor.app.data.LikedObject;
import de.sybelor.app.data.Liker;
import de.sybelor.app.data.UserpanelModel;
import de.sybelor.app.fragments.dialogs.DateLikeDialogFragment;
import de.sybelor.app.fragments.dialogs.LikedPicturesDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class LikerAdapter extends AbstractVisitorLikerAdapter {

	public LikerAdapter(Context context,
			AbstractVisitorLikerAdapter.VisitorLikerPanelAdapterListener visitorPanelAdaperListener) {
		super(context, visitorPanelAdaperListener);
	}

	@Override
	protected void initializeRightButton(ImageButton likeButton, final UserpanelModel model) {
		// The model must be a Liker with at least one liked object, because only the first one
		// decides the button type.
		final List<LikedObject> likedObjects = ((Liker) model).getLikedObjects();

		/* If no liked picture is given, it's a likes about me date */
		final boolean hasPicture = isLikedPicture(likedObjects.get(0));

		if (hasPicture) {
			likeButton.setImageResource(R.drawable.btn_icon_medium_picturelike);
		} else {
			likeButton.setImageResource(R.drawable.btn_icon_medium_datelike);
		}

		// The button's parent is cast to LinearLayout and made visible, so the layout must wrap
		// the button in one.
		if (likeButton.getParent() != null) {
			((LinearLayout) likeButton.getParent()).setVisibility(View.VISIBLE);
		}

		likeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter's context is cast to FragmentActivity to reach its support fragment
				// manager.
				final FragmentActivity context = (FragmentActivity) getContext();
				Bundle arguments = new Bundle();

				if (hasPicture) {
					LikedPicturesDialogFragment dialogFragment = new LikedPicturesDialogFragment();
					final Liker liker = (Liker) model;
					// Every liked object contributes its URL, including any URL that is null.
					arguments.putStringArrayList("likedObjects",
							getPictureUrls(liker.getLikedObjects()));
					arguments.putString("name", liker.getNickname());
					dialogFragment.setArguments(arguments);
					dialogFragment.show(context.getSupportFragmentManager(), LikedPicturesDialogFragment.class.getName());
				} else {
					DateLikeDialogFragment dateLikeDialog = new DateLikeDialogFragment();
					arguments.putString("nickname_arg", model.getNickname());
					arguments.putString("dating_arg",
							((Liker) model).getLikedObjects().get(0).getObjectContent());
					dateLikeDialog.setArguments(arguments);
					dateLikeDialog.show(context.getSupportFragmentManager(), LikedPicturesDialogFragment.class.getName());
				}
			}
		});
	}

	/**
	 * Returns an empty list for null input, and otherwise keeps the input order.
	 */
	private ArrayList<String> getPictureUrls(List<LikedObject> likedObjects) {
		ArrayList<String> urls = new ArrayList<String>();

		if (likedObjects != null) {
			for (LikedObject likedObject : likedObjects) {
				urls.add(likedObject.getLikedPictureUrl());
			}
		}

		return urls;
	}

	private boolean isLikedPicture(LikedObject likedObject) {
		return likedObject.getLikedPictureUrl() != null ? true : false;
	}

}
