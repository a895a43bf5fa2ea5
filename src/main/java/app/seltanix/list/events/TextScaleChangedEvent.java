package app.seltanix.list.events;

/**
 * Posted when the reader changes the text size, so lists rebind their rows.
 */
public class TextScaleChangedEvent {
}
