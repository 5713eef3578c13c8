/*
 * Non-hosted payment data extended with IBAN and BIC strings; the first four constructor arguments
 * pass unchanged to the superclass.
 */
package de.sybelor.app.data;

public class SepaDirectDebit extends NonHostedPaymentData {
    String iban;
    String bic;
    public SepaDirectDebit(String paymentMethod, String offerCuid, String sessionId, String userUuid, String iban, String bic) {
        super(paymentMethod, offerCuid, sessionId, userUuid);
        this.iban = iban;
        this.bic = bic;
    }
}
