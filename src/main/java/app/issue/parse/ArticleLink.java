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
}
