package app.article.binders;

/**
 * The binders that fill feed items' views.
 */
public final class ItemBinders {
    /** Binds one kind of feed item. */
    public interface ItemBinder {
    }
}
