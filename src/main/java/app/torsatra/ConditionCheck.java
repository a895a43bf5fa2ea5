package app.torsatra;

/**
 * Lets an activity veto an overlay dialog: false keeps it from showing.
 */
public interface ConditionCheck {
    boolean check();
}
