/*
 * Feeds a spinner of height strings. The closed view is a held CheckedTextView tagged with the
 * height label, and the drop-down rows are plain text views that the base ArrayAdapter builds from
 * the same layout resource.
 */
package de.sybelor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.data.enums.ProfileResourceMapper;

import java.util.List;

public class ProfilePropertyHeightAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final int layoutResource;

	static class ViewHolder {
		protected CheckedTextView spinnerItem;
	}

	public ProfilePropertyHeightAdapter(Context context, int resource, List<String> textValues) {
		super(context, resource, textValues);
		this.context = context;
		this.layoutResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context from the constructor is cast to Activity for its inflater, so it must be an
		// Activity.
		final LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
		final String valueString = getItem(position);
		ViewHolder holder;

		if (convertView == null) {

			convertView = layoutInflater.inflate(layoutResource, parent, false);

			holder = new ViewHolder();

			ButterKnife.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.spinnerItem.setText(valueString);
		// This tag goes on the CheckedTextView, not on the row, because the row's tag keeps the
		// holder.
		holder.spinnerItem.setTag(ProfileResourceMapper.HEIGHT.getLabel());

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		final String valueString = getItem(position);
		TextView textView;

		if (convertView == null) {
			// super.getView is ArrayAdapter's own version, not the override above, so the
			// drop-down row gets no holder and the root of the layout must itself be a TextView.
			convertView = super.getView(position, null, parent);
		}

		textView = (TextView) convertView;
		textView.setText(valueString);
		return convertView;
	}

}
