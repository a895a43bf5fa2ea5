package app.core.dialogs.events;

/**
 * Posted when the products the user holds have changed, so lists that show them load again.
 */
public class ProductChangedEvent {
}
