/*
 * Supplies the dependency graph a new ActionRepository on every get(). It is built with a
 * ServiceManager provider, which it stores as given; get() does not call it.
 */
package app.ui.main.actions;

/** Gives the action repository. */
public final class ActionRepositoryProvider implements javax.inject.Provider<app.ui.main.actions.ActionRepository> {
    public final javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider;

    public ActionRepositoryProvider(javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public app.ui.main.actions.ActionRepository get() {
        return new ActionRepository();
    }
}
