/*
 * Starts a new Section2 for each section element, appends it to the issue and makes it the
 * holder's current section so the following articles attach to it.
 */
package app.issue.fetch;

import android.sax.StartElementListener;

import app.core.dialogs.Holder;
import app.feed.model2.IssueData;
import app.feed.model2.Section2;

import org.xml.sax.Attributes;

public class SectionListener implements StartElementListener {
	public final Holder<Section2> section;
	public final IssueData issue;

	public SectionListener(IssueFetcher parent, Holder<Section2> section, IssueData issue) {
		this.section = section;
		this.issue = issue;
	}

	@Override
	public void start(Attributes attributes) {
		// drop the previous section if it ended up without articles
		if (section.value != null && section.value.articles.size() == 0) {
			// Removing the last entry is correct because the holder's section is always the one
			// most recently added to the list.
			issue.sections.remove(issue.sections.size() - 1);
		}
		section.value = new Section2(attributes);
		issue.sections.add(section.value);
	}
}
