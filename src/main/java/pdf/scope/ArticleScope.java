package pdf.scope;

/**
 * The open PDF document of an issue, handed down to the article views that draw its page images.
 */
public class ArticleScope {
}
