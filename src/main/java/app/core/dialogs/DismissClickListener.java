/*
 * Dismisses the clicked dialog and resolves the presenter's callback with false. There is no
 * guard, so every click resolves it again.
 */
package app.core.dialogs;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(OrderHelper presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OrderHelper.resolveCallback(presenter, false);
    }

    public final OrderHelper presenter;
}
