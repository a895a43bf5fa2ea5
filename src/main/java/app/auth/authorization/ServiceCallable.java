/*
 * Stateless callable, shared as INSTANCE, that registers the default service through the service
 * registrar and returns that call's result.
 */
package app.auth.authorization;

import java.util.concurrent.Callable;

import app.di.ServiceLocator;

public final class ServiceCallable implements Callable {

    public static final ServiceCallable INSTANCE = new ServiceCallable();

    @Override
    public Object call() throws Exception {
        ServiceLocator instance = ServiceLocator.getInstance();
        return instance.getServiceRegistrar().registerDefaultService();
    }
}
