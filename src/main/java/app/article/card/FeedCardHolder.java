package app.article.card;

/**
 * The feed's card holder as NoOpConsumer names it: only its view type is read.
 */
public class FeedCardHolder {
    public static final int VIEW_TYPE = 0;
}
