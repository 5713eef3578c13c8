/*
 * Binds six views from an inflated layout to RedeemCouponFragment's fields by resource id, and
 * clears them again. inject uses ButterKnife's findRequiredView, which fails with an error naming
 * the field when an id is missing, so the layout must contain all six. reset nulls the same six
 * fields so the fragment stops referencing its views.
 */
package de.sybelor.app.payment.micropayment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class RedeemCouponFragment$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final RedeemCouponFragment target, Object source)
	{
		// The last argument is the description used in the error message when the view is not
		// found.
		target.codeInput = (EditText) finder.findRequiredView(source, R.id.inputCode, "field 'inputCode'");
		target.submitButton = (Button) finder.findRequiredView(source, R.id.submitCode, "field 'submitCode'");
		target.creditsView = (TextView) finder.findRequiredView(source, R.id.micropaymentHeaderAmount, "field 'micropaymentHeaderAmount'");
		target.boostingButton = (Button) finder.findRequiredView(source, R.id.boostingBoxButton, "field 'boostingBoxButton'");
		target.boostingDescriptionView = (TextView) finder.findRequiredView(source, R.id.boostingBoxDescription, "field 'boostingBoxDescription'");
		target.boostingTitleView = (TextView) finder.findRequiredView(source, R.id.boostingBoxTitle, "field 'boostingBoxTitle'");
	}

	public static void reset(RedeemCouponFragment target)
	{
		// Must be kept in step with inject: any field added there needs clearing here.
		target.codeInput = null;
		target.submitButton = null;
		target.creditsView = null;
		target.boostingButton = null;
		target.boostingDescriptionView = null;
		target.boostingTitleView = null;
	}
}
