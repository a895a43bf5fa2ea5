package app.core.events;

/**
 * Asks for the current service's status to be fetched again.
 */
public class ServiceStatusRequest {
}
