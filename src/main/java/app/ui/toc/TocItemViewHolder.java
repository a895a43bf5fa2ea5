/*
 * Caches the title and pages text views of a table-of-contents row, so binding does not search the
 * view tree each time. Either field is null if the layout lacks that id, and TocAdapter checks
 * both fields for null.
 */
package app.ui.toc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.core.R;

/**
 * Holds the title and page range views of a table-of-contents item.
 */
public final class TocItemViewHolder extends RecyclerView.ViewHolder {

  public final TextView titleView;
  public final TextView pagesView;

  public TocItemViewHolder(@NonNull View itemView) {
    super(itemView);
    this.titleView = itemView.findViewById(R.id.title);
    this.pagesView = itemView.findViewById(com.evsanor.stlouis.android.hc.R.id.pages);
  }
}
