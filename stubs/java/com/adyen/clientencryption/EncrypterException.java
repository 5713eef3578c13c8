// Stand-in for the Adyen client-side encryption library: the failure of an encryption.
package com.adyen.clientencryption;

public class EncrypterException extends Exception {

    public EncrypterException(String message, Throwable cause) {
        super(message, cause);
    }
}
