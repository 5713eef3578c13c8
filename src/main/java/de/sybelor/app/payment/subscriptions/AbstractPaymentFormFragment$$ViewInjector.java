/*
 * Binds the payment form's views from a layout source into AbstractPaymentFormFragment's fields,
 * and clears them again in reset. The two name fields are looked up as optional, so they stay null
 * when the layout lacks them. The purchase button, total, validity and pay-with views are
 * required, and a missing one fails with the quoted field description. A click on the purchase
 * button calls submitPayment.
 */
package de.sybelor.app.payment.subscriptions;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sybelor.app.R;

public class AbstractPaymentFormFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AbstractPaymentFormFragment target, Object source) {
    // Optional lookup: a layout without these ids leaves both fields null, and initForm then hands
    // null views to its validators.
    target.firstNameEditText = (EditText) finder.findOptionalView(source, R.id.payment_intro_firstname);
    target.lastNameEditText = (EditText) finder.findOptionalView(source, R.id.payment_intro_lastname);
    View view;
    view = finder.findRequiredView(source, R.id.purchase_button, "field 'purchaseButton' and method 'purchase'");
    target.purchaseButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.submitPayment();
        }
      });
    target.totalPackage = (TextView) finder.findRequiredView(source, R.id.payment_outro_total_package, "field 'totalPackage'");
    target.periodOfValidity = (TextView) finder.findRequiredView(source, R.id.payment_outro_period_of_validity, "field 'periodOfValidity'");
    target.paymentPayWith = (TextView) finder.findRequiredView(source, R.id.payment_pay_with, "field 'paymentPayWith'");
  }

  /**
   * Sets all six bound fields to null, so the fragment no longer holds views after they are
   * released.
   */
  public static void reset(AbstractPaymentFormFragment target) {
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.purchaseButton = null;
    target.totalPackage = null;
    target.periodOfValidity = null;
    target.paymentPayWith = null;
  }
}
