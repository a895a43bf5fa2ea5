/*
 * Decides whether an article has any content. A null content is empty, and a title with non-empty
 * text makes it non-empty. Otherwise the paragraphs are scanned in order, and the first one that
 * carries the payload for its type returns false.
 */
package app.article;

import android.text.TextUtils;

import java.util.List;

// Helper class to compute article emptiness.
public class ArticleEmptinessChecker extends Article {

    public boolean valid;
    /** Set once the post is published; only an unpublished post is kept as a draft. */
    public boolean published;

    /**
     * Builds a "text" paragraph with no text, which isEmpty counts as empty until setText gives it
     * a non-empty string.
     */
    public static ArticleParagraph createTextParagraph() {
        ArticleParagraph emptyArticle = new ArticleParagraph();
        emptyArticle.setType("text");
        return emptyArticle;
    }

    public boolean isEmpty() {
        // get content
        ArticleContent content = getContent();
        if (content == null) {
            return true;
        }

        // check if can extract title text
        ArticleTitle title = content.getTitle();
        // TextUtils.isEmpty is true only for null or length 0, so a title of " " already counts as
        // content.
        if (title != null && !TextUtils.isEmpty(title.getText())) {
            return false;
        }

        // iterate over all paragraphs
        List<ArticleParagraph> paragraphs = content.getParagraphs();
        if (paragraphs != null) {
            for (ArticleParagraph paragraph : paragraphs) {
                if (paragraph == null) {
                    continue;
                }

                // check paragraph emptiness
                switch (paragraph.getType()) {
                    case "title":
                    case "text":
                        if (!TextUtils.isEmpty(paragraph.getText())) {
                            return false;
                        }
                        break;
                    case "image":
                        if (!TextUtils.isEmpty(paragraph.getImageId())) {
                            return false;
                        }
                        break;
                    case "video":
                        if (!TextUtils.isEmpty(paragraph.getUrl())) {
                            return false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        return true;
    }
}
