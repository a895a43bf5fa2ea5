/*
 * Splits an issue's page list into table-of-contents sections, where each section is a run of
 * consecutive pages with the same name. It flags the section whose page range contains the issue's
 * current page, so the adapter can highlight it.
 */
package app.model.toc;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.issue.parse.Page2;
import app.issue.parse.TocSection;

/**
 * Groups the issue's pages into sections of consecutive pages sharing a name.
 */
public final class SectionLoader implements Callable<List<TocSection>> {

  public final TocSource source;

  public SectionLoader(@NonNull final TocSource source) {
    this.source = source;
  }

  /**
   * Pages named A, A, B, A give three sections: A (pages 1–2), B (3) and A (4). Equal names that
   * are not next to each other are not merged. Names are compared with Objects.equals, so
   * consecutive pages with null names also join one section. No pages gives an empty list.
   */
  @NonNull
  @Override
  public List<TocSection> call() {
    TocSection section = null;
    final List<TocSection> sections = new ArrayList<>();

    for (final Page2 page : source.issue.regionIndex.getPages(false)) {

      if (section == null) {
        section = new TocSection(page);
        section.selected =
            section.firstPage.pageNumber <= source.issue.currentPage && section.lastPage.pageNumber >= source.issue.currentPage;
        sections.add(section);
        continue;
      }

      if (Objects.equals(section.firstPage.name, page.name)) {
        section.lastPage = page;
        // The flag is recomputed each time the section grows, so it holds the final range once the
        // run ends.
        section.selected =
            section.firstPage.pageNumber <= source.issue.currentPage && section.lastPage.pageNumber >= source.issue.currentPage;
        continue;
      }

      section = new TocSection(page);
      section.selected =
          section.firstPage.pageNumber <= source.issue.currentPage && section.lastPage.pageNumber >= source.issue.currentPage;
      sections.add(section);
    }

    // Kotlin's toList returns a new list, separate from the working one.
    return kotlin.collections.CollectionsKt.toList(sections);
  }
}
