/*
 * Supplies the dependency graph a new ActionNavigator on every get(); the shared INSTANCE is
 * created when InstanceHolder is first used.
 */
package app.ui.main.actions;

/** Gives the ActionNavigator. */
public final class ActionNavigatorProvider implements javax.inject.Provider<app.ui.main.actions.ActionNavigator> {
    public static final class InstanceHolder {
        public static final ActionNavigatorProvider INSTANCE = new ActionNavigatorProvider();
    }


    @Override
    public app.ui.main.actions.ActionNavigator get() {
        return new ActionNavigator();
    }
}
