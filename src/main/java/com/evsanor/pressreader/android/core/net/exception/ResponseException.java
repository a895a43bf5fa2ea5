package com.evsanor.pressreader.android.core.net.exception;

/**
 * An error code and message returned by the service in its reply.
 */
public class ResponseException extends Exception {
    public final int statusCode;

    public ResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
