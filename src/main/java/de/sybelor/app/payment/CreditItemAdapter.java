/*
 * Price package adapter for credit packages. It supplies the credits saving string for the saving
 * label and gives only the row at position 0 the starred header, titled with the most-popular
 * string; all other binding and click handling comes from PricepackageItemAdapter.
 */
package de.sybelor.app.payment;

import android.content.Context;
import android.widget.CheckBox;

import de.sybelor.app.R;
import de.sybelor.app.data.interfaces.PricepackageInterface;

public class CreditItemAdapter extends PricepackageItemAdapter {

	public CreditItemAdapter(Context context, int itemResourceId, int separatorResourceId, CheckBox termsAndConditions, PricepackageItemAdapterListener listener, String upsellHookId) {
		super(context, itemResourceId, separatorResourceId, termsAndConditions, listener, upsellHookId);
	}

	@Override
	protected int getSavingText() {
		return R.string.micropayment_credits_saving;
	}

	@Override
	protected void initSpecialItem(PricepackageInterface pricepackageInterface, ViewHolder viewHolder, int position) {
		if (position == 0)
			showSpecialTitleWithStars(viewHolder);
	}

	@Override
	protected String getSuperSpecialTitle() {
		return resources.getString(R.string.most_popular);
	}
}
