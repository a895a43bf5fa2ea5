package app.catalog.controller;

import androidx.lifecycle.Observer;

import app.core.dialogs.ViewState;

/**
 * An observer of the bundles screen: each value goes to onAccept together with the screen.
 */
abstract class Consumer<T> implements Observer<Object> {
    private final BundlesPaymentOptionsFragment controller;

    Consumer(BundlesPaymentOptionsFragment controller) {
        this.controller = controller;
    }

    abstract void onAccept(BundlesPaymentOptionsFragment fragment, T result);

    /** A state's data (the list of a loaded list's ViewState) goes to onAccept as its value. */
    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        onAccept(controller, (T) (value instanceof ViewState ? ((ViewState<?>) value).getValue() : value));
    }
}
