/*
 * Updates a hotzone view whenever a status is delivered, showing its available or unavailable
 * state according to the last status recorded by the view's controller.
 */
package app.core.dialogs;

import app.hotzone.callback.StatusConsumer;
import app.hotzone.model.ServiceStatus;

public final class HotzoneStatusConsumer implements StatusConsumer {
    public final HotzoneView view;

    public HotzoneStatusConsumer(HotzoneView hotzoneView) {
        this.view = hotzoneView;
    }

    @Override
    public void accept(Object obj) {
        ServiceStatus serviceStatus = (ServiceStatus) obj;
        ServiceStatus lastStatus = this.view.hotzoneController.lastStatus;
        if (lastStatus.isAvailable()) {
            this.view.showAvailable();
        } else {
            HotzoneView.showUnavailable(this.view);
        }
    }
}
