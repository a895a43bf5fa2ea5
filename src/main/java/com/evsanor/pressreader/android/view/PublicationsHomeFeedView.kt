/*
 * Uses the base home feed view's flow but returns an ArticleFeed as its adapter. Flow block
 * callbacks are routed through a PublicationsHomeFeedDelegate that holds both this view and the
 * original listener. The constructor passes all its arguments unchanged to the base class.
 */
package com.evsanor.pressreader.android.view

import app.opinion.ui.PreviewSizer
import app.collections.ui.DefaultArticleListAdapter
import app.feed.DataProvider
import app.seltanix.handlers.FlowBlockListener
import app.reading.webbridge.ArticleHtmlController
import app.reader.ui.ArticleFeed
import app.reader.ui.PublicationsHomeFeedDelegate
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow
import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView
import pdf.scope.ArticleScope

/*
    Home feed view for publications.

    Supplies its own adapter and wraps the flow block listener passed to the base HomeFeedView.
 */
class PublicationsHomeFeedView(
    smartFlowView: NativeSmartFlow?,
    listener: FlowBlockListener?,
    pdf: ArticleScope?,
    articlePreviewLayoutManager: PreviewSizer?
) : HomeFeedView(smartFlowView, listener, pdf, articlePreviewLayoutManager) {

    /**
     * All parameters go to ArticleFeed in the same order. The articlesCard value must not be null,
     * because the non-null assertion throws if it is.
     */
    override fun createAdapter(
        provider: DataProvider,
        listener: FlowBlockListener,
        pdf: ArticleScope?,
        sizer: PreviewSizer?,
        viewMode: ArticleHtmlController.ViewMode?,
        articlesCard: Boolean?,
        refreshPageAction: Runnable?
    ): DefaultArticleListAdapter {
        return ArticleFeed(
            provider,
            listener,
            pdf,
            sizer,
            viewMode,
            articlesCard!!,
            refreshPageAction
        )
    }

    /**
     * The delegate receives this view as well as the original listener, so it can act on the feed
     * when it handles a callback.
     */
    override fun wrapCallback(originalListener: FlowBlockListener): FlowBlockListener {
        return PublicationsHomeFeedDelegate(
            this,
            originalListener
        )
    }
}
