/*
 * Shows achievement rows, each with a reached icon, a title and a credits amount, and caches each
 * row's child views in its tag so recycled rows skip the id lookups. getView fills one row from an
 * AchievementsListModel, and addViewsToLayout calls it for every item to stack the rows straight
 * into a LinearLayout.
 */
package de.sybelor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.sybelor.app.R;
import de.sybelor.app.data.AchievementsListModel;

import java.util.List;

public class AchievementsAdapter extends ArrayAdapter<AchievementsListModel> {

	private final int resource;

	/**
	 * Holds the constructor's Context and is cast to Activity wherever an inflater or resources
	 * are needed, so the adapter must be built with an Activity.
	 */
	private Object context;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		final AchievementsListModel achievement = getItem(position);

		final LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
		View rowView;
		ViewHolder holder;

		if (contentView == null) {

			rowView = layoutInflater.inflate(resource, parent, false);

			holder = new AchievementsAdapter.ViewHolder();
			holder.reachedIcon = (ImageView) rowView.findViewById(R.id.listitemAchievementsIconReached);
			holder.amountText = (TextView) rowView.findViewById(R.id.listitemAchievementsTextAmount);
			holder.titleText = (TextView) rowView.findViewById(R.id.listitemAchievementsTextTitle);

			rowView.setTag(holder);
		} else {
			rowView = contentView;
			holder = (AchievementsAdapter.ViewHolder) rowView.getTag();
		}

		// Reached achievements show the icon and a green title; others hide the icon but keep its
		// space (INVISIBLE) and get a white title.
		if (achievement.isReached()) {
			holder.reachedIcon.setVisibility(View.VISIBLE);
			holder.titleText.setTextColor(((Activity) context).getResources().getColor(R.color.sam_matte_green));
		} else {
			holder.reachedIcon.setVisibility(View.INVISIBLE);
			holder.titleText.setTextColor(((Activity) context).getResources().getColor(R.color.sam_white));
		}

		holder.titleText.setText(achievement.getTitle());
		// The amount gets a plus sign in front, so 25 credits show as "+25".
		holder.amountText.setText("+" + achievement.getCreditsAmount());

		return rowView;
	}

	/**
	 * Calls getView with no convertView and no parent for each of the getCount() items, so every
	 * row is newly inflated, and appends the rows in adapter order.
	 */
	public void addViewsToLayout(LinearLayout linearLayout) {
		int size = getCount();

		for (int i = 0; i < size; i++) {
			View view = getView(i, null, null);
			linearLayout.addView(view);
		}

	}

	public AchievementsAdapter(Context context, int resource, List<AchievementsListModel> pojos) {
		super(context, resource, pojos);
		this.context = context;
		this.resource = resource;
	}

	static class ViewHolder {
		public ImageView reachedIcon;
		public TextView amountText;
		public TextView titleText;

	}

}
