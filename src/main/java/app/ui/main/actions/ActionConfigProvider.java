/*
 * Supplies the dependency graph a new ActionConfig on every get(); the shared INSTANCE is created
 * when InstanceHolder is first used.
 */
package app.ui.main.actions;

/** Gives the ActionConfig. */
public final class ActionConfigProvider implements javax.inject.Provider<app.ui.main.actions.ActionConfig> {
    public static final class InstanceHolder {
        public static final ActionConfigProvider INSTANCE = new ActionConfigProvider();
    }


    @Override
    public app.ui.main.actions.ActionConfig get() {
        return new ActionConfig();
    }
}
