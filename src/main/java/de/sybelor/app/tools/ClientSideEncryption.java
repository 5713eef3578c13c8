/*
 * Encrypts card details with the Adyen client-side encryption library and the public key given at
 * construction. encrypt builds a Card stamped with the current time, joins first and last name
 * with one space as the holder name, and encrypts the card's string form. If encryption throws
 * EncrypterException, it logs the error and returns null, so callers must check for null.
 */
package de.sybelor.app.tools;

import com.adyen.clientencryption.Card;
import com.adyen.clientencryption.Encrypter;
import com.adyen.clientencryption.EncrypterException;

import java.util.Date;

public class ClientSideEncryption {

    private String publicKey;

    public ClientSideEncryption(String publicKey) {
        this.publicKey = publicKey;
    }

    public String encrypt(String ccNumber, String ccCvc, String ccMonth, String ccYear, String firstName, String lastName) {

        Card unencryptedCard = new Card.Builder(new Date())
                .setNumber(ccNumber)
                .setCvc(ccCvc)
                .setExpiryMonth(ccMonth)
                .setExpiryYear(ccYear)
                .setHolderName(firstName + " " + lastName)
                .build();

        String encryptedCard = null;
        try {
            encryptedCard = new Encrypter(publicKey).encrypt(unencryptedCard.toString());
        } catch (EncrypterException e) {
            MiscUtils.logException(e);
        }
        return encryptedCard;
    }

}
