/*
 * Handles the start of an issue element in a SAX parse, building an Issue from its attributes and
 * storing it in the holder's metadata cache only while that cache is empty, so the first such
 * element wins.
 */
package app.issue.parse;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public class IssueStartListener implements StartElementListener {

    public final ArticleRepository holder;

    public IssueStartListener(ArticleRepository holder) {
        this.holder = holder;
    }

    @Override
    public void start(Attributes attrs) {
        String id = attrs.getValue("ID");
        String title = attrs.getValue("title");
        String language = attrs.getValue("language");
        // parseInt runs before the cache check, so every issue element needs a numeric version
        // attribute, or a NumberFormatException escapes.
        int version = Integer.parseInt(attrs.getValue("version"));

        if (holder.item.metadataCache == null) {
            Issue issue = new Issue(id, title);
            issue.language = language;
            issue.version = version;
            holder.item.metadataCache = issue;
        }
    }
}
