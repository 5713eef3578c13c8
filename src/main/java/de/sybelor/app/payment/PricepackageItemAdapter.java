/*
 * Abstract list adapter that renders price packages as rows, with optional separator rows between
 * them. Items live in its own list rather than ArrayAdapter's storage. A separator is a position
 * in the separators set, backed by a null placeholder in that list, so getCount includes
 * separators. getView picks the row type by position, fills an item row through a cached
 * ViewHolder and calls the subclass hooks for the saving text and special headers; a row click
 * hands the item and the terms checkbox state to the listener.
 */
package de.sybelor.app.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.sybelor.app.R;
import de.sybelor.app.data.PricepackageItem;
import de.sybelor.app.data.interfaces.PricepackageInterface;
import de.sybelor.app.tools.Formatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class PricepackageItemAdapter extends ArrayAdapter<PricepackageInterface> {

	private final static int TYPE_ITEM = 0;
	private final static int TYPE_SEPARATOR = 1;
    /**
     * When true, monthly subscriptions that are not PricepackageItem show a quarter of their price
     * with the weekly currency label.
     */
    private static boolean DISPLAY_PRICE_WEEKLY = true;
	List<PricepackageInterface> items;
	int itemResourceId;
	int separatorResourceId;
	Context context;
	CheckBox checkBox;
	final private PricepackageItemAdapterListener listener;
	Resources resources;
	/**
	 * Positions registered as separators; getItemViewType checks this set, not whether the entry
	 * is null.
	 */
	private Set<Integer> separators;
    private String upsellHookId;

	public PricepackageItemAdapter(Context context, int itemResourceId,
			int separatorResourceId, CheckBox termsAndConditions,
			PricepackageItemAdapterListener listener, String upsellHookId) {
		// Only the row layout goes to the superclass; the overridden add, addAll, getCount and
		// getItem all use items instead.
		super(context, itemResourceId);
		this.context = context;
		this.itemResourceId = itemResourceId;
		this.separatorResourceId = separatorResourceId;
		this.listener = listener;
		resources = context.getResources();
		this.checkBox = termsAndConditions;
        this.upsellHookId = upsellHookId;
		items = new ArrayList<PricepackageInterface>();
		separators = new HashSet<Integer>();

	}

	/**
	 * Inserts a null placeholder when an item already sits at that position, shifting later items
	 * down. With A,B,C, addSeparator(1) gives A,null,B,C; past the end, add inserts the
	 * placeholder once the list reaches that size.
	 */
	public void addSeparator(int position) {
		separators.add(position);
		if (position < this.getCount() && items.get(position) != null) {
			items.add(position, null);
		}
	}

	@Override
	public void addAll(PricepackageInterface... items) {
		// Appends directly without checkForMissingSeparatorItem, so placeholders come only from
		// add or addSeparator.
		this.items.addAll(Arrays.asList(items));
	}

	@Override
	public void add(PricepackageInterface item) {
		checkForMissingSeparatorItem();
		this.items.add(item);

	}

	// inserts the null placeholder for a separator registered at the next position
	private void checkForMissingSeparatorItem() {
		// With a separator registered at 2 and items A,B, the next add appends null at index 2 and
		// then the item at 3. An empty list never gets a placeholder.
		if (!items.isEmpty() && separators.contains(items.size())) {
			items.add(null);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PricepackageInterface getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		return separators.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		switch (getItemViewType(position)) {
		case TYPE_ITEM:
			ViewHolder viewHolder;
			final PricepackageInterface item = getItem(position);
			// A new holder is made when there is no recycled view or it has no holder tag, such as
			// a recycled separator row.
			if (v == null || v.getTag() == null) {
				v = ((Activity) context).getLayoutInflater().inflate(
						itemResourceId, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.body = (RelativeLayout) v
						.findViewById(R.id.pricepackageBody);
				viewHolder.label = (TextView) v
						.findViewById(R.id.pricepackageLabel);
				viewHolder.title = (TextView) v
						.findViewById(R.id.pricepackageTitle);
				viewHolder.subtitle = (TextView) v
						.findViewById(R.id.pricepackageSubtitle);
				viewHolder.extraTitle = (TextView) v
						.findViewById(R.id.pricepackageExtratitle);
				viewHolder.textPrice = (TextView) v
						.findViewById(R.id.pricepackageTextPrice);
				viewHolder.specialTitle = (TextView) v
						.findViewById(R.id.pricepackageSpecialtitle);
				viewHolder.superSpecialTitle = (TextView) v
						.findViewById(R.id.pricepackageSuperspecialtitle);
				viewHolder.superSpecialContainer = (LinearLayout) v
						.findViewById(R.id.pricepackageSuperspecialtitleContainer);
				viewHolder.priceCurrency = (TextView) v
						.findViewById(R.id.pricepackagePriceCurrency);
				viewHolder.specialHeader = (LinearLayout) v
						.findViewById(R.id.pricepackageSpecialHeader);
                viewHolder.iconCredits = (ImageView) v
                        .findViewById(R.id.pricepackageIconCredits);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			// The saving string is a format pattern that receives getSaving() as its only
			// argument; zero or less hides the label.
			if (item.getSaving() > 0) {
				String labelText = String.format(
						resources.getString(getSavingText()), item.getSaving());
				viewHolder.label.setText(labelText);
				viewHolder.label.setVisibility(View.VISIBLE);
			} else {
				viewHolder.label.setVisibility(View.GONE);
			}
			float price;
			// For example, a monthly price of 20 shown weekly becomes 20 / 4 = 5, and the weekly
			// currency label is set further down.
			if (item.isMonthlySubscription() && shouldConvertToWeeklyPrice(item))
				price = item.getPriceInitial() / 4;
			else
				price = item.getPriceInitial();
			viewHolder.textPrice.setText(Formatter.formatCurrency(price));
			viewHolder.title.setText(item.getTitle());

			if (item.getSubtitle() != null) {
				viewHolder.subtitle.setVisibility(View.VISIBLE);
				viewHolder.subtitle.setText(String.valueOf(item.getSubtitle()));
			} else {
				viewHolder.subtitle.setVisibility(View.GONE);
			}
			if (item.getExtraTitle() != null) {
				viewHolder.extraTitle.setVisibility(View.VISIBLE);

				viewHolder.extraTitle.setText(Html.fromHtml(item
						.getExtraTitle()));
			} else {
				viewHolder.extraTitle.setVisibility(View.GONE);
			}
			// Runs after the common fields are set, so the subclass can change the header views
			// for this row.
			initSpecialItem(item, viewHolder, position);

			// Only monthly subscriptions get a currency label; other items get the credits icon
			// and, at position 0, a 48sp title.
			if (item.isMonthlySubscription()) {
				viewHolder.priceCurrency
						.setText(getContext()
								.getResources()
								.getString(shouldConvertToWeeklyPrice(item) ? R.string.common_currency_euro_weekly
										: R.string.common_currency_euro_monthly));
			} else {
				if (position == 0)
					viewHolder.title.setTextSize(48);
                viewHolder.iconCredits.setVisibility(View.VISIBLE);
			}
			viewHolder.body.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A missing checkbox counts as unchecked; its state is read when the row is
					// clicked, not when it is bound.
					boolean termsAndConditionsChecked = checkBox != null ? checkBox
							.isChecked() : false;
					listener.onItemClicked(item, termsAndConditionsChecked);
				}
			});
			break;
		case TYPE_SEPARATOR:
			// Separator rows are inflated anew each time and get no holder tag.
			v = ((Activity) context).getLayoutInflater().inflate(
					separatorResourceId, parent, false);
			break;
		}
		return v;
	}

	protected abstract int getSavingText();

	protected abstract void initSpecialItem(PricepackageInterface item,
			ViewHolder viewHolder, int position);

	/**
	 * Shows the starred header: the super-special container and title carry the subclass's text,
	 * and the plain special title is hidden.
	 */
	protected void showSpecialTitleWithStars(ViewHolder viewHolder) {
		viewHolder.superSpecialContainer.setVisibility(View.VISIBLE);
		viewHolder.superSpecialTitle.setVisibility(View.VISIBLE);
		viewHolder.specialTitle.setVisibility(View.GONE);
		viewHolder.superSpecialTitle.setText(getSuperSpecialTitle());
		viewHolder.specialHeader.setVisibility(View.VISIBLE);
	}

	protected abstract String getSuperSpecialTitle();

	/**
	 * Counterpart without stars: shows the plain special title with the fixed most-popular-offer
	 * string and hides the starred container.
	 */
	protected void showSpecialTitleWithoutStars(ViewHolder viewHolder) {
		viewHolder.specialTitle.setVisibility(View.VISIBLE);
		viewHolder.superSpecialContainer.setVisibility(View.GONE);
		viewHolder.superSpecialTitle.setVisibility(View.GONE);
		viewHolder.specialTitle.setText(resources
				.getString(R.string.common_most_popular_offer));
		viewHolder.specialHeader.setVisibility(View.VISIBLE);
	}

	/**
	 * Holds a row's child views as its tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView title;
		public TextView textPrice;
		public TextView label;
		public RelativeLayout body;
		public TextView subtitle;
		public TextView extraTitle;
		public TextView specialTitle;
		public TextView superSpecialTitle;
		public LinearLayout superSpecialContainer;
		public TextView priceCurrency;
		public LinearLayout specialHeader;
        public ImageView iconCredits;
	}

	public interface PricepackageItemAdapterListener {
		void onItemClicked(PricepackageInterface item,
				boolean termsAndConditionsChecked);
	}

    /**
     * True for any item that is not a PricepackageItem while DISPLAY_PRICE_WEEKLY is set; callers
     * also check isMonthlySubscription first.
     */
    private boolean shouldConvertToWeeklyPrice(PricepackageInterface pricepackageInterface) {
        return !(pricepackageInterface instanceof PricepackageItem) && DISPLAY_PRICE_WEEKLY;
    }

    public String getUpsellHookId() {
        return upsellHookId;
    }
}
