package de.sybelor.app.data;

/**
 * Card payment data. Name, method and usecase flag go to the parent, and the card data is kept as
 * given together with its type.
 */
public class CreditCard extends NonHostedPaymentData {

    /**
     * encrypted data
     */
    String encryptedData;

    /**
     * credit card type
     */
    String creditCardType;

    /**
     * @param forename
     * @param surname
     * @param method
     * @param usecaseFlag
     * @param encryptedData
     * @param creditCardType
     */
    public CreditCard(String forename, String surname, String method,
                      String usecaseFlag, String encryptedData, String creditCardType) {
        super(forename, surname, method, usecaseFlag);
        this.encryptedData = encryptedData;
        this.creditCardType = creditCardType;
    }
}
