/*
 * Article card that adds a horizontal strip of related stories below the base ArticleCardHolder
 * content. A story tap opens it through the FlowBlockListener, and a menu tap is reported as a
 * long press. While the feed scrolls, it shrinks a parallax placeholder and shifts the story cards
 * sideways.
 */
package app.article.card;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.views.RelatedStoriesView;
import com.evsanor.stlouis.android.hc.R;

import app.seltanix.handlers.FlowBlockListener;
import app.feed.item2.ArticleItem;
import app.opinion.ui.PreviewSizer;
import app.common.util.CommonUtils;
import app.issue.parse.Article;
import app.reading.webbridge.ArticleHtmlController;
import pdf.scope.ArticleScope;
import support.outline.Outlines;

public class RelatedStoriesViewHolder extends ArticleCardHolder {

    public RelatedStoriesView relatedStoriesView;

    public RelatedStoriesViewHolder(View itemView) {
        super(itemView);
        relatedStoriesView = itemView.findViewById(R.id.related_stories);
    }

    public static RelatedStoriesViewHolder create(ViewGroup parent) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_anchor, parent, false);
        return new RelatedStoriesViewHolder(view);
    }

    @Override
    public void bind(Service service, ArticleItem item, FlowBlockListener listener, ArticleScope scope, PreviewSizer previewSizer, ArticleHtmlController.ViewMode viewMode) {
        // The base card is bound first. Layouts without a related_stories view then stop here.
        super.bind(service, item, listener, scope, previewSizer, viewMode);

        if (relatedStoriesView == null) {
            return;
        }

        relatedStoriesView.bindStories(item.article.relatedArticles, previewSizer.width, new RelatedStoriesView.StoryClickListener() {
            @Override
            public void onStoryClick(Article story) {
                // Opens the story and passes its top image along.
                listener.openArticleSection(story, story.topImage);
            }

            @Override
            public void onStoryMenuClick(Article story, View anchor) {
                listener.onArticleLongPressed(story, anchor);
            }
        });
    }

    @Override
    public void onScroll(int scrollY) {
        if (parallaxPlaceholder != null) {
            // The offset is a fifth of the scroll. It is applied only on the first call (-1) or
            // when it is smaller than the stored offset, so the placeholder height only ever
            // shrinks. For example, 500 gives 100, and a later 600 (giving 120) is ignored.
            int offset = scrollY / 5;
            int currentOffset = this.parallaxOffset;
            if (currentOffset == -1 || currentOffset > offset) {
                this.parallaxOffset = offset;
                setPlaceholderHeight(offset);
            }
        }
        // Spread the story cards apart while the feed scrolls
        RelatedStoriesView view = relatedStoriesView;
        if (view == null) {
            return;
        }
        int shift;
        if (scrollY > 0) {
            // The shift is 0 at or above the top. Below it, the shift starts at 40 percent of the
            // strip width and adds scrollY divided by 4 when there are exactly two cards, or by 3
            // otherwise. For example, width 1000, three cards and scrollY 300 give 400 + 100 =
            // 500.
            int base = (int) (view.storiesLayout.getWidth() / 2.5);
            shift = scrollY / (view.storiesLayout.getChildCount() == 2 ? 4 : 3) + base;
        } else {
            shift = 0;
        }
        // remaining starts at the card count capped at 3 and drops by one per card, so earlier
        // cards subtract more 30 dp steps from the shift. A result of zero or less, or a card
        // whose current translation is not positive, is set to 0.
        int remaining = Math.min(view.storiesLayout.getChildCount(), 3);
        int index = 0;
        while (index < view.storiesLayout.getChildCount()) {
            int step = app.features.NewsApi.dpToPx(30);
            int next = remaining - 1;
            int translation = shift - step * remaining;
            if (translation <= 0 || !(view.storiesLayout.getChildAt(index).getTranslationX() > 0.0F)) {
                translation = 0;
            }
            view.storiesLayout.getChildAt(index).setTranslationX(translation);
            index++;
            remaining = next;
        }
    }
}
