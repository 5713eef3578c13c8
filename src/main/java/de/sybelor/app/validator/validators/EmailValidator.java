package de.sybelor.app.validator.validators;

import android.widget.TextView;

/**
 * Passes on a well-formed e-mail address (commons-validator's check, which also knows the top
 * level domains).
 */
public class EmailValidator extends AbstractValidator {

    public EmailValidator(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean validate(TextView textView) {
        return org.apache.commons.validator.routines.EmailValidator.getInstance()
                .isValid(textView.getText().toString());
    }
}
