package app.core.base.common.reading.flow.pageset;

/**
 * One issue in a list of issues, by its number in the publication's run.
 */
public class IssueInfo {
    public int number;
}
