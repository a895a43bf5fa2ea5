package app.auth.authorization;

import android.view.ViewGroup;

import app.fragments.webviewer.BaseController;

public final class RouterTransitionListener implements k.c.a.f.d {
	public final AuthorizationFragment host;
	public final k.c.a.i transitionRouter;

	public RouterTransitionListener(AuthorizationFragment host, k.c.a.i transitionRouter) {
		this.host = host;
		this.transitionRouter = transitionRouter;
	}

	@Override
	public void O(k.c.a.d to, k.c.a.d from, boolean isPush, ViewGroup container, k.c.a.f handler)  {
		a1.u.c.i.e(container, "container");
		a1.u.c.i.e(handler, "handler");
	}

	@Override
	public void i(k.c.a.d to, k.c.a.d from, boolean isPush, ViewGroup container, k.c.a.f handler)  {
		a1.u.c.i.e(container, "container");
		a1.u.c.i.e(handler, "handler");
		// Acts only when the outgoing controller is a BaseController currently showing host.
		if (from instanceof BaseController && ((BaseController) from).getCurrentController() == host) {
			// This listener is taken out of transitionRouter.b before z runs on host's router.
			transitionRouter.b.remove(this);
			try {
				host.getRouter().z(host);
			} catch (NullPointerException ignore) {
			}
		}
	}
}
