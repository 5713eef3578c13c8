/*
 * Binds conversation menu models to rows inflated from the given layout, each row showing an
 * HTML-formatted title and an optional icon. Rows are recycled through a ViewHolder stored as the
 * view tag. Because of that, findViewById runs only when a row is first inflated.
 */
package de.sybelor.app.conversation;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.sybelor.app.R;

import java.util.List;

public class ConversationMenuAdapter extends ArrayAdapter<ConversationMenuModel>{

	Context context;
	int layoutResID;

	public ConversationMenuAdapter(Context context, int resource,
			List<ConversationMenuModel> objects) {
		super(context, resource, objects);
		this.context = context;
		this.layoutResID = resource;
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		ConversationMenuModel current = getItem(position);


		if(convertView == null) {
			// The context given to the constructor must be an Activity, because its layout
			// inflater is reached through a cast.
			convertView = ((Activity)context).getLayoutInflater().inflate(
					layoutResID, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.iconView = (ImageView)convertView.findViewById(R.id.draweritemIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// The title is parsed as HTML, so any markup in it is rendered.
		holder.titleView.setText(Html.fromHtml(current.getTitle()));
		Integer icon = current.getIcon();

		// Only positive resource ids are set; otherwise the icon view is left as it is.
		if(icon > 0){
			holder.iconView.setImageResource(icon);
		}
		return convertView;
	}

	/**
	 * The ViewHolder is used to speed up the display of a view in a ListView
	 */
	static class ViewHolder {
		private TextView titleView;
		private ImageView iconView;
	}
}
