package de.sybelor.app.validator;

import android.widget.TextView;

import de.sybelor.app.validator.validators.Validator;

/**
 * Checks the text of one view and shows a failure on another one, for a view the user cannot
 * edit. On success the target's error is left alone: the target's own Validate sets and clears it.
 */
public class AcrossViewValidate extends AbstractValidate {

    private final TextView source;
    private final TextView errorTarget;
    private final Validator[] validators;

    public AcrossViewValidate(TextView source, TextView errorTarget, Validator... validators) {
        this.source = source;
        this.errorTarget = errorTarget;
        this.validators = validators;
    }

    @Override
    public boolean isValid() {
        return check(source, errorTarget, validators);
    }
}
