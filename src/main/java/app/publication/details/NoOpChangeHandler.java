/*
 * A Conductor controller-change listener whose start and completion callbacks only check that the
 * container and handler are non-null. It can be used wherever a listener is required but no
 * reaction to transitions is wanted.
 */
package app.publication.details;

import android.view.ViewGroup;

public final class NoOpChangeHandler implements com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {
    @Override
    public void onChangeStarted(com.bluelinelabs.conductor.Controller controller, com.bluelinelabs.conductor.Controller controller2, boolean z, ViewGroup viewGroup, com.bluelinelabs.conductor.ControllerChangeHandler changeHandler) {
        // A null container or handler still fails fast here, although neither is used.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "container");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(changeHandler, "handler");
    }

    @Override
    public void onChangeCompleted(com.bluelinelabs.conductor.Controller controller, com.bluelinelabs.conductor.Controller controller2, boolean z, ViewGroup viewGroup, com.bluelinelabs.conductor.ControllerChangeHandler changeHandler) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "container");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(changeHandler, "handler");
    }
}
