package de.sybelor.app.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The validated fields of a form.
 */
public class Form {

    private final List<AbstractValidate> validates = new ArrayList<>();

    public Form() {
    }

    public Form(AbstractValidate[] validates) {
        this.validates.addAll(Arrays.asList(validates));
    }

    public void addValidate(AbstractValidate validate) {
        validates.add(validate);
    }

    /**
     * Checks every field, so each one shows its error, and is true only if all pass.
     */
    public boolean validate() {
        boolean valid = true;
        for (AbstractValidate validate : validates) {
            valid &= validate.isValid();
        }
        return valid;
    }
}
