package de.sybelor.app.data;

/**
 * Payment data entered in the app's own forms, so it carries the payer's name.
 */
public class NonHostedPaymentData extends PaymentData {

    private String forename;
    private String surname;

    public NonHostedPaymentData(String forename, String surname, String paymentMethod, String offerCuid) {
        super(paymentMethod, offerCuid);
        this.forename = forename;
        this.surname = surname;
    }
}
