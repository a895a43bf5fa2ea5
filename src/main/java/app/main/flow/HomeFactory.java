/*
 * Provider that returns a new StartViewModel on every get call; Holder.INSTANCE holds one shared
 * factory.
 */
package app.main.flow;

import javax.inject.Provider;

/**
 * Завод стартового вью-модела
 */
public final class HomeFactory implements Provider {

    public static final class Holder {
        public static final HomeFactory INSTANCE = new HomeFactory();
    }

    @Override
    public Object get() {
        return new StartViewModel();
    }
}
