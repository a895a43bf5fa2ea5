package app.core.base.common.reading.flow.pageset;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One issue in a list of issues, by its number in the publication's run; in a page set, the page
 * of the issue it shows.
 */
public class IssueInfo {
    /** The form of {@link #date}. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public int number;
    public String cid;
    public String date;
    public int page;
    public int version;
    public String ticket;
    public String title;
    public String dateLabel;
    /** The issue's title id and its date as yyyyMMdd, the parts of its issue key. */
    public String sourceId;
    public String issueDate;
    /** The page's size in pixels at its original width, and the width it is shown at. */
    public int pageWidth;
    public int pageHeight;
    public int defaultWidth;

    /** The page's height for its original width (pageWidth). */
    public float aspectRatio() {
        return pageHeight;
    }
}
