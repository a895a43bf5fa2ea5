package app.feed.item2;

import app.reader.client.main.ui.feed.model.ArticleSection;
import app.reader.client.main.ui.feed.model.SocialInfo;
import app.issue.parse.Article;

/**
 * Feed row for one article, with its optional section, social info and label token.
 */
public class ArticleItem implements FeedItem {

    public String label;

    public ArticleSection section;
    public Article article;
    public int columns;
    public boolean isHighlighted;
    public boolean isLast;
    public int position;
    public SocialInfo socialInfo;
    /** Set when the card last showed a social info line, so a rebind shows it again. */
    public boolean showSocialInfo;
    public int layoutType = 1;
    /** Set by the list layout: the card's width in pixels, its column span, and for paired cards which side it is on. */
    public int width;
    public int span;
    public boolean leftAligned;

    public ArticleItem(Article article) {
        this.article = article;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public long getItemId() {
        // The id comes from the article id's hash, so two items for the same article share a row id;
        // getArticleId must not be null.
        return article.getArticleId().hashCode();
    }

    /**
     * This constructor leaves layoutType at 1 and columns, position and the flags at their
     * defaults.
     */
    public ArticleItem(Article article, SocialInfo socialInfo, ArticleSection section, String label) {
        this.article = article;
        this.section = section;
        this.label = label;
        this.socialInfo = socialInfo;
    }

    @Override
    public int getViewType(){
        return 2;
    }
}
