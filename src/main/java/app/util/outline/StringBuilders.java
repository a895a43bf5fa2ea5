package app.util.outline;

import android.os.Bundle;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import app.fragments.webviewer.BaseController;
import app.torsatra.BaseNavigator;

/**
 * Small helpers the account screens share: a one-value bundle and a controller shown as a dialog.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static Bundle bundleOf(String key, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, value);
        return bundle;
    }

    public static RouterTransaction transactionOf(BaseController controller) {
        return RouterTransaction.with(controller);
    }

    /**
     * Pushes the transaction on the router with the navigator's animation both ways; pushHandler
     * takes the push change handler, popHandler the pop one.
     */
    public static void showTransaction(BaseNavigator navigator, boolean push, RouterTransaction pushHandler, Router router,
            RouterTransaction popHandler) {
        pushHandler.pushChangeHandler(navigator.createAnimation(push));
        popHandler.popChangeHandler(navigator.createAnimation(push));
        router.pushController(pushHandler);
    }
}
