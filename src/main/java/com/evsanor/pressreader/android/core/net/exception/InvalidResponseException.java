package com.evsanor.pressreader.android.core.net.exception;

/**
 * The service answered, but without the values the request needs (for example no activation number
 * in a registration reply).
 */
public class InvalidResponseException extends Exception {
}
