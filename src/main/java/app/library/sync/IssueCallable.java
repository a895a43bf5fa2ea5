package app.library.sync;

import java.util.concurrent.Callable;

/**
 * First step of a download, off the main thread: drops the parts that fail validation, then
 * activates the issue, which fills the downloaders' URLs.
 */
public final class IssueCallable implements Callable<Boolean> {
    public final LibraryItemDownloader owner;

    public IssueCallable(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public Boolean call() {
        owner.settings.prepareDownload();
        return owner.requestActivation(true);
    }
}
