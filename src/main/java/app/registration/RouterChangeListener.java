package app.registration;

import android.view.ViewGroup;

import app.fragments.webviewer.BaseController;

public class RouterChangeListener implements k.c.a.f.d {
    public final CreateAccountViewListener listener;
    public final k.c.a.i router;

    public RouterChangeListener(CreateAccountViewListener listener, k.c.a.i router) {
        this.listener = listener;
        this.router = router;
    }

    @Override
    public void i(
        k.c.a.d to,
        k.c.a.d from,
        boolean isPush,
        ViewGroup container,
        k.c.a.f changeHandler
    ) {
        // Pops the create-account controller once a controller that currently shows it is changed
        if (from instanceof BaseController && ((BaseController)from).getCurrentController() == listener.controller) {
            // Unregisters this listener first so popping below does not trigger it a second time.
            router.b.remove(this);
            listener.controller.getRouter().z(listener.controller);
        }
    }

    /**
     * Nothing to do here; all handling happens in i.
     */
    @Override
    public void O(
        k.c.a.d to,
        k.c.a.d from,
        boolean isPush,
        ViewGroup container,
        k.c.a.f changeHandler
    ) {}
}
