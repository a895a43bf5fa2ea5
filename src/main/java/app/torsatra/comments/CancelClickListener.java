package app.torsatra.comments;

import android.content.DialogInterface;

/**
 * Cancel button of the add-video dialog: closes it without a result.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
