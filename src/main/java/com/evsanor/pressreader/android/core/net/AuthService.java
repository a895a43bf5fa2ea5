package com.evsanor.pressreader.android.core.net;

/**
 * Access tokens for the service's JSON API.
 */
public final class AuthService {

    private AuthService() {
    }

    /** No access token could be obtained for a service. */
    public static class TokenRetrievalException extends Exception {
        public TokenRetrievalException(String message) {
            super(message);
        }
    }
}
