/*
 * Passes a GetIssuesResponse to OrderHelper.handleOrderResponse with a null second argument, and
 * ignores the response when the controller's activity is finishing.
 */
package app.core.dialogs;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import io.reactivex.functions.Consumer;

public final class IssuesResponseConsumer implements Consumer {

    public final OrderHelper controller;

    public IssuesResponseConsumer(final OrderHelper controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(Object response) {
        final OrderHelper controller = this.controller;
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) response;
        if (controller.activity.isFinishing()) {
            return;
        }

        controller.handleOrderResponse(getIssuesResponse, null);

    }
}
