/*
 * A Provider whose get builds a new DialogFactory on each call, while SingletonHolder.INSTANCE
 * holds the one shared supplier.
 */
package app.core.dialogs;

import javax.inject.Provider;

public final class DialogBuilderSupplier implements Provider<DialogFactory> {
    public static final class SingletonHolder {
        public static final DialogBuilderSupplier INSTANCE = new DialogBuilderSupplier();
    }
    @Override
    public final DialogFactory get() {
        return new DialogFactory();
    }

}
