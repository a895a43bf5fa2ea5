/*
 * Turns a latest-issue-info reply node into Publication objects, one for each child element, in
 * document order. Each attribute goes through parseDate or parseInt, so a missing or malformed
 * value gives null or 0 instead of an exception. After the loop, clear is called on the reply node
 * and the list is returned.
 */
package app.catalog.sync;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.features.NewsApi;
import app.xml.node.XmlNode;

/**
 * Reads a latest-issue-info reply: one publication an issue element, with the date of its latest
 * issue, when that issue was made available, and its versions and preview size.
 */
public final class NodeParseTask implements Callable<List<Publication>> {
    public final XmlNode node;

    public NodeParseTask(XmlNode node) {
        this.node = node;
    }

    @Override
    public List<Publication> call() {
        // One format serves both the date and the activated attributes.
        SimpleDateFormat format = NewsApi.getIssueDateFormat();
        List<Publication> publications = new ArrayList<>();
        for (XmlNode issueNode : node.children) {
            Map<String, String> attributes = issueNode.attributes;
            Publication publication = new Publication();
            // Taken as it stands, so cid is null when the attribute is absent.
            publication.cid = attributes.get("cid");
            publication.latestDate = parseDate(format, attributes.get("date"));
            publication.activatedDate = parseDate(format, attributes.get("activated"));
            publication.issueVersion = parseInt(attributes.get("issue-version"));
            publication.layoutVersion = parseInt(attributes.get("layout-version"));
            // Never null: an absent or empty expunge-version is stored as an empty string.
            publication.expungeVersion = TextUtils.isEmpty(attributes.get("expunge-version")) ? "" : attributes.get("expunge-version");
            publication.radioDisabled = parseInt(attributes.get("radio-disabled"));
            publication.previewWidth = parseInt(attributes.get("preview-width"));
            publication.previewHeight = parseInt(attributes.get("preview-height"));
            publications.add(publication);
        }
        node.clear();
        return publications;
    }

    /** A missing or unreadable date gives null, so the row is left as it is. */
    private static Date parseDate(SimpleDateFormat format, String value) {
        try {
            return TextUtils.isEmpty(value) ? null : format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Absent, empty or non-numeric text gives 0, so "640" gives 640 and "64px" gives 0.
     */
    private static int parseInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
