/*
 * Rx consumer that, on a service change, switches the owning start view model to the Authorization
 * view state, unless the app config turns splash login off.
 */
package app.main.flow;

import app.core.events.ServiceChangedEvent;

import io.reactivex.functions.Consumer;

public final class AuthorizationHandler<T> implements Consumer<T> {

    public final StartViewModel owner;

    public AuthorizationHandler(StartViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void accept(T t) {
        // Items must be ServiceChangedEvent instances; any other type fails this cast.
        ServiceChangedEvent event = (ServiceChangedEvent) t;

        // When splash login is off, service changes leave the view state alone.
        if (!StartViewModel.Companion.getConditions().getAppConfig().getOemBuildParams().getShowSplashLogin()) return;

        owner.getViewState().setValue(StartContract.ViewState.Authorization);
    }

}
