/*
 * Turns each emitted error message into an alert dialog on the order controller's activity. The
 * dialog is titled with the app's error-title string and shown immediately.
 */
package app.home;

import android.app.Activity;

import com.evsanor.stlouis.android.hc.R;

import app.core.dialogs.DialogFactory;
import app.di.ServiceLocator;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorDialogConsumer implements Consumer<String> {
    public final OrderController controller;

    public ErrorDialogConsumer(OrderController orderController) {
        this.controller = orderController;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(String message) {
        ServiceLocator locator = ServiceLocator.instance;
        // The service locator must be initialized; a null instance throws before any dialog is
        // built.
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        DialogFactory dialogFactory = locator.getDialogFactory();
        Activity activity = this.controller.getActivity();
        Activity activity2 = this.controller.getActivity();
        // Only this read is null-checked, because the title string needs a live activity.
        Intrinsics.checkNotNull(activity2);
        dialogFactory.createAlert(activity, activity2.getString(R.string.error_dialog_title), message).show();
    }
}
