package support.outline;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import app.fragments.webviewer.BaseController;
import app.torsatra.BaseNavigator;

/**
 * Helpers the sign-in paths share: a controller shown as a dialog on a router.
 */
public final class Outlines {

    private Outlines() {
    }

    /** Appends the parts to the builder in turn. */
    public static StringBuilder append(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static RouterTransaction newTransaction(BaseController controller) {
        return RouterTransaction.with(controller);
    }

    /**
     * Pushes the transaction on the router with the navigator's animation both ways; pushHandler
     * takes the push change handler, popHandler the pop one.
     */
    public static void showDialog(BaseNavigator navigator, boolean push, RouterTransaction pushHandler, Router router,
            RouterTransaction popHandler) {
        pushHandler.pushChangeHandler(navigator.createAnimation(push));
        popHandler.popChangeHandler(navigator.createAnimation(push));
        router.pushController(pushHandler);
    }
}
