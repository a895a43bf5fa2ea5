package com.evsanor.pressreader.android.core.auth;

/**
 * A failed sign-in: the message shown for it and the error that caused it.
 */
public class AuthorizationException extends Exception {
    public AuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
