package com.evsanor.pressreader.android.core.net.exception;

/**
 * The service refused the content until the issue is bought or a subscription is active.
 */
public class IssueBuyingRequiredException extends Exception {
}
