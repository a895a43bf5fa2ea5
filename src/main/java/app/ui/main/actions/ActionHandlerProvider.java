/*
 * Supplies the dependency graph a new ActionHandler on every get(); the shared INSTANCE is created
 * when InstanceHolder is first used.
 */
package app.ui.main.actions;

/** Gives the ActionHandler. */
public final class ActionHandlerProvider implements javax.inject.Provider<app.ui.main.actions.ActionHandler> {
    public static final class InstanceHolder {
        public static final ActionHandlerProvider INSTANCE = new ActionHandlerProvider();
    }


    @Override
    public app.ui.main.actions.ActionHandler get() {
        return new ActionHandler();
    }
}
