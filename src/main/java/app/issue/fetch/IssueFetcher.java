/*
 * Fetches one newspaper issue for a publication id and date and builds an IssueData from the XML
 * reply. call() first registers SAX listeners on the response elements, then sends the request;
 * while the reply is parsed, the listeners fill the shared IssueData with attributes, the page
 * image URL, page sizes, sections and articles. SectionListener and ArticleListener share a Holder
 * that always points at the section being filled. After parsing, a trailing empty section is
 * removed and an issue without sections is rejected.
 */
package app.issue.fetch;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.account.rpc.HttpRequestHelper;
import app.catalog.sync.Publication;
import app.core.dialogs.Holder;
import app.di.ServiceLocator;
import app.feed.model2.IssueData;
import app.feed.model2.Section2;

public final class IssueFetcher implements Callable<IssueData> {
	public final String cid;
	public final Date issueDate;
	public final Service service;

	public IssueFetcher(String cid, Date issueDate, Service service) {
		this.cid = cid;
		this.issueDate = issueDate;
		this.service = service;
	}

	@Override
	public IssueData call() throws Exception {
		IssueData issue = new IssueData();
		// The key is the cid followed by the date as eight digits, year, month, day; Locale.US
		// keeps the digits ASCII whatever the device locale.
		issue.issueKey = cid + new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate);
		issue.service = service;

		Publication textSource = ServiceLocator.getInstance().getNewspaperProvider().findPublicationByCid(cid);
		HttpRequestHelper request = new HttpRequestHelper("get-newspaper-radio", false, false);
		request.extraXml = String.format("<cid>%s</cid><issueDate>%s</issueDate>", cid, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate));

		// Listeners must be attached before send(), since the response is parsed during that call
		// and elements seen without a listener are ignored.
		request.responseElement.getChild("issue").setStartElementListener(new IssueAttributesListener(this, issue));
		request.responseElement.getChild("page-image-url").setEndTextElementListener(new PageImageUrlListener(this, issue));
		request.responseElement.getChild("pages").getChild("page").setStartElementListener(new PageListener(this, issue));

		Holder<Section2> section = new Holder<>();
		Element sectionEl = request.responseElement.getChild("sections").getChild("section");
		sectionEl.setStartElementListener(new SectionListener(this, section, issue));
		sectionEl.getChild("articles").getChild("article").setStartElementListener(new ArticleListener(this, textSource, section));

		request.send(service);

		// drop the last section if it ended up without articles
		if (section.value != null && section.value.articles.size() == 0) {
			// SectionListener only drops an empty section when the next one starts, so the final
			// section has to be checked here; it is always the last list entry.
			issue.sections.remove(issue.sections.size() - 1);
		}

		// Covers both a reply without section elements and one where every section was dropped for
		// having no articles.
		if (issue.sections.size() == 0) {
			throw new RuntimeException("No data");
		} else {
			return issue;
		}
	}
}
