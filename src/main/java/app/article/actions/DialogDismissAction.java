package app.article.actions;

import android.app.Dialog;

import io.reactivex.functions.Action;

/**
 * Runs when the operation completes and closes both the popup and the dialog it opened.
 */
public final class DialogDismissAction implements Action {
    public final AddToCollectionListener menu;
    public final Dialog dialog;

    public DialogDismissAction(AddToCollectionListener menu2, Dialog dialog2) {
        this.menu = menu2;
        this.dialog = dialog2;
    }

    @Override
    public final void run() {
        AddToCollectionListener addToCollectionListener = this.menu;
        Dialog dialog2 = this.dialog;
        addToCollectionListener.popup.dismiss();
        dialog2.dismiss();
    }
}
