/*
 * Click handler for one publication cell: it first tells the selector's listener which publication
 * was picked, then asks the selector to refresh the cell's selected state from that listener.
 */
package app.onboarding;

import android.view.View;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import app.core.dialogs.Publication;

public final class CellClickListener implements View.OnClickListener {
    public final Publication publication;
    public final PublicationCell cell;
    public final PublicationSelector selector;

    public CellClickListener(PublicationSelector selector, Publication publication, PublicationCell cell) {
        this.selector = selector;
        this.publication = publication;
        this.cell = cell;
    }

    @Override
    public final void onClick(View view) {
        PublicationSelector.SelectionListener listener = this.selector.listener;
        if (listener != null) {
            listener.onSelect(this.publication);
        }

        // Runs after onSelect, so the cell's selected flag reflects whatever the listener just
        // changed; with no listener the cell ends up unselected.
        this.selector.updateSelection(this.cell, this.publication);
    }
}
