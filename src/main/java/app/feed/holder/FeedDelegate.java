/*
 * Shared view holder factory for feed lists; the article and RSS factories extend it, handle card
 * types first and pass every other type here. It builds section headers, the downloads view, the
 * publications home view and sized placeholder rows, and sends remaining types up to
 * FeedHolderFactory. Type codes match the models: 1002 downloaded items, 1003 no bookmarks, 1004
 * empty feed, 18 section header items.
 */
package app.feed.holder;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.stlouis.android.hc.R;

import app.article.card.FeedHolderFactory;
import app.article.card.LinkSectionHeaderHolder;
import app.article.card.ParallaxViewHolder;
import app.article.card.SectionHeaderHolder;
import app.features.NewsApi;
import app.home.hub2.PublicationsHomeViewHolder;

public abstract class FeedDelegate extends FeedHolderFactory {

    /**
     * Receives clicks forwarded from publications home views; while it is null those clicks are
     * dropped.
     */
    public OnItemClickListener clickListener;

    @Override
    public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        ParallaxViewHolder<?> vh;
        switch (viewType) {
            case -2: {
                vh = super.createViewHolder(parent, viewType);
                // the placeholder takes 60% of the screen height
                Point size = NewsApi.getRealScreenSize(parent.getContext());
                vh.itemView.getLayoutParams().height = (int) (size.y * 0.6);
                break;
            }
            case 1: {
                // Types 1 and 18 share this layout but differ in holder: here a plain
                // SectionHeaderHolder, for 18 a SectionHeaderViewHolder that also sets the menu
                // icon.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false);
                vh = new SectionHeaderHolder(view);
                break;
            }
            case 15:
                vh = LinkSectionHeaderHolder.Companion.inflate3(parent);
                break;
            case 1002: {
                DownloadedView downloadsView = new DownloadedView(parent.getContext(), parent);
                vh = new DownloadedViewHolder(downloadsView);
                break;
            }
            case 1003: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_bookmarks, parent, false);
                // Marks the view as a placeholder under the home_feed_show_placeholder key.
                view.setTag(R.string.home_feed_show_placeholder, Boolean.TRUE);
                // half of the space left below the padding and two toolbars
                int h = parent.getMeasuredHeight() - view.getResources().getDimensionPixelOffset(R.dimen.main_side_padding);
                // Inflating against parent without attaching gives the view layout params from
                // parent, so lp is set here. Example: measured height 1000, padding 16 and toolbar
                // 56 give h = 984 and height (984 - 112) / 2 = 436.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (int) ((h - view.getResources().getDimension(R.dimen.toolbar_height) * 2) / 2);
                view.setLayoutParams(lp);
                vh = new NoBookmarksViewHolder(view);
                break;
            }
            case 1004: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_feed, parent, false);
                view.setTag(R.string.home_feed_show_placeholder, Boolean.TRUE);
                // Same sizing as the no-bookmarks row, so both placeholders get equal height for a
                // given parent.
                int h = parent.getMeasuredHeight() - view.getResources().getDimensionPixelOffset(R.dimen.main_side_padding);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (int) ((h - view.getResources().getDimension(R.dimen.toolbar_height) * 2) / 2);
                view.setLayoutParams(lp);
                vh = new EmptyFeedViewHolder(view);
                break;
            }
            case 18: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false);
                vh = new SectionHeaderViewHolder(view);
                break;
            }
            case 16: {
                Context context = parent.getContext();
                PublicationsHomeView view = new PublicationsHomeView(context, null);
                // clickListener is read at click time, not captured now, so a listener assigned
                // later still gets the click; the empty-button callback is ignored.
                view.setListener(new PublicationsHomeView.Listener() {
                    @Override
                    public void onItemClick(View view) {
                        if (clickListener != null) {
                            clickListener.onItemClick(view);
                        }
                    }

                    @Override
                    public void onEmptyButtonClick(View view) {
                    }
                });
                vh = new PublicationsHomeViewHolder(view);
                break;
            }
            default:
                vh = super.createViewHolder(parent, viewType);
                break;
        }
        return vh;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
