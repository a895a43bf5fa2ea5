package app.model.toc;

import androidx.annotation.NonNull;

import app.issue.sync.DocumentState;

/**
 * Wraps the document state that the section loader reads pages and the current page from.
 */
public final class TocSource {

  @SuppressWarnings("PMD.SingularField")
  public final DocumentState issue;

  public TocSource(@NonNull final DocumentState item) {
    this.issue = item;
  }
}
