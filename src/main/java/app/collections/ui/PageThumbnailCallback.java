/*
 * Applies a loaded thumbnail on the main thread, widening the ImageView so the bitmap keeps its
 * aspect ratio at the view's current height.
 */
package app.collections.ui;

import android.graphics.Bitmap;
import android.view.ViewGroup;

public class PageThumbnailCallback implements io.reactivex.functions.Consumer {
    public final BookmarkCollectionsAdapter.PageSetSummaryHolder holder;

    public PageThumbnailCallback(BookmarkCollectionsAdapter.PageSetSummaryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(Object object) throws Exception {
        Bitmap bitmap = (Bitmap) object;
        ViewGroup.LayoutParams layoutParams =
                holder.thumbnail.getLayoutParams();
        // Width is the view height divided by the bitmap height, times the bitmap width; a 200 px
        // tall view and a 160x152 bitmap give 210. A view not yet laid out has height 0, which
        // gives width 0.
        layoutParams.width = (int) (holder.thumbnail.getHeight() * 1.0F / bitmap.getHeight() *
                bitmap.getWidth());
        holder.thumbnail.setLayoutParams(layoutParams);
        holder.thumbnail.setImageBitmap(bitmap);
    }
}
