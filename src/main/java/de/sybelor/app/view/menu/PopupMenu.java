/*
 * Builds the rows of a popup list from PopupMenuItem entries and passes a tapped item to an
 * OnPopupItemClickListener. CustomAdapter serves items from a map by list position and makes a
 * CustomAdapterView row for each one: an optional icon followed by white text. Constructing a
 * CustomAdapter stores the application context in a static field that PopupMenuItem and the row
 * views read, so an adapter must exist before an item's text or icon is fetched. While a row is
 * pressed it shows a selector background, and afterwards it gets its old background back.
 */
package de.sybelor.app.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.sybelor.app.R;

import java.util.Map;

public class PopupMenu {

	private static final String className = PopupMenu.class.getName();
	/**
	 * Shared by every adapter, row and item; each new CustomAdapter overwrites it with its own
	 * context's application context.
	 */
	private static Context appContext;

	/**
	 * Read when a row is clicked, not when the row is built, so the listener current at click time
	 * is the one called.
	 */
	private OnPopupItemClickListener itemClickListener;

	class CustomAdapterView extends LinearLayout {

		public CustomAdapterView(Context context, PopupMenuItem item) {
			super(context);
			// The row's view id is the item's own id, not its list position.
			setId(item.getId());
			setOrientation(HORIZONTAL);
			setPadding(50, 20, 50, 20);
			// The icon keeps its own size.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			if (item.hasIcon()) {
				params.leftMargin = 20;
				ImageView icon = new ImageView(appContext);
				icon.setImageDrawable(item.getIcon());
				addView(icon, params);
			}

			// The text fills the rest of the row after the icon.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			p.leftMargin = 40;
			TextView tv = new TextView(appContext);
			tv.setPadding(20, 20, 20, 20);
			tv.setTextSize(20);
			tv.setText(item.getText());

			tv.setTextColor(getResources().getColor(android.R.color.white));
			addView(tv, p);

		}
	}

	public class CustomAdapter extends BaseAdapter {

		private final Context context;
		private Map<Integer, PopupMenuItem> mList;

		public CustomAdapter(Context _context, Map<Integer, PopupMenuItem> mList) {
			this.context = _context;
			this.mList = mList;
			appContext = _context.getApplicationContext();
		}

		@Override
		public int getCount() {
			return (mList.size());
		}

		@Override
		public PopupMenuItem getItem(int index) {
			// Map lookup by position: index 2 returns the entry stored under key 2, not the third
			// entry in iteration order, so keys are expected to run from 0 to getCount() - 1.
			return (mList.get(index));
		}

		@Override
		public long getItemId(int Index) {
			return (Index);
		}

		@Override
		public View getView(final int index, View view, ViewGroup paramViewGroup) {
			final PopupMenuItem item = mList.get(index);
			// A new row is built on every call; the recycled view passed in is not reused.
			view = new CustomAdapterView(context, item);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks are ignored while no itemClickListener is set.
					if (itemClickListener != null) {
						itemClickListener.onItemClick(item);
					}
				}
			});

			// Show the pressed selector while touched, restore the old background afterwards
			view.setOnTouchListener(new View.OnTouchListener() {
				Drawable previousBackground = null;

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// On ACTION_DOWN the current background is saved; any other action (move, up,
					// cancel) puts the saved one back.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						previousBackground = v.getBackground();
						// setBackground is used only from API 17 up; older versions take
						// setBackgroundDrawable.
						if (Build.VERSION.SDK_INT > 16) {
							v.setBackground(v.getResources().getDrawable(R.drawable.samtheme_list_selector_holo_light));
						} else {
							v.setBackgroundDrawable(v.getResources().getDrawable(
									R.drawable.samtheme_list_selector_holo_light));
						}
					} else {
						if (previousBackground != null) {
							if (Build.VERSION.SDK_INT > 16) {
								v.setBackground(previousBackground);
							} else {
								v.setBackgroundDrawable(previousBackground);
							}
						}
					}
					// Returning false leaves the event unconsumed, so the click listener still
					// fires.
					return false;
				}
			});
			return view;
		}
	}

	public static class PopupMenuItem {
		private int id;

		private int iconResId;
		private int textResId;
		private String text;

		public String getText() {

			// Without a string resource (0 or -1) the literal text is used.
			return textResId > 0 ? appContext.getString(textResId) : text;
		}

		public int getId() {
			return id;
		}

		public boolean hasIcon() {
			// Resource ids are never 0, so 0 and -1 both mean no icon.
			return iconResId > 0;
		}

		public Drawable getIcon() {
			return appContext.getResources().getDrawable(iconResId);
		}
	}

	public static interface OnPopupItemClickListener {
		void onItemClick(PopupMenuItem item);
	}
}
