/*
 * Shows the shopping cart as a paged user-panel list by giving AbstractUserpanelFragment its
 * cart-specific pieces: the adapter, the expected response type, the endpoint resource, the title
 * and medium image quality. The unlock, contact, read, response and model hooks return at once, so
 * the base class drives loading and display alone. Once the first page arrives, the grid gets an
 * empty view taken from the existing layout. That view shows gender-specific text and a button
 * that switches the hosting WebActivity to the SHOPORNOT area.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.sybelor.app.AppArea;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.adapter.AbstractUserpanelAdapter;
import de.sybelor.app.adapter.ShoppingCartAdapter;
import de.sybelor.app.backend.ImageQuality;
import de.sybelor.app.backend.response.ShoppingcartResponse;
import de.sybelor.app.backend.response.UserpanelResponse;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.UserpanelModel;

public class ShoppingcartFragment extends AbstractUserpanelFragment {
	private static final String CLASS_TAG = ShoppingcartFragment.class.getName();


	/**
	 * @see AbstractUserpanelFragment#createAdapter()
	 */

	@Override
	protected AbstractUserpanelAdapter createAdapter() {
		// Built on the current activity, so this only works while the fragment is attached;
		// getActivity() is null otherwise.
		return new ShoppingCartAdapter(getActivity(), this);
	}


	/**
	 * @see AbstractUserpanelFragment#onUserUnlockOpen(String, int)
	 */

	@Override
	public void onUserUnlockOpen(String partnerUuid, int position) {
		// The cart reacts to none of the unlock, contact or read events, so each of these hooks
		// returns without effect.
		return;
	}


	/**
	 * @see AbstractUserpanelFragment#onContactRequested(UserpanelModel)
	 */

	@Override
	public void onContactRequested(UserpanelModel userpanelModel) {
		return;
	}


	/**
	 * @see AbstractUserpanelFragment#onUserRead(UserpanelModel)
	 */

	@Override
	public void onUserRead(UserpanelModel userpanelModel) {
		return;
	}


	/**
	 * @see AbstractUserpanelFragment#getTitleResId()
	 */

	@Override
	public int getTitleResId() {
		return R.string.fragment_shoppingcart_title;
	}


	/**
	 * @see AbstractUserpanelFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	/**
	 * @see AbstractUserpanelFragment#getResponseClass()
	 */

	@Override
	protected Class<? extends UserpanelResponse> getResponseClass() {
		// Tells the base class which UserpanelResponse subtype to expect from the cart endpoint.
		return ShoppingcartResponse.class;
	}


	/**
	 * @see AbstractUserpanelFragment#getImageQuality()
	 */

	@Override
	protected ImageQuality getImageQuality() {
		return ImageQuality.MEDIUM;
	}


	/**
	 * @see AbstractUserpanelFragment#handleResponse(UserpanelResponse, boolean)
	 */

	@Override
	protected void handleResponse(UserpanelResponse response, boolean append) {
		// No extra handling of a page, whether it replaces the list or is appended to it.
		return;
	}


	/**
	 * @see AbstractUserpanelFragment#onModelLoaded(UserpanelModel)
	 */

	@Override
	protected void onModelLoaded(UserpanelModel userpanelModel) {
		return;
	}


	/**
	 * @see AbstractUserpanelFragment#getEndpointId()
	 */

	@Override
	protected int getEndpointId() {
		// Returns a string resource id, not the URL itself.
		return R.string.url_shoppingcart;
	}


	/**
	 * @see AbstractUserpanelFragment#getLikeType()
	 */

	@Override
	protected String getLikeType() {
		// The cart has no like type, so null is returned.
		return null;
	}


	/**
	 * @see AbstractUserpanelFragment#onFirstPageLoaded()
	 */

	@Override
	protected void onFirstPageLoaded() {
		// Attaching the empty view only after the first page keeps its text hidden while the
		// initial request is still running; from then on the grid shows it whenever the adapter
		// has no items.
		gridView.setEmptyView(createEmptyView());
	}


	/**
	 * @see AbstractUserpanelFragment#loadLimitReached()
	 */

	@Override
	protected boolean loadLimitReached() {
		// Never reached, so the cart loads further pages as it is scrolled.
		return false;
	}


	/**
	 * Creates the empty view.
	 * 
	 * @return the created empty view
	 */

	private View createEmptyView() {
		// The empty view is found in the inflated layout rather than inflated here, so rootView
		// must already exist and contain doomspage_root.
		final View domspageRoot = rootView.findViewById(R.id.doomspage_root);
		final TextView doomspageBodyLongtext = ((TextView) domspageRoot.findViewById(R.id.doomspage_body_longtext));
		// Chosen on every call from the current user data, so the female or male text follows the
		// user's stored gender.
		final int resId = UserDataObject.isFemale() ? R.string.fragment_shoppingcart_doomspage_body_longtext_female
		        : R.string.fragment_shoppingcart_doomspage_body_longtext_male;
		// Html.fromHtml lets the string resource carry markup that is rendered as styled text.
		doomspageBodyLongtext.setText(Html.fromHtml(getResources().getString(resId)));

		Button doomspageBodyButton = (Button) domspageRoot.findViewById(R.id.doomspage_body_button);
		doomspageBodyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((WebActivity) getActivity()).openArea(AppArea.SHOPORNOT);
			}
		});

		// The root itself becomes the grid's empty view, with its text and button.
		return domspageRoot;
	}
}
