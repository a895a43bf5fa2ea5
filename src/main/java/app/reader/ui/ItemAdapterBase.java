/*
 * RecyclerView adapter base that, for PageViewHolder holders only, binds content when a holder is
 * attached to the window and passes recycling on to the holder; other holders are ignored.
 */
package app.reader.ui;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemAdapterBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public void onViewAttachedToWindow(VH holder) {
        if (holder instanceof PageViewHolder) {
            ((PageViewHolder)holder).bindContent();
        }
    }

    @Override
    public void onViewRecycled(VH holder) {
        if (holder instanceof PageViewHolder) {
            ((PageViewHolder) holder).onViewRecycled();
        }
    }
}
