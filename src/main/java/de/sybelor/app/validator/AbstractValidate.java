package de.sybelor.app.validator;

import android.widget.TextView;

import de.sybelor.app.validator.validators.Validator;

/**
 * One entry of a Form: checks a field and shows the outcome.
 */
public abstract class AbstractValidate {

    public abstract boolean isValid();

    /**
     * Runs the validators on the source in order and stops at the first failure, whose message is
     * set as the error of the target.
     */
    protected static boolean check(TextView source, TextView errorTarget, Validator[] validators) {
        for (Validator validator : validators) {
            if (!validator.validate(source)) {
                errorTarget.setError(validator.getErrorMessage());
                return false;
            }
        }
        return true;
    }
}
