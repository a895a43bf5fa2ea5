package app.seltanix.list.events;

/**
 * Posted when the reader changes the text size, so lists rebind their rows and shown articles apply their styles again.
 */
public class TextScaleChangedEvent extends app.opinion.ui.TextStyles.StylesChangedEvent {
}
