/*
 * Price package adapter for subscriptions: it supplies the subscription saving string for the
 * saving label and picks which header, if any, a row shows; the rest of the row binding comes from
 * PricepackageItemAdapter.
 */
package de.sybelor.app.payment;

import android.content.Context;
import android.widget.CheckBox;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.PricepackageInterface;

public class SubscriptionItemAdapter extends PricepackageItemAdapter {

	public SubscriptionItemAdapter(Context context, int itemResourceId, int separatorResourceId, CheckBox termsAndConditions, PricepackageItemAdapterListener listener, String upsellHookId) {
		super(context, itemResourceId, separatorResourceId, termsAndConditions, listener, upsellHookId);
	}

	@Override
	protected int getSavingText() {
		return R.string.subscription_saving;
	}

	@Override
	protected void initSpecialItem(PricepackageInterface item, ViewHolder viewHolder, int position) {
		// A special item gets the starred header with the bargain string, even at position 0;
		// otherwise only position 0 gets the unstarred most-popular header, and other rows are
		// left untouched.
		if (item.isSpecial()) {
			showSpecialTitleWithStars(viewHolder);
		} else if (position == 0) {
			showSpecialTitleWithoutStars(viewHolder);
		}
	}

	@Override
	protected String getSuperSpecialTitle() {
		return resources.getString(R.string.common_bargain);
	}
}
