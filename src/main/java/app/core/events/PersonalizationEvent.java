package app.core.events;

/**
 * Posted when the reader's personalization (onboarding choices) has changed.
 */
public class PersonalizationEvent {
}
