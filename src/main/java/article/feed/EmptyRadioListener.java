/*
 * Memberless IssueSource that ArticleRadioPresenter publishes as a placeholder radio item.
 */
package article.feed;

import app.feed.model2.IssueSource;

public final class EmptyRadioListener implements IssueSource {
}
