package de.sybelor.app.validator.validators;

/**
 * Holds the error message that the caller hands in.
 */
public abstract class AbstractValidator implements Validator {

    private final String errorMessage;

    protected AbstractValidator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
