package app.catalog.controller;

import androidx.lifecycle.Observer;

/**
 * An observer of the bundles screen: each value goes to onAccept together with the screen.
 */
abstract class Consumer<T> implements Observer<T> {
    private final BundlesPaymentOptionsFragment controller;

    Consumer(BundlesPaymentOptionsFragment controller) {
        this.controller = controller;
    }

    abstract void onAccept(BundlesPaymentOptionsFragment fragment, T result);

    @Override
    public void onChanged(T value) {
        onAccept(controller, value);
    }
}
