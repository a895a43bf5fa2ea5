package app.seltanix.events;

/**
 * Posted on the event bus when a reader's channel changes.
 */
public class ChannelEvent {
}
