package de.sybelor.app.validator.validators;

import android.widget.TextView;

/**
 * One check on the text of a view, with the message shown when it fails.
 */
public interface Validator {

    boolean validate(TextView textView);

    String getErrorMessage();
}
