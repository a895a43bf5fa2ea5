package app.reader.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A subclass fills its item view in bindContent.
 */
public abstract class PageViewHolder extends RecyclerView.ViewHolder {
    public PageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindContent();

    /** Called when the adapter recycles the holder; a subclass drops what it still loads. */
    public void onViewRecycled() {
    }
}
