package app.issue.parse;

/**
 * A link from one article to another (continued from, related), by article id.
 */
public class ArticleLink {
    public String articleId;
    public Article article;

    public Article getArticle() {
        return article;
    }

    /** The section the link files its article under. */
    public app.reader.client.main.ui.feed.model.ArticleSection category;

    /** What the link leads to, and the words it is shown with. */
    public app.core.model.LinkType type;
    public String title;

    /** The web address the link opens. */
    public String url;
}
