/*
 * RxJava consumer run for each hotzone status. It reads the hotzone controller's last service
 * status from the app-wide service locator and sets the details view model's busy flag to whether
 * that status is both active and available. It then posts TRUE to the new-issue flag.
 */
package app.home.hub;

import app.hotzone.HotzoneController;
import app.hotzone.model.HotzoneStatus;
import app.hotzone.model.ServiceStatus;
import app.di.ServiceLocator;

public final class HotzoneStatusConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationDetailsViewModel.HotzoneCallback callback;

    @Override
    public void accept(Object obj) {
        HotzoneStatus status = (HotzoneStatus) obj;
        boolean active;
        ServiceLocator serviceLocator = ServiceLocator.AppContext;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        HotzoneController hotzoneController = serviceLocator.getHotzoneController();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(hotzoneController, "ServiceLocator.getInstance().hotzoneController");
        ServiceStatus lastStatus = hotzoneController.lastStatus;
        PublicationDetailsViewModel viewModel = callback.viewModel;
        // Only whether the incoming status is null matters; its fields are never read. A null
        // status gives false, and so does an active service that is not available.
        if (status != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lastStatus, "lastHotzoneStatus");
            if (lastStatus.isActive() && lastStatus.available) {
                active = true;
            } else {
                active = false;
            }
        } else {
            active = false;
        }
        viewModel.busy = active;
        // TRUE is posted on every call, whatever busy was set to.
        viewModel.getNewIssueAvailable().postValue(Boolean.TRUE);
    }

    public HotzoneStatusConsumer(PublicationDetailsViewModel.HotzoneCallback callback) {
        this.callback = callback;
    }
}
