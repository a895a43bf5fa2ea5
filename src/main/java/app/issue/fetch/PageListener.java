/*
 * Records one PageSize per page element, keyed by its page-number attribute parsed as an int; a
 * missing or non-numeric number throws NumberFormatException and stops the parse.
 */
package app.issue.fetch;

import android.sax.StartElementListener;

import app.feed.model2.IssueData;
import app.feed.model2.PageSize;

import org.xml.sax.Attributes;

public class PageListener implements StartElementListener {
	public final IssueData issue;
	
	public PageListener(IssueFetcher parent, IssueData issue) {
		this.issue = issue;
	}

	@Override
	public void start(Attributes attributes) {
		issue.pages.put(Integer.parseInt(attributes.getValue("page-number")), new PageSize(attributes));
	}
}
