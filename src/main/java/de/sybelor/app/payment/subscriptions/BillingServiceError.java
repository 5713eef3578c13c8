package de.sybelor.app.payment.subscriptions;

import android.widget.TextView;

/**
 * wraps Text field and errorMessageResource for the billing service error handling
 */
public class BillingServiceError {
  /**
   * Pairs a field with a message resource. showFieldError sets that message as the field's inline
   * error.
   */
  TextView textView;
  int messageResId;

  public BillingServiceError(TextView view, int messageResId) {
    textView = view;
    this.messageResId = messageResId;
  }

  public TextView getTextView() {
    return textView;
  }

  public int getMessageResId() {
    return messageResId;
  }
}
