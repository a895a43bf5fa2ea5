/*
 * Adds two article callbacks to FlowBlockListener, each given the feed type and the view the
 * action came from.
 */
package app.seltanix.handlers;

import android.view.View;

import java.util.Date;

import app.feed.item2.FeedItem2.FeedType;

public interface ArticleActionListener extends FlowBlockListener {
    void showArticleDetails(FeedType feedType, View view, String str, String str2, Date date);

    void showArticleMenu(FeedType feedType, View view);
}
