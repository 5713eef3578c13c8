/*
 * Payment data for a direct debit, identified by bank code and account number on top of the
 * payer's name, payment method and offer that go to the superclasses.
 */
package de.sybelor.app.data;

/**
 * Direct debit by bank code and account number.
 */
public class DirectDebit extends NonHostedPaymentData {

    private String bankCode;
    private String accountNumber;

    public DirectDebit(String forename, String surname, String paymentMethod, String offerCuid, String bankCode, String accountNumber) {
        super(forename, surname, paymentMethod, offerCuid);
        this.bankCode = bankCode;
        this.accountNumber = accountNumber;
    }
}
