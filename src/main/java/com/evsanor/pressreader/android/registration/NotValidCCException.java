package com.evsanor.pressreader.android.registration;

/**
 * The service refused the credit card (OrderHelper.saveCard); the message is its status text.
 */
public class NotValidCCException extends Exception {
    public NotValidCCException(String message) {
        super(message);
    }
}
