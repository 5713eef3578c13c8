/*
 * Binds the fragment's card-screen views by resource id and wires the open-profile button to
 * openProfile. The fragment runs inject through ButterKnife.inject in onCreateView and reset
 * through ButterKnife.reset in onDestroyView.
 */
package de.sybelor.app.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class AbstractContactpendingShopornotFragment$$ViewInjector {

	/**
	 * findRequiredView throws when an id is absent from source and names the given field text, so
	 * a layout lacking any of these views fails the whole bind. The click listener captures target
	 * and calls its openProfile on every click.
	 */
	public static void inject(ButterKnife.Finder finder, final AbstractContactpendingShopornotFragment target, Object source) {
		target.imageContainer = (FrameLayout) finder.findRequiredView(source, R.id.image_container, "field 'imageContainer'");

		target.counterIcon = (ImageView) finder.findRequiredView(source, R.id.profileIconPictureCounter, "field 'counterIconView'");
		target.counterText = (TextView) finder.findRequiredView(source, R.id.counter_view, "field 'counterView'");

		target.userInfoText = (TextView) finder.findRequiredView(source, R.id.user_info_view, "field 'userInfoView'");
		target.userLocationText = (TextView) finder.findRequiredView(source, R.id.user_location_view, "field 'userLocationView'");

		target.onlineStatusIcon = (ImageView) finder.findRequiredView(source, R.id.onlinestatus_icon, "field 'onlineStatusIcon'");

		target.acceptButton = (ImageView) finder.findRequiredView(source, R.id.shopornotButtonAccept, "field 'shopornotButtonAccept'");
		target.rejectButton = (ImageView) finder.findRequiredView(source, R.id.shopornotButtonReject, "field 'shopornotButtonReject'");
		target.undoButton = (ImageView) finder.findRequiredView(source, R.id.shopornotButtonUndo, "field 'shopornotButtonUndo'");

		((View) finder.findRequiredView(source, R.id.buttonOpenProfile, "method 'openProfileButtonClicked'")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						target.openProfile();
					}
				});
	}

	/**
	 * Nulls only the bound fields. The click listener set in inject stays on the open-profile
	 * button view.
	 */
	public static void reset(AbstractContactpendingShopornotFragment target) {
		target.imageContainer = null;
		target.counterIcon = null;
		target.counterText = null;
		target.userInfoText = null;
		target.userLocationText = null;
		target.onlineStatusIcon = null;
		target.acceptButton = null;
		target.rejectButton = null;
		target.undoButton = null;
	}
}
