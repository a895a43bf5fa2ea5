/*
 * Watches Conductor controller changes for the more screen. Once a change completes, the more
 * controller highlights the selected button within the given view; the start callback only checks
 * its arguments.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;

import kotlin.jvm.internal.Intrinsics;

public final class ViewTransitionListener implements ControllerChangeHandler.ControllerChangeListener {
    public final MoreController controller;
    public final View view;

    public ViewTransitionListener(MoreController moreController, View view) {
        this.controller = moreController;
        this.view = view;
    }

    @Override // com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener
    public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup viewGroup, ControllerChangeHandler changeHandler) {
        // Container and handler must be non-null in both callbacks; a null one throws.
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(changeHandler, "handler");
    }

    @Override // com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener
    public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup viewGroup, ControllerChangeHandler changeHandler) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(changeHandler, "handler");
        // This runs after every completed change, push or pop, since isPush is not checked.
        this.controller.highlightSelectedButton(this.view);
    }
}
