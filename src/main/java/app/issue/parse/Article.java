package app.issue.parse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An article of an issue or a feed: ids, language, counters and votes, links to other articles.
 */
public class Article {
    public String articleId;
    public String key;
    public String serviceName;
    public String language;
    public String languageIso;
    public String speechLanguage;
    public String ttsLanguage;
    public String regionCode;
    public String translatedTitle;
    public String url;
    public String imageUrl;
    public String audioUrl;
    public String bookmarkId;
    public int pageNumber;
    public int startPage;
    public int endPage;
    public int displayType;
    public int commentCount;
    public int similarCount;
    public int moreArticlesCount;
    public int shareCount;
    public int postsCount;
    public int userVote;
    public int likes;
    public int dislikes;
    public boolean featured;
    public boolean favorite;
    public boolean bookmarked;
    public boolean hasFullText;
    public boolean hasVideo;
    public float readingProgress;
    public float textLength;
    public ArticleOrigin origin;
    public ArticleOrigin source;

    /** Where an article from outside the issue comes from (source); null for the issue's own. */
    public ArticleOrigin getExternalSource() {
        return source;
    }
    public ArticleLink continuedFrom;
    public List<Tag> tags = new ArrayList<>();
    public List<ArticleLink> links = new ArrayList<>();
    public List<Article> linkedArticles = new ArrayList<>();
    public List<Article> relatedArticles;
    public List<Article> similarArticles;
    public List<String> hashtags;
    public Set<String> topics = new HashSet<>();
    public List<Integer> collectionIds = new ArrayList<>();
    /** The names of the collections it is saved in (analytics reports the first as its section). */
    public List<String> collections = new ArrayList<>();
    /** Collection names a feed may give for the article; none of the feeds here gives them, so it stays null. */
    public List<String> mCollectionNames;

    public String getId() {
        return articleId;
    }

    /** The name analytics reports the article's screens by: its id. */
    public String getSlug() {
        return articleId;
    }

    public String getArticleId() {
        return articleId;
    }

    public boolean isBookmarked() {
        return bookmarked || bookmarkId != null;
    }

    /** The collections the service says the article is saved in ({id, name, date} each): its bookmark is the first. */
    public void setCollections(com.google.gson.JsonArray collections) {
        collectionIds.clear();
        this.collections.clear();
        for (com.google.gson.JsonElement collection : collections) {
            collectionIds.add(collection.getAsJsonObject().get("id").getAsInt());
            this.collections.add(app.json.JsonUtils.getString(collection.getAsJsonObject(), "name", null));
        }
        bookmarkId = collectionIds.isEmpty() ? null : String.valueOf(collectionIds.get(0));
    }

    /** Sets the user's own vote (1 like, -1 dislike, 0 none) and the like and dislike counts. */
    public void setVotes(int userVote, int likes, int dislikes) {
        this.userVote = userVote;
        this.likes = likes;
        this.dislikes = dislikes;
    }

    public void updateVotes(int userVote, int likes, int dislikes) {
        setVotes(userVote, likes, dislikes);
    }

    /** The feed's enrichments of this article, as the feed block gave them. */
    public com.google.gson.JsonElement enriches;

    /** The feed section the article is shown under. */
    public app.reader.client.main.ui.feed.model.ArticleSection section;

    public Issue issue;
    /** The page of the issue's layout that the article starts on. */
    public Page2 page;

    /** The article's text: headline, subtitle, lead paragraph, body blocks, byline and copyright line. */
    public ArticleText2 title;
    public ArticleText2 subtitle;
    public ArticleText2 lead;
    public ArticleText2 author;
    public ArticleText2 copyright;
    public List<ArticleText2> blocks = new ArrayList<>();

    /** The images the article links to, shown after its text. */
    public List<app.core.model.ArticleImage> images;

    /** The service's extra parameters for requests about this article. */
    public String extras;

    public ArticleText2 getTitleBlock() {
        return title;
    }

    /** The picture the article's card leads with (its first one), or null. */
    public Page getHeaderPage() {
        return findPage();
    }

    /** The article's title as plain text ("" without one). */
    public CharSequence plainText() {
        return title != null && title.text != null ? title.text : "";
    }

    public List<ArticleText2> getBlocks() {
        return blocks;
    }

    /**
     * The texts of the body blocks in order: paragraphs and plain text always, headings and web
     * content when asked for; trimmed leaves out blank texts and trims the others.
     */
    public List<String> getParagraphs(boolean withHeadings, boolean withWebContent, boolean trimmed) {
        List<String> paragraphs = new ArrayList<>();
        for (ArticleText2 block : blocks) {
            if ((block.type == 2 && !withHeadings) || (block.type == 3 && !withWebContent) || block.text == null) {
                continue;
            }
            if (!trimmed) {
                paragraphs.add(block.text);
            } else if (!block.text.trim().isEmpty()) {
                paragraphs.add(block.text.trim());
            }
        }
        return paragraphs;
    }

    public String getCacheKey() {
        return key;
    }

    /** Comments are kept by article id. */
    public boolean canComment() {
        return articleId != null;
    }

    /** The picture shown at the top of the article when none is given: set by the details view. */
    public Page defaultPage;

    /** The article's images on the page; croppedPages, when set, holds them cut to the picture. */
    public List<Page> pages = new ArrayList<>();
    public List<Page> croppedPages;

    public List<Page> getPages() {
        return new ArrayList<>(pages);
    }

    /** A copy of the article's images, for a view that takes out the ones it has shown. */
    public List<Page> getRemainingImages() {
        return new ArrayList<>(pages);
    }

    /** Who sponsored the article, shown in place of its source; null for most articles. */
    public Sponsor sponsor;

    /** The article's first picture, or null. */
    public Page findPage() {
        return pages.isEmpty() ? null : pages.get(0);
    }

    /** The rect of the article's first picture (the cut one when asked and cut ones exist), or null. */
    public android.graphics.Rect getBounds(boolean cropped) {
        List<Page> pictures = cropped && croppedPages != null ? croppedPages : pages;
        ArticleBlock rect = pictures.isEmpty() ? null : pictures.get(0).rect;
        return rect != null ? new android.graphics.Rect(rect.left, rect.top, rect.right, rect.bottom) : null;
    }

    /** The page block the article stands on. */
    public Page2 getBlock() {
        return page;
    }

    public String getArticleKey() {
        return key;
    }

    /** The long form of the id, the article's key. */
    public String getLongArticleId() {
        return key;
    }

    public String getSectionTitle() {
        return section != null ? section.name : null;
    }

    /** The article's text, once it was loaded with it. */
    public ArticleText2 articleText;

    public ArticleText2 getArticleText() {
        return articleText;
    }

    /** The article's text with the regions it stands in on its page as blocks (the cut ones when asked and cut ones exist). */
    public ArticleText2 getArticleText(boolean cropped) {
        ArticleText2 text = new ArticleText2(articleText != null ? articleText.text : null);
        text.blocks = new ArrayList<>();
        for (Page region : cropped && croppedPages != null ? croppedPages : pages) {
            if (region.rect != null) {
                text.blocks.add(region.rect);
            }
        }
        return text;
    }

    /** Read from an issue on the device rather than from the service's feed. */
    public boolean isLocal() {
        return issue != null;
    }

    /** Its full text may be read: the service shows it whole (display type 2). */
    public boolean isAccessible() {
        return displayType == 2;
    }

    /** The image shown on the article's card, picked once and kept. */
    public Page topImage;

    /** A reader's comment shown with the article in a feed. */
    public app.article.actions.comments.Comment comment;

    public app.article.actions.comments.Comment getComment() {
        return comment;
    }

    /** The article's text in the language it was translated into. */
    public String translatedBody;

    /** The text under the title on a card: the lead paragraph. */
    public String getDescription() {
        return lead != null ? lead.text : null;
    }

    /** The article's rating by its readers. */
    public int rate;

    /** The article this one is continued on, on a later page. */
    public ArticleLink continuedOn;

    /**
     * The article's parts in reading order: the parts it is continued from (when asked for), itself,
     * and the parts it is continued on (when asked for).
     */
    public List<Article> getArticleParts(boolean withPrevious, boolean withNext) {
        java.util.LinkedList<Article> parts = new java.util.LinkedList<>();
        parts.add(this);
        for (Article part = this; withPrevious && part.continuedFrom != null && part.continuedFrom.getArticle() != null; ) {
            part = part.continuedFrom.getArticle();
            parts.addFirst(part);
        }
        for (Article part = this; withNext && part.continuedOn != null && part.continuedOn.getArticle() != null; ) {
            part = part.continuedOn.getArticle();
            parts.addLast(part);
        }
        return new ArrayList<>(parts);
    }

    /** The body's paragraphs, trimmed, without headings and web content. */
    public List<String> getTextParagraphs() throws java.io.IOException {
        return getParagraphs(false, false, true);
    }
}
