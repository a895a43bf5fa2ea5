package app.core.dialogs;

/**
 * A plain holder; every field starts as null.
 */
public class IssueRecord {
    public String coverUrl;
    public String date;
    public String subtitle;
    public String title;
}
