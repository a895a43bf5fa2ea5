/*
 * Three feed kinds, used as the values of BrowseViewModel's feedType.
 */
package app.feed.model2

enum class FeedType {
    ISSUE,
    HOME_FEED,
    SINGLE_ARTICLE
}
