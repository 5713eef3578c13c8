/*
 * Renders the navigation drawer: position 0 is a profile header with picture, nickname and marker,
 * and every later position is a menu row with a title, an optional credits or counter badge, an
 * icon and a marker. The UserProfile passed to setUserProfile feeds the header, and the Picasso
 * instance injected in the constructor loads its picture. The two view types keep the list from
 * handing a header view to a menu row for reuse, or the other way round.
 */
package de.sybelor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.DrawerListItemModel;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.tools.MiscUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class DrawerItemListAdapter extends ArrayAdapter<DrawerListItemModel> {

	/** context */
	Context context;

	/** resource */
	int layoutResID;

	/**
	 * Null until setUserProfile is called; while it is null the header shows no picture and no
	 * nickname, and a new profile only appears once the header is drawn again.
	 */
	private UserProfile userProfile;

	@Inject protected Picasso picassoInstance;

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	/**
	 * Class to view resources.
	 * 
	 */
	static class ViewHolder {

		/** name */
		private TextView titleText;

		private RelativeLayout creditsCounterLayout;

		private TextView creditsAmountText;

		private LinearLayout counterLabelLayout;

		private TextView counterValueText;

		private ImageView iconImage;

		private LinearLayout elementLayout;

		private View markerView;

	}

	/**
	 * The context must be a WebActivity whose application is an InjectionProvider; the injection
	 * that follows fills picassoInstance before any view is drawn.
	 */
	public DrawerItemListAdapter(Context context, int layoutResourceID, ArrayList<DrawerListItemModel> data) {
		super(context, layoutResourceID, data);

		this.context = context;
		layoutResID = layoutResourceID;
		((InjectionProvider) ((WebActivity) context).getApplication()).inject(this);

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is type 0 (the header) and every other position is type 1, so position 3
		// yields 1.
		return position > 0 ? 1 : 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		final DrawerListItemModel item = getItem(position);
		final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		ViewHolder holder;
		View rootView;
		// The item's visibility value for the marker is applied to the marker view in the header
		// and in the menu rows alike.
		final int markerView = item.getMarkerVisibility();

		// The header is inflated fresh on every call, and the recycled view passed in is ignored.
		if (position == 0) {
			rootView = inflater.inflate(R.layout.drawer_userprofile, parent, false);
			if (userProfile != null) {
				ImageView imageView = (ImageView) rootView.findViewById(R.id.drawer_profile_picture);
				if (userProfile.getProfileImageURL() != null) {
					// Every occurrence of "LARGE" in the URL is replaced with "THUMBNAIL" before
					// the image is loaded.
					final String imageUrl = userProfile.getProfileImageURL().replace("LARGE", "THUMBNAIL");
					if (MiscUtils.isDebug()) {
						Crashlytics.setString("Context", getClass().getName() + ":setDrawerUserprofile:1");
					}
					// fetch() pulls the image into Picasso's cache without a target; the next
					// request then shows it in the view, resized to 50 by 50 pixels and
					// center-cropped.
					picassoInstance.load(imageUrl).fetch();
					if (MiscUtils.isDebug()) {
						Crashlytics.setString("Context", getClass().getName() + ":setDrawerUserprofile:2");
					}
					picassoInstance.load(imageUrl).resize(50, 50).centerCrop().into(imageView);
				} else {
					// Only a known gender other than FEMALE gets the male silhouette; a null
					// gender falls through to the female one.
					if (userProfile.getGender() != null && !userProfile.getGender().equals(Gender.FEMALE)) {
						imageView.setImageResource(R.drawable.ic_silhouette_m);
					} else {
						imageView.setImageResource(R.drawable.ic_silhouette_f);
					}

				}
				((TextView) rootView.findViewById(R.id.drawer_profile_nickname)).setText(userProfile.getNickname());
			}

			rootView.findViewById(R.id.draweritemMarker).setVisibility(markerView);

			// Turns the header black while it is pressed and transparent on release; returning
			// false leaves the event to other handlers such as click listeners.
			rootView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						rootView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						rootView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
					}

					return false;
				}
			});
			row = rootView;
		} else {
			if (row == null) {

				// Avoids expensive service inflate method everytime
				row = inflater.inflate(layoutResID, parent, false);

				// Holder pattern to speed up Android itself
				holder = new ViewHolder();

				holder.elementLayout = (LinearLayout) row.findViewById(R.id.draweritemElement);
				holder.titleText = (TextView) row.findViewById(R.id.drawerListitemTitle);
				holder.counterValueText = (TextView) row.findViewById(R.id.draweritemCounterValue);
				holder.creditsCounterLayout = (RelativeLayout) row.findViewById(R.id.drawerListitemCreditsCounter);
				holder.counterLabelLayout = (LinearLayout) row.findViewById(R.id.drawerListitemCounterLabel);
				holder.creditsAmountText = (TextView) row.findViewById(R.id.drawerListitemCreditsAmount);
				holder.iconImage = (ImageView) row.findViewById(R.id.draweritemIcon);
				holder.markerView = row.findViewById(R.id.draweritemMarker);

				// Set the row tag to our own holder to retrieve the enclosed resources
				row.setTag(holder);
			} else {
				// Otherwise retrieve the holder and values
				holder = (ViewHolder) row.getTag();
			}
			holder.elementLayout.setActivated(item.isActive());

			holder.titleText.setText(Html.fromHtml(item.getTitle()));

			// The credits badge and the counter label exclude each other; if an item has both, the
			// counter block runs second and hides the credits badge, so only the counter shows.
			if (item.getCreditsCounter() != null) {
				holder.creditsAmountText.setText(String.valueOf(item.getCreditsCounter()));
				holder.creditsCounterLayout.setVisibility(View.VISIBLE);
				holder.counterLabelLayout.setVisibility(View.GONE);
			} else {
				holder.creditsCounterLayout.setVisibility(View.GONE);
			}

			if (item.getCounterFormatted() != null) {
				holder.counterValueText.setText(item.getCounterFormatted());
				holder.counterLabelLayout.setVisibility(View.VISIBLE);
				holder.creditsCounterLayout.setVisibility(View.GONE);
			} else {
				holder.counterLabelLayout.setVisibility(View.GONE);
			}

			final Integer imageResourceId = item.getIcon();
			// Only a positive resource id is set on the icon view.
			if (imageResourceId.intValue() > 0) {
				holder.iconImage.setImageResource(imageResourceId);
			}

			// A visible marker also gives the title bold 17sp text; otherwise the marker is hidden
			// but keeps its space, and the title is normal at 16sp.
			if (markerView == View.VISIBLE) {
				holder.markerView.setVisibility(View.VISIBLE);
				holder.titleText.setTypeface(null, Typeface.BOLD);
				holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			} else {
				holder.markerView.setVisibility(View.INVISIBLE);
				holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.titleText.setTypeface(null, Typeface.NORMAL);
			}

			// Set background resource and visibility of the element
			holder.elementLayout.setBackgroundResource(item.getBackground());
			holder.elementLayout.setVisibility(item.getVisibility());
		}
		return row;
	}
}
