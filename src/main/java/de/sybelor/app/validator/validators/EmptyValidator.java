package de.sybelor.app.validator.validators;

import android.widget.TextView;

/**
 * Fails on a text that is empty or only blanks.
 */
public class EmptyValidator extends AbstractValidator {

    public EmptyValidator(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean validate(TextView textView) {
        return textView.getText().toString().trim().length() > 0;
    }
}
