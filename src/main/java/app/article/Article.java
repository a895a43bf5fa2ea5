/*
 * Gson data model for an article's JSON: an Article holds an articleId and an ArticleContent,
 * which holds one ArticleTitle and a list of ArticleParagraph items. Each field carries
 * @SerializedName giving its JSON key, and @Expose so it is still read and written when Gson is
 * built to skip fields without that annotation. The getters and setters let other code read and
 * build content, and ArticleEmptinessChecker reads title text and paragraph fields to judge
 * emptiness.
 */
package app.article;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of an article: its id and its content (title and paragraphs).
 */
public class Article {

    /**
     * Stays null when the JSON has no "content" key, so readers such as isEmpty must check for
     * null first.
     */
    @Expose
    @SerializedName("content")
    private ArticleContent content;

    /**
     * Has a getter but no setter, so it is filled only from the JSON key articleId during
     * deserialization.
     */
    @Expose
    @SerializedName("articleId")
    private String articleId;

    public String getArticleId() {
        return articleId;
    }

    public ArticleContent getContent() {
        return content;
    }

    public void setContent(ArticleContent content) {
        this.content = content;
    }

    /**
     * Title block of the content; only its text has a getter, while type and style can only be
     * set.
     */
    public static class ArticleTitle {

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("text")
        private String text;

        @Expose
        @SerializedName("style")
        private int style;

        public String getText() {
            return text;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One content block whose type decides which field matters: text for "text" and "title",
     * imageId for "image", url for "video", as ArticleEmptinessChecker reads them. Width and
     * height can be set but have no getters.
     */
    public static class ArticleParagraph {
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("text")
        private String text;
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("thumbnail")
        private String thumbnail;
        @Expose
        @SerializedName("caption")
        private String caption;
        @Expose
        @SerializedName("width")
        private int width;
        @Expose
        @SerializedName("height")
        private int height;
        @Expose
        @SerializedName("imageId")
        private String imageId;
        @Expose
        @SerializedName("style")
        private int style;

        public String getCaption() {
            return caption;
        }

        public String getImageId() {
            return imageId;
        }

        public int getStyle() {
            return style;
        }

        public String getText() {
            return text;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public static class ArticleContent {

        @Expose
        @SerializedName("title")
        private ArticleTitle title;

        /**
         * Starts as null and stays null when the JSON omits "paragraphs", so callers must
         * null-check the list as well as each element in it.
         */
        @Expose
        @SerializedName("paragraphs")
        private List<ArticleParagraph> paragraphs = null;

        public List<ArticleParagraph> getParagraphs() {
            return paragraphs;
        }

        public ArticleTitle getTitle() {
            return title;
        }

        public void setParagraphs(List<ArticleParagraph> paragraphs) {
            this.paragraphs = paragraphs;
        }

        public void setTitle(ArticleTitle title) {
            this.title = title;
        }
    }
}
