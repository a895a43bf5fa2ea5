/*
 * Hands each emitted library group item to a newspaper download progress view, so the view tracks
 * the latest group from the stream.
 */
package app.home;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import app.mylibrary.LibraryGroupItem;
import io.reactivex.functions.Consumer;

public final class MylibraryGroupConsumer implements Consumer<LibraryGroupItem> {
    public final NewspaperDownloadProgress progress;

    public MylibraryGroupConsumer(NewspaperDownloadProgress newspaperDownloadProgress) {
        this.progress = newspaperDownloadProgress;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(LibraryGroupItem libraryGroupItem) {
        this.progress.setMylibraryGroup(libraryGroupItem);
    }
}
