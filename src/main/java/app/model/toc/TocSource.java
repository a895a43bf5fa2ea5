/*
 * Wraps the library item whose pages and current page SectionLoader reads.
 */
package app.model.toc;

import androidx.annotation.NonNull;

import app.library.sync.MyLibraryItem;

public final class TocSource {

  @SuppressWarnings("PMD.SingularField")
  public final MyLibraryItem issue;

  public TocSource(@NonNull final MyLibraryItem item) {
    this.issue = item;
  }
}
