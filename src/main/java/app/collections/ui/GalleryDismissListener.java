/*
 * Dismiss listener for the full-screen comment image gallery dialog. It keeps a reference to the
 * gallery and does nothing when the dialog closes.
 */
package app.collections.ui;

import android.content.DialogInterface;

import app.collections.ui.CommentThreadAdapter.CommentHolder;

import com.evsanor.pressreader.android.reading.simple.TorsaTra;

public class GalleryDismissListener implements DialogInterface.OnDismissListener {
    public final TorsaTra gallery;

    public GalleryDismissListener(CommentHolder holder, TorsaTra gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
