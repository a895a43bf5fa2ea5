/*
 * Ties one table-of-contents section to the adapter's click callback, so a row click reports
 * exactly which section was tapped.
 */
package app.ui.toc;

import android.view.View;

import androidx.annotation.NonNull;

import app.issue.parse.TocSection;

/**
 * Handles click event for {@link TocItemViewHolder}
 */
public final class SectionClickListener implements View.OnClickListener {

  public final TocAdapter.OnSectionClickListener listener;
  public final TocSection section;

  public SectionClickListener(
      @NonNull final TocAdapter.OnSectionClickListener listener,
      @NonNull final TocSection section
  ) {
    this.listener = listener;
    this.section = section;
  }

  /**
   * TocAdapter creates a new instance on every bind, so a recycled row always reports its current
   * section.
   */
  @Override
  public void onClick(final View v) {
    this.listener.onSectionClick(this.section);
  }
}
