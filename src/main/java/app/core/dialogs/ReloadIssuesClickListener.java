/*
 * Dismisses the clicked dialog and then opens the reader with the stored issues response, passing
 * false as the second argument.
 */
package app.core.dialogs;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class ReloadIssuesClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper presenter = this.presenter;
        GetIssuesResponse response = this.response;
        // Dismissing first closes this dialog before openReader begins its own work.
        dialog.dismiss();
        presenter.openReader(response, false);
    }

    public ReloadIssuesClickListener(OrderHelper presenter, GetIssuesResponse response) {
        this.presenter = presenter;
        this.response = response;
    }

    public final OrderHelper presenter;
    public final GetIssuesResponse response;
}
