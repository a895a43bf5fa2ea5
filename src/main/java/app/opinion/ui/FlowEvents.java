package app.opinion.ui;

/**
 * Events the flow lists listen to on the event bus.
 */
public final class FlowEvents {

    /** Asks every open flow list to redraw its rows. */
    public static final class Refresh {
    }
}
