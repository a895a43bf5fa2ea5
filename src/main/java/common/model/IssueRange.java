package common.model;

/**
 * A numeric range of issues, read from the From and To attributes of the library XML.
 */
public class IssueRange {
    public int from;
    public int to;
}
