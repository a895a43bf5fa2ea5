package app.issue.parse;

/**
 * A topic tag of an article, with its weight in the article.
 */
public class Tag {
    public String id;
    public String displayName;
    public int weight;
}
