package app.core.model;

/**
 * An image the article links to: where it is, its size, and the page it opens.
 */
public class ArticleImage {
    public String url;
    public String link;
    public int width;
    public int height;
}
