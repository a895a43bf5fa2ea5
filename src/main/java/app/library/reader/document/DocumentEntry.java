/*
 * Presents a DocumentModel through the Issue interface so that issue-oriented code can handle
 * documents. Title, name, year and id come from the wrapped model, while every date, URL, version
 * and thumbnail query returns a constant that ignores its arguments.
 */
package app.library.reader.document;

import kotlin.jvm.internal.Intrinsics;

import app.issue.parse.Issue;
import app.library.sync.MyLibraryItem;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.Document;

import java.util.Date;
import java.util.Locale;

import app.util.StringBuilders;

public final class DocumentEntry extends Issue {

	public final DocumentModel document;

	public DocumentEntry(DocumentModel document) {
		Intrinsics.checkNotNullParameter(document, "document");
		this.document = document;
	}

	/**
	 * Hands back the wrapped DocumentModel itself, so the issue data and the library item are the
	 * same object.
	 */
	@Override // app.issue.parse.Issue
	public MyLibraryItem getIssueData() {
		return this.document;
	}

	/**
	 * Reports the document id, the model's cid, where a year is expected.
	 */
	@Override // app.issue.parse.Issue
	public String getYear() {
		return this.document.getCid();
	}

	@Override // app.issue.parse.Issue
	public String getDateKey() {
		return "";
	}

	@Override // app.issue.parse.Issue
	public String getName() {
		return this.document.getTitle();
	}

	@Override // app.issue.parse.Issue
	public String getTitle() {
		return this.document.getTitle();
	}

	/**
	 * Builds "doc_id_" plus the document id, the same string DocumentModel.getIssueId returns.
	 * Throws UninitializedPropertyAccessException when the model's document was never set.
	 */
	@Override // app.issue.parse.Issue
	public String getId() {
		StringBuilder sb = StringBuilders.newBuilder("doc_id_");
		Document document = this.document.document;
		if (document != null) {
			sb.append(document.getId());
			return sb.toString();
		}
		Intrinsics.throwUninitializedPropertyAccessException("document");
		throw null;
	}

	/**
	 * A fixed timestamp of 0 ms since the epoch, not tied to the document.
	 */
	@Override // app.issue.parse.Issue
	public Date getDate() {
		return new Date(0L);
	}

	@Override // app.issue.parse.Issue
	public String formatDate(String newFormat, Locale locale) {
		return "";
	}

	@Override // app.issue.parse.Issue
	public String getPageUrl(Service service, int pageIndex) {
		return "";
	}

	@Override // app.issue.parse.Issue
	public String buildPageUrl(Service service, int pageIndex, int gen) {
		return "";
	}

	@Override // app.issue.parse.Issue
	public String getThumbnailUrl(int gen) {
		return "";
	}

	@Override // app.issue.parse.Issue
	public String getPreviewUrl(int gen) {
		return "";
	}

	@Override // app.issue.parse.Issue
	public int getVersion() {
		return 0;
	}

	@Override // app.issue.parse.Issue
	public boolean hasThumbnail() {
		return false;
	}

	@Override // app.issue.parse.Issue
	public boolean hasPreview() {
		return false;
	}
}
