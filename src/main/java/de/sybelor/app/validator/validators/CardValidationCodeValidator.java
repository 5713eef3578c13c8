package de.sybelor.app.validator.validators;

import android.widget.Spinner;
import android.widget.TextView;

import de.sybelor.app.payment.subscriptions.PaymentCcType;

/**
 * Passes on digits only, as many as the CVC of the brand selected in the spinner when it runs.
 */
public class CardValidationCodeValidator extends AbstractValidator {

    private final Spinner cardTypeSpinner;

    public CardValidationCodeValidator(String errorMessage, Spinner cardTypeSpinner) {
        super(errorMessage);
        this.cardTypeSpinner = cardTypeSpinner;
    }

    @Override
    public boolean validate(TextView textView) {
        String code = textView.getText().toString();
        return code.matches("[0-9]*") && code.length() == ((PaymentCcType) cardTypeSpinner.getSelectedItem()).getCvcLength();
    }
}
