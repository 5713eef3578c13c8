package de.sybelor.app.validator;

import android.widget.TextView;

import de.sybelor.app.validator.validators.Validator;

/**
 * Checks a field with its validators in the given order, shows the first failure's message on the
 * field and clears the error when all pass.
 */
public class Validate extends AbstractValidate {

    private final TextView view;
    private final Validator[] validators;

    public Validate(TextView view, Validator... validators) {
        this.view = view;
        this.validators = validators;
    }

    @Override
    public boolean isValid() {
        boolean valid = check(view, view, validators);
        if (valid) {
            view.setError(null);
        }
        return valid;
    }
}
