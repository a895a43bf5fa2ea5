/*
 * Link extender that returns each URL unchanged, ignoring the cid and issue date.
 */
package app.article.share;

import java.util.Date;

public final class IdentityLinkExtender implements RichMediaLinkExtender {
    @Override
    public String extendRichMediaLink(String url, String cid, Date issueDate) {
        return url;
    }
}
