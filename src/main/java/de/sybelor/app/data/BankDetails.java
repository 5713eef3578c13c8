package de.sybelor.app.data;

/**
 * Bank found for a bank code or IBAN, mapped by Gson from the whole body.
 */
public class BankDetails {

    private String bankName;
    private String bic;

    public String getBankName() {
        return bankName;
    }

    public String getBic() {
        return bic;
    }
}
