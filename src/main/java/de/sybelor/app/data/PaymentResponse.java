package de.sybelor.app.data;

import java.util.List;
import java.util.Map;

/**
 * Answer of the billing server to a payment, mapped by Gson from the whole body. For REDIRECT the
 * browser is sent to url with parameters as query.
 */
public class PaymentResponse {

    private State state;
    private String url;
    private Map<String, String> parameters;
    private Violations violations;

    public State getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public Violations getViolations() {
        return violations;
    }

    public enum State {
        SUCCESS,
        FAILED,
        REDIRECT
    }

    public static class Violations {
        private List<Error> errors;

        public List<Error> getErrors() {
            return errors;
        }
    }

    /**
     * A fieldError of true names the form field in field; null means the error concerns no field.
     */
    public static class Error {
        private String field;
        private Boolean fieldError;

        public String getField() {
            return field;
        }

        public Boolean getFieldError() {
            return fieldError;
        }
    }
}
