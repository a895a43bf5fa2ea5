/*
 * View holder factory for RSS feeds: every article card type, 2 and 101 through 106, is drawn with
 * the same rss_article layout in an ArticlePreviewHolder whose bookmark icon is bound, so RSS
 * items look alike whatever card type they ask for. All other types go to FeedDelegate.
 */
package app.feed.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.stlouis.android.hc.R;

import app.article.card.ParallaxViewHolder;
import app.feed.item2.ArticleItem;

/**
 * RSS specific view holder factory
 */
public final class RssFeedDelegate extends FeedDelegate {
    @Override
    public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_article, parent, false);
                ParallaxViewHolder<ArticleItem> holder = new ArticlePreviewHolder(view);
                holder.bindBookmarkIcon();
                return holder;
            }
            default:
                return super.createViewHolder(parent, viewType);
        }
    }
}
