package de.sybelor.app.validator.validators;

import android.widget.TextView;

/**
 * For names: passes on letters of any alphabet (umlauts too), blanks, hyphens and apostrophes, as
 * the "only letters" message says. An empty text passes, since it runs before the EmptyValidator.
 */
public class AlphaNumericValidator extends AbstractValidator {

    public AlphaNumericValidator(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean validate(TextView textView) {
        return textView.getText().toString().matches("[\\p{L} '-]*");
    }
}
