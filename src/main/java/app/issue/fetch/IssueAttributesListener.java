/*
 * Reads two integer attributes of the issue element into the issue data: free-play-duration is
 * stored in firstPage and free-articles in firstSection.
 */
package app.issue.fetch;

import android.sax.StartElementListener;

import app.feed.model2.IssueData;

import org.xml.sax.Attributes;

public class IssueAttributesListener implements StartElementListener {
	public final IssueData issue;
	
	public IssueAttributesListener(IssueFetcher parent, IssueData issue) {
		this.issue = issue;
	}

	@Override
	public void start(Attributes attributes) {
		// Integer.parseInt throws NumberFormatException when an attribute is missing or not
		// numeric, which aborts the whole parse.
		issue.firstPage = Integer.parseInt(attributes.getValue("free-play-duration"));
		issue.firstSection = Integer.parseInt(attributes.getValue("free-articles"));
		"1".equals(attributes.getValue("vote-disabled"));
	}

}
