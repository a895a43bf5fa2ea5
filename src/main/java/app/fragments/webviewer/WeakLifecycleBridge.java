/*
 * Provides an androidx LifecycleOwner whose lifecycle follows a Conductor Controller's view.
 * Attach sends ON_START and then ON_RESUME, detach sends ON_PAUSE and then ON_STOP, and view
 * destruction sends ON_DESTROY. The registry is created lazily, in preAttach or getLifecycle, for
 * the controller as its owner. It is dropped once the view is destroyed, so each new view gets a
 * fresh lifecycle. The controller is held only through a weak reference.
 */
package app.fragments.webviewer;

import android.view.View;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import com.bluelinelabs.conductor.Controller;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public final class WeakLifecycleBridge<T extends Controller & androidx.lifecycle.LifecycleOwner> implements androidx.lifecycle.LifecycleOwner {
    /**
     * Because the reference is weak, ensureRegistry cannot create a registry once the controller
     * has been collected.
     */
    public final WeakReference<T> controllerRef;
    /**
     * Null before the first attach or getLifecycle call and again after preDestroyView. Each
     * callback checks for null before sending an event.
     */
    public LifecycleRegistry registry;

    public WeakLifecycleBridge(T lifecycleController) {
        Intrinsics.checkNotNullParameter(lifecycleController, "lifecycleController");
        WeakReference weakReference = new WeakReference(lifecycleController);
        this.controllerRef = weakReference;
        lifecycleController.addLifecycleListener(new Controller.LifecycleListener() {

            @Override
            public void postAttach(Controller controller, View view) {
                Intrinsics.checkNotNullParameter(controller, "controller");
                Intrinsics.checkNotNullParameter(view, "view");
                LifecycleRegistry lifecycleRegistry = WeakLifecycleBridge.this.registry;
                if (lifecycleRegistry != null) {
                    // ON_RESUME follows the ON_START sent in preAttach, leaving the registry
                    // RESUMED while the view is attached.
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                }
            }

            @Override
            public void preAttach(Controller controller, View view) {
                Intrinsics.checkNotNullParameter(controller, "controller");
                Intrinsics.checkNotNullParameter(view, "view");
                // Creating the registry here means a re-attach after preDestroyView starts on a
                // new registry.
                WeakLifecycleBridge.this.ensureRegistry();
                LifecycleRegistry lifecycleRegistry = WeakLifecycleBridge.this.registry;
                if (lifecycleRegistry != null) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void preDestroyView(Controller controller, View view) {
                Intrinsics.checkNotNullParameter(controller, "controller");
                Intrinsics.checkNotNullParameter(view, "view");
                LifecycleRegistry lifecycleRegistry = WeakLifecycleBridge.this.registry;
                if (lifecycleRegistry != null) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                }
                // Dropped after ON_DESTROY so that the next attach or getLifecycle call builds a
                // new registry.
                WeakLifecycleBridge.this.registry = null;
            }

            @Override
            public void preDetach(Controller controller, View view) {
                Intrinsics.checkNotNullParameter(controller, "controller");
                Intrinsics.checkNotNullParameter(view, "view");
                LifecycleRegistry lifecycleRegistry = WeakLifecycleBridge.this.registry;
                if (lifecycleRegistry != null) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                    // Sending both events together leaves the registry in CREATED until the next
                    // attach.
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                }
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        ensureRegistry();
        LifecycleRegistry lifecycleRegistry = this.registry;
        // Throws if no registry existed and the controller has already been collected.
        Intrinsics.checkNotNull(lifecycleRegistry);
        return lifecycleRegistry;
    }

    public final void ensureRegistry() {
        if (this.registry == null) {
            Controller controller = this.controllerRef.get();
            if (controller != null) {
                this.registry = new LifecycleRegistry((androidx.lifecycle.LifecycleOwner) controller);
            }
        }
    }
}
