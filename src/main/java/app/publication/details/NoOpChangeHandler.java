package app.publication.details;

import android.view.ViewGroup;

/**
 * Both callbacks only check their arguments for null, so a controller change through this handler
 * does nothing else.
 */
public final class NoOpChangeHandler implements k.c.a.f.d {
    @Override
    public void i(k.c.a.d controller, k.c.a.d controller2, boolean z, ViewGroup viewGroup, k.c.a.f changeHandler) {
        a1.u.c.i.e(viewGroup, "container");
        a1.u.c.i.e(changeHandler, "handler");
    }

    @Override
    public void O(k.c.a.d controller, k.c.a.d controller2, boolean z, ViewGroup viewGroup, k.c.a.f changeHandler) {
        a1.u.c.i.e(viewGroup, "container");
        a1.u.c.i.e(changeHandler, "handler");
    }
}
