/*
 * Forwards a click on the attached view to the order controller's router as a back action, so the
 * click behaves like pressing back.
 */
package app.home;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final OrderController controller;

    public BackClickListener(OrderController orderController) {
        this.controller = orderController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.controller.getRouter().handleBack();
    }
}
