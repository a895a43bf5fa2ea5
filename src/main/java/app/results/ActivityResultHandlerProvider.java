/*
 * Injection provider whose every get returns the service locator's authProviderRegistry as the
 * ActivityResultHandler; InstanceHolder keeps one shared provider.
 */
package app.results;

/** Gives the sign-in providers' registry, which takes activity results. */
public final class ActivityResultHandlerProvider implements javax.inject.Provider<app.torsatra.auth.ActivityResultHandler> {
    public static final class InstanceHolder {
        public static final ActivityResultHandlerProvider INSTANCE = new ActivityResultHandlerProvider();
    }


    @Override
    public app.torsatra.auth.ActivityResultHandler get() {
        return app.di.ServiceLocator.getInstance().authProviderRegistry;
    }
}
