package app.events;

/**
 * Posted when the user finishes onboarding; the home feed then shows its banner and reloads.
 */
public class OnboardingEvent {
}
