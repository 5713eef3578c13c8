package de.sybelor.app.validator.validators;

import android.widget.TextView;

import org.apache.commons.validator.routines.IBANValidator;

/**
 * Passes on a valid IBAN as typed (upper case, no blanks): country format and check digits.
 */
public class IbanValidatorWrapper extends AbstractValidator {

    public IbanValidatorWrapper(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean validate(TextView textView) {
        return IBANValidator.getInstance().isValid(textView.getText().toString());
    }
}
