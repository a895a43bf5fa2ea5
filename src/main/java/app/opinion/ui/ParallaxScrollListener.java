/*
 * Only on downward scrolls (dy > 0), walks the visible positions of an ArticleListAdapter. It
 * hands each ParallaxViewHolder how far its row top lies below three quarters of the RecyclerView
 * height, clamped at zero.
 */
package app.opinion.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.card.ParallaxViewHolder;
import app.collections.ui.ArticleListAdapter;

public class ParallaxScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            ArticleListAdapter adapter = (ArticleListAdapter) recyclerView.getAdapter();
            int startItem = layoutManager.findFirstVisibleItemPosition();
            int endPos = layoutManager.findLastVisibleItemPosition() + 1;
            // Example: a 1000 px tall list gives 750, so a row whose top is at 900 gets offset 150
            // and one at 600 gets 0.
            int ratio = (recyclerView.getHeight() * 3) / 4;
            // endPos is one past the last visible position; the item count bound stops lookups
            // past the adapter's end.
            while (startItem < endPos && startItem < adapter.getItemCount()) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(startItem);
                if (holder instanceof ParallaxViewHolder) {
                    int offset = Math.max(0, layoutManager.findViewByPosition(startItem).getTop() - ratio);
                    ((ParallaxViewHolder) holder).onScroll(offset);
                }
                startItem++;
            }
        }
    }
}
