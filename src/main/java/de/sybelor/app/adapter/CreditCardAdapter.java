/*
 * Feeds a spinner of credit card types, replacing the default row text with the localized string
 * that each PaymentCcType names by resource id, and centering it in both the closed view and the
 * drop-down rows.
 */
package de.sybelor.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.sybelor.app.payment.subscriptions.PaymentCcType;

import java.util.ArrayList;

public class CreditCardAdapter extends ArrayAdapter<PaymentCcType> {

	public CreditCardAdapter(final Context context, final int textViewResourceId, final ArrayList<PaymentCcType> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// The base ArrayAdapter builds the view, so the layout resource must be a TextView; the
		// default toString text it sets is overwritten next.
		final TextView textView = (TextView) super.getView(position, convertView, parent);

		textView.setGravity(Gravity.CENTER);
		overrideText(textView, position);

		return textView;
	}

	@Override
	public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
		final TextView textViewSpinner = (TextView) super.getDropDownView(position, convertView, parent);

		overrideText(textViewSpinner, position);

		// Only the left padding is cleared; top, right and bottom padding keep their layout
		// values.
		textViewSpinner.setPadding(0, textViewSpinner.getPaddingTop(), textViewSpinner.getPaddingRight(), textViewSpinner.getPaddingBottom());
		textViewSpinner.setGravity(Gravity.CENTER);

		return textViewSpinner;
	}

	private void overrideText(final TextView textViewViewdWhenNotClicking, final int position) {
		final PaymentCcType paymentTypeItem = getItem(position);
		final String text = getContext().getString(paymentTypeItem.getResId());
		textViewViewdWhenNotClicking.setText(text);
	}

}
