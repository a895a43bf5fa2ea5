/*
 * Describes one article for the feed: its ids, title, where it sits on the page, picture, audio
 * link, page number, section and issue date. One constructor reads a SAX element's attributes plus
 * an optional publication, and it fails at once when a required value is missing or not a number.
 * The other copies from an already parsed issue article, uses empty strings, zero or null where
 * parts are missing, and keeps that article in sourceArticle. Only sectionTitle stays writable, so
 * SectionCollector can relabel an article after it is built.
 */
package app.feed.model2;

import android.graphics.Rect;
import app.features.NewsApi;
import app.catalog.sync.ImageAsset;
import app.catalog.sync.Publication;
import app.issue.parse.ArticleBlock;
import com.evsanor.pressreader.android.view.ArticleText;
import app.issue.parse.Issue;
import app.issue.parse.Page;
import app.issue.parse.Page2;

import java.util.Date;

import org.xml.sax.Attributes;

public final class Article {
    /**
     * Taken from the "page-number" attribute, or from the parsed article's page; it is 0 when that
     * article has no page.
     */
    public final int pageNumber;
    public final String articleId;
    public final String articleKey;
    public final String longArticleId;
    /**
     * The attribute constructor fills this from "article-id-long", so it equals longArticleId
     * there; the parsed constructor uses article.key instead.
     */
    public final String regionId;
    /**
     * Holds the publication title or the issue name rather than a section name, and is "" when
     * neither is known.
     */
    public final String sectionId;
    /**
     * Stays null in the attribute constructor; SectionCollector may overwrite it with the name of
     * the section it files the article under.
     */
    public String sectionTitle;
    /**
     * Null when there is no publication, no image, or the lookup yields nothing; the parsed
     * constructor uses the issue preview URL for a 24 dp size.
     */
    public final String imageId;
    public final String pictureUrl;
    /**
     * Only the size matters, since the rect always starts at the origin; it is null when no size
     * is known.
     */
    public final Rect pictureRect;
    public final String audioUrl;
    public final String title;
    public final ArticleBlock bounds;
    /**
     * Null for articles built from XML attributes, so it tells the two constructors' results
     * apart.
     */
    public final app.issue.parse.Article sourceArticle;
    public final Date issueDate;

    /**
     * Attributes checked with kotlin.jvm.internal.Intrinsics.d must be present; page-number and the vote counts must
     * also parse as integers, otherwise construction throws.
     */
    public Article(Attributes attributes, Publication publication, Date issueDate) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(attributes, "attributes");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(issueDate, "issueDate");
        String value = attributes.getValue("article-id");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "attributes.getValue(\"article-id\")");
        this.articleId = value;
        String value2 = attributes.getValue("article-id-long");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value2, "attributes.getValue(\"article-id-long\")");
        this.longArticleId = value2;
        String value3 = attributes.getValue("article-key");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value3, "attributes.getValue(\"article-key\")");
        this.articleKey = value3;
        String value4 = attributes.getValue("title");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value4, "attributes.getValue(\"title\")");
        this.title = value4;
        String x = attributes.getValue("article-x");
        String y = attributes.getValue("article-y");
        String width = attributes.getValue("article-width");
        String height = attributes.getValue("article-height");
        // The four coordinate strings go to ArticleBlock as read, without the null checks the
        // other attributes get.
        this.bounds = new ArticleBlock(x, y, width, height);
        String value5 = attributes.getValue("article-audio-url");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value5, "attributes.getValue(\"article-audio-url\")");
        this.audioUrl = value5;
        String value6 = attributes.getValue("picture-url");
        // The picture URL is optional and becomes "" rather than null.
        this.pictureUrl = value6 != null ? value6 : "";
        // Both dimensions must be present or the rect is null; a non-numeric value throws
        // NumberFormatException. Example: width "640" and height "480" give Rect(0, 0, 640, 480).
        this.pictureRect = (attributes.getValue("picture-width") == null || attributes.getValue("picture-height") == null) ? null : new Rect(0, 0, Integer.parseInt(attributes.getValue("picture-width")), Integer.parseInt(attributes.getValue("picture-height")));
        // vote counts are parsed but not kept
        String value7 = attributes.getValue("user-vote");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value7, "attributes.getValue(\"user-vote\")");
        Integer.parseInt(value7);
        String value8 = attributes.getValue("like-it-votes");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value8, "attributes.getValue(\"like-it-votes\")");
        Integer.parseInt(value8);
        String value9 = attributes.getValue("hate-it-votes");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value9, "attributes.getValue(\"hate-it-votes\")");
        Integer.parseInt(value9);
        String value10 = attributes.getValue("page-number");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value10, "attributes.getValue(\"page-number\")");
        this.pageNumber = Integer.parseInt(value10);
        // Reads "article-id-long" a second time, so regionId and longArticleId hold the same
        // string.
        String value11 = attributes.getValue("article-id-long");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value11, "attributes.getValue(\"article-id-long\")");
        this.regionId = value11;
        String name = publication != null ? publication.title : null;
        this.sectionId = name != null ? name : "";
        ImageAsset imageAsset;
        String value12;
        // Any null step (no publication, no image, or a null lookup result) yields a null imageId
        // instead of an exception; the icon size is 24 dp converted to pixels.
        this.imageId = (publication == null || (imageAsset = publication.image) == null
                || (value12 = NewsApi.getDelayedString(imageAsset.whiteImageId, NewsApi.dpToPx(24)).blockingGet()) == null) ? null : value12;
        this.issueDate = issueDate;
        this.sourceArticle = null;
    }

    /**
     * Only a null article is rejected; a missing id, title, bounds, page or issue falls back to a
     * default.
     */
    public Article(app.issue.parse.Article article) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(article, "article");
        String value = article.articleId;
        // When the parsed article has no short id, the long id stands in, so articleId is filled
        // whenever getLongArticleId returns a value.
        this.articleId = value != null ? value : article.getLongArticleId();
        this.articleKey = article.getLongArticleId();
        this.longArticleId = article.getLongArticleId();
        app.issue.parse.ArticleText2 r = article.getTitleBlock();
        String value2 = r != null ? r.text : null;
        this.title = value2 != null ? value2 : "";
        Rect c = article.getBounds(true);
        // Converts corner coordinates to position and size. Example: Rect(10, 20, 110, 220) gives
        // ArticleBlock(10, 20, 100, 200); with no bounds it is a zero block at the origin.
        this.bounds = c != null ? new ArticleBlock(c.left, c.top, c.width(), c.height()) : new ArticleBlock(0, 0, 0, 0);
        // Uses the same width and height as bounds, but placed at the origin.
        this.pictureRect = c != null ? new Rect(0, 0, c.width(), c.height()) : null;
        this.audioUrl = "";

        // The default page comes first and findPage is the fallback; if neither gives a page,
        // pictureUrl is "".
        Page page = article.defaultPage;
        if (page == null) {
            page = article.findPage();
        }
        String value3 = page != null ? page.getUrl() : null;
        this.pictureUrl = value3 != null ? value3 : "";
        Page2 p2 = article.page;
        this.pageNumber = p2 != null ? p2.pageNumber : 0;
        this.regionId = article.key;
        this.sourceArticle = article;

        Issue issue = article.issue;
        String name = issue != null ? issue.getName() : null;
        this.sectionId = name != null ? name : "";
        this.sectionTitle = article.getSectionTitle();
        Issue issue1 = article.issue;
        this.imageId = issue1 != null ? issue1.getPreviewUrl(NewsApi.dpToPx(24)) : null;
        Issue issue2 = article.issue;
        // The issue's date comes first, then the source's; if both are absent issueDate is null,
        // although the attribute constructor requires it.
        this.issueDate = issue2 != null ? issue2.getDate() :
                article.source != null ? article.source.getDate() : null;
    }
}
