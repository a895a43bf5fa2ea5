/*
 * Action that, when run, dismisses the popup of the given add-to-collection listener and then the
 * given dialog, both captured at construction.
 */
package app.article.actions;

import android.app.Dialog;

import io.reactivex.functions.Action;

public final class DialogDismissAction implements Action {
    public final AddToCollectionListener menu;
    public final Dialog dialog;

    public DialogDismissAction(AddToCollectionListener menu, Dialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        AddToCollectionListener addToCollectionListener = this.menu;
        Dialog dialog = this.dialog;
        addToCollectionListener.popup.dismiss();
        dialog.dismiss();
    }
}
