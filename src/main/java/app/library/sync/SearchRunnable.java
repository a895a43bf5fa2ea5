/*
 * Queued task that builds the search index for the owner's item. Any Throwable from the build is
 * printed and swallowed, so failures never reach the executor.
 */
package app.library.sync;

import app.core.dialogs.TaskQueue;
import app.di.ServiceLocator;

public class SearchRunnable extends TaskQueue.QueuedTask {

  public final LibraryItemDownloader owner;

  public SearchRunnable(LibraryItemDownloader downloader, String name) {
    super(name);
    this.owner = downloader;
  }

  @Override
  public void run() {
    try {
      ServiceLocator.instance.getSearchIndexManager().buildIndex(owner.settings);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
