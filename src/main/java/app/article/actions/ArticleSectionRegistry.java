package app.article.actions;

/**
 * The registry of article sections the home feed's options menu looks at; it is its own
 * controller and exists for the app's whole run.
 */
public final class ArticleSectionRegistry {
    public static final ArticleSectionRegistry INSTANCE = new ArticleSectionRegistry();
    public static final ArticleSectionRegistry controller = INSTANCE;
}
