package app.issue.parse;

/**
 * Holds what is parsed about the current service; the app's start makes one for the locator.
 */
public final class ServiceInfoHolder {
}
