/*
 * Watches service events for the local store hub. On a service reset event it pops the
 * controller's stack router back to its root; other events are ignored.
 */
package app.publication.details;

import java.util.Objects;

import app.home.hub.ServiceState;

public final class StackRouterObserver implements androidx.lifecycle.Observer {
    public final LocalStoreHubController router;

    public StackRouterObserver(LocalStoreHubController localStoreHubController) {
        this.router = localStoreHubController;
    }

    @Override
    public void onChanged(Object obj) {
        ServiceState.ServiceEvent serviceEvent = (ServiceState.ServiceEvent) obj;
        // Null events are skipped.
        if (serviceEvent != null) {
            LocalStoreHubController localStoreHubController = this.router;
            Objects.requireNonNull(localStoreHubController);
            if (serviceEvent instanceof ServiceState.ServiceEvent.ServiceResetEvent) {
                // The stack router is late-initialised; a reset event arriving before it is set
                // throws UninitializedPropertyAccessException.
                com.bluelinelabs.conductor.Router stackRouter = localStoreHubController.stackRouter;
                if (stackRouter != null) {
                    stackRouter.popToRoot();
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("stackRouter");
                    throw null;
                }
            }
        }
    }
}
