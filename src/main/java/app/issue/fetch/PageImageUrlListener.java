/*
 * Stores the page image URL from the response in the issue's title field, with height and page
 * format placeholders appended for later filling in.
 */
package app.issue.fetch;

import android.sax.EndTextElementListener;

import app.feed.model2.IssueData;

public class PageImageUrlListener implements EndTextElementListener {
	public final IssueData issue;
	
	public PageImageUrlListener(IssueFetcher parent, IssueData issue) {
		this.issue = issue;
	}

	@Override
	public void end(String url) {
		issue.title = url + "&height=%s&page=%s";
	}

}
