/*
 * Handles the toolbar arrow buttons. Kind 0 scrolls to the next article and kind 1 to the previous
 * one, each only when its check allows it. Any other kind throws when clicked.
 */
package com.evsanor.pressreader.android.reading.seltanix.articlesview

import android.view.View
import app.articles.feed.CanOpenNextArticle
import app.articles.feed.CanOpenPrevArticle

class NavigationClickListener(private val kind: Int, private val articlesView: ArticlesView) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // next article
            0 -> {
                ArticlesView.scrollToMatchingArticle(
                    articlesView,
                    CanOpenNextArticle(
                        articlesView
                    ), 1
                )
                return
            }
            // previous article
            1 -> {
                ArticlesView.scrollToMatchingArticle(
                    articlesView,
                    CanOpenPrevArticle(
                        articlesView
                    ), -1
                )
                return
            }
            else -> throw NullPointerException()
        }
    }
}
