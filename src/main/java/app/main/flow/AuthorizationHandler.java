package app.main.flow;

import app.services.ServiceChangedEvent;

import n1.b.d0.Consumer;

public final class AuthorizationHandler<T> implements Consumer<T> {

    public final StartViewModel owner;

    public AuthorizationHandler(StartViewModel owner) {
        this.owner = owner;
    }

    /**
     * The event content is not used.
     */
    @Override
    public void accept(T t) {
        ServiceChangedEvent event = (ServiceChangedEvent) t;

        // When the auth config is disabled, service changes leave the view state alone.
        if (!StartViewModel.authConfig.isEnabled()) return;

        owner.viewState.m(StartContract.ViewState.Authorization);
    }

}
