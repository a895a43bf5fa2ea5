/*
 * Builds the view holder for an article feed row from its integer view type. Six card types (106,
 * 2, 101, 102, 103, 104) each get their own card holder created from the parent. Every one of them
 * has its bookmark icon bound before it is returned. Any other type goes to FeedDelegate, which
 * handles headers and placeholders.
 */
package app.feed.holder;

import android.view.ViewGroup;

import app.article.card.ArticleCardHolder;
import app.article.card.ArticleCardHolder2;
import app.article.card.CompactCardHolder;
import app.article.card.CompactImageCardHolder;
import app.article.card.ParallaxViewHolder;
import app.article.card.RelatedStoriesViewHolder;
import app.article.card.SmallCardHolder;

/**
 * Article cards specific view holder factory
 */
public final class ArticleFeedDelegate extends FeedDelegate {
    @Override
    public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        ParallaxViewHolder<?> vh;
        switch (viewType) {
            case 106: {
                vh = ArticleCardHolder2.create(parent);
                vh.bindBookmarkIcon();
                break;
            }
            case 2: {
                vh = ArticleCardHolder.inflate(parent);
                vh.bindBookmarkIcon();
                break;
            }
            case 101: {
                vh = RelatedStoriesViewHolder.create(parent);
                vh.bindBookmarkIcon();
                break;
            }
            case 102: {
                vh = SmallCardHolder.create(parent);
                vh.bindBookmarkIcon();
                break;
            }
            case 103: {
                vh = CompactCardHolder.create(parent);
                vh.bindBookmarkIcon();
                break;
            }
            case 104: {
                vh = CompactImageCardHolder.create(parent);
                vh.bindBookmarkIcon();
                break;
            }
            default:
                // Type 105 is not listed here, so unlike in the RSS factory it falls through to
                // FeedDelegate and from there to FeedHolderFactory.
                vh = super.createViewHolder(parent, viewType);
                break;
        }
        return vh;
    }
}
