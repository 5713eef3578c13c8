/*
 * Maps the card type chosen in the spinner to a commons-validator brand flag. The number is then
 * checked against that brand alone, which covers prefix, length and the Luhn check digit.
 */
package de.sybelor.app.validator.validators;

import android.widget.Spinner;
import android.widget.TextView;

import de.sybelor.app.payment.subscriptions.PaymentCcType;

import org.apache.commons.validator.routines.CreditCardValidator;

/**
 * Passes on a card number that is valid for the brand selected in the spinner when it runs.
 */
public class CreditCardValidatorWrapper extends AbstractValidator {

    private final Spinner cardTypeSpinner;

    public CreditCardValidatorWrapper(String errorMessage, Spinner cardTypeSpinner) {
        super(errorMessage);
        this.cardTypeSpinner = cardTypeSpinner;
    }

    @Override
    public boolean validate(TextView textView) {
        long brand;
        // The item is read on every call, so a brand change applies to the next check. A
        // non-PaymentCcType item makes the cast throw.
        switch ((PaymentCcType) cardTypeSpinner.getSelectedItem()) {
        case AMEX:
            brand = CreditCardValidator.AMEX;
            break;
        case MASTER:
            brand = CreditCardValidator.MASTERCARD;
            break;
        // Every type other than AMEX and MASTER is checked as VISA.
        default:
            brand = CreditCardValidator.VISA;
        }
        // For example, a valid Visa number fails while AMEX is selected.
        return new CreditCardValidator(brand).isValid(textView.getText().toString());
    }
}
