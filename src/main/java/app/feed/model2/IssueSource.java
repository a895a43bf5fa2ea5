/*
 * Marker interface with no members, implemented by IssueData and DefaultIssueSource.
 */
package app.feed.model2;

public interface IssueSource {
}
