package de.sybelor.app.validator.validators;

import android.widget.TextView;

/**
 * Fails while the text is still the black-listed one, such as the placeholder a lookup replaces.
 */
public class BlackListItemValidator extends AbstractValidator {

    private final String blackListedItem;

    public BlackListItemValidator(String blackListedItem, String errorMessage) {
        super(errorMessage);
        this.blackListedItem = blackListedItem;
    }

    @Override
    public boolean validate(TextView textView) {
        return !blackListedItem.equals(textView.getText().toString());
    }
}
