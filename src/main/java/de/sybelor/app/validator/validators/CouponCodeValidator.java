package de.sybelor.app.validator.validators;

import android.widget.TextView;

/**
 * Passes on one or more ASCII letters or digits, the strings RedeemCouponFragment's
 * couponCodePattern accepts.
 */
public class CouponCodeValidator extends AbstractValidator {

    public CouponCodeValidator(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean validate(TextView textView) {
        return textView.getText().toString().matches("[a-zA-Z0-9]+");
    }
}
