/*
 * Declares a single method that maps a link, a value and a date to a string.
 */
package app.article.share;

import java.util.Date;

public interface RichMediaLinkExtender {
    String extendRichMediaLink(String link, String value, Date date);
}
