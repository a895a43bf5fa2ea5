/*
 * View holder whose binding refreshes its item view as a NewspaperThumbnailView.
 */
package app.library.groupview;

import android.view.View;

import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;

import app.reader.ui.PageViewHolder;

public class LibraryGroupViewHolder extends PageViewHolder {

    public LibraryGroupViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * itemView must be a NewspaperThumbnailView; any other view makes this cast throw
     * ClassCastException.
     */
    @Override
    public void bindContent() {
        ((NewspaperThumbnailView) itemView).refresh();
    }
}
