/*
 * Listens for controller changes on a router. When a change completes away from a BaseController
 * whose current controller is the host fragment, the listener unregisters itself and pops the host
 * from the host's own router. onChangeStarted only checks that its container and handler arguments
 * are non-null.
 */
package app.auth.authorization;

import android.view.ViewGroup;

import app.fragments.webviewer.BaseController;

public final class RouterTransitionListener implements com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {
	public final AuthorizationFragment host;
	public final com.bluelinelabs.conductor.Router transitionRouter;

	public RouterTransitionListener(AuthorizationFragment host, com.bluelinelabs.conductor.Router transitionRouter) {
		this.host = host;
		this.transitionRouter = transitionRouter;
	}

	@Override
	public void onChangeStarted(com.bluelinelabs.conductor.Controller to, com.bluelinelabs.conductor.Controller from, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler)  {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handler, "handler");
	}

	@Override
	public void onChangeCompleted(com.bluelinelabs.conductor.Controller to, com.bluelinelabs.conductor.Controller from, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler)  {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handler, "handler");
		// from can be null or any controller. Only a BaseController whose current controller is
		// host causes the pop; every other change leaves the listener registered.
		if (from instanceof BaseController && ((BaseController) from).getCurrentController() == host) {
			// This listener is removed from transitionRouter before host is popped from its own router.
			transitionRouter.removeChangeListener(this);
			// A NullPointerException from getRouter or popController is swallowed, and the pop is
			// skipped. The listener has already been removed, so it will not try again on a later
			// change.
			try {
				host.getRouter().popController(host);
			} catch (NullPointerException ignore) {
			}
		}
	}
}
