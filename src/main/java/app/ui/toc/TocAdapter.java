/*
 * Shows table-of-contents sections as RecyclerView rows, each with a title and a page range.
 * Clicks on a row go to the listener given at construction.
 */
package app.ui.toc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.stlouis.android.hc.R;

import java.util.Collections;
import java.util.List;

import app.issue.parse.TocSection;

/**
 * Populates UI with the set {@link TocSection}s.
 */
public final class TocAdapter extends RecyclerView.Adapter {

  @NonNull
  public final OnSectionClickListener listener;
  /**
   * Starts empty and can be replaced from outside. Callers must notify the adapter after replacing
   * it, because the adapter does not watch this field.
   */
  @NonNull
  public List<TocSection> sections;

  public TocAdapter(
      @NonNull final OnSectionClickListener listener
  ) {
    this.listener = listener;
    this.sections = Collections.emptyList();
  }

  /**
   * viewType is ignored, since every row uses the same toc_item layout.
   */
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toc_item, parent, false);
    return new TocItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
    final TocItemViewHolder itemHolder = (TocItemViewHolder) holder;
    final TocSection section = sections.get(position);
    final OnSectionClickListener listener = this.listener;

    final TextView titleView = itemHolder.titleView;
    if (titleView != null) {
      final String name = section.firstPage.name;
      // Sections without a name show the page title instead
      titleView.setText(name == null || name.length() == 0 ? section.firstPage.title : section.firstPage.name);
    }

    // A single-page section shows "7", and a section from page 3 to page 5 shows "3 - 5".
    final TextView pagesView = itemHolder.pagesView;
    if (pagesView != null) {
      final int firstPageNumber = section.firstPage.pageNumber;
      final String pages;
      if (firstPageNumber == section.lastPage.pageNumber) {
        pages = String.valueOf(firstPageNumber);
      } else {
        pages = section.firstPage.pageNumber + " - " + section.lastPage.pageNumber;
      }
      pagesView.setText(pages);
    }

    // The listener is set on every bind because holders are recycled between sections.
    itemHolder.itemView.setOnClickListener(new SectionClickListener(listener, section));
    // Selected state is set on both views each time, so a recycled row does not keep the highlight
    // of its previous section.
    if (itemHolder.titleView != null) {
      itemHolder.titleView.setSelected(section.selected);
    }
    if (itemHolder.pagesView != null) {
      itemHolder.pagesView.setSelected(section.selected);
    }
  }

  @Override
  public int getItemCount() {
    return sections.size();
  }

  public interface OnSectionClickListener {
    void onSectionClick(TocSection section);
  }
}
