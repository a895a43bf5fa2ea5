package app.core.dialogs;

import o1.a.a;

public final class DialogBuilderSupplier implements a {
    public static final class SingletonHolder {
        public static final DialogBuilderSupplier INSTANCE = new DialogBuilderSupplier();
    }
    @Override
    public final Object get() {
        // Each call builds a new DialogFactory; the holder instance is shared, the factory it
        // returns is not.
        return new DialogFactory();
    }

}
