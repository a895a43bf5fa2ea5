package app.article.stats;

/**
 * An article's statistics as NoOpConsumer receives them; the first commit's classes read none of
 * its members.
 */
public class ArticleStat {
}
