/*
 * Observes the start view state and sets the splash screen to match. Ordinal 0 switches it to its
 * loading state and ordinal 1 to its buttons state; null and other states are ignored.
 */
package app.main.flow;

import com.evsanor.pressreader.android.oem.Main;

import app.fragments.webviewer.BaseController;
import app.home.SplashController2;

import androidx.lifecycle.Observer;

public final class NavigationEventObserver implements Observer {

    public final Main activity;

    public NavigationEventObserver(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        StartContract.ViewState viewState = (StartContract.ViewState) o;
        if (viewState == null) return;
        // The branch depends on the enum's ordinal, so reordering the ViewState constants changes
        // which state picks which splash mode.
        int ordinal = viewState.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                // Nothing happens unless the activity's top dialog controller is a
                // SplashController2, so states that arrive while another screen is on top are
                // dropped.
                BaseController controller = activity.getTopDialogController();
                if (controller != null) {
                    SplashController2 splash = (SplashController2) (controller instanceof SplashController2 ? controller : null);
                    if (splash != null) {
                        splash.showButtonsState();
                    }
                }
            }
        } else {
            BaseController controller = activity.getTopDialogController();
            if (controller != null) {
                SplashController2 splash = (SplashController2) (controller instanceof SplashController2 ? controller : null);
                if (splash != null) {
                    splash.showLoadingState();
                }
            }
        }
    }
}
