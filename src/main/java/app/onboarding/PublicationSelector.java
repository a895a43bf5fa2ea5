/*
 * Holds the listener that owns publication selection and sets each cell's selected flag from it;
 * the listener also serves as a ThumbnailCallback, so one object can answer selection queries and
 * queue thumbnail requests.
 */
package app.onboarding;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import app.core.dialogs.Publication;

public final class PublicationSelector {
    public ThumbnailLoader thumbnailLoader = new ThumbnailLoader();

    public SelectionListener listener;

    public final void updateSelection(PublicationCell cell, Publication publication) {
        Intrinsics.checkNotNullParameter(cell, "cell");
        Intrinsics.checkNotNullParameter(publication, "publication");
        SelectionListener listener = this.listener;
        // A missing listener leaves every cell unselected.
        cell.setSelected((listener != null ? listener.isSelected(publication) : false));
    }

    public interface SelectionListener extends ThumbnailLoader.ThumbnailCallback {
        boolean isSelected(Publication publication);
        void onSelect(Publication publication);
    }
}
