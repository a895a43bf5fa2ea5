/*
 * Watches a router's controller changes and removes the create-account controller held by a
 * CreateAccountViewListener once the controller that was showing it is changed away from. Only
 * onChangeCompleted acts.
 */
package app.registration;

import android.view.ViewGroup;

import app.fragments.webviewer.BaseController;

public class RouterChangeListener implements com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {
    public final CreateAccountViewListener listener;
    public final com.bluelinelabs.conductor.Router router;

    public RouterChangeListener(CreateAccountViewListener listener, com.bluelinelabs.conductor.Router router) {
        this.listener = listener;
        this.router = router;
    }

    @Override
    public void onChangeCompleted(
        com.bluelinelabs.conductor.Controller to,
        com.bluelinelabs.conductor.Controller from,
        boolean isPush,
        ViewGroup container,
        com.bluelinelabs.conductor.ControllerChangeHandler changeHandler
    ) {
        // Pops the create-account controller once a controller that currently shows it is changed
        if (from instanceof BaseController && ((BaseController)from).getCurrentController() == listener.controller) {
            // It unregisters itself before popping, so it acts at most once and the change caused
            // by the pop is not handled here again.
            router.removeChangeListener(this);
            // The pop goes through the create-account controller's own router, which may differ
            // from the router being watched.
            listener.controller.getRouter().popController(listener.controller);
        }
    }

    /**
     * Nothing to do here; all handling happens in onChangeCompleted.
     */
    @Override
    public void onChangeStarted(
        com.bluelinelabs.conductor.Controller to,
        com.bluelinelabs.conductor.Controller from,
        boolean isPush,
        ViewGroup container,
        com.bluelinelabs.conductor.ControllerChangeHandler changeHandler
    ) {}
}
