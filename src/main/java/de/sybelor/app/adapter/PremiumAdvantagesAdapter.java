/*
 * Lists plain strings as premium advantage rows, inflating the given layout only for new rows and
 * keeping a ButterKnife-bound holder in each row's tag, so recycled rows only get new text.
 */
package de.sybelor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PremiumAdvantagesAdapter extends ArrayAdapter<String> {

	private int resource;

	public PremiumAdvantagesAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);

		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View contentView;
		final ViewHolder vh;
		final String value = getItem(position);

		if (convertView != null) {
			contentView = convertView;
			vh = (ViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			contentView = inflater.inflate(resource, parent, false);
			vh = new ViewHolder(contentView);
			contentView.setTag(vh);
		}

		vh.description.setText(value);

		return contentView;
	}

	protected static class ViewHolder {

		TextView description;

		/**
		 * Injecting in the constructor means the view must contain the description view, or
		 * building the holder fails.
		 */
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
