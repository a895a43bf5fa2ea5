/*
 * Empty implementation of IssueSource, with no state or behaviour of its own.
 */
package app.feed.model2;

public final class DefaultIssueSource implements IssueSource {
}
