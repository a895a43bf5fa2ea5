/*
 * Error callback for the masthead lookup started by refreshCid: on any error it sets the owner's
 * cidLookupRef back to null, so another lookup may run.
 */
package app.library.sync;

public final class ClearPreviewConsumer implements io.reactivex.functions.Consumer {

  public final LibraryItemDownloader owner;

  public ClearPreviewConsumer(LibraryItemDownloader libraryItemDownloader) {
    this.owner = libraryItemDownloader;
  }

  @Override
  public final void accept(Object throwable) {
    this.owner.cidLookupRef.set(null);
  }
}
