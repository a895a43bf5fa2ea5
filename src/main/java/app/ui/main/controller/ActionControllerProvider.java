/*
 * Supplies the dependency graph a new ActionController on every get(). It is built with an
 * ActionHandler provider, which it stores as given; get() does not call it.
 */
package app.ui.main.controller;

/** Gives the action controller. */
public final class ActionControllerProvider implements javax.inject.Provider<app.ui.main.controller.ActionController> {
    public final javax.inject.Provider<app.ui.main.actions.ActionHandler> actionHandlerProvider;

    public ActionControllerProvider(javax.inject.Provider<app.ui.main.actions.ActionHandler> actionHandlerProvider) {
        this.actionHandlerProvider = actionHandlerProvider;
    }

    @Override
    public app.ui.main.controller.ActionController get() {
        return new ActionController();
    }
}
