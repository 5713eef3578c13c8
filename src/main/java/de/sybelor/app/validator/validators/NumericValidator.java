package de.sybelor.app.validator.validators;

import android.widget.TextView;

/**
 * Passes on digits 0-9 only. An empty text passes; an EmptyValidator catches that.
 */
public class NumericValidator extends AbstractValidator {

    public NumericValidator(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean validate(TextView textView) {
        return textView.getText().toString().matches("[0-9]*");
    }
}
