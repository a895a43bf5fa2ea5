package app.news.core.main.model.layout;

import app.issue.parse.Article;

/** A link on a page that leads to an article of the issue. */
public class ArticleSelected {
    public final Article article;

    public ArticleSelected(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
