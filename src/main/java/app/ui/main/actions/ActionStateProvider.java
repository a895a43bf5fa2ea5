/*
 * Supplies the dependency graph a new ActionState on every get(); the shared INSTANCE is created
 * when InstanceHolder is first used.
 */
package app.ui.main.actions;

/** Gives the ActionState. */
public final class ActionStateProvider implements javax.inject.Provider<app.ui.main.actions.ActionState> {
    public static final class InstanceHolder {
        public static final ActionStateProvider INSTANCE = new ActionStateProvider();
    }


    @Override
    public app.ui.main.actions.ActionState get() {
        return new ActionState();
    }
}
