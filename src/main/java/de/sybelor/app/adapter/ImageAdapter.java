/*
 * Shows pictures from a list of URLs, loading each one through the injected Picasso instance with
 * a silhouette chosen by the user's gender as placeholder and error image. All rows share one
 * height, taken from the first measured image width. picassoInstance is used in getView, so
 * injection must happen before the first row is drawn.
 */
package de.sybelor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import de.sybelor.app.R;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.tools.MiscUtils;

import java.util.List;

import javax.inject.Inject;

public class ImageAdapter extends ArrayAdapter<String> {

	private static final String TAG = ImageAdapter.class.getName();

	@Inject protected Picasso picassoInstance;
	private int resource;
	private int height;

	public ImageAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);

		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String imageUrl = getItem(position);
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			convertView = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.pictureImage = (ImageView) convertView.findViewById(R.id.liked_picture_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final int placeholder;
		// The gender comes from UserDataObject: FEMALE gets the female silhouette, and any other
		// value gets the male one.
		if (UserDataObject.getGender().equals(Gender.FEMALE)) {
			placeholder = R.drawable.ic_silhouette_f;
		} else {
			placeholder = R.drawable.ic_silhouette_m;
		}

		if (MiscUtils.isDebug()) {
			Crashlytics.setString("Context", getClass().getName() + ":getView");
		}
		// Tagging the requests with the class name lets them be paused or cancelled as a group;
		// fit() waits for the view's size and scales the image to it.
		picassoInstance.load(imageUrl).tag(TAG).placeholder(placeholder).error(placeholder).fit().into(holder.pictureImage);

		ViewGroup.LayoutParams params = holder.pictureImage.getLayoutParams();
		// The first row measured wider than zero sets the shared height, so a width of 240 px
		// makes every later row 240 px tall; until then the height stays 0.
		if (height == 0 && holder.pictureImage.getMeasuredWidth() > 0) {
			height = holder.pictureImage.getMeasuredWidth();
		}

		params.height = height;

		return convertView;
	}

	static class ViewHolder {
		private ImageView pictureImage;
	}
}
