/*
 * Base holder for feed cards with an optional placeholder view that gives a parallax effect.
 * Scroll positions set the placeholder's height, and a height of zero or less hides it. Subclasses
 * implement bind for their FeedItem type. Holders whose layout has no paralax_placeholder view
 * ignore the parallax calls.
 */
package app.article.card;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import app.seltanix.handlers.FlowBlockListener;
import app.feed.item2.FeedItem;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController.ViewMode;
import app.reader.ui.PageViewHolder;

public abstract class ParallaxViewHolder<T extends FeedItem> extends PageViewHolder {
	private static final int DISABLED = 0;
	public final View parallaxPlaceholder;
	/**
	 * Last offset applied to the placeholder; -1 means no scroll has been handled yet.
	 */
	public int parallaxOffset = -1;

	public ParallaxViewHolder(View view) {
		super(view);
		parallaxPlaceholder = view.findViewById(R.id.paralax_placeholder);
	}

	/**
	 * Subclasses fill their views from the model. The listener, scope, sizer and view mode are
	 * passed through for them to use.
	 */
	public abstract void bind(Service service, T model, FlowBlockListener listener, pdf.scope.ArticleScope articleScope, PreviewSizer previewSizer, ViewMode viewMode);

	public final void setPlaceholderHeight(int height) {
		if (parallaxPlaceholder != null) {
			if (height <= DISABLED) {
				parallaxPlaceholder.setVisibility(View.GONE);
			} else {
				ViewGroup.LayoutParams params = parallaxPlaceholder.getLayoutParams();
				params.height = height;
				parallaxPlaceholder.setLayoutParams(params);
				parallaxPlaceholder.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The offset is a fifth of the scroll value and is applied only when smaller than the last
	 * one, so the placeholder can only shrink. A scroll of 500 sets height 100, a later 600
	 * (offset 120) is ignored, and 250 drops it to 50. Scroll values from 0 to 4 give offset 0 and
	 * hide it.
	 */
	public void onScroll(int scroll) {
		if (parallaxPlaceholder != null) {
			final int offset = scroll / 5;
			if (parallaxOffset == -1 || parallaxOffset > offset) {
				parallaxOffset = offset;
				setPlaceholderHeight(offset);
			}
		}
	}

	/**
	 * The cast requires this holder to be an ArticleCardHolder; on any other subclass it throws
	 * ClassCastException. The method returns this for chaining.
	 */
	public final ParallaxViewHolder<? extends FeedItem> bindBookmarkIcon() {
		((ArticleCardHolder) this).bindCallback = BookmarkIconUpdater.INSTANCE;
		return this;
	}
}
