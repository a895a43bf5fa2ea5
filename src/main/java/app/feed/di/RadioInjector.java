/*
 * Injector type for the radio screen, with a static holder slot for an instance and a scope id
 * fixed at zero.
 */
package app.feed.di;

public interface RadioInjector {
    final class RadioInjectorHolder {
        public static RadioInjector instance;
        public static final RadioInjectorHolder INSTANCE = new RadioInjectorHolder();
    }

    int scopeId = initialScopeId();

    static int initialScopeId() {
        return 0;
    }
}
